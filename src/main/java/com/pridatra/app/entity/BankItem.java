/*
 * Holds one bank entry as four text fields and an int, with plain getters and setters and no
 * checks, so unset strings stay null and localtype stays 0.
 */
package com.pridatra.app.entity;

import java.io.Serializable;

public class BankItem implements Serializable {

    /**
     * These fields have no access modifier, so other classes in this package can change them
     * directly and skip the setters.
     */
    String bankIcon;
    String bankId;
    String bankName;
    String bankNum;
    int localtype;

    public String getBankIcon() {
        return bankIcon;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNum() {
        return bankNum;
    }

    public int getLocaltype() {
        return localtype;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }

    public void setLocaltype(int localtype) {
        this.localtype = localtype;
    }
}
