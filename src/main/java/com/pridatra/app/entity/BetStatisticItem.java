/*
 * Read-only line holder whose value array is read by index, 0 and 1, for its two texts.
 */
package com.pridatra.app.entity;

/**
 * One result line of the anchor statistics. value holds two texts; both empty means still running.
 */
public class BetStatisticItem {

    private String name;
    private String[] value;

    public String getName() {
        return name;
    }

    public String[] getValue() {
        return value;
    }
}
