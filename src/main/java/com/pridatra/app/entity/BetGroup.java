/*
 * Carries one bet group: identifiers, ordering and status numbers, plus a list of ItemsBean
 * options from which it derives views. getLeft2Items and hasLeft2 share one filter, itemStatus at
 * most 2, and getWinValue reads each item's isWin code to build display text. Those methods walk
 * items directly, so setItems must have supplied a list before they are called.
 */
package com.pridatra.app.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 注单-投注的玩法盘口的具体详细信息
 */
public class BetGroup  implements Serializable {
  private int autoOdds;

  private int category;

  private String categoryName;

  /**
   * 当前第几局
   */
  private int currentStage;

  private long groupId;

  private long id;

  /**
   * Set only through setItems, and getItems hands out this same list, so a caller's changes to it
   * show up in the derived views.
   */
  private List<ItemsBean> items;

  private int level;
  private int liveMode;

  private String name;
  private int roomId;
  private long seriesId;
  private int sortIndex;
  private int sortNumber;
  private int stage;
  private int status;

  public int getAutoOdds() { return autoOdds;}

  public int getCategory() { return category;}

  public String getCategoryName() { return categoryName;}

  public int getCurrentStage() { return currentStage;}

  public long getGroupId() { return groupId;}

  public long getId() { return id;}

  public List<ItemsBean> getItems() { return items;}

  /**
   * Copies into a new list, in order, the items with itemStatus 2 or lower, so changing the
   * returned list leaves items untouched. For statuses 1, 3, 2 it keeps the first and third items.
   */
  public List<ItemsBean> getLeft2Items() {
    List<ItemsBean> list = new ArrayList<>();
    for (int i=0;i<items.size();i++){
      ItemsBean itemsBean = items.get(i);
      if (itemsBean.getItemStatus()<=2){
        list.add(itemsBean);
      }
    }
    return list;
  }


  public int getLevel() { return level;}

  public int getLiveMode() {
    return liveMode;
  }

  public String getName() { return name;}

  public int getRoomId() { return roomId;}

  public long getSeriesId() { return seriesId;}

  public int getSortIndex() { return sortIndex;}

  public int getSortNumber() { return sortNumber;}

  public int getStage() { return stage;}

  public int getStatus() { return status;}

  /**
   * Returns null for a null or empty list, or else a string that may be empty. Values of items
   * coded isWin 1 or 5 are joined with a full-width comma, while codes 3 or 6 only raise a flag.
   * Codes 1, 3, 5 on values A, B, C give A，C; codes 3 and 6 alone give 流盘; code 0 alone gives an
   * empty string.
   */
  public String getWinValue(){
    if (items==null|| items.size()==0)return null;
    StringBuffer sb = new StringBuffer();
    boolean liushui = false;
    for (ItemsBean itemsBean : this.items){
      if (itemsBean.getIsWin()==1 || itemsBean.getIsWin()==5){
        // The separator goes in only once the buffer already holds text, so the result never
        // starts with a comma.
        if (!TextUtils.isEmpty(sb.toString()))sb.append("，");
        sb.append(itemsBean.getValue());
      }else if (itemsBean.getIsWin()==3 || itemsBean.getIsWin()==6 ){//和局
        liushui = true;
      }
    }
    // Any winning value suppresses the draw text.
    if (TextUtils.isEmpty(sb.toString()) && liushui){//中奖的集合为空但是有和局的选项那么显示和局
      sb.append("流盘");
    }
    return sb.toString();
  }


  /**
   * Uses the same filter as getLeft2Items and has no early exit, so its result matches
   * !getLeft2Items().isEmpty().
   */
  public boolean hasLeft2(){
    boolean has = false;
    for (ItemsBean itemsBean :this.items){
      if (itemsBean.getItemStatus()<=2){
        has = true;
      }
    }
    return has;
  }
  public void setAutoOdds(int autoOdds) { this.autoOdds = autoOdds;}

  public void setCategory(int category) { this.category = category;}

  public void setCategoryName(String categoryName) { this.categoryName = categoryName;}

  public void setCurrentStage(int currentStage) { this.currentStage = currentStage;}

  public void setGroupId(long groupId) { this.groupId = groupId;}

  public void setId(long id) { this.id = id;}

  public void setItems(List<ItemsBean> items) { this.items = items;}

  public void setLevel(int level) { this.level = level;}

  public void setLiveMode(int liveMode) {
    this.liveMode = liveMode;
  }

  public void setName(String name) { this.name = name;}

  public void setRoomId(int roomId) { this.roomId = roomId;}

  public void setSeriesId(long seriesId) { this.seriesId = seriesId;}

  public void setSortIndex(int sortIndex) { this.sortIndex = sortIndex;}

  public void setSortNumber(int sortNumber) { this.sortNumber = sortNumber;}

  public void setStage(int stage) { this.stage = stage;}

  public void setStatus(int status) { this.status = status;}

  /**
   * One option within the group. getWinValue reads isWin and the two filter methods read
   * itemStatus; all other fields are only stored and returned.
   */
  public static class ItemsBean  implements Serializable{
    private double betCoinCount;

    private long groupId;

    private int id;

    private double initRate;

    public int getIsWin() {
      return isWin;
    }

    private int isWin;

    private String itemId;

    private int itemStatus;

    private double rate;

    private String value;

    public double getBetCoinCount() { return betCoinCount;}

    public long getGroupId() { return groupId;}

    public int getId() { return id;}

    public double getInitRate() { return initRate;}

    public String getItemId() { return itemId;}

    public int getItemStatus() { return itemStatus;}

    public double getRate() { return rate;}

    public String getValue() { return value;}

    public void setBetCoinCount(double betCoinCount) { this.betCoinCount = betCoinCount;}

    public void setGroupId(long groupId) { this.groupId = groupId;}

    public void setId(int id) { this.id = id;}

    public void setInitRate(double initRate) { this.initRate = initRate;}

    public void setIsWin(int isWin) { this.isWin = isWin;}

    public void setItemId(String itemId) { this.itemId = itemId;}

    public void setItemStatus(int itemStatus) { this.itemStatus = itemStatus;}

    public void setRate(double rate) { this.rate = rate;}

    public void setValue(String value) { this.value = value;}
  }
}
