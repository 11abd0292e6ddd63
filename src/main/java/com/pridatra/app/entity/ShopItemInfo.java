/*
 * One item of ShopApi.getGoodsList pages, Serializable so it can go whole into an Intent or
 * Bundle. Nothing here computes a final price: price stays a string and discountRate a double.
 */
package com.pridatra.app.entity;

import java.io.Serializable;

/**
 * One goods item of the shop. price is a decimal string; discountRate 1 means no discount; isCash 1
 * marks a cash item.
 */
public class ShopItemInfo implements Serializable {

    private String id;
    private String name;
    private String introduce;
    private String imgUrl;
    private String price;
    /**
     * Example: price "100" with discountRate 0.8 gives 80 once price is parsed, while a rate of 1
     * leaves it at 100.
     */
    private double discountRate;
    private int isRecommend;
    private int isCash;
    /**
     * Bounds on the quantity of one order. They are longs, matching the quantity field of
     * ShopApi.buyGoods, and read as 0 when the key is missing.
     */
    private long onceMaxBuyNum;
    private long onceMinBuyNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public int getIsCash() {
        return isCash;
    }

    public long getOnceMaxBuyNum() {
        return onceMaxBuyNum;
    }

    public long getOnceMinBuyNum() {
        return onceMinBuyNum;
    }
}
