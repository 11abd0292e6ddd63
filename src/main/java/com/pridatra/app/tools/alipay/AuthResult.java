/*
 * Parses the map returned by the Alipay SDK's authV2 into fields. resultStatus and the raw result
 * come straight from the map; result is split on & and = into result_code, auth_code and an open
 * id. A null map or empty result leaves the remaining fields null, which Alipay.authV2 then treats
 * as failure.
 */
package com.pridatra.app.tools.alipay;

import android.text.TextUtils;

import java.util.Map;

/** The Alipay SDK's authV2 answer: resultStatus, and auth_code / alipay_open_id / user_id from result. */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AuthResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // result is "success=true&result_code=200&auth_code=...&alipay_open_id=...&user_id=...",
        // values sometimes quoted.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // Skips pairs with no = or an empty key; a pair such as auth_code= keeps its key with
            // an empty value.
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = unquote(pair.substring(eq + 1));
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("alipay_open_id".equals(key)) {
                alipayOpenId = value;
            } else if ("user_id".equals(key) && alipayOpenId == null) {
                // Older answers carry only the user id.
                alipayOpenId = value;
            }
        }
    }

    private static String unquote(String value) {
        // Removes one pair of surrounding quotes: "abc" becomes abc, while a lone quote character
        // is returned unchanged.
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
