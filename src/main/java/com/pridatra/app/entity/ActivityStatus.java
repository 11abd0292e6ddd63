/*
 * Read-only holder of one promo activity's switch and tap target, filled by deserialisation.
 */
package com.pridatra.app.entity;

/**
 * One promo activity's configuration. activityKey is one of the Constant promo keys, status 1 means
 * on; jumpType, title, h5Position and innerPosition name what a tap opens.
 */
public class ActivityStatus {

    private String activityKey;
    /**
     * A missing field leaves 0, which is not the "on" value 1.
     */
    private int status;
    /**
     * The activity's own id, separate from activityKey, which names the promo kind.
     */
    private String activityId;
    private int jumpType;
    private String title;
    private String h5Position;
    private String innerPosition;

    public String getActivityKey() {
        return activityKey;
    }

    public int getStatus() {
        return status;
    }

    public String getActivityId() {
        return activityId;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getTitle() {
        return title;
    }

    public String getH5Position() {
        return h5Position;
    }

    public String getInnerPosition() {
        return innerPosition;
    }
}
