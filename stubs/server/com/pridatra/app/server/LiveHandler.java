// Stand-in for the app server's live area: rooms, games, banners, ads, gifts, prediction rounds and stakes, the live websocket and the IM chat room.
package com.pridatra.app.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.WebSocket;
import okhttp3.mockwebserver.MockResponse;

public class LiveHandler implements Handler {

    public static final String BASE = "http://127.0.0.1:" + StandInServer.PORT + "/";
    public static final String STATIC = BASE + "static/live/";
    public static final int MIN_BET = 10;
    public static final int MAX_BET = 10000;
    /** Seconds from reset to the kickoff of match room 102. */
    public static final int KICKOFF_SECONDS = 600;

    // websocket types
    public static final int WS_ENTER = 100;
    public static final int WS_LIKE_IN = 200;
    public static final int WS_NEW_ROUND = 203;
    public static final int WS_POOL = 204;
    public static final int WS_HEAT = 300;
    public static final int WS_LIKE = 301;
    public static final int WS_CLOSED = 302;
    public static final int WS_TOTAL_REWARD = 305;
    public static final int WS_FIRST_REWARD = 306;
    public static final int WS_TITLE = 308;
    public static final int WS_GIFT = 309;
    public static final int WS_NEW_PREDICTION = 500;
    public static final int WS_WIN_NOTICE = 501;
    public static final int WS_CHAT = 1000;
    public static final int WS_CHAT_JOIN = 1001;

    /** A 1x1 PNG, served for every image under static/live/. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private static final String[] CHINESE_NUMERALS = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private static LiveHandler instance;

    private final StandInServer server;
    public final List<LiveModel.Room> rooms = new ArrayList<>();
    public final List<LiveModel.Group> groups = new ArrayList<>();
    public final List<LiveModel.Bet> bets = new ArrayList<>();
    private final List<LiveModel.Game> games = new ArrayList<>();
    private final List<LiveModel.Banner> banners = new ArrayList<>();
    private final List<LiveModel.Banner> floatMsgs = new ArrayList<>();
    private final List<LiveModel.Gift> gifts = new ArrayList<>();
    /** The room each user's socket last entered (ws 100); "" collects the anonymous sockets. */
    private final Map<String, Integer> userRooms = new HashMap<>();
    private long nextGroupId;
    private int nextItemId;
    private int nextOrder;

    public LiveHandler(StandInServer server) {
        this.server = server;
        instance = this;
    }

    /** The live area of the running stand-in server (started if needed), for tests and the start run. */
    public static LiveHandler get() {
        StandInServer.get();
        return instance;
    }

    // ------------------------------------------------------------------ seed

