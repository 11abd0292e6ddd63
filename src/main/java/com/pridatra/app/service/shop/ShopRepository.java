/*
 * Wraps the three ShopApi endpoints in a lazily created singleton, each passed through
 * InfiniteServiceAdapter.handle(). buyGoods spends coins, and the two paged calls list the goods
 * and past exchanges.
 */
package com.pridatra.app.service.shop;

import com.pridatra.app.entity.BuyGoodsResultInfo;
import com.pridatra.app.entity.GoodsRecordItem;
import com.pridatra.app.entity.ShopItemInfo;
import com.pridatra.app.http.adapter.InfiniteServiceAdapter;
import com.pridatra.app.http.api.ShopApi;
import com.pridatra.app.http.response.Page;

import io.reactivex.Observable;

/**
 * The shop's goods, redemptions with coins and the exchange history.
 */
public class ShopRepository {

    private static ShopRepository instance;
    private final ShopApi api;

    private ShopRepository() {
        // The service is built once and shared.
        api = InfiniteServiceAdapter.getInstance().create(ShopApi.class);
    }

    public static synchronized ShopRepository getInstance() {
        if (instance == null) {
            instance = new ShopRepository();
        }
        return instance;
    }

    public Observable<Page<ShopItemInfo>> getGoodsList(int page, int pageSize) {
        return api.getGoodsList(page, pageSize).compose(InfiniteServiceAdapter.handle());
    }

    /** address is "" for goods and the chosen bank-card id for "银行卡红包". */
    public Observable<BuyGoodsResultInfo> buyGoods(String id, long quantity, String address) {
        // quantity is a long, unlike the int counts elsewhere; id and address go to the server
        // unchanged.
        return api.buyGoods(id, quantity, address).compose(InfiniteServiceAdapter.handle());
    }

    /** My exchanges, newest first. */
    public Observable<Page<GoodsRecordItem>> getGoodsRecords(int page, int pageSize) {
        // Paged like getGoodsList; the Page wrapper never gives null records.
        return api.getGoodsRecords(page, pageSize).compose(InfiniteServiceAdapter.handle());
    }
}
