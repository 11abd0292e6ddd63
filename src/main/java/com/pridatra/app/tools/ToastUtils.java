/*
 * Shows toasts with the application context, posting to the main looper when called from another
 * thread. Empty messages, and calls made while no application is set, are silently ignored.
 */
package com.pridatra.app.tools;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

/** Toasts through the application context, from any thread. */
public class ToastUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(@StringRes int res) {
        // Checked before getString, which needs the application to resolve the resource.
        if (AppManager.getsApplication() == null) {
            return;
        }
        show(AppManager.getsApplication().getString(res));
    }

    public static void show(final String msg, final int duration) {
        if (TextUtils.isEmpty(msg) || AppManager.getsApplication() == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppManager.getsApplication(), msg, duration).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The application is looked up again when the posted runnable runs; msg and
                    // duration are captured as finals.
                    Toast.makeText(AppManager.getsApplication(), msg, duration).show();
                }
            });
        }
    }
}
