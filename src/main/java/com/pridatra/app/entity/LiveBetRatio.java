/*
 * Read-only odds update: groupId is a long as in LiveBetState, and itemId is a string as in
 * CoinItem.
 */
package com.pridatra.app.entity;

/**
 * Odds and state change of one prediction option.
 */
public class LiveBetRatio {

    private long groupId;
    private String itemId;
    private int isWin;
    private int itemStatus;
    private double rate;

    public long getGroupId() {
        return groupId;
    }

    public String getItemId() {
        return itemId;
    }

    public int getIsWin() {
        return isWin;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public double getRate() {
        return rate;
    }
}
