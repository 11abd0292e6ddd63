/*
 * Read-only first-win event. It carries roomId because the same payload arrives on two socket
 * types.
 */
package com.pridatra.app.entity;

/**
 * A first win in a room (websockets 306 and 501).
 */
public class LiveFirstReward {

    private int roomId;
    private double coinCount;
    private String avatar;
    private String nickname;
    private int stage;

    public int getRoomId() {
        return roomId;
    }

    public double getCoinCount() {
        return coinCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getStage() {
        return stage;
    }
}
