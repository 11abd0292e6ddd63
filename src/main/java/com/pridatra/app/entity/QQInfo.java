/*
 * The answer of UserApi.getCustomerServiceQQ. The number is kept as a String, exactly as sent.
 */
package com.pridatra.app.entity;

/**
 * Customer-service QQ number.
 */
public class QQInfo {

    private String qq;

    public String getQq() {
        return qq;
    }
}
