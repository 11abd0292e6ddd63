/*
 * One static helper turns a colour resource id into a packed ARGB int without a Context argument,
 * using the application held by AppManager.
 */
package com.pridatra.app.tools;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class ColorUtils {

    /** Resolves a colour resource through the application context. */
    @ColorInt
    public static int getColor(@ColorRes int res) {
        return ContextCompat.getColor(AppManager.getsApplication(), res);
    }
}
