/*
 * Carries the refreshed LiveRoom by reference, so every receiver shares the same object and sees
 * any change another makes.
 */
package com.pridatra.app.event;

import com.pridatra.app.entity.LiveRoom;

/**
 * The current room was refreshed from the server.
 */
public class LiveroomEvent {

    private LiveRoom liveRoom;

    public LiveroomEvent(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }
}
