/*
 * Reads and writes booleans, ints and strings in one private SharedPreferences file through a
 * lazily created singleton. Writes use apply, which updates the in-memory values at once and
 * reaches disk asynchronously, so a read right after a set sees the new value.
 */
package com.pridatra.app.tools;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one SharedPreferences file. */
public class SPUtil {

    private static final String FILE = "pridatra_sp";
    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile SPUtil instance;

    private SPUtil() {
    }

    // Looked up on each call, so a new Application (e.g. between tests) gets its own file.
    private SharedPreferences sp() {
        return AppManager.getsApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance() {
        if (instance == null) {
            synchronized (SPUtil.class) {
                if (instance == null) {
                    instance = new SPUtil();
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void setBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
