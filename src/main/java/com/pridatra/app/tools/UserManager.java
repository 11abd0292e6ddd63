/*
 * Holds the logged-in session in memory and mirrors every change into a private SharedPreferences
 * file. Each synchronized public method first calls load. load reads all four values from disk the
 * first time it sees a given Application and leaves them alone afterwards, so memory is the
 * working copy during a run. Setters update their field and write that one key with apply, and
 * logout clears the fields and the whole file.
 */
package com.pridatra.app.tools;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.pridatra.app.entity.User;

/**
 * The session: the user, the server token, the IM signature and the customer-service QQ, kept
 * across starts in SharedPreferences (the user as Gson JSON).
 */
public class UserManager {

    private static final String FILE = "user_session";
    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_IM_TOKEN = "imToken";
    private static final String KEY_QQ = "qq";
    private static UserManager instance;

    // the Application the fields below were read for (a new one, e.g. between tests, reloads them)
    private Application loadedFor;
    private User user;
    private String token;
    private String imToken;
    private String qq;

    private UserManager() {
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public synchronized boolean isLogin() {
        load();
        // Both are required: a token with a user that failed to parse, or a user without a token,
        // counts as logged out.
        return !TextUtils.isEmpty(token) && user != null;
    }

    public synchronized User getUser() {
        load();
        return user;
    }

    public synchronized void setUser(User user) {
        load();
        this.user = user;
        // A null user stores a null string, which SharedPreferences treats as removing the key, so
        // the next load finds no user.
        save(KEY_USER, user == null ? null : GsonUtil.toJson(user));
    }

    public synchronized String getToken() {
        load();
        return token;
    }

    public synchronized void setToken(String token) {
        load();
        this.token = token;
        save(KEY_TOKEN, token);
    }

    public synchronized String getImToken() {
        load();
        return imToken;
    }

    public synchronized void setImToken(String imToken) {
        load();
        this.imToken = imToken;
        save(KEY_IM_TOKEN, imToken);
    }

    public synchronized String getQQ() {
        load();
        return qq;
    }

    public synchronized void setQQ(String qq) {
        load();
        this.qq = qq;
        save(KEY_QQ, qq);
    }

    /** Forgets the whole session. */
    public synchronized void logout() {
        load();
        user = null;
        token = null;
        imToken = null;
        qq = null;
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().clear().apply();
        }
    }

    private void load() {
        Application app = AppManager.getsApplication();
        // With no Application available the fields are left as they are; if none was ever loaded,
        // prefs is null and setters change memory only.
        if (app == null || app == loadedFor) {
            return;
        }
        loadedFor = app;
        SharedPreferences sp = prefs();
        token = sp.getString(KEY_TOKEN, null);
        imToken = sp.getString(KEY_IM_TOKEN, null);
        qq = sp.getString(KEY_QQ, null);
        // Reset before parsing, so a missing or unreadable stored user leaves null rather than a
        // user read for an earlier Application.
        user = null;
        String json = sp.getString(KEY_USER, null);
        if (json != null) {
            try {
                user = GsonUtil.fromJson(json, User.class);
            } catch (JsonParseException e) {
                user = null;
            }
        }
    }

    /**
     * Null until load has seen an Application; save and logout check for that.
     */
    private SharedPreferences prefs() {
        return loadedFor == null ? null : loadedFor.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private void save(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }
}
