/*
 * Read-only holder filled by deserialisation. Its tap fields, jumpType, title, h5Position and
 * innerPosition, have the same shape as in ActivityStatus and FloatMsg.
 */
package com.pridatra.app.entity;

/**
 * One live-room banner: its image and what a tap opens.
 */
public class BannerItem {

    private String imgUrl;
    private int jumpType;
    private String title;
    private String h5Position;
    private String innerPosition;

    public String getImgUrl() {
        return imgUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getTitle() {
        return title;
    }

    public String getH5Position() {
        return h5Position;
    }

    public String getInnerPosition() {
        return innerPosition;
    }
}
