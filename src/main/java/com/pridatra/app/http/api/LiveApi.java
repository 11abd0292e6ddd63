/*
 * The Retrofit interface for the live endpoints. Like the other APIs it returns envelope
 * Observables that InfiniteServiceAdapter.handle() unwraps, and the token interceptor adds the
 * session header to each call. Rooms are named by an int roomId, while gifts and prediction items
 * use String ids. Each subscribe sends its request again, so a subscriber that polls a list
 * repeats the HTTP call every time.
 */
package com.pridatra.app.http.api;

import com.pridatra.app.entity.BannerItem;
import com.pridatra.app.entity.BetGroup;
import com.pridatra.app.entity.BetLimit;
import com.pridatra.app.entity.BetRecord;
import com.pridatra.app.entity.BetStatistic;
import com.pridatra.app.entity.FloatMsg;
import com.pridatra.app.entity.GameInfo;
import com.pridatra.app.entity.GiftItem;
import com.pridatra.app.entity.LiveRoom;
import com.pridatra.app.http.response.BaseResponse;
import com.pridatra.app.http.response.Page;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app server's live area: rooms, banners, ads, gifts and predictions.
 */
public interface LiveApi {

    /**
     * roomId is an int, so there is no null to leave out and every call sends it.
     */
    @GET("live/room")
    Observable<BaseResponse<LiveRoom>> getRoom(@Query("roomId") int roomId);

    /**
     * The whole list in one answer, with no paging. An empty list reaches the subscriber, but a
     * null one becomes an ApiException in handle().
     */
    @GET("live/rooms")
    Observable<BaseResponse<List<LiveRoom>>> getRoomList();

    /**
     * Retrofit URL-encodes the query value, so names with spaces or non-ASCII letters need no
     * escaping by the caller.
     */
    @GET("live/rooms/game")
    Observable<BaseResponse<List<LiveRoom>>> getRoomsByGame(@Query("gameName") String gameName);

    /**
     * A null keyword drops the parameter from the URL entirely.
     */
    @GET("live/rooms/search")
    Observable<BaseResponse<List<LiveRoom>>> searchRooms(@Query("keyword") String keyword);

    @GET("live/games")
    Observable<BaseResponse<List<GameInfo>>> getGameList();

    @GET("live/banners")
    Observable<BaseResponse<List<BannerItem>>> getBanners();

    @GET("live/floatMsgs")
    Observable<BaseResponse<List<FloatMsg>>> getFloatMsgs();

    @GET("live/gifts")
    Observable<BaseResponse<List<GiftItem>>> getGifts();

    /**
     * A form POST. Retrofit omits giftId when it is null, while roomId and num, being ints, are
     * always sent.
     */
    @FormUrlEncoded
    @POST("live/gift/send")
    Observable<BaseResponse<String>> sendGift(@Field("roomId") int roomId, @Field("giftId") String giftId,
                                              @Field("num") int num);

    @GET("live/betGroup")
    Observable<BaseResponse<List<BetGroup>>> getBetGroup(@Query("roomId") int roomId);

    /**
     * Limits are fetched per item id, so each item can have its own limits.
     */
    @GET("live/betLimit")
    Observable<BaseResponse<BetLimit>> getBetLimit(@Query("itemId") String itemId);

    /**
     * amount is an int. Nothing in this interface checks it against a BetLimit, so that check
     * falls to the caller and the server.
     */
    @FormUrlEncoded
    @POST("live/bet")
    Observable<BaseResponse<String>> placeBet(@Field("roomId") int roomId, @Field("itemId") String itemId,
                                              @Field("amount") int amount);

    /**
     * Pages with page, like CoinApi.getCoinRecords, not with pageNo.
     */
    @GET("live/betRecords")
    Observable<BaseResponse<Page<BetRecord>>> getBetRecords(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Statistics come per room as a list.
     */
    @GET("live/betStatistics")
    Observable<BaseResponse<List<BetStatistic>>> getBetStatistics(@Query("roomId") int roomId);
}
