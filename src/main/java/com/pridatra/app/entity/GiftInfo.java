/*
 * Read-only gift event, holding the sender, the gift and the count as they arrived.
 */
package com.pridatra.app.entity;

/**
 * A gift sent in a room (websocket 309). consecutiveStatus 2 marks a repeat that shows no banner.
 */
public class GiftInfo {

    /**
     * Its other fields match GiftMsg's send-gift constructor one to one (avatar, nickname,
     * giftName, num, giftId, userId); the caller supplies the type.
     */
    private int consecutiveStatus;
    private String avatar;
    private String nickname;
    private String giftName;
    private int num;
    private String giftId;
    private String userId;

    public int getConsecutiveStatus() {
        return consecutiveStatus;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getNum() {
        return num;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getUserId() {
        return userId;
    }
}
