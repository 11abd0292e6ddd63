/*
 * Immutable carrier of one flag. False only means the match has started, not that it has ended.
 */
package com.pridatra.app.event;

/**
 * A match room's countdown state: beforeKickoff true while the match has not started.
 */
public class LiveStartEnd {

    private boolean beforeKickoff;

    public LiveStartEnd(boolean beforeKickoff) {
        this.beforeKickoff = beforeKickoff;
    }

    public boolean isBeforeKickoff() {
        return beforeKickoff;
    }
}
