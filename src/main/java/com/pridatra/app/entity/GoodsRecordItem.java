/*
 * Read-only exchange record. totalPrice arrives as text rather than a number, so it must be parsed
 * before any arithmetic.
 */
package com.pridatra.app.entity;

/**
 * One goods exchange. exchangeStatus: 0 已取消, 1 兑换中, 2 已完成, 3 待审核, 4 驳回, 5 待付款,
 * 6 已付款, 7 拒绝.
 */
public class GoodsRecordItem {

    private String orderNo;
    private String exchangeTime;
    private int quantity;
    private String goodsName;
    private String totalPrice;
    /**
     * 0 is both the cancelled state and the value a missing field leaves.
     */
    private int exchangeStatus;

    public String getOrderNo() {
        return orderNo;
    }

    public String getExchangeTime() {
        return exchangeTime;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public int getExchangeStatus() {
        return exchangeStatus;
    }
}
