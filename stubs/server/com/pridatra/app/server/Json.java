// Stand-in for the app server's JSON envelope {code, msg, data}.
package com.pridatra.app.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.mockwebserver.MockResponse;

public final class Json {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    public static MockResponse ok(Object data) {
        return envelope(0, "success", data == null ? "" : data);
    }

    public static MockResponse fail(String msg) {
        return envelope(1, msg, null);
    }

    public static MockResponse needLogin() {
        return envelope(401, "请先登录", null);
    }

    private static MockResponse envelope(int code, String msg, Object data) {
        String body = "{\"code\":" + code + ",\"msg\":" + GSON.toJson(msg)
                + ",\"data\":" + (data == null ? "null" : GSON.toJson(data)) + "}";
        return new MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body);
    }
}
