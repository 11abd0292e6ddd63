// Stand-in for Tencent's player SDK TXLivePlayer (not served by any registry here): no decoding or rendering.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;

/**
 * startPlay on a non-empty URL reports PLAY_EVT_PLAY_BEGIN to the listener, posted on the main
 * looper (dropped if the player is stopped or restarted first); an empty URL returns -1 and
 * reports nothing. A stream never ends by itself: a test ends it with {@link #reportToLastStarted}.
 */
public class TXLivePlayer {

    private static WeakReference<TXLivePlayer> lastStarted = new WeakReference<>(null);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView playerView;
    private TXLivePlayConfig config;
    private boolean playing;
    private int session;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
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

    public int startPlay(String playUrl, int playType) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        playing = true;
        final int current = ++session;
        lastStarted = new WeakReference<>(this);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Sent for any non-empty URL, reachable or not; the SDK sends it only once the
                // stream plays, else an error event.
                if (playing && session == current && listener != null) {
                    listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, eventBundle("play begin"));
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

    /** Nothing is ever recorded. */
    public int stopRecord() {
        return 0;
    }

    static Bundle eventBundle(String message) {
        Bundle bundle = new Bundle();
        bundle.putString(TXLiveConstants.EVT_MSG, message);
        return bundle;
    }

    /**
     * For tests only (the app never calls it): delivers {@code event} (e.g. PLAY_EVT_PLAY_END or
     * PLAY_ERR_NET_DISCONNECT) at once to the listener of the last started player, if that player
     * is still playing. Call on the main thread. An end or error event stops the player. Returns
     * whether a listener received the event.
     */
    public static boolean reportToLastStarted(int event) {
        TXLivePlayer player = lastStarted.get();
        if (player == null || !player.playing || player.listener == null) {
            return false;
        }
        if (event == TXLiveConstants.PLAY_EVT_PLAY_END || event < 0) {
            player.stopPlay(false);
        }
        player.listener.onPlayEvent(event, eventBundle("event " + event));
        return true;
    }
}
