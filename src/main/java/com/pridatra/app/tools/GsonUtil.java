/*
 * Converts objects to and from JSON with one Gson instance created once and shared by every
 * caller.
 */
package com.pridatra.app.tools;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
