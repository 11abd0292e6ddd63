/*
 * Read-only update carrying an option's id and its pool coin count as a double.
 */
package com.pridatra.app.entity;

/**
 * Pool update of one prediction option (websocket 204).
 */
public class CoinItem {

    private String itemId;
    private double betCoinCount;

    public String getItemId() {
        return itemId;
    }

    public double getBetCoinCount() {
        return betCoinCount;
    }
}
