// Stand-in for Tencent's player SDK ITXLivePlayListener (not served by any registry here).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
