/*
 * Holds read-only card data plus one client-side marker; setLocalType is the only setter.
 */
package com.pridatra.app.entity;

/**
 * A bound bank card. localType is set on the client only: 1 marks the local "add card" row.
 */
public class BankCardBean {

    private String id;
    private String iconUrl;
    private String bankName;
    private String cardNum;
    private String colorFlag;
    /**
     * Starts at 0 for every card that is read in, because only setLocalType changes it. Set it to
     * 1 to turn a bean into the add-card row.
     */
    private int localType;

    public String getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getColorFlag() {
        return colorFlag;
    }

    public int getLocalType() {
        return localType;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }
}
