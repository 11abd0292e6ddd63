/*
 * The answer of UserApi.getTencentKey for the platform passed. Gson fills the three strings and
 * leaves any missing one null.
 */
package com.pridatra.app.entity;

/**
 * App ids and the WeChat app secret for the third-party logins.
 */
public class WeiChatQQAuthInfo {

    private String qqAppId;
    private String wechatAppId;
    private String wechatAppKey;

    public String getQqAppId() {
        return qqAppId;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public String getWechatAppKey() {
        return wechatAppKey;
    }
}
