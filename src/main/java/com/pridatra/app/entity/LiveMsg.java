/*
 * Generic envelope used in both directions. The constructor builds an outgoing message, and
 * toGsonString serialises it with a new Gson on every call.
 */
package com.pridatra.app.entity;

import com.google.gson.Gson;

/**
 * The websocket envelope {type, data}. Read from JSON, data is an untyped Gson tree.
 */
public class LiveMsg<T> {

    private int type;
    private T data;

    public LiveMsg(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public String toGsonString() {
        return new Gson().toJson(this);
    }
}
