/*
 * Read-only group update carrying only the group's id and its status code.
 */
package com.pridatra.app.entity;

/**
 * State change of one prediction group.
 */
public class LiveBetState {

    private long groupId;
    private int status;

    public long getGroupId() {
        return groupId;
    }

    public int getStatus() {
        return status;
    }
}
