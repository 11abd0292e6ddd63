/*
 * Read-only group holder. No constructor initialises items, so the list stays null if nothing sets
 * it.
 */
package com.pridatra.app.entity;

import java.util.List;

/**
 * One group of the anchor statistics and its result lines.
 */
public class BetStatistic {

    private String groupName;
    private List<BetStatisticItem> items;

    public String getGroupName() {
        return groupName;
    }

    public List<BetStatisticItem> getItems() {
        return items;
    }
}
