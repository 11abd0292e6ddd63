/*
 * Read-only view of one open prediction order, filled by deserialisation and read only through
 * getters.
 */
package com.pridatra.app.entity;

/**
 * One unsettled prediction. guidRes is a local drawable id (0 = none); betTime reads
 * "yyyy-MM-dd HH:mm:ss".
 */
public class BetRecord {

    private String orderNo;
    /**
     * gameId, category, liveMode and stage are plain ints, so a missing field reads as 0.
     */
    private int gameId;
    private int category;
    private int liveMode;
    private int stage;
    private String betName;
    private String anchorName;
    private String gameIcon;
    private int guidRes;
    private String betTeam;
    /**
     * Coins and odds are doubles and keep their fractions. For example, 10.5 coins at odds of 1.85
     * multiply to 19.425, which display code may need to round.
     */
    private double betCoin;
    private double betOdds;
    /**
     * Kept as text. The fixed-width pattern sorts correctly as a plain string, but arithmetic on
     * times needs parsing.
     */
    private String betTime;

    public String getOrderNo() {
        return orderNo;
    }

    public int getGameId() {
        return gameId;
    }

    public int getCategory() {
        return category;
    }

    public int getLiveMode() {
        return liveMode;
    }

    public int getStage() {
        return stage;
    }

    public String getBetName() {
        return betName;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public int getGuidRes() {
        return guidRes;
    }

    public String getBetTeam() {
        return betTeam;
    }

    public double getBetCoin() {
        return betCoin;
    }

    public double getBetOdds() {
        return betOdds;
    }

    public String getBetTime() {
        return betTime;
    }
}
