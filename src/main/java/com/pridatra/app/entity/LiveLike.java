/*
 * Carries only the like count, as a long.
 */
package com.pridatra.app.entity;

/**
 * Like counter of the room (websocket 301).
 */
public class LiveLike {

    private long likeCount;

    public long getLikeCount() {
        return likeCount;
    }
}
