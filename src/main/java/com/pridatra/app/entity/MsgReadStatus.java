/*
 * Gson fills both counters from UserApi.getMsgCenterRead. A key missing from the JSON leaves its
 * counter at 0.
 */
package com.pridatra.app.entity;

/**
 * Unread message counts per message-centre tab.
 */
public class MsgReadStatus {

    private int SYSTEM;
    private int TRADE;

    public int getSYSTEM() {
        return SYSTEM;
    }

    public int getTRADE() {
        return TRADE;
    }
}
