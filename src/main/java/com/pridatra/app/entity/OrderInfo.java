/*
 * Carries the server's answer to CoinApi.recharge, and which fields are set depends on the pay
 * type sent. A caller reads either fourthPayUrl or the PayReq fields. Gson fills everything and
 * there are no setters, so an order cannot change once parsed.
 */
package com.pridatra.app.entity;

/**
 * A recharge order. FOURTH_PAY fills fourthPayUrl, WECHAT the PayReq fields and the recharge counts.
 */
public class OrderInfo {

    private String orderNo;
    private String fourthPayUrl;
    private String appId;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    /**
     * Both counts are ints, so a missing key reads as 0. RechargeEnvent has the same two fields
     * for passing them on.
     */
    private int firstRecharge;
    private int secondRecharge;

    public String getOrderNo() {
        return orderNo;
    }

    public String getFourthPayUrl() {
        return fourthPayUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public int getFirstRecharge() {
        return firstRecharge;
    }

    public int getSecondRecharge() {
        return secondRecharge;
    }
}