    @Override
    public void reset() {
        synchronized (server) {
            rooms.clear();
            groups.clear();
            bets.clear();
            games.clear();
            banners.clear();
            floatMsgs.clear();
            gifts.clear();
            userRooms.clear();
            nextGroupId = 1001;
            nextItemId = 1;
            nextOrder = 1;

            games.add(new LiveModel.Game("英雄联盟", STATIC + "game_lol.png"));
            games.add(new LiveModel.Game("王者荣耀", STATIC + "game_wzry.png"));
            games.add(new LiveModel.Game("足球", STATIC + "game_football.png"));

            LiveModel.Room r101 = room(101, "阿杰解说", "星火直播", "英雄联盟", 1, 12800, 356);
            r101.roomTitle = "钻石局冲分，一起来预言";
            r101.isPredictRoom = 1;
            r101.currentStage = 2;

            LiveModel.Room r102 = room(102, "赛事直播间", "云帆TV", "王者荣耀", 2, 56000, 1024);
            r102.roomTitle = "青龙战队 VS 白虎战队";
            r102.isPredictRoom = 1;
            r102.currentStage = 1;
            r102.kickoffAt = System.currentTimeMillis() + KICKOFF_SECONDS * 1000L;
            r102.serPlayUrl = STATIC + "replay_102.mp4";
            r102.startSerTime = 0;
            r102.homeTeamScore = "0";
            r102.awayTeamScore = "0";
            LiveModel.SeriesData s = new LiveModel.SeriesData();
            s.homeTeamName = "青龙战队";
            s.awayTeamName = "白虎战队";
            s.homeTeamIcon = STATIC + "team_qinglong.png";
            s.awayTeamIcon = STATIC + "team_baihu.png";
            s.homeTeamScore = "0";
            s.awayTeamScore = "0";
            s.seriesVideoTime.add(new LiveModel.StartEnd(0, 120));
            s.seriesVideoTime.add(new LiveModel.StartEnd(300, 420));
            r102.seriesData = s;

            LiveModel.Room r103 = room(103, "绿茵实况", "星火直播", "足球", 0, 8600, 210);
            r103.roomTitle = "周末联赛实况";
            r103.sport = true;

            LiveModel.Room r104 = room(104, "小鹿", "云帆TV", "英雄联盟", 1, 4300, 88);
            r104.roomTitle = "";

            // room 101: round 1 settled, round 2 open
            LiveModel.Group g = group(r101, 1, "本局胜负", 2, 4);
            item(g, "蓝色方", 1.85, 3200).isWin = 1;
            item(g, "红色方", 1.95, 2100).isWin = 2;
            g = group(r101, 2, "本局胜负", 2, 1);
            item(g, "蓝色方", 1.9, 1500);
            item(g, "红色方", 1.9, 900);
            g = group(r101, 2, "一血归属", 1, 1);
            item(g, "蓝色方", 1.8, 0);
            item(g, "红色方", 2.0, 0);

            // room 102: the whole match (stage 100) and game 1
            g = group(r102, 100, "全场胜负", 2, 1);
            item(g, "青龙战队", 1.75, 5000);
            item(g, "白虎战队", 2.05, 3600);
            g = group(r102, 1, "第一局胜负", 2, 1);
            item(g, "青龙战队", 1.9, 1200);
            item(g, "白虎战队", 1.9, 1300);
            g = group(r102, 1, "第一局总击杀", 1, 1);
            item(g, "小于20", 2.5, 0);
            item(g, "20-30", 2.2, 0);
            item(g, "大于30", 2.8, 0);

            banners.add(banner(null, STATIC + "banner_1.png", 1, "预言活动", BASE + "live/page/activity", ""));
            banners.add(banner(null, STATIC + "banner_2.png", 2, "首充优惠", "", "recharge"));
            floatMsgs.add(banner("ad1", STATIC + "float_1.png", 1, "新手指南", BASE + "live/page/guide", ""));
            floatMsgs.add(banner("ad2", STATIC + "float_2.png", 2, "充值有礼", "", "recharge"));

            gifts.add(new LiveModel.Gift("g1", "小心心", STATIC + "gift_heart.png", 1));
            gifts.add(new LiveModel.Gift("g2", "棒棒糖", STATIC + "gift_candy.png", 10));
            gifts.add(new LiveModel.Gift("g3", "火箭", STATIC + "gift_rocket.png", 100));
        }
    }

    private LiveModel.Room room(int roomId, String nickname, String platform, String gameName,
                                int customerLiveType, long heat, long likes) {
        LiveModel.Room r = new LiveModel.Room();
        r.roomId = roomId;
        r.showRoomId = String.valueOf(8000 + roomId);
        r.nickname = nickname;
        r.avatar = STATIC + "avatar_" + roomId + ".png";
        r.showPlatformName = platform;
        r.gameName = gameName;
        r.gameIcon = game(gameName).icon;
        r.gameId = gameName.equals("足球") ? 101 : games.indexOf(game(gameName)) + 1;
        r.customerLiveType = customerLiveType;
        r.maxHeat = heat;
        r.likeCount = likes;
        r.imGroupId = "group_" + roomId;
        r.virtualStreamUrl1 = "rtmp://127.0.0.1/live/" + roomId + "_sd";
        r.virtualStreamUrl2 = "rtmp://127.0.0.1/live/" + roomId + "_hd";
        r.virtualStreamUrl3 = "rtmp://127.0.0.1/live/" + roomId + "_uhd";
        r.roomPic = STATIC + "cover_" + roomId + ".png";
        r.liveStatus = 1;
        r.roomTitle = "";
        rooms.add(r);
        return r;
    }

