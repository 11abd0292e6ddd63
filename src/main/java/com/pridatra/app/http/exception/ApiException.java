/*
 * Maps every kind of request failure to one exception whose message is display text, keeping a
 * numeric code when there is one; ApiCallback and UserRepository pass their errors through from.
 */
package com.pridatra.app.http.exception;

import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * A failed request; the message is user-readable text.
 */
public class ApiException extends Exception {

    public static final String NETWORK_ERROR = "网络异常，请稍后重试";

    private final int code;

    public ApiException(String message) {
        this(-1, message);
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    /** The server's code, or the HTTP status, or -1. */
    public int getCode() {
        return code;
    }

    /** Wraps any failure of a request into readable text. */
    public static ApiException from(Throwable e) {
        // An ApiException passes through unchanged, so wrapping twice keeps the server's code and
        // text.
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof IOException) {
            return new ApiException(NETWORK_ERROR);
        }
        // Example: a 502 reply becomes code 502, with the status shown inside the server-error
        // text; every other branch keeps -1.
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            return new ApiException(code, "服务器异常（" + code + "），请稍后重试");
        }
        if (e instanceof JsonParseException) {
            return new ApiException("数据解析错误");
        }
        return new ApiException("未知错误，请稍后重试");
    }
}
