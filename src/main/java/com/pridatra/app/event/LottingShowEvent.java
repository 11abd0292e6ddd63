/*
 * Immutable carrier of the animation's new visibility, set once by the constructor.
 */
package com.pridatra.app.event;

/**
 * The video loading animation was shown (true) or hidden (false).
 */
public class LottingShowEvent {

    private boolean showing;

    public LottingShowEvent(boolean showing) {
        this.showing = showing;
    }

    public boolean isShowing() {
        return showing;
    }
}
