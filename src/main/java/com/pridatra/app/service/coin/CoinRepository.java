/*
 * Turns each coin endpoint of CoinApi into one Observable, always passed through
 * InfiniteServiceAdapter.handle() so every call shares the same reply handling, behind a lazily
 * created singleton. The gift calls need an order: the receiver's acceptGive comes before the
 * giver's confirmGive, and cancelGive applies in either in-progress state.
 */
package com.pridatra.app.service.coin;

import com.pridatra.app.entity.AcceptGiveResult;
import com.pridatra.app.entity.ActivityStatus;
import com.pridatra.app.entity.CheckActivityItem;
import com.pridatra.app.entity.CoinRecord;
import com.pridatra.app.entity.OrderInfo;
import com.pridatra.app.entity.PayConfig;
import com.pridatra.app.entity.SendRecord;
import com.pridatra.app.http.adapter.InfiniteServiceAdapter;
import com.pridatra.app.http.api.CoinApi;
import com.pridatra.app.http.response.Page;

import java.util.List;

import io.reactivex.Observable;

/**
 * Recharge, coin gifts between users, the wallet's records and the promo activities.
 */
public class CoinRepository {

    private static CoinRepository instance;
    private final CoinApi api;

    private CoinRepository() {
        // The service is created once here and shared by every method.
        api = InfiniteServiceAdapter.getInstance().create(CoinApi.class);
    }

    /**
     * Synchronized, so concurrent first calls still build one repository and one service.
     */
    public static synchronized CoinRepository getInstance() {
        if (instance == null) {
            instance = new CoinRepository();
        }
        return instance;
    }

    /** The recharge packages, the fourth-party threshold and the current recharge activity (nullable). */
    public Observable<PayConfig> getPayList() {
        return api.getPayList().compose(InfiniteServiceAdapter.handle());
    }

    /**
     * Places an unpaid recharge order. payType "FOURTH_PAY", "WECHAT" or "ALIPAY"; activityId
     * is PayConfig.activity.id or ""; extra is the chosen payee for ALIPAY, else "".
     */
    public Observable<OrderInfo> recharge(String payType, int coinNum, String activityId, String extra) {
        // The arguments go to CoinApi unchanged; nothing here checks payType or matches extra to
        // it.
        return api.recharge(payType, coinNum, activityId, extra).compose(InfiniteServiceAdapter.handle());
    }

    /** My gifts still in progress (ZJ_ORDER_START / ZJ_ORDER_ACCEPT), newest first. */
    public Observable<Page<SendRecord>> getGiveData(int pageNo, int pageSize) {
        return api.getGiveData(pageNo, pageSize).compose(InfiniteServiceAdapter.handle());
    }

    /** Gifts to me still in progress, newest first. */
    public Observable<Page<SendRecord>> getGivenData(int pageNo, int pageSize) {
        return api.getGivenData(pageNo, pageSize).compose(InfiniteServiceAdapter.handle());
    }

    /** The giver completes an accepted gift: the coins move to the receiver. */
    public Observable<String> confirmGive(String orderNo) {
        // Called by the giver only after the receiver's acceptGive has moved the gift into its
        // accepted state.
        return api.confirmGive(orderNo).compose(InfiniteServiceAdapter.handle());
    }

    /** The receiver accepts a gift; it then waits for the giver's confirm. */
    public Observable<AcceptGiveResult> acceptGive(String orderNo) {
        return api.acceptGive(orderNo).compose(InfiniteServiceAdapter.handle());
    }

    /** Cancels a gift in progress; no coins move. */
    public Observable<String> cancelGive(String orderNo) {
        return api.cancelGive(orderNo).compose(InfiniteServiceAdapter.handle());
    }

    /** The promo activities, one per Constant promo key. */
    public Observable<List<ActivityStatus>> getActivityConfigure() {
        return api.getActivityConfigure().compose(InfiniteServiceAdapter.handle());
    }

    /** The red packet of this activity the user can claim now; an error when there is none. */
    public Observable<CheckActivityItem> checkActivity(String activityId) {
        // Through ApiCallback, the no-packet case and a network failure both arrive in onError as
        // an ApiException, told apart only by code and text.
        return api.checkActivity(activityId).compose(InfiniteServiceAdapter.handle());
    }

    /** The wallet's coin records, newest first. */
    public Observable<Page<CoinRecord>> getCoinRecords(int page, int pageSize) {
        return api.getCoinRecords(page, pageSize).compose(InfiniteServiceAdapter.handle());
    }
}
