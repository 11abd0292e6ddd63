/*
 * Immutable carrier of one flag. Only the constructor sets refresh.
 */
package com.pridatra.app.event;

/**
 * Asks the room drawer to reload its lists.
 */
public class MoreRefresh {

    private boolean refresh;

    public MoreRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
