/*
 * The Retrofit interface for the shop. getGoodsList yields pages of ShopItemInfo, buyGoods places
 * one order, and getGoodsRecords pages the exchange history. Results pass through
 * InfiniteServiceAdapter.handle() like the other APIs, and each subscribe sends the request again.
 */
package com.pridatra.app.http.api;

import com.pridatra.app.entity.BuyGoodsResultInfo;
import com.pridatra.app.entity.GoodsRecordItem;
import com.pridatra.app.entity.ShopItemInfo;
import com.pridatra.app.http.response.BaseResponse;
import com.pridatra.app.http.response.Page;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app server's shop area: goods, redemptions and the exchange history.
 */
public interface ShopApi {

    @GET("shop/goods")
    Observable<BaseResponse<Page<ShopItemInfo>>> getGoodsList(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * quantity is a long, the same type as ShopItemInfo's onceMinBuyNum and onceMaxBuyNum. Keeping
     * it between them is left to the caller and the server. A null address is omitted from the
     * form body.
     */
    @FormUrlEncoded
    @POST("shop/buy")
    Observable<BaseResponse<BuyGoodsResultInfo>> buyGoods(@Field("id") String id, @Field("quantity") long quantity,
                                                          @Field("address") String address);

    /**
     * Pages with page and pageSize, the same names getGoodsList uses.
     */
    @GET("shop/records")
    Observable<BaseResponse<Page<GoodsRecordItem>>> getGoodsRecords(@Query("page") int page,
                                                                   @Query("pageSize") int pageSize);
}
