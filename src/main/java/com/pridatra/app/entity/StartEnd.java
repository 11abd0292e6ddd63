/*
 * Serializable because SeriesData holds a list of these and is itself Serializable. Float seconds
 * allow fractions such as 12.5.
 */
package com.pridatra.app.entity;

import java.io.Serializable;

/**
 * A time range of the replay, in seconds.
 */
public class StartEnd implements Serializable {

    private float start;
    private float end;

    public float getStart() {
        return start;
    }

    public float getEnd() {
        return end;
    }
}
