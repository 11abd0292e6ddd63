/*
 * Holds the betting limits and current data for one option, with plain getters and setters and no
 * validation. minBet and maxBet are ints and rate is a double, and nothing here checks that minBet
 * stays at or below maxBet. Team scores are stored as strings, so any numeric comparison needs
 * parsing by the caller.
 */
package com.pridatra.app.entity;

import java.io.Serializable;

/**
 * 玩法的盘口限额
 */
public class BetLimit implements Serializable {

  private String awayTeamName;
  private String awayTeamScore;
  private long groupId;
  private int groupStatus;
  private String homeTeamName;
  private String homeTeamScore;
  /**
   * itemId is a String while groupId and seriesId are longs, the same types used for these names
   * in BetGroup.
   */
  private String itemId;
  private int maxBet;
  private int minBet;
  private double rate;
  private long seriesId;

  public String getAwayTeamName() { return awayTeamName;}

  public String getAwayTeamScore() { return awayTeamScore;}

  public long getGroupId() { return groupId;}

  public int getGroupStatus() { return groupStatus;}

  public String getHomeTeamName() { return homeTeamName;}

  public String getHomeTeamScore() { return homeTeamScore;}

  public String getItemId() { return itemId;}

  public int getMaxBet() { return maxBet;}

  public int getMinBet() { return minBet;}

  public double getRate() { return rate;}

  public long getSeriesId() { return seriesId;}

  public void setAwayTeamName(String awayTeamName) { this.awayTeamName = awayTeamName;}

  public void setAwayTeamScore(String awayTeamScore) { this.awayTeamScore = awayTeamScore;}

  public void setGroupId(long groupId) { this.groupId = groupId;}

  public void setGroupStatus(int groupStatus) { this.groupStatus = groupStatus;}

  public void setHomeTeamName(String homeTeamName) { this.homeTeamName = homeTeamName;}

  public void setHomeTeamScore(String homeTeamScore) { this.homeTeamScore = homeTeamScore;}

  public void setItemId(String itemId) { this.itemId = itemId;}

  public void setMaxBet(int maxBet) { this.maxBet = maxBet;}

  public void setMinBet(int minBet) { this.minBet = minBet;}

  public void setRate(double rate) { this.rate = rate;}

  public void setSeriesId(long seriesId) { this.seriesId = seriesId;}
}
