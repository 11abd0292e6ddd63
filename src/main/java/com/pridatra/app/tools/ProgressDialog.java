/*
 * Keeps a single static loading Dialog attached to whichever activity AppManager reports as
 * current. start and stop may be called from any thread; off the main thread they re-post
 * themselves to the main looper, so the static dialog is only touched on one thread. start reuses
 * a dialog already showing on the same activity. Otherwise it stops the old one and builds a new
 * transparent-window spinner box labelled 加载中....
 */
package com.pridatra.app.tools;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** One global loading dialog shown over the foreground activity; does nothing without one. */
public class ProgressDialog {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held statically, so it references its owner activity until stop runs or a show fails.
     */
    private static Dialog dialog;

    public static void start() {
        start(false);
    }

    public static void start(final boolean cancelable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    start(cancelable);
                }
            });
            return;
        }
        Activity activity = AppManager.currentActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Repeated starts on the same screen only update cancelable instead of stacking dialogs.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            dialog.setCancelable(cancelable);
            return;
        }
        // A dialog still open over a different activity is dismissed before the new one is built.
        stop();
        Dialog d = new Dialog(activity);
        d.setOwnerActivity(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(createContent(activity));
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(false);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        dialog = d;
        try {
            d.show();
        } catch (RuntimeException e) {
            // The window went away in between (e.g. the activity is closing).
            dialog = null;
        }
    }

    public static void stop() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            });
            return;
        }
        Dialog d = dialog;
        // Cleared first, so the static reference is released even when the dismiss below is
        // skipped or throws.
        dialog = null;
        if (d == null || !d.isShowing()) {
            return;
        }
        Activity owner = d.getOwnerActivity();
        // A dialog whose owner is already destroyed is not dismissed here; it goes with that
        // activity's window.
        if (owner != null && owner.isDestroyed()) {
            return;
        }
        try {
            d.dismiss();
        } catch (RuntimeException ignored) {
            // Window already gone.
        }
    }

    private static LinearLayout createContent(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth((int) (100 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        text.setTextSize(13);
        text.setPadding(0, (int) (8 * density), 0, 0);
        layout.addView(text);
        return layout;
    }
}
