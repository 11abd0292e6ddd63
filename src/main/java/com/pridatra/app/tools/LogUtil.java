/*
 * Writes JSON text to logcat under one app-wide tag, printing the word null for a null string.
 */
package com.pridatra.app.tools;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "pridatra";

    /** Logs a JSON string at debug level. */
    public static void json(String json) {
        Log.d(TAG, json == null ? "null" : json);
    }
}
