/*
 * Carries only the closed room's id, an int like LiveRoom's roomId.
 */
package com.pridatra.app.entity;

/**
 * A room closed (websocket 302).
 */
public class LiveState {

    private int roomId;

    public int getRoomId() {
        return roomId;
    }
}
