/*
 * Read-only notice of another room's new prediction: roomId names the room, and homeTeam and
 * awayTeam carry the match sides.
 */
package com.pridatra.app.entity;

/**
 * Another room opened a new prediction (websocket 500). liveMode 2 is a match room.
 */
public class LiveAnchorInfo {

    private int roomId;
    private int liveMode;
    private String gameName;
    private String avatar;
    private String homeTeam;
    private String awayTeam;
    /**
     * Spelled nickName, unlike nickname in LiveRoom and GiftInfo, so name-based deserialisation
     * fills it only from a key with this exact spelling.
     */
    private String nickName;

    public int getRoomId() {
        return roomId;
    }

    public int getLiveMode() {
        return liveMode;
    }

    public String getGameName() {
        return gameName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public String getNickName() {
        return nickName;
    }
}
