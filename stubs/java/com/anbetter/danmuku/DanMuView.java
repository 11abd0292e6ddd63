// Stand-in for the danmu library's DanMuView (not served by any registry here): an empty View, no danmu drawn.
package com.anbetter.danmuku;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps the danmu settings only. hideAllDanMuView(true) makes the view INVISIBLE, false VISIBLE.
 */
public class DanMuView extends View {

    private int danmuHeight;
    private boolean prepared;

    public DanMuView(Context context) {
        super(context);
    }

    public DanMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Height of one danmu line. */
    public void setDanmuHeight(int height) {
        danmuHeight = height;
    }

    public void prepare() {
        prepared = true;
    }

    public void hideAllDanMuView(boolean hide) {
        setVisibility(hide ? INVISIBLE : VISIBLE);
    }

    public void release() {
        prepared = false;
    }
}
