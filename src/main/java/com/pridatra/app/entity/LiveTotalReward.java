/*
 * Read-only win-streak event. Unlike LiveFirstReward it has no nickname or roomId, only an avatar
 * plus the head count, stage and coins.
 */
package com.pridatra.app.entity;

/**
 * A win streak in a room (websocket 305).
 */
public class LiveTotalReward {

    private String avatar;
    private int numberPeople;
    private int stage;
    private double coinCount;

    public String getAvatar() {
        return avatar;
    }

    public int getNumberPeople() {
        return numberPeople;
    }

    public int getStage() {
        return stage;
    }

    public double getCoinCount() {
        return coinCount;
    }
}