    private LiveModel.Group group(LiveModel.Room r, int stage, String name, int autoOdds, int status) {
        LiveModel.Group g = new LiveModel.Group();
        g.groupId = nextGroupId++;
        g.id = g.groupId;
        g.roomId = r.roomId;
        g.seriesId = r.customerLiveType == 2 ? r.roomId : 0;
        g.stage = stage;
        g.category = 1;
        g.categoryName = "主要";
        g.currentStage = r.currentStage;
        g.liveMode = r.customerLiveType == 2 ? 2 : 1;
        g.level = 1;
        g.name = name;
        g.autoOdds = autoOdds;
        g.status = status;
        int sort = 0;
        for (LiveModel.Group other : groups) {
            if (other.roomId == r.roomId && other.stage == stage) {
                sort++;
            }
        }
        g.sortNumber = sort;
        groups.add(g);
        return g;
    }

    private LiveModel.Item item(LiveModel.Group g, String value, double rate, double pool) {
        LiveModel.Item i = new LiveModel.Item();
        i.id = nextItemId++;
        i.itemId = g.groupId + "-" + (g.items.size() + 1);
        i.groupId = g.groupId;
        i.itemStatus = g.status == 1 || g.status == 2 ? g.status : 3;
        i.rate = rate;
        i.initRate = rate;
        i.betCoinCount = pool;
        i.value = value;
        g.items.add(i);
        return i;
    }

    private static LiveModel.Banner banner(String id, String img, int jumpType, String title,
                                           String h5, String inner) {
        LiveModel.Banner b = new LiveModel.Banner();
        b.id = id;
        b.imgUrl = img;
        b.jumpType = jumpType;
        b.title = title;
        b.h5Position = h5;
        b.innerPosition = inner;
        return b;
    }

    // ------------------------------------------------------------------ HTTP

    @Override
    public MockResponse handle(Req req) {
        if (req.path.startsWith("static/live/")) {
            return new MockResponse().setHeader("Content-Type", "image/png")
                    .setBody(new okio.Buffer().write(PNG));
        }
        switch (req.path) {
            case "live/room":
                return getRoom(req);
            case "live/rooms":
                return Json.ok(roomViews(null, null));
            case "live/rooms/game":
                return Json.ok(roomViews(trim(req.param("gameName")), null));
            case "live/rooms/search":
                return search(req);
            case "live/games":
                return Json.ok(games);
            case "live/banners":
                return Json.ok(banners);
            case "live/floatMsgs":
                return Json.ok(floatMsgs);
            case "live/gifts":
                return Json.ok(gifts);
            case "live/gift/send":
                return sendGift(req);
            case "live/betGroup":
                return getBetGroup(req);
            case "live/betLimit":
                return getBetLimit(req);
            case "live/bet":
                return placeBet(req);
            case "live/betRecords":
                return betRecords(req);
            case "live/betStatistics":
                return betStatistics(req);
            case "live/page/activity":
            case "live/page/guide":
                return page(req.path.endsWith("activity") ? "预言活动" : "新手指南");
            default:
                return null;
        }
    }

    private MockResponse getRoom(Req req) {
        LiveModel.Room r = roomById(req.intParam("roomId"));
        return r == null ? Json.fail("直播间不存在") : Json.ok(view(r));
    }

