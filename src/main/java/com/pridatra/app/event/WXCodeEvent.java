/*
 * Immutable carrier of the WeChat code string, passed on unchanged.
 */
package com.pridatra.app.event;

/**
 * WeChat returned a login code.
 */
public class WXCodeEvent {

    private String code;

    public WXCodeEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
