/*
 * Holds one reply of the app server as three read-only fields; code decides whether data or msg is
 * the part to read.
 */
package com.pridatra.app.http.response;

/**
 * The app server's envelope: code 0 = success with data, anything else = msg is the error text.
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
