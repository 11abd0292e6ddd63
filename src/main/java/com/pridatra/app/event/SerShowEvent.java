/*
 * Immutable carrier of the match panel's visibility after the change.
 */
package com.pridatra.app.event;

/**
 * The match panel was shown (true) or hidden (false).
 */
public class SerShowEvent {

    private boolean show;

    public SerShowEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
