/*
 * Payload of the websocket 308 message. Gson fills the four strings, and any URL the message
 * leaves out stays null.
 */
package com.pridatra.app.entity;

/**
 * New title and stream URLs of a room (websocket 308).
 */
public class RoomTitle {

    private String roomTitle;
    /**
     * Three numbered fields rather than a list, so a reader picks a stream by its number, and each
     * one may be null on its own.
     */
    private String virtualStreamUrl1;
    private String virtualStreamUrl2;
    private String virtualStreamUrl3;

    public String getRoomTitle() {
        return roomTitle;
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
}
