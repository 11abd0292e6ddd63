// Stand-in for the QQ open SDK's Tencent (not served by any registry here): no QQ app, no network.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * login reports onCancel() on the main looper, as if the user backed out of QQ, unless a test
 * called {@link #setNextLoginResult} first: then that login reports onComplete(result). No
 * session is kept, so isSessionValid() is false.
 */
public class Tencent {

    private static JSONObject nextLoginResult;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject result = nextLoginResult;
        nextLoginResult = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (result != null) {
                    listener.onComplete(result);
                } else {
                    listener.onCancel();
                }
            }
        });
        return 0;
    }

    /** Results come straight from login here, so there is no activity result to handle. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        // Ignores data and listener; the QQ SDK reads the login result from the intent and reports
        // it to the listener.
        return false;
    }

    /**
     * For tests only (the app never calls it): the next login reports onComplete(result), e.g.
     * {"access_token": ..., "expires_in": ..., "openid": ...}. Null restores the default cancel.
     */
    public static void setNextLoginResult(JSONObject result) {
        nextLoginResult = result;
    }
}
