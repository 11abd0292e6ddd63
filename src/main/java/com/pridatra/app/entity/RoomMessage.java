/*
 * One chat line. It is either parsed through the no-arg constructor or built locally with the full
 * one. No setters exist, so a line never changes after construction.
 */
package com.pridatra.app.entity;

/**
 * One chat line. type: 0 chat, 1 join, 2 like, -1 system text. atUserId and atUserName name the
 * user a chat line mentions.
 */
public class RoomMessage {

    /**
     * Values other than the four listed have no meaning here. The no-arg constructor leaves 0,
     * which reads as a chat line.
     */
    private int type;
    private String fromUserId;
    private String fromUserName;
    /**
     * Null whenever nothing sets them, as with the no-arg constructor or a parsed line without
     * those keys.
     */
    private String atUserId;
    private String atUserName;
    private String content;

    /**
     * Gives Gson a constructor to call before it fills the fields. Every field starts as null or
     * 0.
     */
    public RoomMessage() {
    }

    public RoomMessage(int type, String fromUserId, String fromUserName, String atUserId, String atUserName, String content) {
        this.type = type;
        this.fromUserId = fromUserId;
        this.fromUserName = fromUserName;
        this.atUserId = atUserId;
        this.atUserName = atUserName;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getAtUserId() {
        return atUserId;
    }

    public String getAtUserName() {
        return atUserName;
    }

    public String getContent() {
        return content;
    }
}
