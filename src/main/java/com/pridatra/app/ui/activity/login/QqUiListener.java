/*
 * Finishes QQ login by reading access_token, expires_in and openid from the SDK result. When all
 * three are non-empty, it hands the token and openid to loginByThird; otherwise the activity
 * finishes.
 */
package com.pridatra.app.ui.activity.login;

import android.text.TextUtils;

import org.json.JSONObject;

class QqUiListener extends EmptyLoginActivity.BaseUiListener {
    final EmptyLoginActivity activity;

    QqUiListener(EmptyLoginActivity activity) {
        // BaseUiListener is an inner class, so its constructor needs this enclosing activity, and
        // its finish calls act on that same activity.
        activity.super();
        this.activity = activity;
    }

    @Override
    protected void handleAuthResult(JSONObject obj) {
        try {
            String token = obj.getString("access_token");

            String expires = obj.getString("expires_in");

            String openId = obj.getString("openid");
            // expires_in is required though never forwarded.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                activity.loginByThird("QQ", token, openId);
            } else {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.finish();
        }
    }

}
