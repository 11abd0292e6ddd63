/*
 * Builds gift-area entries from three kinds of event, with one constructor per kind. The
 * seven-argument constructor takes its type from the caller, the four-argument one always gives
 * TYPE_FIRST_WIN, and the five-argument one always gives TYPE_WIN_STREAK. Fields that a kind does
 * not use keep their defaults, null or 0, so readers should branch on getType before reading
 * kind-specific fields.
 */
package com.pridatra.app.entity;

/**
 * One banner of the gift area. type 1 is a sent gift, 2 a first win, 3 a win streak; the reward
 * banners carry a stage and coins instead of a gift, and the win streak the number of people.
 */
public class GiftMsg {

    public static final int TYPE_SEND_GIFT = 1;
    public static final int TYPE_FIRST_WIN = 2;
    public static final int TYPE_WIN_STREAK = 3;

    private String avatar;
    private String nickname;
    private String giftName;
    private int num;
    private int type;
    private String giftId;
    private String userId;
    private int stage;
    /**
     * An int, while the reward events hold coinCount as a double, so callers need an explicit
     * cast, which drops the fraction: 12.8 becomes 12.
     */
    private int coin;
    private int numberPeople;

    /**
     * Uses type exactly as given, so passing 2 or 3 here makes a reward-typed message whose stage,
     * coin and numberPeople stay 0.
     */
    public GiftMsg(String avatar, String nickname, String giftName, int num, int type, String giftId, String userId) {
        this.avatar = avatar;
        this.nickname = nickname;
        this.giftName = giftName;
        this.num = num;
        this.type = type;
        this.giftId = giftId;
        this.userId = userId;
    }

    /**
     * First-win banner: giftName, giftId and userId stay null and num stays 0.
     */
    public GiftMsg(String avatar, String name, int stage, int coin) {
        this.avatar = avatar;
        this.nickname = name;
        this.stage = stage;
        this.coin = coin;
        this.type = TYPE_FIRST_WIN;
    }

    /**
     * Win-streak banner: like the first-win constructor, but it also stores the number of people.
     */
    public GiftMsg(String avatar, String name, int stage, int coin, int numberPeople) {
        this.avatar = avatar;
        this.nickname = name;
        this.stage = stage;
        this.coin = coin;
        this.numberPeople = numberPeople;
        this.type = TYPE_WIN_STREAK;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * The same text as getNickname(): the reward constructors call it a name.
     */
    public String getName() {
        return nickname;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getNum() {
        return num;
    }

    public int getType() {
        return type;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getUserId() {
        return userId;
    }

    public int getStage() {
        return stage;
    }

    public int getCoin() {
        return coin;
    }

    public int getNumberPeople() {
        return numberPeople;
    }
}
