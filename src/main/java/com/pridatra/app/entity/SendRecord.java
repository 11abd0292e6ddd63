/*
 * One coin gift from CoinApi.getGiveData or getGivenData. Only currentStatus has a setter, so a
 * record's status can be changed locally while the other fields stay as listed.
 */
package com.pridatra.app.entity;

/**
 * A coin gift in progress. currentStatus is a Constant.ORDER_STATUS name.
 */
public class SendRecord {

    private String orderNo;
    private String toPhone;
    private String fromPhone;
    /**
     * Whole coins only: an int, unlike the double coin amounts of User and PayConfig.
     */
    private int coin;
    private String monthTime;
    private String minutesTime;
    private String currentStatus;

    public String getOrderNo() {
        return orderNo;
    }

    public String getToPhone() {
        return toPhone;
    }

    public String getFromPhone() {
        return fromPhone;
    }

    public int getCoin() {
        return coin;
    }

    public String getMonthTime() {
        return monthTime;
    }

    public String getMinutesTime() {
        return minutesTime;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }
}