    /** Rooms on air, optionally of one game or matching a keyword. */
    private List<LiveModel.Room> roomViews(String gameName, String keyword) {
        List<LiveModel.Room> list = new ArrayList<>();
        for (LiveModel.Room r : rooms) {
            if (r.liveStatus != 1) {
                continue;
            }
            if (gameName != null && !gameName.equals(r.gameName)) {
                continue;
            }
            if (keyword != null && !(r.nickname.contains(keyword) || r.gameName.contains(keyword)
                    || r.showRoomId.contains(keyword) || r.roomTitle.contains(keyword))) {
                continue;
            }
            list.add(view(r));
        }
        return list;
    }

    private MockResponse search(Req req) {
        String keyword = trim(req.param("keyword"));
        return Json.ok(keyword.isEmpty() ? new ArrayList<>() : roomViews(null, keyword));
    }

    private LiveModel.Room view(LiveModel.Room r) {
        if (r.kickoffAt > 0) {
            r.leftTime = (int) Math.max(0, (r.kickoffAt - System.currentTimeMillis() + 999) / 1000);
        }
        return r;
    }

    private MockResponse sendGift(Req req) {
        if (req.user == null) {
            return Json.needLogin();
        }
        LiveModel.Room r = roomById(req.intParam("roomId"));
        if (r == null || r.liveStatus != 1) {
            return Json.fail("直播间已关闭");
        }
        LiveModel.Gift gift = null;
        for (LiveModel.Gift g : gifts) {
            if (g.id.equals(req.param("giftId"))) {
                gift = g;
            }
        }
        if (gift == null) {
            return Json.fail("礼物不存在");
        }
        int num = req.intParam("num");
        if (num <= 0) {
            return Json.fail("请选择礼物数量");
        }
        double cost = gift.price * num;
        if (req.user.totalCoin < cost) {
            return Json.fail("金币不足");
        }
        server.state.addCoins(req.user, -cost);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("roomId", r.roomId);
        data.put("consecutiveStatus", 1);
        data.put("avatar", req.user.avatar);
        data.put("nickname", req.user.nickname);
        data.put("giftName", gift.name);
        data.put("num", num);
        data.put("giftId", gift.id);
        data.put("userId", req.user.id);
        server.broadcast(msg(WS_GIFT, data));
        return Json.ok("赠送成功");
    }

    private MockResponse getBetGroup(Req req) {
        LiveModel.Room r = roomById(req.intParam("roomId"));
        if (r == null) {
            return Json.fail("直播间不存在");
        }
        List<LiveModel.Group> list = new ArrayList<>();
        for (LiveModel.Group g : groups) {
            if (g.roomId == r.roomId) {
                g.currentStage = r.currentStage;
                list.add(g);
            }
        }
        return Json.ok(list);
    }

    private MockResponse getBetLimit(Req req) {
        LiveModel.Item i = itemById(req.param("itemId"));
        if (i == null) {
            return Json.fail("预言不存在");
        }
        LiveModel.Group g = groupById(i.groupId);
        LiveModel.Room r = roomById(g.roomId);
        LiveModel.Limit l = new LiveModel.Limit();
        l.itemId = i.itemId;
        l.groupId = g.groupId;
        l.groupStatus = g.status;
        l.minBet = MIN_BET;
        l.maxBet = MAX_BET;
        l.rate = i.rate;
        l.seriesId = g.seriesId;
        if (r.seriesData != null) {
            l.homeTeamName = r.seriesData.homeTeamName;
            l.awayTeamName = r.seriesData.awayTeamName;
            l.homeTeamScore = r.seriesData.homeTeamScore;
            l.awayTeamScore = r.seriesData.awayTeamScore;
        }
        return Json.ok(l);
    }

