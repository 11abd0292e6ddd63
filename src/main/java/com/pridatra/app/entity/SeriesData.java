/*
 * Serializable, so a match can go into an Intent or Bundle. This also needs StartEnd to be
 * Serializable, which it is. Gson builds the list as an ArrayList, which is serializable too.
 */
package com.pridatra.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The match shown in a match room: teams, scores and the replay's match time ranges.
 */
public class SeriesData implements Serializable {

    private String homeTeamName;
    private String awayTeamName;
    private String homeTeamIcon;
    private String awayTeamIcon;
    /**
     * Scores are strings, shown as sent. They need parsing before any arithmetic.
     */
    private String homeTeamScore;
    private String awayTeamScore;
    /**
     * Null when the JSON has no such key. Each entry is one StartEnd range of the replay.
     */
    private List<StartEnd> seriesVideoTime;

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public String getHomeTeamIcon() {
        return homeTeamIcon;
    }

    public String getAwayTeamIcon() {
        return awayTeamIcon;
    }

    public String getHomeTeamScore() {
        return homeTeamScore;
    }

    public String getAwayTeamScore() {
        return awayTeamScore;
    }

    public List<StartEnd> getSeriesVideoTime() {
        return seriesVideoTime;
    }
}
