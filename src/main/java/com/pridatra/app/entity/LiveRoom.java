/*
 * Holds one live room's server data plus client-only guide and stream-pick state, and is shared by
 * reference. setExtarData copies a newly polled room into the existing object instead of replacing
 * it. getPlayUrl chooses the stream from the picked quality and the three virtual URLs, so
 * setQuality and the URL setters change what it returns next.
 */
package com.pridatra.app.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A live room as the server sends it. customerLiveType 2 is a match room, liveStatus 2 an ended
 * room, isPredictRoom 1 a room with predictions. The stream played is the first non-empty of the
 * three virtual stream URLs, unless one was picked in full screen (quality). guidRes, guidicRes
 * and quality are local (0 = none) and never come from the server.
 */
public class LiveRoom implements Serializable {

    /**
     * An int like roomId in LiveState, LiveFirstReward and LiveAnchorInfo; showRoomId is a
     * separate text id.
     */
    private int roomId;
    private String showRoomId;
    private String avatar;
    private String nickname;
    private long maxHeat;
    private long likeCount;
    private String showPlatformName;
    private String roomTitle;
    private String roomPic;
    private String gameIcon;
    private String gameName;
    /**
     * isPredictRoom, customerLiveType and liveStatus are int codes, so a missing field reads 0,
     * which matches none of the values the class comment names.
     */
    private int isPredictRoom;
    private String imGroupId;
    private String virtualStreamUrl1;
    private String virtualStreamUrl2;
    private String virtualStreamUrl3;
    private int customerLiveType;
    private int leftTime;
    private String serPlayUrl;
    private SeriesData seriesData;
    private float startSerTime;
    private String homeTeamScore;
    private String awayTeamScore;
    private int liveStatus;
    private boolean sport;
    private int currentStage;
    private int guidRes;
    private int guidicRes;
    // the picked stream, 1-3
    private int quality;

    public int getRoomId() {
        return roomId;
    }

    public String getShowRoomId() {
        return showRoomId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public long getMaxHeat() {
        return maxHeat;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public String getShowPlatformName() {
        return showPlatformName;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public String getRoomPic() {
        return roomPic;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getGameName() {
        return gameName;
    }

    public int getIsPredictRoom() {
        return isPredictRoom;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public String getVirtualStreamUrl1() {
        return virtualStreamUrl1;
    }

    public String getVirtualStreamUrl2() {
        return virtualStreamUrl2;
    }

    public String getVirtualStreamUrl3() {
        return virtualStreamUrl3;
    }

    /** The three virtual stream URLs, in order. */
    public String[] getStreamUrls() {
        // Builds a new array on every call, so writing into it never changes the room. Entries may
        // be null or empty.
        return new String[]{virtualStreamUrl1, virtualStreamUrl2, virtualStreamUrl3};
    }

    /** Plays the stream at index (0-2 of getStreamUrls) while it is not empty. */
    public void setQuality(int index) {
        // Stores index + 1 so that 0 keeps meaning "nothing picked": index 0 stores 1 and index 2
        // stores 3. Any index of -1 or below leaves no pick, while an index above 2 makes
        // getPlayUrl index past the three-element array.
        quality = index + 1;
    }

    /**
     * The picked virtual stream URL, else the first non-empty one, or null when all three are
     * empty.
     */
    public String getPlayUrl() {
        String[] urls = getStreamUrls();
        // A pick whose URL is empty falls through to the default order. For example, quality 2
        // with url2 empty and url1 set returns url1. The pick stays stored, so it takes effect
        // again once url2 has text.
        if (quality > 0 && !TextUtils.isEmpty(urls[quality - 1])) {
            return urls[quality - 1];
        }
        // Default order is url1, then url2, then url3, taking the first one that TextUtils.isEmpty
        // finds neither null nor "".
        if (!TextUtils.isEmpty(virtualStreamUrl1)) {
            return virtualStreamUrl1;
        }
        if (!TextUtils.isEmpty(virtualStreamUrl2)) {
            return virtualStreamUrl2;
        }
        if (!TextUtils.isEmpty(virtualStreamUrl3)) {
            return virtualStreamUrl3;
        }
        // Reached only when no URL has text; callers get null.
        return null;
    }

    public int getCustomerLiveType() {
        return customerLiveType;
    }

    /**
     * Seconds left to the match's kickoff.
     */
    public int getLeftTime() {
        return leftTime;
    }

    public String getSerPlayUrl() {
        return serPlayUrl;
    }

    public SeriesData getSeriesData() {
        return seriesData;
    }

    /**
     * Where the match replay starts, in seconds.
     */
    public float getStartSerTime() {
        return startSerTime;
    }

    public String getHomeTeamScore() {
        return homeTeamScore;
    }

    public String getAwayTeamScore() {
        return awayTeamScore;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public boolean isSport() {
        return sport;
    }

    public int getCurrentStage() {
        return currentStage;
    }

    public int getGuidRes() {
        return guidRes;
    }

    public int getGuidicRes() {
        return guidicRes;
    }

    /**
     * These setters change the shared object in place, so every holder sees the new value until
     * the next setExtarData overwrites it.
     */
    public void setMaxHeat(long maxHeat) {
        this.maxHeat = maxHeat;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    /**
     * Changing a URL changes what getPlayUrl returns next, including for a stored pick.
     */
    public void setVirtualStreamUrl1(String virtualStreamUrl1) {
        this.virtualStreamUrl1 = virtualStreamUrl1;
    }

    public void setVirtualStreamUrl2(String virtualStreamUrl2) {
        this.virtualStreamUrl2 = virtualStreamUrl2;
    }

    public void setVirtualStreamUrl3(String virtualStreamUrl3) {
        this.virtualStreamUrl3 = virtualStreamUrl3;
    }

    /**
     * Copies every server field of a freshly polled room into this one, so the views and dialogs
     * holding this object see the new state. The local guide drawables stay as they are.
     */
    public void setExtarData(LiveRoom room) {
        // A null room leaves this one untouched.
        if (room == null) {
            return;
        }
        // Copies even null or 0 values, so a field the new room lacks clears the old value here.
        roomId = room.roomId;
        showRoomId = room.showRoomId;
        avatar = room.avatar;
        nickname = room.nickname;
        maxHeat = room.maxHeat;
        likeCount = room.likeCount;
        showPlatformName = room.showPlatformName;
        roomTitle = room.roomTitle;
        roomPic = room.roomPic;
        gameIcon = room.gameIcon;
        gameName = room.gameName;
        isPredictRoom = room.isPredictRoom;
        imGroupId = room.imGroupId;
        virtualStreamUrl1 = room.virtualStreamUrl1;
        virtualStreamUrl2 = room.virtualStreamUrl2;
        virtualStreamUrl3 = room.virtualStreamUrl3;
        customerLiveType = room.customerLiveType;
        leftTime = room.leftTime;
        serPlayUrl = room.serPlayUrl;
        // Copied by reference, so both rooms share one SeriesData object afterwards.
        seriesData = room.seriesData;
        startSerTime = room.startSerTime;
        homeTeamScore = room.homeTeamScore;
        awayTeamScore = room.awayTeamScore;
        liveStatus = room.liveStatus;
        sport = room.sport;
        // quality is not copied either, so the stream picked in full screen survives a refresh and
        // stays in use as long as the new URL in that slot has text.
        currentStage = room.currentStage;
    }
}
