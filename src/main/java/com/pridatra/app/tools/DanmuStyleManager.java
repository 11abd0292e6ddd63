/*
 * Keeps a final reference to the DanMuView passed to its constructor.
 */
package com.pridatra.app.tools;

import com.anbetter.danmuku.DanMuView;

/** Holds the room's danmu view for styling the danmu added to it. */
public class DanmuStyleManager {

    private final DanMuView danMuView;

    public DanmuStyleManager(DanMuView danMuView) {
        this.danMuView = danMuView;
    }
}
