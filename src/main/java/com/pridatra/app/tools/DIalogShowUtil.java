/*
 * Decides per promo key whether its dialog may show. It looks the key up in
 * Constant.activityStatuses and remembers allowed keys in a static set for the life of the
 * process.
 */
package com.pridatra.app.tools;

import android.text.TextUtils;

import com.pridatra.app.entity.ActivityStatus;

import java.util.HashSet;
import java.util.Set;

/** Show rule of the promo dialogs: once per app start, and only while the promo is on. */
public class DIalogShowUtil {

    // Keys whose dialog was already allowed since this app start.
    private static final Set<String> shownKeys = new HashSet<>();

    /**
     * True when the key's activity has status 1 and its dialog was not shown yet in this app
     * start; a true answer counts as shown, since every caller shows the dialog right away.
     */
    public static boolean canDialogShow(String key) {
        ActivityStatus status = getActivityStatus(key);
        if (status == null || status.getStatus() != 1) {
            return false;
        }
        if (shownKeys.contains(key)) {
            return false;
        }
        // The key is marked before returning true, so a second caller in the same process gets
        // false even if the first never showed the dialog. A promo with a status other than 1 is
        // not marked, so it can still show once after a refresh turns it on.
        shownKeys.add(key);
        return true;
    }

    /** The configuration of this promo key in Constant.activityStatuses, or null. */
    public static ActivityStatus getActivityStatus(String key) {
        if (Constant.activityStatuses == null || key == null) {
            return null;
        }
        // If the list holds the same key twice, the first match wins; null entries are skipped.
        for (ActivityStatus status : Constant.activityStatuses) {
            if (status != null && TextUtils.equals(key, status.getActivityKey())) {
                return status;
            }
        }
        return null;
    }
}
