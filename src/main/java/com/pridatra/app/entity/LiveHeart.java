/*
 * Read-only counters held as longs, so values above 2147483647 still fit.
 */
package com.pridatra.app.entity;

/**
 * Heat and like counters of the room (websocket 300).
 */
public class LiveHeart {

    private long maxHeat;
    private long likeCount;

    public long getMaxHeat() {
        return maxHeat;
    }

    public long getLikeCount() {
        return likeCount;
    }
}
