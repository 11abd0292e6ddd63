/*
 * Wraps the single auth string; nothing in the class changes it.
 */
package com.pridatra.app.entity;

/**
 * Signed Alipay auth string, handed to the Alipay SDK as is.
 */
public class AuthInfo {

    private String authInfo;

    public String getAuthInfo() {
        return authInfo;
    }
}
