/*
 * Immutable carrier of the cover state. Only 0 and 1 have a meaning.
 */
package com.pridatra.app.event;

/**
 * The room cover changed: type 0 cleared, 1 shown.
 */
public class FengmianTypeEvent {

    private int type;

    public FengmianTypeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
