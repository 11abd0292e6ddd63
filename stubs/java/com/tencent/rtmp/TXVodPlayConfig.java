// Stand-in for Tencent's player SDK TXVodPlayConfig (not served by any registry here): holds the setting only.
package com.tencent.rtmp;

public class TXVodPlayConfig {
    boolean smoothSwitchBitrate;

    public void setSmoothSwitchBitrate(boolean smooth) {
        smoothSwitchBitrate = smooth;
    }
}
