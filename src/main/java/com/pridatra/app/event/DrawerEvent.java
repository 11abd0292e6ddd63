/*
 * An immutable drawer command. The constructor sets both values and nothing changes them, so one
 * instance can reach several receivers.
 */
package com.pridatra.app.event;

/**
 * Opens (open true) or closes the drawer on the given side (Gravity.START: rooms, Gravity.END: user
 * centre).
 */
public class DrawerEvent {

    private boolean open;
    /**
     * A Gravity constant. Other values have no meaning here.
     */
    private int gravity;

    public DrawerEvent(boolean open, int gravity) {
        this.open = open;
        this.gravity = gravity;
    }

    public boolean isOpen() {
        return open;
    }

    public int getGravity() {
        return gravity;
    }
}