    private MockResponse placeBet(Req req) {
        if (req.user == null) {
            return Json.needLogin();
        }
        LiveModel.Item i = itemById(req.param("itemId"));
        LiveModel.Group g = i == null ? null : groupById(i.groupId);
        if (g == null || g.roomId != req.intParam("roomId")) {
            return Json.fail("预言不存在");
        }
        if (g.status != 1 || i.itemStatus != 1) {
            if (g.status == 2 || i.itemStatus == 2) {
                return Json.fail("预言已锁盘");
            }
            if (g.status == 5 || i.itemStatus == 5) {
                return Json.fail("预言已取消");
            }
            return Json.fail("预言已封盘");
        }
        int amount = req.intParam("amount");
        if (amount > MAX_BET) {
            return Json.fail("超过最大预言额度");
        }
        if (amount < MIN_BET) {
            return Json.fail("小于最小预言额度");
        }
        if (req.user.totalCoin < amount) {
            return Json.fail("金币不足");
        }
        server.state.addCoins(req.user, -amount);
        i.betCoinCount += amount;
        LiveModel.Bet b = new LiveModel.Bet();
        b.orderNo = "YY" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())
                + String.format(Locale.ROOT, "%06d", nextOrder++);
        b.userId = req.user.id;
        b.roomId = g.roomId;
        b.groupId = g.groupId;
        b.itemId = i.itemId;
        b.amount = amount;
        b.rate = i.rate;
        b.betTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        bets.add(b);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("roomId", g.roomId);
        data.put("itemId", i.itemId);
        data.put("betCoinCount", i.betCoinCount);
        server.broadcast(msg(WS_POOL, data));
        return Json.ok("预言成功");
    }

    private MockResponse betRecords(Req req) {
        if (req.user == null) {
            return Json.needLogin();
        }
        int page = Math.max(1, req.intParam("page"));
        int size = req.intParam("pageSize") > 0 ? req.intParam("pageSize") : 40;
        List<LiveModel.BetRecordView> all = new ArrayList<>();
        for (int k = bets.size() - 1; k >= 0; k--) {
            LiveModel.Bet b = bets.get(k);
            if (b.settled || !b.userId.equals(req.user.id)) {
                continue;
            }
            LiveModel.Group g = groupById(b.groupId);
            LiveModel.Room r = roomById(b.roomId);
            LiveModel.BetRecordView v = new LiveModel.BetRecordView();
            v.orderNo = b.orderNo;
            v.gameId = r.gameId;
            v.category = g.category;
            v.liveMode = g.liveMode;
            v.stage = g.stage;
            v.betName = g.name;
            v.anchorName = r.seriesData != null
                    ? r.seriesData.homeTeamName + " VS " + r.seriesData.awayTeamName : r.nickname;
            v.gameIcon = r.gameIcon;
            v.betTeam = itemById(b.itemId).value;
            v.betCoin = b.amount;
            v.betOdds = b.rate;
            v.betTime = b.betTime;
            all.add(v);
        }
        LiveModel.PageView<LiveModel.BetRecordView> p = new LiveModel.PageView<>();
        p.current = page;
        p.size = size;
        p.total = all.size();
        p.pages = (all.size() + size - 1) / size;
        for (int k = (page - 1) * size; k < Math.min(all.size(), page * size); k++) {
            p.records.add(all.get(k));
        }
        return Json.ok(p);
    }

    /** Each open or settled round of the room, newest stage first; open items read ["", ""]. */
    private MockResponse betStatistics(Req req) {
        LiveModel.Room r = roomById(req.intParam("roomId"));
        if (r == null) {
            return Json.fail("直播间不存在");
        }
        List<LiveModel.Group> list = new ArrayList<>();
        for (LiveModel.Group g : groups) {
            if (g.roomId == r.roomId && g.status != 5) {
                list.add(g);
            }
        }
        list.sort((a, b) -> a.stage != b.stage ? Integer.compare(b.stage, a.stage)
                : Integer.compare(a.sortNumber, b.sortNumber));
        List<LiveModel.Statistic> result = new ArrayList<>();
        for (LiveModel.Group g : list) {
            LiveModel.Statistic s = new LiveModel.Statistic();
            s.groupName = stageTitle(g) + " " + g.name;
            for (LiveModel.Item i : g.items) {
                LiveModel.StatisticItem si = new LiveModel.StatisticItem();
                si.name = i.value;
                if (g.status == 4) {
                    String outcome = i.isWin == 1 || i.isWin == 5 ? "赢"
                            : i.isWin == 3 || i.isWin == 6 ? "流盘" : "输";
                    si.value = new String[]{outcome, "x" + i.rate};
                } else {
                    si.value = new String[]{"", ""};
                }
                s.items.add(si);
            }
            result.add(s);
        }
        return Json.ok(result);
    }

    private static String stageTitle(LiveModel.Group g) {
        if (g.liveMode == 2 && g.stage == 100) {
            return "全场";
        }
        return "第" + (g.stage > 0 && g.stage < CHINESE_NUMERALS.length ? CHINESE_NUMERALS[g.stage] : String.valueOf(g.stage)) + "局";
    }

    private static MockResponse page(String title) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                        + title + "</h3></body></html>");
    }

    // ------------------------------------------------------------------ websocket

    @Override
    public void onSocketMessage(WebSocket socket, String userId, String text) {
        JsonObject frame;
        try {
            frame = new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        int type = frame.has("type") ? frame.get("type").getAsInt() : 0;
        JsonObject data = frame.has("data") && frame.get("data").isJsonObject()
                ? frame.getAsJsonObject("data") : new JsonObject();
        switch (type) {
            case WS_ENTER:
                LiveModel.Room entered = roomById(intOf(data, "roomId"));
                if (entered != null) {
                    userRooms.put(userId, entered.roomId);
                    // the room's current heat and likes, to the client that entered
                    socket.send(new Gson().toJson(msg(WS_HEAT, heat(entered))));
                }
                break;
            case WS_LIKE_IN:
                Integer roomId = userRooms.get(userId);
                LiveModel.Room liked = roomId == null ? null : roomById(roomId);
                if (liked != null && liked.liveStatus == 1) {
                    liked.likeCount++;
                    Map<String, Object> like = new LinkedHashMap<>();
                    like.put("roomId", liked.roomId);
                    like.put("likeCount", liked.likeCount);
                    server.broadcast(msg(WS_LIKE, like));
                }
                break;
            case WS_CHAT:
            case WS_CHAT_JOIN:
                chat(userId, type, data);
                break;
            default:
                break;
        }
    }

    /** Relays a chat line, or announces a join, to every socket as type 1000 with its groupId. */
    private void chat(String userId, int type, JsonObject data) {
        String groupId = strOf(data, "groupId");
        if (roomByGroup(groupId) == null) {
            return;
        }
        State.User u = userId.isEmpty() ? null : server.state.byId(userId);
        if (u == null) {
            String sig = strOf(data, "userSig");
            for (State.User each : server.state.users) {
                if (!sig.isEmpty() && sig.equals(each.userSig)) {
                    u = each;
                }
            }
        }
        if (u == null) {
            return;
        }
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("groupId", groupId);
        line.put("fromUserId", u.id);
        line.put("fromUserName", u.nickname);
        if (type == WS_CHAT_JOIN) {
            line.put("type", 1);
            line.put("content", "加入了");
        } else {
            int lineType = intOf(data, "type");
            String content = strOf(data, "content");
            if (lineType != 0 && lineType != 2 || lineType == 0 && content.trim().isEmpty()) {
                return;
            }
            line.put("type", lineType);
            line.put("content", content);
            String atUserId = strOf(data, "atUserId");
            if (!atUserId.isEmpty()) {
                line.put("atUserId", atUserId);
                line.put("atUserName", strOf(data, "atUserName"));
            }
        }
        server.broadcast(msg(WS_CHAT, line));
    }

    // ------------------------------------------------------------------ room state changes (tests, start run)

    /** Ends the room's show: liveStatus 2, ws 302. */
    public void closeRoom(int roomId) {
        synchronized (server) {
            LiveModel.Room r = requireRoom(roomId);
            r.liveStatus = 2;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("roomId", roomId);
            server.broadcast(msg(WS_CLOSED, data));
        }
    }

    /** Renames the room: ws 308 with the title and the three stream URLs. */
    public void setRoomTitle(int roomId, String title) {
        synchronized (server) {
            LiveModel.Room r = requireRoom(roomId);
            r.roomTitle = title == null ? "" : title;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("roomId", roomId);
            data.put("roomTitle", r.roomTitle);
            data.put("virtualStreamUrl1", r.virtualStreamUrl1);
            data.put("virtualStreamUrl2", r.virtualStreamUrl2);
            data.put("virtualStreamUrl3", r.virtualStreamUrl3);
            server.broadcast(msg(WS_TITLE, data));
        }
    }

    /** Raises the room's heat by n: ws 300 with heat and likes. */
    public void addHeat(int roomId, long n) {
        synchronized (server) {
            LiveModel.Room r = requireRoom(roomId);
            r.maxHeat += n;
            server.broadcast(msg(WS_HEAT, heat(r)));
        }
    }

    /** ws 300's data: the room's heat and likes. */
    private static Map<String, Object> heat(LiveModel.Room r) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("roomId", r.roomId);
        data.put("maxHeat", r.maxHeat);
        data.put("likeCount", r.likeCount);
        return data;
    }

    /**
     * Opens the room's next round (stage after the highest numbered one) with a two-option
     * "胜负" market, makes it the current stage, and sends ws 203. Returns its groupId.
     */
    public long openRound(int roomId) {
        synchronized (server) {
            LiveModel.Room r = requireRoom(roomId);
            int stage = 0;
            for (LiveModel.Group g : groups) {
                if (g.roomId == roomId && g.stage != 100 && g.stage > stage) {
                    stage = g.stage;
                }
            }
            stage++;
            r.currentStage = stage;
            r.isPredictRoom = 1;
            boolean match = r.seriesData != null;
            LiveModel.Group g = group(r, stage, match ? "第" + (stage < CHINESE_NUMERALS.length ? CHINESE_NUMERALS[stage] : stage) + "局胜负" : "本局胜负", 2, 1);
            item(g, match ? r.seriesData.homeTeamName : "蓝色方", 1.9, 0);
            item(g, match ? r.seriesData.awayTeamName : "红色方", 1.9, 0);
            server.broadcast(msg(WS_NEW_ROUND, g));
            return g.groupId;
        }
    }

    /** Seals the round: status 3, its open options itemStatus 3; no more stakes. */
    public void sealRound(long groupId) {
        synchronized (server) {
            LiveModel.Group g = requireGroup(groupId);
            g.status = 3;
            for (LiveModel.Item i : g.items) {
                if (i.itemStatus <= 2) {
                    i.itemStatus = 3;
                }
            }
        }
    }

    /**
     * Settles the round: status 4, isWin 1 on the winning option and 2 on the others, each winning
     * stake pays amount × rate to its user. With a null winningItemId the round is drawn ("流盘":
     * isWin 3 everywhere) and every stake is refunded. The first winning stake is announced as
     * ws 306 (to the room) and ws 501 (notice); two or more winners also give ws 305.
     */
    public void settleRound(long groupId, String winningItemId) {
        synchronized (server) {
            LiveModel.Group g = requireGroup(groupId);
            if (winningItemId != null && itemById(winningItemId) == null) {
                throw new IllegalArgumentException("no item " + winningItemId);
            }
            g.status = 4;
            for (LiveModel.Item i : g.items) {
                if (i.itemStatus <= 2) {
                    i.itemStatus = 3;
                }
                i.isWin = winningItemId == null ? 3 : i.itemId.equals(winningItemId) ? 1 : 2;
            }
            LiveModel.Room r = roomById(g.roomId);
            LiveModel.Bet first = null;
            double firstPay = 0;
            double total = 0;
            Set<String> winners = new LinkedHashSet<>();
            for (LiveModel.Bet b : bets) {
                if (b.groupId != groupId || b.settled) {
                    continue;
                }
                b.settled = true;
                State.User u = server.state.byId(b.userId);
                if (u == null) {
                    continue;
                }
                if (winningItemId == null) {
                    server.state.addCoins(u, b.amount);
                } else if (b.itemId.equals(winningItemId)) {
                    double pay = Math.round(b.amount * b.rate * 100) / 100.0;
                    server.state.addCoins(u, pay);
                    total += pay;
                    winners.add(u.id);
                    if (first == null) {
                        first = b;
                        firstPay = pay;
                    }
                }
            }
            if (first == null) {
                return;
            }
            State.User u = server.state.byId(first.userId);
            Map<String, Object> reward = new LinkedHashMap<>();
            reward.put("roomId", r.roomId);
            reward.put("coinCount", firstPay);
            reward.put("avatar", u.avatar);
            reward.put("nickname", u.nickname);
            reward.put("stage", g.stage);
            server.broadcast(msg(WS_FIRST_REWARD, reward));
            server.broadcast(msg(WS_WIN_NOTICE, reward));
            if (winners.size() >= 2) {
                Map<String, Object> streak = new LinkedHashMap<>();
                streak.put("roomId", r.roomId);
                streak.put("avatar", u.avatar);
                streak.put("numberPeople", winners.size());
                streak.put("stage", g.stage);
                streak.put("coinCount", Math.round(total * 100) / 100.0);
                server.broadcast(msg(WS_TOTAL_REWARD, streak));
            }
        }
    }

    /** Announces a new prediction in the room: ws 500 with the anchor (or the teams of a match). */
    public void notifyNewPrediction(int roomId) {
        synchronized (server) {
            LiveModel.Room r = requireRoom(roomId);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("roomId", roomId);
            data.put("liveMode", r.customerLiveType == 2 ? 2 : 1);
            data.put("gameName", r.gameName);
            data.put("avatar", r.avatar);
            data.put("nickName", r.nickname);
            if (r.seriesData != null) {
                data.put("homeTeam", r.seriesData.homeTeamName);
                data.put("awayTeam", r.seriesData.awayTeamName);
            }
            server.broadcast(msg(WS_NEW_PREDICTION, data));
        }
    }

    // ------------------------------------------------------------------ look-ups

    public LiveModel.Room roomById(int roomId) {
        for (LiveModel.Room r : rooms) {
            if (r.roomId == roomId) {
                return r;
            }
        }
        return null;
    }

    private LiveModel.Room roomByGroup(String imGroupId) {
        for (LiveModel.Room r : rooms) {
            if (r.imGroupId.equals(imGroupId)) {
                return r;
            }
        }
        return null;
    }

    public LiveModel.Group groupById(long groupId) {
        for (LiveModel.Group g : groups) {
            if (g.groupId == groupId) {
                return g;
            }
        }
        return null;
    }

    public LiveModel.Item itemById(String itemId) {
        if (itemId == null) {
            return null;
        }
        for (LiveModel.Group g : groups) {
            for (LiveModel.Item i : g.items) {
                if (i.itemId.equals(itemId)) {
                    return i;
                }
            }
        }
        return null;
    }

    private LiveModel.Game game(String name) {
        for (LiveModel.Game g : games) {
            if (g.name.equals(name)) {
                return g;
            }
        }
        throw new IllegalArgumentException(name);
    }

    private LiveModel.Room requireRoom(int roomId) {
        LiveModel.Room r = roomById(roomId);
        if (r == null) {
            throw new IllegalArgumentException("no room " + roomId);
        }
        return r;
    }

    private LiveModel.Group requireGroup(long groupId) {
        LiveModel.Group g = groupById(groupId);
        if (g == null) {
            throw new IllegalArgumentException("no round " + groupId);
        }
        return g;
    }

    private static Map<String, Object> msg(int type, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("data", data);
        return m;
    }

    private static int intOf(JsonObject o, String name) {
        JsonElement e = o.get(name);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static String strOf(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
