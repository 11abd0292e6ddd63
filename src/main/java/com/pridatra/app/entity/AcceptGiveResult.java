/*
 * Read-only holder: no setter or constructor sets its fields, so they hold what deserialisation
 * put there, or null.
 */
package com.pridatra.app.entity;

/**
 * Result of accepting a coin gift: the order and its status after the accept.
 */
public class AcceptGiveResult {

    private String orderNo;
    private String currentStatus;

    public String getOrderNo() {
        return orderNo;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }
}
