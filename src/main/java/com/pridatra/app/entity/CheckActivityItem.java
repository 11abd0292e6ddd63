/*
 * Serializable read-only holder, so a pending red packet can be passed as one Intent or Bundle
 * extra.
 */
package com.pridatra.app.entity;

import java.io.Serializable;

/**
 * A red packet waiting to be claimed: its coins and the activity that pays it.
 */
public class CheckActivityItem implements Serializable {

    private double coinNum;
    private String activityId;

    public double getCoinNum() {
        return coinNum;
    }

    public String getActivityId() {
        return activityId;
    }
}
