// Stand-in for the app server's live-area records (rooms, prediction rounds, bets, banners, gifts); field names are the JSON names.
package com.pridatra.app.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds plain mutable records as static nested classes with public fields and no logic; LiveModel
 * itself cannot be instantiated, the only fields that start non-null are the lists, which start as
 * empty ArrayLists, StartEnd, Game and Gift can be created only from inside this package through
 * their constructors, and Room's kickoffAt and gameId are marked transient, so serializers that
 * honor that modifier leave them out.
 */
public final class LiveModel {

    private LiveModel() {
    }

    public static class Room {
        public int roomId;
        public String showRoomId;
        public String avatar;
        public String nickname;
        public long maxHeat;
        public long likeCount;
        public String showPlatformName;
        public String roomTitle;
        public String roomPic;
        public String gameIcon;
        public String gameName;
        public int isPredictRoom;
        public String imGroupId;
        public String virtualStreamUrl1;
        public String virtualStreamUrl2;
        public String virtualStreamUrl3;
        public int customerLiveType;
        public int leftTime;
        public String serPlayUrl;
        public SeriesData seriesData;
        public float startSerTime;
        public String homeTeamScore;
        public String awayTeamScore;
        public int liveStatus;
        public boolean sport;
        public int currentStage;
        /** Kickoff of a match room in epoch millis; leftTime is computed from it on each answer. */
        public transient long kickoffAt;
        /** The game's id as bet records carry it (101/102 = sport). */
        transient int gameId;
    }

    public static class SeriesData {
        public String homeTeamName;
        public String awayTeamName;
        public String homeTeamIcon;
        public String awayTeamIcon;
        public String homeTeamScore;
        public String awayTeamScore;
        public List<StartEnd> seriesVideoTime = new ArrayList<>();
    }

    public static class StartEnd {
        public float start;
        public float end;

        StartEnd(float start, float end) {
            this.start = start;
            this.end = end;
        }
    }

    /** One prediction round (market) of a room: BetGroup on the app side. */
    public static class Group {
        public long id;
        public long groupId;
        public int roomId;
        public long seriesId;
        public int status;
        public int stage;
        public int category;
        public String categoryName;
        public int currentStage;
        public int liveMode;
        public int level;
        public String name;
        public int autoOdds;
        public int sortNumber;
        public List<Item> items = new ArrayList<>();
    }

    /** One option of a round: BetGroup.ItemsBean on the app side. */
    public static class Item {
        public int id;
        public String itemId;
        public long groupId;
        public int itemStatus;
        public double rate;
        public double initRate;
        public double betCoinCount;
        public String value;
        public int isWin;
    }

    /** BetLimit on the app side. */
    public static class Limit {
        public String itemId;
        public long groupId;
        public int groupStatus;
        public int minBet;
        public int maxBet;
        public double rate;
        public long seriesId;
        public String homeTeamName;
        public String awayTeamName;
        public String homeTeamScore;
        public String awayTeamScore;
    }

    /** A placed stake, kept by the server. */
    public static class Bet {
        public String orderNo;
        public String userId;
        public int roomId;
        public long groupId;
        public String itemId;
        public int amount;
        public double rate;
        public String betTime;
        public boolean settled;
    }

    /** BetRecord on the app side. */
    public static class BetRecordView {
        public String orderNo;
        public int gameId;
        public int category;
        public int liveMode;
        public int stage;
        public String betName;
        public String anchorName;
        public String gameIcon;
        public int guidRes;
        public String betTeam;
        public double betCoin;
        public double betOdds;
        public String betTime;
    }

    /** BetStatistic on the app side. */
    public static class Statistic {
        public String groupName;
        public List<StatisticItem> items = new ArrayList<>();
    }

    /** BetStatisticItem on the app side. */
    public static class StatisticItem {
        public String name;
        public String[] value;
    }

    /** BannerItem and FloatMsg on the app side. */
    public static class Banner {
        public String id;
        public String imgUrl;
        public int jumpType;
        public String title;
        public String h5Position;
        public String innerPosition;
    }

    /** GameInfo on the app side. */
    public static class Game {
        public String name;
        public String icon;

        Game(String name, String icon) {
            this.name = name;
            this.icon = icon;
        }
    }

    /** GiftItem on the app side. */
    public static class Gift {
        public String id;
        public String name;
        public String icon;
        public double price;

        Gift(String id, String name, String icon, double price) {
            this.id = id;
            this.name = name;
            this.icon = icon;
            this.price = price;
        }
    }

    /** Page on the app side. */
    public static class PageView<T> {
        public int current;
        public int pages;
        public int size;
        public int total;
        public List<T> records = new ArrayList<>();
    }
}
