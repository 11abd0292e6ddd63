/*
 * Records per room when a praise line was last sent. Callers ask isPraiseOverTime before sending
 * one and call setPraiseData afterwards, so the 60 s window starts at the recorded send.
 */
package com.pridatra.app.tools;

import android.util.SparseArray;

/** Per-room throttle of the "liked the anchor" chat line: once a minute. */
public class LiveActionManager {

    private static final long PRAISE_INTERVAL = 60 * 1000;
    private static final LiveActionManager instance = new LiveActionManager();
    // Last praise time per room id.
    private final SparseArray<Long> praiseTimes = new SparseArray<>();

    private LiveActionManager() {
    }

    public static LiveActionManager getInstance() {
        return instance;
    }

    /** True when no praise was recorded for this room in the last 60 s. */
    public boolean isPraiseOverTime(int roomId) {
        Long last = praiseTimes.get(roomId);
        // With a record 59 s old this returns false; at exactly 60 s it returns true.
        return last == null || System.currentTimeMillis() - last >= PRAISE_INTERVAL;
    }

    public void setPraiseData(int roomId) {
        praiseTimes.put(roomId, System.currentTimeMillis());
    }
}
