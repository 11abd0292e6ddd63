/*
 * Wraps each LiveApi endpoint in one Observable passed through InfiniteServiceAdapter.handle(),
 * behind a lazily created singleton. sendGift and placeBet answer only with a String; their
 * visible effect arrives as websocket types 309 and 204, which LiveWsManager drops when a
 * different room is entered. Example: a bet in room 12 while room 15 is entered never shows its
 * pool update.
 */
package com.pridatra.app.service.live;

import com.pridatra.app.entity.BannerItem;
import com.pridatra.app.entity.BetGroup;
import com.pridatra.app.entity.BetLimit;
import com.pridatra.app.entity.BetRecord;
import com.pridatra.app.entity.BetStatistic;
import com.pridatra.app.entity.FloatMsg;
import com.pridatra.app.entity.GameInfo;
import com.pridatra.app.entity.GiftItem;
import com.pridatra.app.entity.LiveRoom;
import com.pridatra.app.http.adapter.InfiniteServiceAdapter;
import com.pridatra.app.http.api.LiveApi;
import com.pridatra.app.http.response.Page;

import java.util.List;

import io.reactivex.Observable;

/**
 * Live rooms, their banners, ads and gifts, and the predictions placed on their rounds.
 */
public class LiveRepository {

    private static LiveRepository instance;
    private final LiveApi api;

    private LiveRepository() {
        // The service is built once and shared by all methods.
        api = InfiniteServiceAdapter.getInstance().create(LiveApi.class);
    }

    /**
     * Synchronized, so two threads asking first still get one instance.
     */
    public static synchronized LiveRepository getInstance() {
        if (instance == null) {
            instance = new LiveRepository();
        }
        return instance;
    }

    /** The room's current state; liveStatus 2 once it has closed. */
    public Observable<LiveRoom> getRoom(int roomId) {
        return api.getRoom(roomId).compose(InfiniteServiceAdapter.handle());
    }

    /** The rooms on air, in the pager's order. */
    public Observable<List<LiveRoom>> getRoomList() {
        return api.getRoomList().compose(InfiniteServiceAdapter.handle());
    }

    public Observable<List<LiveRoom>> getRoomsByGame(String gameName) {
        return api.getRoomsByGame(gameName).compose(InfiniteServiceAdapter.handle());
    }

    /** Rooms on air whose anchor, game, title or shown room number contains the keyword. */
    public Observable<List<LiveRoom>> searchRooms(String keyword) {
        return api.searchRooms(keyword).compose(InfiniteServiceAdapter.handle());
    }

    public Observable<List<GameInfo>> getGameList() {
        return api.getGameList().compose(InfiniteServiceAdapter.handle());
    }

    public Observable<List<BannerItem>> getBanners() {
        return api.getBanners().compose(InfiniteServiceAdapter.handle());
    }

    public Observable<List<FloatMsg>> getFloatMsgs() {
        return api.getFloatMsgs().compose(InfiniteServiceAdapter.handle());
    }

    public Observable<List<GiftItem>> getGifts() {
        return api.getGifts().compose(InfiniteServiceAdapter.handle());
    }

    /** Sends num pieces of the gift to the room (coins taken); the banner comes back as ws 309. */
    public Observable<String> sendGift(int roomId, String giftId, int num) {
        // The banner is not in this reply, so a screen showing it must listen on LiveWsManager
        // with this room entered or with no room entered.
        return api.sendGift(roomId, giftId, num).compose(InfiniteServiceAdapter.handle());
    }

    public Observable<List<BetGroup>> getBetGroup(int roomId) {
        return api.getBetGroup(roomId).compose(InfiniteServiceAdapter.handle());
    }

    /**
     * Takes the option's itemId, the same id placeBet stakes on, so limits can be read before a
     * stake.
     */
    public Observable<BetLimit> getBetLimit(String itemId) {
        return api.getBetLimit(itemId).compose(InfiniteServiceAdapter.handle());
    }

    /** Stakes amount coins on the option; the new pool comes back as ws 204. */
    public Observable<String> placeBet(int roomId, String itemId, int amount) {
        return api.placeBet(roomId, itemId, amount).compose(InfiniteServiceAdapter.handle());
    }

    /** The logged-in user's unsettled stakes, newest first. */
    public Observable<Page<BetRecord>> getBetRecords(int page, int pageSize) {
        // Paged with page and pageSize; the reply's Page.current tells which page came back.
        return api.getBetRecords(page, pageSize).compose(InfiniteServiceAdapter.handle());
    }

    /** The room's open and settled rounds with each option's result. */
    public Observable<List<BetStatistic>> getBetStatistics(int roomId) {
        // One list per call for the room, not paged, unlike getBetRecords.
        return api.getBetStatistics(roomId).compose(InfiniteServiceAdapter.handle());
    }
}
