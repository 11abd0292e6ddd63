// Stand-in for Tencent's player SDK TXCloudVideoView (not served by any registry here): an empty FrameLayout, no rendering.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Releases the render surface; the stand-in has none. */
    public void onDestroy() {
    }
}
