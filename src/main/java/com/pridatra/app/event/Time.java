/*
 * Immutable carrier of preformatted text. Nothing here parses or formats it.
 */
package com.pridatra.app.event;

/**
 * One tick of a match countdown: the time left as text.
 */
public class Time {

    private String time;

    public Time(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
