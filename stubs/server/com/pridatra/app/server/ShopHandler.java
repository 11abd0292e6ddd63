// Stand-in for the app server's shop area: goods, redemptions and the exchange history.
package com.pridatra.app.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.mockwebserver.MockResponse;

public class ShopHandler implements Handler {

    public static final String BANK_CARD_RED_PACKET = "银行卡红包";

    private static final Map<StandInServer, ShopHandler> BY_SERVER = new WeakHashMap<>();

    /** The app's ShopItemInfo. */
    public static class ShopGoods {
        public String id, name, introduce, imgUrl, price;
        public double discountRate;
        public int isRecommend, isCash;
        public long onceMaxBuyNum, onceMinBuyNum;
    }

    /** The app's GoodsRecordItem. */
    public static class ShopRecord {
        public String orderNo, exchangeTime, goodsName, totalPrice, address;
        public int quantity, exchangeStatus;
        public transient String userId;
    }

    private final StandInServer server;
    private final List<ShopGoods> goods = new ArrayList<>();
    /** Newest first. */
    private final List<ShopRecord> records = new ArrayList<>();

    public ShopHandler(StandInServer server) {
        this.server = server;
        synchronized (BY_SERVER) {
            BY_SERVER.put(server, this);
        }
    }

    /** The server's shop handler (for tests). */
    public static ShopHandler of(StandInServer server) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(server);
        }
    }

    @Override
    public void reset() {
        synchronized (server) {
            goods.clear();
            records.clear();
            addGoods("1", "毛绒公仔", "柔软可爱的直播间吉祥物公仔，高约30厘米", "300", 1, 1, 0, 1, 5);
            addGoods("2", "定制水杯", "不锈钢保温杯，容量500毫升", "100", 0.8, 0, 0, 1, 10);
            addGoods("3", "蓝牙耳机", "入耳式无线蓝牙耳机，续航约6小时", "2000", 1, 0, 0, 1, 1);
            addGoods("4", "支付宝红包", "兑换后由客服转账至您的支付宝，1金币兑换1元", "1", 1, 0, 1, 100, 5000);
            addGoods("5", BANK_CARD_RED_PACKET, "兑换后转账至您绑定的银行卡，1金币兑换1元", "1", 1, 0, 1, 100, 10000);
            long day = 24L * 3600 * 1000;
            long now = System.currentTimeMillis();
            addRecord("1", "定制水杯", 2, "160", 2, new Date(now - 40 * day), "");
            addRecord("1", "支付宝红包", 100, "100", 3, new Date(now - 5 * day), "");
        }
    }

    @Override
    public MockResponse handle(Req req) {
        if (!req.path.startsWith("shop/")) {
            return null;
        }
        if (req.path.startsWith("shop/img/")) {
            return CoinHandler.png();
        }
        switch (req.path) {
            case "shop/goods":
                return Json.ok(CoinPage.of(goods, req.intParam("page"), req.intParam("pageSize")));
            case "shop/buy":
                return req.user == null ? Json.needLogin() : buy(req);
            case "shop/records":
                return req.user == null ? Json.needLogin()
                        : Json.ok(CoinPage.of(recordsOf(req.user.id), req.intParam("page"), req.intParam("pageSize")));
            default:
                return null;
        }
    }

    private void addGoods(String id, String name, String introduce, String price, double discountRate,
                          int isRecommend, int isCash, long min, long max) {
        ShopGoods g = new ShopGoods();
        g.id = id;
        g.name = name;
        g.introduce = introduce;
        g.imgUrl = CoinHandler.BASE + "shop/img/goods_" + id + ".png";
        g.price = price;
        g.discountRate = discountRate;
        g.isRecommend = isRecommend;
        g.isCash = isCash;
        g.onceMinBuyNum = min;
        g.onceMaxBuyNum = max;
        goods.add(g);
    }

    private ShopRecord addRecord(String userId, String goodsName, int quantity, String totalPrice, int status,
                                 Date time, String address) {
        ShopRecord r = new ShopRecord();
        r.orderNo = coin().nextNo("S");
        r.userId = userId;
        r.goodsName = goodsName;
        r.quantity = quantity;
        r.totalPrice = totalPrice;
        r.exchangeStatus = status;
        r.exchangeTime = CoinPage.format(time, "yyyy-MM-dd HH:mm:ss");
        r.address = address;
        records.add(0, r);
        return r;
    }

    private CoinHandler coin() {
        return CoinHandler.of(server);
    }

    private ShopGoods goods(String id) {
        for (ShopGoods g : goods) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    private List<ShopRecord> recordsOf(String userId) {
        List<ShopRecord> list = new ArrayList<>();
        for (ShopRecord r : records) {
            if (r.userId.equals(userId)) {
                list.add(r);
            }
        }
        return list;
    }

    private MockResponse buy(Req req) {
        ShopGoods g = goods(req.param("id"));
        if (g == null) {
            return Json.fail("商品不存在");
        }
        long quantity;
        try {
            quantity = Long.parseLong(CoinHandler.trim(req.param("quantity")));
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        if (quantity <= 0) {
            return Json.fail("请输入兑换数量");
        }
        if (quantity < g.onceMinBuyNum) {
            return Json.fail("该商品最低兑换" + g.onceMinBuyNum + "个");
        }
        if (quantity > g.onceMaxBuyNum) {
            return Json.fail("该商品已达最高兑换限制");
        }
        String address = CoinHandler.trim(req.param("address"));
        if (g.name.equals(BANK_CARD_RED_PACKET)) {
            boolean mine = false;
            for (CoinHandler.CoinCard c : coin().cardsOf(req.user.id)) {
                mine |= c.id.equals(address);
            }
            if (!mine) {
                return Json.fail("请选择银行卡");
            }
        }
        BigDecimal unit = new BigDecimal(g.price).multiply(BigDecimal.valueOf(g.discountRate))
                .setScale(2, RoundingMode.HALF_UP);
        double total = unit.multiply(BigDecimal.valueOf(quantity)).doubleValue();
        if (req.user.availableCoin < total) {
            return Json.fail("金币不足");
        }
        ShopRecord r = addRecord(req.user.id, g.name, (int) quantity, CoinHandler.plain(total), 1, new Date(), address);
        CoinHandler.CoinRecord w = coin().addRecord(req.user.id, "BUY_GOODS", "兑换商品",
                quantity > 1 ? g.name + " x" + quantity : g.name, -total, "", new Date());
        w.orderNo = r.orderNo;
        server.state.addCoins(req.user, -total);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("orderNo", r.orderNo);
        return Json.ok(m);
    }

    // ---------------------------------------------------------------- for tests

    /** The user's exchange records, newest first. */
    public List<ShopRecord> records(String userId) {
        synchronized (server) {
            return recordsOf(userId);
        }
    }
}
