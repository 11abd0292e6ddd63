/*
 * Keeps one main-thread Runnable per countdown type that lowers a shared seconds table and reposts
 * itself each second. Every value is broadcast to all listeners, whatever type they watch, so they
 * must filter by type. The remaining seconds belong to the singleton, not to a screen, so a screen
 * that registers again picks up the running count on the next tick.
 */
package com.pridatra.app.tools;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

/** Second-by-second countdowns by type (e.g. the SMS-code button), ticking on the main looper. */
public class CountDownManager {

    public static final int TYPE_LOGIN_SMS = 1;

    private static final CountDownManager instance = new CountDownManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Seconds left per running type.
    private final SparseIntArray left = new SparseIntArray();
    /**
     * The pending ticker for each type, kept so a restart can cancel it; it is removed once the
     * count reaches zero.
     */
    private final SparseArray<Runnable> tickers = new SparseArray<>();
    private final List<OnCountDownListener> listeners = new ArrayList<>();

    private CountDownManager() {
    }

    public static CountDownManager getInstance() {
        return instance;
    }

    /** Starts (or restarts) the countdown of this type; listeners hear every second, 0 = done. */
    public void countDown(int seconds, final int type) {
        // Cancelling the old ticker first keeps one ticker per type; without it a restart would
        // leave two tickers counting down the same type.
        Runnable old = tickers.get(type);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        left.put(type, seconds);
        Runnable ticker = new Runnable() {
            @Override
            public void run() {
                // Example with 3 seconds: listeners get 3 at once, then 2, 1 and 0 a second apart,
                // and at 0 the ticker stops posting. A start with 0 or less sends that value, then
                // 0 a second later.
                int secondsLeft = left.get(type) - 1;
                left.put(type, Math.max(secondsLeft, 0));
                notifyTick(type, Math.max(secondsLeft, 0));
                if (secondsLeft > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    tickers.remove(type);
                }
            }
        };
        tickers.put(type, ticker);
        notifyTick(type, seconds);
        handler.postDelayed(ticker, 1000);
    }

    public void addOnCountDownListener(OnCountDownListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnCountDownListener(OnCountDownListener listener) {
        listeners.remove(listener);
    }

    private void notifyTick(int type, int secondsLeft) {
        for (OnCountDownListener listener : new ArrayList<>(listeners)) {
            listener.onTick(type, secondsLeft);
        }
    }

    public interface OnCountDownListener {
        void onTick(int type, int secondsLeft);
    }
}
