/*
 * The profile returned by UserApi.getUserInfo. Gson fills it and there are no setters, so a
 * changed profile arrives as a new object.
 */
package com.pridatra.app.entity;

/**
 * The signed-in user. pandaCode is the ID shown to the user; availableCoin is the unlocked part of
 * totalCoin; an empty alipay means no bound Alipay account.
 */
public class User {

    private String id;
    private String avatar;
    private String nickname;
    private String introduction;
    /**
     * Doubles, so coin amounts may carry fractions. For example, totalCoin 120.5 with
     * availableCoin 100 leaves 20.5 locked.
     */
    private double availableCoin;
    private double totalCoin;
    /**
     * A long, not a String, so a code sent as text with leading zeros loses them when parsed.
     */
    private long pandaCode;
    /**
     * Can be null as well as empty, because Gson leaves the field unset when the key is missing.
     */
    private String alipay;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIntroduction() {
        return introduction;
    }

    public double getAvailableCoin() {
        return availableCoin;
    }

    public double getTotalCoin() {
        return totalCoin;
    }

    public long getPandaCode() {
        return pandaCode;
    }

    public String getAlipay() {
        return alipay;
    }
}
