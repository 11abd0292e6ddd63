/*
 * The Retrofit interface for the coin endpoints, with paths relative to the base URL; it is
 * obtained through InfiniteServiceAdapter.getInstance().create(CoinApi.class). Each method returns
 * a cold Observable: nothing is sent until subscribe, and each new subscribe sends the request
 * again. The BaseResponse envelope is unwrapped into the data by InfiniteServiceAdapter.handle().
 * The token interceptor adds the session header, so no method takes a user id.
 */
package com.pridatra.app.http.api;

import com.pridatra.app.entity.AcceptGiveResult;
import com.pridatra.app.entity.ActivityStatus;
import com.pridatra.app.entity.CheckActivityItem;
import com.pridatra.app.entity.CoinRecord;
import com.pridatra.app.entity.OrderInfo;
import com.pridatra.app.entity.PayConfig;
import com.pridatra.app.entity.SendRecord;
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
 * The app server's coin area: recharge, coin gifts, wallet records and promo activities.
 */
public interface CoinApi {

    @GET("coin/payList")
    Observable<BaseResponse<PayConfig>> getPayList();

    @FormUrlEncoded
    @POST("coin/recharge")
    Observable<BaseResponse<OrderInfo>> recharge(@Field("payType") String payType, @Field("coinNum") int coinNum,
                                                 @Field("activityId") String activityId, @Field("extra") String extra);

    /**
     * The give and given lists page with pageNo, while coin records use page. A shared paging
     * helper has to send the right query name for each endpoint.
     */
    @GET("coin/give/list")
    Observable<BaseResponse<Page<SendRecord>>> getGiveData(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("coin/given/list")
    Observable<BaseResponse<Page<SendRecord>>> getGivenData(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * confirm, accept and cancel each take only the order number. Only accept answers with a typed
     * result; the other two answer with a String.
     */
    @FormUrlEncoded
    @POST("coin/give/confirm")
    Observable<BaseResponse<String>> confirmGive(@Field("orderNo") String orderNo);

    @FormUrlEncoded
    @POST("coin/give/accept")
    Observable<BaseResponse<AcceptGiveResult>> acceptGive(@Field("orderNo") String orderNo);

    @FormUrlEncoded
    @POST("coin/give/cancel")
    Observable<BaseResponse<String>> cancelGive(@Field("orderNo") String orderNo);

    /**
     * The full activity list, with no paging. handle() lets an empty list through and rejects only
     * null.
     */
    @GET("coin/activity/list")
    Observable<BaseResponse<List<ActivityStatus>>> getActivityConfigure();

    /**
     * The activity id goes in the URL query, and Retrofit drops the parameter when the id is null.
     */
    @GET("coin/activity/check")
    Observable<BaseResponse<CheckActivityItem>> checkActivity(@Query("activityId") String activityId);

    @GET("coin/records")
    Observable<BaseResponse<Page<CoinRecord>>> getCoinRecords(@Query("page") int page, @Query("pageSize") int pageSize);
}
