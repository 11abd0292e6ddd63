/*
 * Stores one coin transaction record as a flat set of fields with getters and setters and no
 * logic. Only amount is numeric; every other field, including the shown amount, the times and the
 * paired balance values, is a String passed through unchanged. No serialVersionUID is declared, so
 * the serialization runtime derives one from the class shape, and adding or removing fields breaks
 * reading instances serialized earlier.
 */
package com.pridatra.app.entity;

import java.io.Serializable;

public class CoinRecord  implements Serializable {

  /**
   * amount is a double while showAmount is text, and nothing here keeps the two in step, so
   * setting one leaves the other as it was.
   */
  private double amount;
  /**
   * availableCoin, frozen, limit, totalCoin and unavailableCoin each come as a From and To pair of
   * strings. The class never compares or computes across a pair, so any arithmetic on them needs
   * parsing by the caller.
   */
  private String availableCoinFrom;
  private String availableCoinTo;
  private String coinType;
  private String currentStatus;
  private String detailContent;
  /**
   * failReason and currentStatus are free text, and this class enforces no fixed set of values for
   * them.
   */
  private String failReason;
  private String frozenFrom;
  private String frozenTo;
  /**
   * id and userId are strings here, unlike the numeric ids in BetGroup.
   */
  private String id;
  private String limitFrom;
  private String limitTo;
  /**
   * monthTime and secondsTime are kept as unparsed strings, so any ordering done on them as
   * strings compares text, not time values.
   */
  private String monthTime;
  private String orderNo;
  private String secondsTime;
  private String showAmount;
  private String showTradeName;
  private String totalCoinFrom;
  private String totalCoinTo;
  private String tradeType;
  private String unavailableCoinFrom;
  private String unavailableCoinTo;
  private String userId;

  public double getAmount() { return amount;}

  public String getAvailableCoinFrom() { return availableCoinFrom;}

  public String getAvailableCoinTo() { return availableCoinTo;}

  public String getCoinType() { return coinType;}

  public String getCurrentStatus() { return currentStatus;}

  public String getDetailContent() { return detailContent;}

  public String getFailReason() { return failReason;}

  public String getFrozenFrom() { return frozenFrom;}

  public String getFrozenTo() { return frozenTo;}

  public String getId() { return id;}

  public String getLimitFrom() { return limitFrom;}

  public String getLimitTo() { return limitTo;}

  public String getMonthTime() { return monthTime;}

  public String getOrderNo() { return orderNo;}

  public String getSecondsTime() { return secondsTime;}

  public String getShowAmount() { return showAmount;}

  public String getShowTradeName() { return showTradeName;}

  public String getTotalCoinFrom() { return totalCoinFrom;}

  public String getTotalCoinTo() { return totalCoinTo;}

  public String getTradeType() { return tradeType;}

  public String getUnavailableCoinFrom() { return unavailableCoinFrom;}

  public String getUnavailableCoinTo() { return unavailableCoinTo;}

  public String getUserId() { return userId;}

  public void setAmount(double amount) { this.amount = amount;}

  public void setAvailableCoinFrom(String availableCoinFrom) { this.availableCoinFrom = availableCoinFrom;}

  public void setAvailableCoinTo(String availableCoinTo) { this.availableCoinTo = availableCoinTo;}

  public void setCoinType(String coinType) { this.coinType = coinType;}

  public void setCurrentStatus(String currentStatus) { this.currentStatus = currentStatus;}

  public void setDetailContent(String detailContent) { this.detailContent = detailContent;}

  public void setFailReason(String failReason) { this.failReason = failReason;}

  public void setFrozenFrom(String frozenFrom) { this.frozenFrom = frozenFrom;}

  public void setFrozenTo(String frozenTo) { this.frozenTo = frozenTo;}

  public void setId(String id) { this.id = id;}

  public void setLimitFrom(String limitFrom) { this.limitFrom = limitFrom;}

  public void setLimitTo(String limitTo) { this.limitTo = limitTo;}

  public void setMonthTime(String monthTime) { this.monthTime = monthTime;}

  public void setOrderNo(String orderNo) { this.orderNo = orderNo;}

  public void setSecondsTime(String secondsTime) { this.secondsTime = secondsTime;}

  public void setShowAmount(String showAmount) { this.showAmount = showAmount;}

  public void setShowTradeName(String showTradeName) { this.showTradeName = showTradeName;}

  public void setTotalCoinFrom(String totalCoinFrom) { this.totalCoinFrom = totalCoinFrom;}

  public void setTotalCoinTo(String totalCoinTo) { this.totalCoinTo = totalCoinTo;}

  public void setTradeType(String tradeType) { this.tradeType = tradeType;}

  public void setUnavailableCoinFrom(String unavailableCoinFrom) { this.unavailableCoinFrom = unavailableCoinFrom;}

  public void setUnavailableCoinTo(String unavailableCoinTo) { this.unavailableCoinTo = unavailableCoinTo;}

  public void setUserId(String userId) { this.userId = userId;}
}
