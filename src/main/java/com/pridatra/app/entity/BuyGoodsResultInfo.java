/*
 * Serializable, so the order can travel as a single Intent or Bundle extra.
 */
package com.pridatra.app.entity;

import java.io.Serializable;

/**
 * Order created by a goods redemption.
 */
public class BuyGoodsResultInfo implements Serializable {

    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
