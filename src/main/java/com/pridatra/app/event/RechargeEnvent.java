/*
 * Mutable, unlike the other events. It is built empty and then filled through the setters with the
 * counts an OrderInfo carried.
 */
package com.pridatra.app.event;

/**
 * A recharge was paid. firstRecharge and secondRecharge are the recharge counts the order carried.
 */
public class RechargeEnvent {

    private int firstRecharge;
    private int secondRecharge;

    /**
     * Leaves both counts at 0 until the setters run, so reading them earlier gives 0.
     */
    public RechargeEnvent() {
    }

    public int getFirstRecharge() {
        return firstRecharge;
    }

    public int getSecondRecharge() {
        return secondRecharge;
    }

    public void setFirstRecharge(int firstRecharge) {
        this.firstRecharge = firstRecharge;
    }

    public void setSecondRecharge(int secondRecharge) {
        this.secondRecharge = secondRecharge;
    }
}
