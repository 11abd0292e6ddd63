/*
 * Holds two int values, depositIndex and type, through plain getters and setters; both default to
 * 0 until set and are visible to the whole package.
 */
package com.pridatra.app.entity;

import java.io.Serializable;

public class FourthPayTypeBean implements Serializable {

    int depositIndex;
    int type;

    public int getDepositIndex() {
        return depositIndex;
    }

    public int getType() {
        return type;
    }

    public void setDepositIndex(int depositIndex) {
        this.depositIndex = depositIndex;
    }

    public void setType(int type) {
        this.type = type;
    }
}
