/*
 * Read-only catalogue entry. Sending n pieces costs n × price; for example, 3 pieces at 5.5 coins
 * come to 16.5 coins.
 */
package com.pridatra.app.entity;

/**
 * One gift a viewer can send in a live room; price is in coins per piece.
 */
public class GiftItem {

    private String id;
    private String name;
    private String icon;
    private double price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public double getPrice() {
        return price;
    }
}
