/*
 * Bundles a tab index, its game name and the open flag in one immutable event, so a receiver gets
 * all three together.
 */
package com.pridatra.app.event;

/**
 * Opens the room drawer on a game tab: position in MoreFragment.navTitle and the game's name; open
 * true when the drawer is being opened for it.
 */
public class MorePositionEvent {

    /**
     * No bounds check here, so the sender must pass a valid index into navTitle.
     */
    private int position;
    private String gameName;
    private boolean open;

    public MorePositionEvent(int position, String gameName, boolean open) {
        this.position = position;
        this.gameName = gameName;
        this.open = open;
    }

    public int getPosition() {
        return position;
    }

    public String getGameName() {
        return gameName;
    }

    public boolean isOpen() {
        return open;
    }
}
