// Stand-in for the app server's coin area: recharge, gifts, wallet records, messages, help, bank cards, activities.
package com.pridatra.app.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public class CoinHandler implements Handler {

    public static final String BASE = "http://127.0.0.1:" + StandInServer.PORT + "/";
    public static final double FOURTH_PAY_MINI_AMOUNT = 500;
    /** The custom-amount limits, as UserHandler's params maxBambooNum / minBambooNum. */
    public static final int MIN_CUSTOM_COINS = 10;
    public static final int MAX_CUSTOM_COINS = 50000;
    public static final int MAX_CARDS = 5;
    public static final String CUSTOMER_QQ = "800012345";
    public static final String WECHAT_APP_ID = UserHandler.WECHAT_APP_ID;
    public static final String START = "ZJ_ORDER_START";
    public static final String ACCEPT = "ZJ_ORDER_ACCEPT";
    public static final String SUCCESS = "ZJ_ORDER_SUCCESS";
    public static final String CANCEL = "ZJ_ORDER_CANCEL";
    /** A 1x1 PNG, served for the bank icons. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private static final Map<StandInServer, CoinHandler> BY_SERVER = new WeakHashMap<>();
    private static final String[][] BANKS = {
            {"1", "工商银行"}, {"2", "建设银行"}, {"3", "农业银行"},
            {"4", "中国银行"}, {"5", "招商银行"}, {"6", "交通银行"}};
    private static final double[][] RECHARGE_SETS = {{60, 6}, {300, 30}, {980, 98}, {1980, 198}, {3280, 328}, {6480, 648}};

    /** The app's PayConfig.RechargeSetsBean. */
    public static class CoinSet {
        public int id;
        public double bambooNum, bambooPrice;
    }

    /** The app's PayConfig.ActivityBean. */
    public static class CoinPayActivity {
        public String id;
        public int activityType, isFirstCharge;
        public double wushiCoin, lianbaiCoin, yiqianCoin, wuqianCoin, wuqianPlusCoin;

        /** The tier value: by price (yuan) for type 1, by coins for type 2. */
        double tier(double n) {
            return n < 50 ? wushiCoin : n < 200 ? lianbaiCoin : n < 1000 ? yiqianCoin : n < 5000 ? wuqianCoin : wuqianPlusCoin;
        }
    }

    /** The app's PayConfig. */
    public static class CoinPayConfig {
        public double fourthPayMiniAmount;
        public List<CoinSet> rechargeSets;
        public int defaultAmountId;
        public CoinPayActivity activity;
    }

    /** A recharge order; the app's OrderInfo. */
    public static class CoinOrder {
        public String orderNo, fourthPayUrl, appId, partnerid, prepayid, noncestr, timestamp, sign;
        public int firstRecharge, secondRecharge;
        public transient String userId, payType, extra, activityId;
        public transient int coins;
        public transient double bonus, amount;
        public transient boolean paid;
    }

    /** A coin gift; the app's SendRecord. */
    public static class CoinGift {
        public String orderNo, toPhone, fromPhone, monthTime, minutesTime, currentStatus;
        public int coin;
        public transient String fromId, toId;
    }

    /** The app's CoinRecord. */
    public static class CoinRecord {
        public String id, userId, orderNo, tradeType, showTradeName, detailContent, showAmount, currentStatus,
                failReason, monthTime, secondsTime, coinType, availableCoinFrom, availableCoinTo, totalCoinFrom, totalCoinTo;
        public double amount;
        public transient long time;
    }

    /** The app's Msg; category SYSTEM or TRADE. */
    public static class CoinMsg {
        public String id, createTime, title, content, msgCategory;
        public transient String userId, category;
        public transient boolean read;
        public transient long time;
    }

    /** The app's BankCardBean. */
    public static class CoinCard {
        public String id, bankId, bankName, iconUrl, cardNum, colorFlag, province, city, address, userName;
        public transient String userId;
    }

    /** The app's ActivityStatus, plus the coins it pays. */
    public static class CoinActivity {
        public String activityKey, activityId, title, h5Position, innerPosition;
        public int status, jumpType;
        public transient double coins;
    }

    private final StandInServer server;
    private CoinPayActivity payActivity;
    private final List<CoinOrder> orders = new ArrayList<>();
    private final List<CoinGift> gifts = new ArrayList<>();
    /** Newest first. */
    private final List<CoinRecord> records = new ArrayList<>();
    /** Newest first. */
    private final List<CoinMsg> msgs = new ArrayList<>();
    private final List<CoinCard> cards = new ArrayList<>();
    private final List<CoinActivity> activities = new ArrayList<>();
    /** "userId:activityId" of each claim. */
    private final List<String> claims = new ArrayList<>();
    private int seq;

    public CoinHandler(StandInServer server) {
        this.server = server;
        synchronized (BY_SERVER) {
            BY_SERVER.put(server, this);
        }
    }

    /** The server's coin handler (for tests and ShopHandler). */
    public static CoinHandler of(StandInServer server) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(server);
        }
    }

    private State state() {
        return server.state;
    }

    @Override
    public void reset() {
        synchronized (server) {
            payActivity = null;
            orders.clear();
            gifts.clear();
            records.clear();
            msgs.clear();
            cards.clear();
            activities.clear();
            claims.clear();
            seq = 0;
            long now = System.currentTimeMillis();
            long day = 24L * 3600 * 1000;
            // user 1's wallet: a recharge and a gift about a month ago, a bet and a failed recharge in the last days
            addRecord("1", "BUY_ALIPAY_ORDER", "充值", "", 60, "RECHARGE_FINISH", new Date(now - 35 * day));
            addRecord("1", "GIVEN_COIN", "获赠", "赠送方：13800000003", 100, SUCCESS, new Date(now - 33 * day));
            addRecord("1", "BET_FROZEN", "预言", "英雄联盟 第1局 蓝方胜", -50, "", new Date(now - 2 * day));
            CoinRecord failed = addRecord("1", "BUY_WECHAT_ORDER", "充值", "", 300, "RECHARGE_FAIL",
                    new Date(now - day));
            failed.failReason = "支付超时，订单已关闭";
            // user 1's messages
            addMsg("1", "SYSTEM", "NOTICE", "欢迎加入", "欢迎来到直播间，观看直播参与预言赢金币", new Date(now - 40 * day)).read = true;
            addMsg("1", "TRADE", "REGISTER_GIFT", "注册赠送", "注册赠送100金币已到账", new Date(now - 40 * day)).read = true;
            addMsg("1", "SYSTEM", "NOTICE", "系统维护通知", "本周四凌晨2:00-4:00系统维护，期间暂停充值", new Date(now - 3 * day));
            // gifts: 3 → 1 waiting for 1's accept, 1 → 2 accepted and waiting for 1's confirm
            addGiftAt("3", "1", 200, new Date(now - 3600 * 1000));
            CoinGift out = addGiftAt("1", "2", 100, new Date(now - 2 * 3600 * 1000));
            accept(out);
            // cards and activities
            CoinCard card = newCard("1", "1", "6222020200112233", "北京市", "北京市", "朝阳区建国路支行", "小熊");
            card.colorFlag = "1";
            addActivity("PROMO_QUIZ_REBATE", "A1001", "预言返利红包", 1, BASE + "coin/activity/page?id=A1001", "", 8);
            addActivity("RECHARGE_FIRST", "A1002", "首充优惠", 2, "", "recharge", 0);
            addActivity("FIVE_CASH_AFTER", "A1003", "预言后领5元", 1, BASE + "coin/activity/page?id=A1003", "", 5);
            addActivity("PODCAST_RUB_HEAT", "A1004", "主播蹭热度", 1, BASE + "coin/activity/page?id=A1004", "", 0);
            addActivity("FIVE_CASH_BEFORE", "A1005", "登录领5元", 1, BASE + "coin/activity/page?id=A1005", "", 5);
            addActivity("PROMO_REVIVAL", "A1006", "复活红包", 1, BASE + "coin/activity/page?id=A1006", "", 18);
        }
    }

    @Override
    public MockResponse handle(Req req) {
        if (!req.path.startsWith("coin/")) {
            return null;
        }
        switch (req.path) {
            case "coin/payList":
                return Json.ok(payConfig(req.user));
            case "coin/pay/page":
                return payPage(req.param("orderNo"));
            case "coin/activity/list":
                return Json.ok(activities);
            case "coin/activity/page":
                return activityPage(req.param("id"));
            case "coin/bank/list":
                return Json.ok(banks());
            case "coin/questions":
                return Json.ok(questions());
            case "coin/customerQQ": {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("qq", CUSTOMER_QQ);
                return Json.ok(m);
            }
            default:
                break;
        }
        if (req.path.startsWith("coin/img/")) {
            return png();
        }
        if (req.user == null) {
            return Json.needLogin();
        }
        switch (req.path) {
            case "coin/recharge":
                return recharge(req);
            case "coin/give/list":
                return Json.ok(CoinPage.of(giftsOf(req.user.id, true), req.intParam("pageNo"), req.intParam("pageSize")));
            case "coin/given/list":
                return Json.ok(CoinPage.of(giftsOf(req.user.id, false), req.intParam("pageNo"), req.intParam("pageSize")));
            case "coin/give/confirm":
                return confirmGive(req);
            case "coin/give/accept":
                return acceptGive(req);
            case "coin/give/cancel":
                return cancelGive(req);
            case "coin/records":
                return Json.ok(CoinPage.of(recordsOf(req.user.id), req.intParam("page"), req.intParam("pageSize")));
            case "coin/msg/status":
                return Json.ok(readStatus(req.user.id));
            case "coin/msg/list":
                return msgList(req);
            case "coin/msg/read":
                return readMsg(req);
            case "coin/bank/user":
                return userBanks(req);
            case "coin/bank/add":
                return addBank(req);
            case "coin/activity/receive":
                return receiveActivity(req);
            case "coin/activity/check":
                return checkActivity(req);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- recharge

    private CoinPayConfig payConfig(State.User user) {
        CoinPayConfig c = new CoinPayConfig();
        c.fourthPayMiniAmount = FOURTH_PAY_MINI_AMOUNT;
        c.rechargeSets = new ArrayList<>();
        for (int i = 0; i < RECHARGE_SETS.length; i++) {
            CoinSet s = new CoinSet();
            s.id = i + 1;
            s.bambooNum = RECHARGE_SETS[i][0];
            s.bambooPrice = RECHARGE_SETS[i][1];
            c.rechargeSets.add(s);
        }
        c.defaultAmountId = 2;
        c.activity = activityFor(user);
        return c;
    }

    /** The pay activity as this user sees it: a first-charge activity only before the first paid recharge. */
    private CoinPayActivity activityFor(State.User user) {
        if (payActivity == null) {
            return null;
        }
        if (payActivity.isFirstCharge == 1 && (user == null || paidCount(user.id) > 0)) {
            return null;
        }
        return payActivity;
    }

    private int paidCount(String userId) {
        int n = 0;
        for (CoinOrder o : orders) {
            if (o.paid && o.userId.equals(userId)) {
                n++;
            }
        }
        return n;
    }

    private MockResponse recharge(Req req) {
        String payType = trim(req.param("payType"));
        int coins = req.intParam("coinNum");
        String activityId = trim(req.param("activityId"));
        if (!payType.equals("FOURTH_PAY") && !payType.equals("WECHAT") && !payType.equals("ALIPAY")) {
            return Json.fail("暂不支持该支付方式");
        }
        if (coins <= 0) {
            return Json.fail("请先选择金币数量");
        }
        double price = -1;
        for (double[] set : RECHARGE_SETS) {
            if (set[0] == coins) {
                price = set[1];
            }
        }
        if (price < 0) {
            // a custom amount: the app shows the typed number as both the coins and the yuan
            if (coins < MIN_CUSTOM_COINS) {
                return Json.fail("最低充值" + MIN_CUSTOM_COINS + "金币");
            }
            if (coins > MAX_CUSTOM_COINS) {
                return Json.fail("最高充值" + MAX_CUSTOM_COINS + "金币");
            }
            price = coins;
        }
        double bonus = 0;
        double amount = price;
        if (!activityId.isEmpty()) {
            CoinPayActivity a = activityFor(req.user);
            if (a == null || !a.id.equals(activityId)) {
                return Json.fail("活动已结束，请刷新后重试");
            }
            if (a.activityType == 1) {
                amount = round2(price * a.tier(price));
            } else if (a.activityType == 2) {
                bonus = a.tier(coins);
            }
        }
        int paid = paidCount(req.user.id);
        CoinOrder o = new CoinOrder();
        o.orderNo = nextNo("R");
        o.userId = req.user.id;
        o.payType = payType;
        o.extra = trim(req.param("extra"));
        o.activityId = activityId;
        o.coins = coins;
        o.bonus = bonus;
        o.amount = amount;
        o.firstRecharge = paid == 0 ? 1 : 0;
        o.secondRecharge = paid == 1 ? 1 : 0;
        if (payType.equals("FOURTH_PAY")) {
            o.fourthPayUrl = BASE + "coin/pay/page?orderNo=" + o.orderNo;
        } else if (payType.equals("WECHAT")) {
            o.appId = WECHAT_APP_ID;
            o.partnerid = "1900000109";
            o.prepayid = "wx" + o.orderNo + "prepay";
            o.noncestr = Long.toHexString(Double.doubleToLongBits(Math.random()));
            o.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            // Not a WeChat Pay signature, which signs the sorted parameters with the merchant key;
            // this is the hex String hashCode of four fields.
            o.sign = Integer.toHexString((o.appId + o.prepayid + o.noncestr + o.timestamp).hashCode()).toUpperCase();
        }
        orders.add(o);
        return Json.ok(o);
    }

    private MockResponse payPage(String orderNo) {
        CoinOrder o = order(orderNo);
        String body = o == null
                ? "<html><body><h3>订单不存在</h3></body></html>"
                : "<html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>"
                + "<h3>订单 " + o.orderNo + "</h3><p>支付金额 ¥" + plain(o.amount) + "</p>"
                + "<p>充值 " + o.coins + " 金币</p><p>" + (o.paid ? "已支付" : "待支付") + "</p></body></html>";
        return html(o == null ? 404 : 200, body);
    }

    // ---------------------------------------------------------------- gifts

    private List<CoinGift> giftsOf(String userId, boolean outgoing) {
        List<CoinGift> list = new ArrayList<>();
        for (int i = gifts.size() - 1; i >= 0; i--) {
            CoinGift g = gifts.get(i);
            boolean open = g.currentStatus.equals(START) || g.currentStatus.equals(ACCEPT);
            if (open && userId.equals(outgoing ? g.fromId : g.toId)) {
                list.add(g);
            }
        }
        return list;
    }

    private CoinGift gift(String orderNo) {
        for (CoinGift g : gifts) {
            if (g.orderNo.equals(orderNo)) {
                return g;
            }
        }
        return null;
    }

    private MockResponse acceptGive(Req req) {
        CoinGift g = gift(req.param("orderNo"));
        if (g == null || !g.toId.equals(req.user.id)) {
            return Json.fail("订单不存在");
        }
        if (!g.currentStatus.equals(START)) {
            return Json.fail("该赠送状态已变更");
        }
        accept(g);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("orderNo", g.orderNo);
        m.put("currentStatus", g.currentStatus);
        return Json.ok(m);
    }

    private void accept(CoinGift g) {
        g.currentStatus = ACCEPT;
        addMsg(g.fromId, "TRADE", "GIVE_ACCEPT", "金币赠送", g.toPhone + "已同意接受您赠送的" + g.coin + "金币", new Date());
        addMsg(g.toId, "TRADE", "GIVEN_CONFIRM", "金币获赠", "您已同意接受" + g.fromPhone + "赠送的" + g.coin + "金币", new Date());
    }

    private MockResponse confirmGive(Req req) {
        CoinGift g = gift(req.param("orderNo"));
        if (g == null || !g.fromId.equals(req.user.id)) {
            return Json.fail("订单不存在");
        }
        if (!g.currentStatus.equals(ACCEPT)) {
            return Json.fail("对方尚未接受该赠送");
        }
        State.User from = req.user;
        State.User to = state().byId(g.toId);
        if (from.availableCoin < g.coin) {
            return Json.fail("金币不足");
        }
        Date now = new Date();
        g.currentStatus = SUCCESS;
        CoinRecord out = addRecord(from.id, "GIVE_COIN", "赠送", "获赠方：" + g.toPhone, -g.coin, SUCCESS, now);
        out.orderNo = g.orderNo;
        CoinRecord in = addRecord(to.id, "GIVEN_COIN", "获赠", "赠送方：" + g.fromPhone, g.coin, SUCCESS, now);
        in.orderNo = g.orderNo;
        state().addCoins(from, -g.coin);
        state().addCoins(to, g.coin);
        addMsg(from.id, "TRADE", "GIVE_SUC", "金币赠送", "您赠送给" + g.toPhone + "的" + g.coin + "金币", now);
        addMsg(to.id, "TRADE", "GIVEN_SUC", "金币获赠", g.fromPhone + "赠送给您的" + g.coin + "金币", now);
        return Json.ok("该赠送已完成");
    }

    private MockResponse cancelGive(Req req) {
        CoinGift g = gift(req.param("orderNo"));
        if (g == null || !(g.toId.equals(req.user.id) || g.fromId.equals(req.user.id))) {
            return Json.fail("订单不存在");
        }
        if (!g.currentStatus.equals(START) && !g.currentStatus.equals(ACCEPT)) {
            return Json.fail("该赠送状态已变更");
        }
        g.currentStatus = CANCEL;
        addMsg(g.fromId, "TRADE", "GIVE_CANCEL", "金币赠送", "您赠送给" + g.toPhone + "的" + g.coin + "金币", new Date());
        addMsg(g.toId, "TRADE", "GIVEN_CANCEL", "金币获赠", g.fromPhone + "赠送给您的" + g.coin + "金币", new Date());
        return Json.ok("该赠送已取消");
    }

    // ---------------------------------------------------------------- records and messages

    private List<CoinRecord> recordsOf(String userId) {
        List<CoinRecord> list = new ArrayList<>();
        for (CoinRecord r : records) {
            if (r.userId.equals(userId)) {
                list.add(r);
            }
        }
        return list;
    }

    private Map<String, Integer> readStatus(String userId) {
        Map<String, Integer> m = new LinkedHashMap<>();
        m.put("SYSTEM", unread(userId, "SYSTEM"));
        m.put("TRADE", unread(userId, "TRADE"));
        return m;
    }

    private MockResponse msgList(Req req) {
        String category = trim(req.param("category"));
        if (!category.equals("SYSTEM") && !category.equals("TRADE")) {
            return Json.fail("消息类型错误");
        }
        List<CoinMsg> list = new ArrayList<>();
        for (CoinMsg m : msgs) {
            if (m.userId.equals(req.user.id) && m.category.equals(category)) {
                list.add(m);
            }
        }
        return Json.ok(CoinPage.of(list, req.intParam("page"), req.intParam("pageSize")));
    }

    private MockResponse readMsg(Req req) {
        String category = trim(req.param("category"));
        if (!category.equals("SYSTEM") && !category.equals("TRADE")) {
            return Json.fail("消息类型错误");
        }
        for (CoinMsg m : msgs) {
            if (m.userId.equals(req.user.id) && m.category.equals(category)) {
                m.read = true;
            }
        }
        return Json.ok("ok");
    }

    private static List<Map<String, Object>> questions() {
        List<Map<String, Object>> groups = new ArrayList<>();
        groups.add(group("账户问题",
                "如何解锁金币？", "您获得或购买的金币可以通过参与预言等娱乐活动进行解锁，每次参与娱乐活动会解锁一定数量的金币。",
                "如何修改昵称和头像？", "在个人中心点击头像进入个人信息页，即可修改头像、昵称和简介。"));
        groups.add(group("充值问题",
                "充值后金币没有到账怎么办？", "支付成功后金币一般即时到账，如长时间未到账，请在钱包中查看充值记录或联系客服。",
                "支持哪些充值方式？", "目前支持支付宝和微信充值，大额充值将跳转至收银台页面完成支付。"));
        groups.add(group("兑换问题",
                "兑换的商品多久发放？", "兑换成功后订单进入兑换中状态，一般在1-3个工作日内处理完成。",
                "如何兑换银行卡红包？", "先在银行卡管理中绑定银行卡，再在商城选择银行卡红包并选择收款银行卡即可。"));
        return groups;
    }

    private static Map<String, Object> group(String title, String q1, String c1, String q2, String c2) {
        List<Map<String, String>> questions = new ArrayList<>();
        questions.add(question(title, q1, c1));
        questions.add(question(title, q2, c2));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("questions", questions);
        return m;
    }

    private static Map<String, String> question(String level1, String level2, String content) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("titleLevel1", level1);
        m.put("titleLevel2", level2);
        m.put("content", content);
        return m;
    }

    // ---------------------------------------------------------------- bank cards

    private static List<Map<String, String>> banks() {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] b : BANKS) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", b[0]);
            m.put("name", b[1]);
            m.put("iconUrl", bankIcon(b[0]));
            list.add(m);
        }
        return list;
    }

    private static String bankIcon(String bankId) {
        return BASE + "coin/img/bank_" + bankId + ".png";
    }

    private static String bankName(String bankId) {
        for (String[] b : BANKS) {
            if (b[0].equals(bankId)) {
                return b[1];
            }
        }
        return null;
    }

    private MockResponse userBanks(Req req) {
        String userId = trim(req.param("userId"));
        if (!userId.isEmpty() && !userId.equals(req.user.id)) {
            return Json.fail("用户信息不符");
        }
        return Json.ok(cardsOf(req.user.id));
    }

    private MockResponse addBank(Req req) {
        String userId = trim(req.param("userId"));
        String bankId = trim(req.param("bankId"));
        String bankNo = trim(req.param("bankNo")).replace(" ", "");
        if (!userId.isEmpty() && !userId.equals(req.user.id)) {
            return Json.fail("用户信息不符");
        }
        if (bankName(bankId) == null) {
            return Json.fail("请选择银行卡");
        }
        if (bankNo.isEmpty()) {
            return Json.fail("请输入银行卡卡号");
        }
        if (!bankNo.matches("\\d{12,19}")) {
            return Json.fail("请输入正确的银行卡卡号");
        }
        if (trim(req.param("userName")).isEmpty()) {
            return Json.fail("请输入持卡人姓名");
        }
        if (trim(req.param("province")).isEmpty() || trim(req.param("city")).isEmpty()) {
            return Json.fail("请选择省市");
        }
        if (trim(req.param("address")).isEmpty()) {
            return Json.fail("请输入开户行地址");
        }
        List<CoinCard> mine = cardsOf(req.user.id);
        for (CoinCard c : mine) {
            if (c.cardNum.equals(bankNo)) {
                return Json.fail("该银行卡已绑定");
            }
        }
        if (mine.size() >= MAX_CARDS) {
            return Json.fail("最多绑定" + MAX_CARDS + "张银行卡");
        }
        newCard(req.user.id, bankId, bankNo, trim(req.param("province")), trim(req.param("city")),
                trim(req.param("address")), trim(req.param("userName")));
        return Json.ok("添加成功");
    }

    private CoinCard newCard(String userId, String bankId, String cardNum, String province, String city,
                             String address, String userName) {
        CoinCard c = new CoinCard();
        c.id = nextNo("C");
        c.userId = userId;
        c.bankId = bankId;
        c.bankName = bankName(bankId);
        c.iconUrl = bankIcon(bankId);
        c.cardNum = cardNum;
        c.colorFlag = String.valueOf(cardsOf(userId).size() % 3 + 1);
        c.province = province;
        c.city = city;
        c.address = address;
        c.userName = userName;
        cards.add(c);
        return c;
    }

    /** Adds a card for the user (as addUserBank does, without its checks); returns its id. */
    public String addCard(String userId, String bankId, String cardNum) {
        synchronized (server) {
            return newCard(userId, bankId, cardNum, "北京市", "北京市", "朝阳区建国路支行", "小熊").id;
        }
    }

    /** The user's cards in the order they were added. */
    public List<CoinCard> cardsOf(String userId) {
        synchronized (server) {
            List<CoinCard> list = new ArrayList<>();
            for (CoinCard c : cards) {
                if (c.userId.equals(userId)) {
                    list.add(c);
                }
            }
            return list;
        }
    }

    // ---------------------------------------------------------------- activities

    private void addActivity(String key, String id, String title, int jumpType, String h5, String inner, double coins) {
        CoinActivity a = new CoinActivity();
        a.activityKey = key;
        a.activityId = id;
        a.title = title;
        a.status = 1;
        a.jumpType = jumpType;
        a.h5Position = h5;
        a.innerPosition = inner;
        a.coins = coins;
        activities.add(a);
    }

    private CoinActivity activity(String idOrKey) {
        for (CoinActivity a : activities) {
            if (a.activityId.equals(idOrKey) || a.activityKey.equals(idOrKey)) {
                return a;
            }
        }
        return null;
    }

    private MockResponse activityPage(String id) {
        CoinActivity a = id == null ? null : activity(id);
        if (a == null) {
            return html(404, "<html><body><h3>活动不存在</h3></body></html>");
        }
        return html(200, "<html><head><meta charset=\"utf-8\"><title>" + a.title + "</title></head><body><h3>"
                + a.title + "</h3><p>" + (a.status == 1 ? "活动进行中" : "活动已结束") + "</p></body></html>");
    }

    private MockResponse receiveActivity(Req req) {
        String activityId = trim(req.param("activityId"));
        CoinActivity a = activity(activityId);
        if (a == null || !a.activityId.equals(activityId)) {
            return Json.fail("活动不存在");
        }
        if (a.status != 1) {
            return Json.fail("活动已结束");
        }
        if (a.coins <= 0) {
            return Json.fail("该活动没有可领取的红包");
        }
        String claim = req.user.id + ":" + a.activityId;
        if (claims.contains(claim)) {
            return Json.fail("已领取");
        }
        if (!qualifies(req.user, a.activityKey)) {
            return Json.fail("不符合领取条件");
        }
        claims.add(claim);
        addRecord(req.user.id, "RECHARGE_GIFT", a.title, a.title, a.coins, "", new Date());
        state().addCoins(req.user, a.coins);
        return Json.ok("红包金额已到账");
    }

    /** The red packet of this activity the user can claim now (CheckActivityItem), else a failure. */
    private MockResponse checkActivity(Req req) {
        CoinActivity a = activity(trim(req.param("activityId")));
        if (a == null || a.status != 1 || a.coins <= 0 || claims.contains(req.user.id + ":" + a.activityId)
                || !qualifies(req.user, a.activityKey)) {
            return Json.fail("暂无可领取的红包");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("activityId", a.activityId);
        m.put("coinNum", a.coins);
        return Json.ok(m);
    }

    /** The prediction rebate needs a lost settled prediction, the revival 0 coins; other activities pay anyone. */
    private boolean qualifies(State.User user, String activityKey) {
        if (activityKey.equals("PROMO_REVIVAL")) {
            return user.totalCoin <= 0;
        }
        if (!activityKey.equals("PROMO_QUIZ_REBATE")) {
            return true;
        }
        LiveHandler live = LiveHandler.get();
        for (LiveModel.Bet b : live.bets) {
            LiveModel.Item i = live.itemById(b.itemId);
            if (b.settled && b.userId.equals(user.id) && i != null && i.isWin == 2) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- shared helpers

    /** Adds a wallet record (newest first) with the user's balance before and after. Coins are not moved. */
    CoinRecord addRecord(String userId, String tradeType, String showTradeName, String detail, double amount,
                         String status, Date time) {
        CoinRecord r = new CoinRecord();
        r.id = nextNo("W");
        r.userId = userId;
        r.orderNo = r.id;
        r.tradeType = tradeType;
        r.showTradeName = showTradeName;
        r.detailContent = detail;
        r.amount = amount;
        r.showAmount = String.format("%.2f", amount);
        r.currentStatus = status;
        r.coinType = "COIN";
        r.monthTime = CoinPage.format(time, "yyyy年MM月");
        r.secondsTime = CoinPage.format(time, "MM-dd HH:mm:ss");
        State.User u = state().byId(userId);
        if (u != null) {
            boolean moves = !status.equals("RECHARGE_FAIL");
            r.availableCoinFrom = plain(u.availableCoin);
            r.availableCoinTo = plain(u.availableCoin + (moves ? amount : 0));
            r.totalCoinFrom = plain(u.totalCoin);
            r.totalCoinTo = plain(u.totalCoin + (moves ? amount : 0));
        }
        r.time = time.getTime();
        int at = 0;
        while (at < records.size() && records.get(at).time > r.time) {
            at++;
        }
        records.add(at, r);
        return r;
    }

    /** Adds a message (newest first), unread. */
    CoinMsg addMsg(String userId, String category, String msgCategory, String title, String content, Date time) {
        CoinMsg m = new CoinMsg();
        m.id = nextNo("M");
        m.userId = userId;
        m.category = category;
        m.msgCategory = msgCategory;
        m.title = title;
        m.content = content;
        m.createTime = CoinPage.format(time, "yyyy-MM-dd HH:mm:ss");
        m.time = time.getTime();
        int at = 0;
        while (at < msgs.size() && msgs.get(at).time > m.time) {
            at++;
        }
        msgs.add(at, m);
        return m;
    }

    private CoinGift addGiftAt(String fromId, String toId, int coin, Date time) {
        State.User from = state().byId(fromId);
        State.User to = state().byId(toId);
        CoinGift g = new CoinGift();
        g.orderNo = nextNo("G");
        g.fromId = fromId;
        g.toId = toId;
        g.fromPhone = from.phone;
        g.toPhone = to.phone;
        g.coin = coin;
        g.monthTime = CoinPage.format(time, "yyyy年MM月");
        g.minutesTime = CoinPage.format(time, "MM-dd HH:mm");
        g.currentStatus = START;
        gifts.add(g);
        addMsg(fromId, "TRADE", "GIVE_START", "金币赠送", "您向" + to.phone + "赠送" + coin + "金币", time);
        addMsg(toId, "TRADE", "GIVEN_ACCEPT", "金币获赠", from.phone + "向您赠送" + coin + "金币", time);
        return g;
    }

    String nextNo(String prefix) {
        seq++;
        return prefix + (System.currentTimeMillis() / 1000) + String.format("%04d", seq);
    }

    private CoinOrder order(String orderNo) {
        for (CoinOrder o : orders) {
            if (o.orderNo.equals(orderNo)) {
                return o;
            }
        }
        return null;
    }

    private int unread(String userId, String category) {
        int n = 0;
        for (CoinMsg m : msgs) {
            if (!m.read && m.userId.equals(userId) && m.category.equals(category)) {
                n++;
            }
        }
        return n;
    }

    static String plain(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static double round2(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    static MockResponse html(int code, String body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "text/html; charset=utf-8").setBody(body);
    }

    static MockResponse png() {
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PNG));
    }

    // ---------------------------------------------------------------- for tests

    /** Pays the order: adds its coins (and an activity bonus) with wallet records and a trade message. False when already paid. */
    public boolean markPaid(String orderNo) {
        synchronized (server) {
            CoinOrder o = order(orderNo);
            if (o == null) {
                throw new IllegalArgumentException("no order " + orderNo);
            }
            if (o.paid) {
                return false;
            }
            o.paid = true;
            State.User u = state().byId(o.userId);
            boolean wechat = o.payType.equals("WECHAT");
            Date now = new Date();
            CoinRecord r = addRecord(u.id, wechat ? "BUY_WECHAT_ORDER" : "BUY_ALIPAY_ORDER", "充值",
                    "", o.coins, "RECHARGE_FINISH", now);
            r.orderNo = o.orderNo;
            state().addCoins(u, o.coins);
            if (o.bonus > 0) {
                CoinRecord b = addRecord(u.id, "RECHARGE_GIFT", "充值赠送", "充值赠送", o.bonus, "", now);
                b.orderNo = o.orderNo;
                state().addCoins(u, o.bonus);
            }
            addMsg(u.id, "TRADE", wechat ? "WECHAT_RECHARGE_SUC" : "ALIPAY_RECHARGE_SUC", "充值成功",
                    "您充值的" + (o.coins + (int) o.bonus) + "金币", now);
            return true;
        }
    }

    /** The newest recharge order's number, or null. */
    public String lastOrderNo() {
        synchronized (server) {
            return orders.isEmpty() ? null : orders.get(orders.size() - 1).orderNo;
        }
    }

    /** The order (payType, coins, amount, extra, paid...), or null. */
    public CoinOrder getOrder(String orderNo) {
        synchronized (server) {
            return order(orderNo);
        }
    }

    /**
     * Sets the recharge activity of PayConfig: type 1 = price multipliers, type 2 = bonus coins; the five tiers
     * are &lt;50, 50-199, 200-999, 1000-4999, ≥5000. Returns its id ("PA1").
     */
    public String setPayActivity(int activityType, int isFirstCharge, double wushi, double lianbai, double yiqian,
                                 double wuqian, double wuqianPlus) {
        synchronized (server) {
            CoinPayActivity a = new CoinPayActivity();
            a.id = "PA1";
            a.activityType = activityType;
            a.isFirstCharge = isFirstCharge;
            a.wushiCoin = wushi;
            a.lianbaiCoin = lianbai;
            a.yiqianCoin = yiqian;
            a.wuqianCoin = wuqian;
            a.wuqianPlusCoin = wuqianPlus;
            payActivity = a;
            return a.id;
        }
    }

    /** Switches the activity of this key (e.g. "RECHARGE_FIRST") on (1) or off (0). */
    public void setActivityStatus(String activityKey, int status) {
        synchronized (server) {
            activity(activityKey).status = status;
        }
    }

    /** The activityId of a promo key, e.g. "PROMO_QUIZ_REBATE" → "A1001". */
    public String activityId(String activityKey) {
        synchronized (server) {
            return activity(activityKey).activityId;
        }
    }

    /** The gift's current status, or null. */
    public String giftStatus(String orderNo) {
        synchronized (server) {
            CoinGift g = gift(orderNo);
            return g == null ? null : g.currentStatus;
        }
    }

    public int unreadCount(String userId, String category) {
        synchronized (server) {
            return unread(userId, category);
        }
    }

    public List<CoinRecord> records(String userId) {
        synchronized (server) {
            return recordsOf(userId);
        }
    }
}
