/*
 * Immutable carrier of the requested visibility of the small match panel.
 */
package com.pridatra.app.event;

/**
 * The small match panel is to be shown (true) or hidden (false).
 */
public class SerSmallEven {

    private boolean show;

    public SerSmallEven(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
