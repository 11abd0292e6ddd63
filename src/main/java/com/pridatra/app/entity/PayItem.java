/*
 * Built on the client, unlike the parsed entities. The constructor sets all three fields and
 * nothing changes them afterwards.
 */
package com.pridatra.app.entity;

import androidx.annotation.DrawableRes;

/**
 * A pay channel of the recharge screen. type is the channel the server knows: "ALIPAY", "WECHAT".
 */
public class PayItem {

    private String payName;
    private int resIcon;
    private String type;

    public PayItem(String payName, @DrawableRes int resIcon, String type) {
        this.payName = payName;
        this.resIcon = resIcon;
        this.type = type;
    }

    public String getPayName() {
        return payName;
    }

    public int getResIcon() {
        return resIcon;
    }

    public String getType() {
        return type;
    }
}
