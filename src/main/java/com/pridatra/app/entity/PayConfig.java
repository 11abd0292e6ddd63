/*
 * Models the answer of CoinApi.getPayList: the packages to list, an optional activity that changes
 * each package's price or coins by tier, and the price threshold for the fourth-party page. Gson
 * fills every field and there are no setters, so the object is read-only after parsing.
 */
package com.pridatra.app.entity;

import java.util.List;

/**
 * The recharge packages, the running recharge activity (null when none) and the price from which
 * a recharge goes through the fourth-party pay page.
 */
public class PayConfig {

    private ActivityBean activity;
    /**
     * A double. If the key is missing, Gson leaves it at 0.0.
     */
    private double fourthPayMiniAmount;
    /**
     * Null when the JSON has no rechargeSets key, so code that iterates it needs a null check
     * first.
     */
    private List<RechargeSetsBean> rechargeSets;
    /**
     * An int, so it reads as 0 when the key is missing.
     */
    private int defaultAmountId;

    public ActivityBean getActivity() {
        return activity;
    }

    public double getFourthPayMiniAmount() {
        return fourthPayMiniAmount;
    }

    public List<RechargeSetsBean> getRechargeSets() {
        return rechargeSets;
    }

    public int getDefaultAmountId() {
        return defaultAmountId;
    }

    /**
     * One package: bambooNum coins for bambooPrice yuan.
     */
    public static class RechargeSetsBean {

        private int id;
        /**
         * Worked example: under a discount activity (type 1), a tier value of 0.8 turns a
         * bambooPrice of 100 into 80. Under a bonus activity (type 2), a tier value of 20 adds 20
         * coins to bambooNum.
         */
        private double bambooNum;
        private double bambooPrice;

        public int getId() {
            return id;
        }

        public double getBambooNum() {
            return bambooNum;
        }

        public double getBambooPrice() {
            return bambooPrice;
        }
    }

    /**
     * A recharge activity. activityType 0 none, 1 discount (the tier values are price multipliers),
     * 2 bonus (the tier values are extra coins). Tiers: wushi below 50, lianbai 50-199, yiqian
     * 200-999, wuqian 1000-4999, wuqianPlus 5000 and more. isFirstCharge 1 marks a first recharge.
     */
    public static class ActivityBean {

        private String id;
        /**
         * Only 0, 1 and 2 have a meaning. Because the field is an int, a missing key reads as 0,
         * which is the no-activity case.
         */
        private int activityType;
        private double wushiCoin;
        private double lianbaiCoin;
        private double yiqianCoin;
        private double wuqianCoin;
        private double wuqianPlusCoin;
        /**
         * An int flag, not a boolean. Any value other than 1 does not mark a first recharge.
         */
        private int isFirstCharge;

        public String getId() {
            return id;
        }

        public int getActivityType() {
            return activityType;
        }

        public double getWushiCoin() {
            return wushiCoin;
        }

        public double getLianbaiCoin() {
            return lianbaiCoin;
        }

        public double getYiqianCoin() {
            return yiqianCoin;
        }

        public double getWuqianCoin() {
            return wuqianCoin;
        }

        public double getWuqianPlusCoin() {
            return wuqianPlusCoin;
        }

        public int getIsFirstCharge() {
            return isFirstCharge;
        }
    }
}
