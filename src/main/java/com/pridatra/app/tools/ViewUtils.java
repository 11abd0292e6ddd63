/*
 * Small view helpers: a rotation animation and a dimension lookup through the application's
 * resources.
 */
package com.pridatra.app.tools;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.DimenRes;

public class ViewUtils {

    /** Turns the view from one angle to another over 300 ms. */
    public static void rotate(View view, float fromDegrees, float toDegrees) {
        if (view == null) {
            return;
        }
        // Animates the rotation property itself, so the view stays at toDegrees when the 300 ms
        // run ends.
        ObjectAnimator.ofFloat(view, "rotation", fromDegrees, toDegrees).setDuration(300).start();
    }

    /** A dimension resource in px. */
    public static int getDimension(@DimenRes int res) {
        return AppManager.getsApplication().getResources().getDimensionPixelSize(res);
    }
}
