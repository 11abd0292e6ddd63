// Stand-in for Tencent's player SDK TXVodPlayer (not served by any registry here): no decoding or rendering.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;

/**
 * startPlay on a non-empty URL reports PLAY_EVT_PLAY_BEGIN to the listener, posted on the main
 * looper (dropped if the player is stopped or restarted first); an empty URL returns -1 and
 * reports nothing. The playback time runs on the uptime clock from the start time. A video never
 * ends by itself: a test ends it with {@link #reportToLastStarted}.
 */
public class TXVodPlayer {

    private static WeakReference<TXVodPlayer> lastStarted = new WeakReference<>(null);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private TXCloudVideoView playerView;
    private TXVodPlayConfig config;
    private boolean playing;
    private int session;
    private float startTime;
    private long startedAt;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    /**
     * Always true here, whereas the SDK returns false when the device cannot decode in hardware.
     */
    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    /**
     * Both render setters do nothing here; the SDK rotates and scales the rendered picture.
     */
    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    /** Position in seconds where the next startPlay begins. */
    public void setStartTime(float seconds) {
        startTime = seconds;
    }

    /** Seconds played: the start time plus the time since startPlay while playing. */
    public float getCurrentPlaybackTime() {
        if (!playing) {
            return startTime;
        }
        return startTime + (SystemClock.uptimeMillis() - startedAt) / 1000f;
    }

    public int startPlay(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        final int current = ++session;
        lastStarted = new WeakReference<>(this);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Sent for any non-empty URL, reachable or not; the SDK sends it only once the
                // video plays, else an error event.
                if (playing && session == current && listener != null) {
                    listener.onPlayEvent(TXVodPlayer.this, TXLiveConstants.PLAY_EVT_PLAY_BEGIN,
                            TXLivePlayer.eventBundle("play begin"));
                }
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        session++;
        return 0;
    }

    /**
     * For tests only (the app never calls it): delivers {@code event} (e.g. PLAY_EVT_PLAY_END or
     * PLAY_ERR_NET_DISCONNECT) at once to the listener of the last started player, if that player
     * is still playing. Call on the main thread. An end or error event stops the player. Returns
     * whether a listener received the event.
     */
    public static boolean reportToLastStarted(int event) {
        TXVodPlayer player = lastStarted.get();
        if (player == null || !player.playing || player.listener == null) {
            return false;
        }
        if (event == TXLiveConstants.PLAY_EVT_PLAY_END || event < 0) {
            player.stopPlay(false);
        }
        player.listener.onPlayEvent(player, event, TXLivePlayer.eventBundle("event " + event));
        return true;
    }
}
