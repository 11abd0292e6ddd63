/*
 * Read from the raw JSON string that UserApi.get returns. The field names keep WeChat's underscore
 * keys, so Gson maps them without annotations.
 */
package com.pridatra.app.entity;

/**
 * WeChat's access-token answer.
 */
public class WxResultInfo {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
