/*
 * Routes taps on floating messages and promo entries to CommonUtil.appJump. It also keeps a per-id
 * map of close times, stored as JSON in SPUtil under one key. Each write reads the whole map, adds
 * the id and rewrites it, and each check reads it again, so nothing is cached in memory.
 */
package com.pridatra.app.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridatra.app.entity.ActivityStatus;
import com.pridatra.app.entity.FloatMsg;

import java.util.HashMap;
import java.util.Map;

/** Opens floating ads and promo targets, and remembers the ads the user closed. */
public class FloatMsgManger {

    private static final String SP_KEY = "floatMsgDeleted";
    // A closed ad stays hidden for a day.
    private static final long HIDE_MILLIS = 24L * 60 * 60 * 1000;
    private static final FloatMsgManger instance = new FloatMsgManger();

    private FloatMsgManger() {
    }

    public static FloatMsgManger getInstance() {
        return instance;
    }

    public static void onClickMsg(Activity activity, FloatMsg msg) {
        if (msg == null) {
            return;
        }
        CommonUtil.appJump(activity, msg.getJumpType(), msg.getTitle(), msg.getH5Position(), msg.getInnerPosition());
    }

    public static void onClickMsg(Activity activity, ActivityStatus status) {
        if (status == null) {
            return;
        }
        CommonUtil.appJump(activity, status.getJumpType(), status.getTitle(), status.getH5Position(), status.getInnerPosition());
    }

    /** Records that the user closed this ad now. */
    public void setDeleteTime(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Map<String, Long> deleted = read();
        // Closing an id again overwrites its time and restarts the day. Entries older than a day
        // stay in the map but no longer hide the ad.
        deleted.put(id, System.currentTimeMillis());
        SPUtil.getInstance().setString(SP_KEY, GsonUtil.toJson(deleted));
    }

    /** True when the user closed this ad within the last day. */
    public boolean isDeleted(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        Long time = read().get(id);
        // An ad closed at time t stays hidden while now − t < 86,400,000 ms and shows again from
        // exactly one day later; an id that was never closed is not hidden.
        return time != null && System.currentTimeMillis() - time < HIDE_MILLIS;
    }

    private Map<String, Long> read() {
        String json = SPUtil.getInstance().getString(SP_KEY, "");
        Map<String, Long> map = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                map = new Gson().fromJson(json, new TypeToken<HashMap<String, Long>>() {
                }.getType());
            } catch (RuntimeException e) {
                map = null;
            }
        }
        return map == null ? new HashMap<String, Long>() : map;
    }
}
