// Stand-in for Tencent's player SDK TXLiveConstants (not served by any registry here): the constants the app uses.
package com.tencent.rtmp;

public class TXLiveConstants {

    // play types for TXLivePlayer.startPlay(url, type)
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    // play events reported to the listeners
    public static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PLAY_EVT_GET_MESSAGE = 2012;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    // keys of the event Bundle
    public static final String EVT_MSG = "EVT_MSG";
    public static final String EVT_GET_MSG = "EVT_GET_MSG";
}
