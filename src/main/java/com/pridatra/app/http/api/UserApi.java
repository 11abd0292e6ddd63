/*
 * The Retrofit interface for login, profile, third-party binding and the coin-area helpers the
 * user screens need. Each login call takes a deviceId and answers with LoginInfo. Every app-server
 * call goes through InfiniteServiceAdapter's interceptor, which adds the session header once a
 * token is held. The only call outside the envelope is get: it takes an absolute URL on another
 * host, so the interceptor adds no token, and it returns the raw JSON string that WxResultInfo
 * models. All other methods return a BaseResponse that handle() unwraps.
 */
package com.pridatra.app.http.api;

import com.pridatra.app.entity.AuthInfo;
import com.pridatra.app.entity.BankCardBean;
import com.pridatra.app.entity.ChooseBankBean;
import com.pridatra.app.entity.LoginInfo;
import com.pridatra.app.entity.Msg;
import com.pridatra.app.entity.MsgReadStatus;
import com.pridatra.app.entity.QQInfo;
import com.pridatra.app.entity.QuestionGroup;
import com.pridatra.app.entity.SysInfoItem;
import com.pridatra.app.entity.User;
import com.pridatra.app.entity.WeiChatQQAuthInfo;
import com.pridatra.app.http.response.BaseResponse;
import com.pridatra.app.http.response.Page;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app server's user area.
 */
public interface UserApi {

    /**
     * Takes the same areaCode and phone pair that loginByCode sends along with the received code.
     */
    @FormUrlEncoded
    @POST("user/sms/send")
    Observable<BaseResponse<String>> sendSmsCode(@Field("areaCode") String areaCode, @Field("phone") String phone);

    /**
     * Both login forms send four fields, and Retrofit leaves any null one out of the body.
     */
    @FormUrlEncoded
    @POST("user/login/code")
    Observable<BaseResponse<LoginInfo>> loginByCode(@Field("areaCode") String areaCode, @Field("phone") String phone,
                                                    @Field("code") String code, @Field("deviceId") String deviceId);

    /**
     * The password travels as a form field in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("user/login/password")
    Observable<BaseResponse<LoginInfo>> loginByPassword(@Field("areaCode") String areaCode, @Field("phone") String phone,
                                                        @Field("password") String password,
                                                        @Field("deviceId") String deviceId);

    /**
     * type names the platform. accessToken and openId are what that platform returned; for WeChat,
     * WxResultInfo carries both.
     */
    @FormUrlEncoded
    @POST("user/login/third")
    Observable<BaseResponse<LoginInfo>> loginRegisterByThird(@Field("type") String type,
                                                             @Field("accessToken") String accessToken,
                                                             @Field("openId") String openId,
                                                             @Field("deviceId") String deviceId);

    /**
     * This form field is named token, the same name as the session header. It goes in the body, so
     * it is separate from the header the interceptor adds.
     */
    @FormUrlEncoded
    @POST("user/login/onepass")
    Observable<BaseResponse<LoginInfo>> loginOnpass(@Field("token") String token, @Field("accessCode") String accessCode,
                                                    @Field("deviceId") String deviceId);

    /**
     * No parameters: the user is identified only by the token header the interceptor adds.
     */
    @GET("user/info")
    Observable<BaseResponse<User>> getUserInfo();

    /**
     * The whole parameter list in one answer. Each SysInfoItem value stays a string for the reader
     * to parse.
     */
    @GET("user/params")
    Observable<BaseResponse<List<SysInfoItem>>> getParam();

    /**
     * platform is sent as a query value. The answer holds the QQ and WeChat ids together in one
     * WeiChatQQAuthInfo.
     */
    @GET("user/tencentKey")
    Observable<BaseResponse<WeiChatQQAuthInfo>> getTencentKey(@Query("platform") String platform);

    /**
     * No parameters. platformBind later takes an authCode, an alipayOpenId and a type as form
     * fields.
     */
    @GET("user/alipay/authInfo")
    Observable<BaseResponse<AuthInfo>> alipayAuthInfo();

    @FormUrlEncoded
    @POST("user/platform/bind")
    Observable<BaseResponse<String>> platformBind(@Field("authCode") String authCode,
                                                  @Field("alipayOpenId") String alipayOpenId,
                                                  @Field("type") String type);

    /**
     * Each profile field has its own endpoint, and each returns a plain String. None of them
     * returns the new User, so getUserInfo is the way to read the profile again.
     */
    @FormUrlEncoded
    @POST("user/nickname")
    Observable<BaseResponse<String>> updateNickname(@Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("user/introduce")
    Observable<BaseResponse<String>> updateIntroduce(@Field("introduce") String introduce);

    @FormUrlEncoded
    @POST("user/avatar")
    Observable<BaseResponse<String>> updateAvatar(@Field("avatar") String avatar);

    /** WeChat's own token endpoint (no envelope): the raw JSON. */
    @GET
    Observable<String> get(@Url String url, @Query("appid") String appId, @Query("secret") String secret,
                           @Query("code") String code, @Query("grant_type") String grantType);

    // bank cards, messages, help, activities and support: answered by the server's coin area

    @FormUrlEncoded
    @POST("coin/bank/add")
    Observable<BaseResponse<String>> addUserBank(@Field("userId") String userId, @Field("bankId") String bankId,
                                                 @Field("bankNo") String bankNo, @Field("province") String province,
                                                 @Field("city") String city, @Field("address") String address,
                                                 @Field("userName") String userName);

    /**
     * Like addUserBank, this sends userId as a parameter in addition to the token header.
     */
    @GET("coin/bank/user")
    Observable<BaseResponse<List<BankCardBean>>> getUserBanks(@Query("userId") String userId);

    /**
     * The banks to choose from, as one unpaged list.
     */
    @GET("coin/bank/list")
    Observable<BaseResponse<List<ChooseBankBean>>> getBankList();

    /**
     * Unread counts for both tabs in one call. readMsg takes a category the same way getMsgList
     * does.
     */
    @GET("coin/msg/status")
    Observable<BaseResponse<MsgReadStatus>> getMsgCenterRead();

    /**
     * category selects which tab's messages are listed, and paging uses page and pageSize.
     */
    @GET("coin/msg/list")
    Observable<BaseResponse<Page<Msg>>> getMsgList(@Query("category") String category, @Query("page") int page,
                                                   @Query("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("coin/msg/read")
    Observable<BaseResponse<String>> readMsg(@Field("category") String category);

    /**
     * Every help topic at once, with no paging.
     */
    @GET("coin/questions")
    Observable<BaseResponse<List<QuestionGroup>>> getQuestions();

    /**
     * A form POST that takes only the activity id and answers with a plain String.
     */
    @FormUrlEncoded
    @POST("coin/activity/receive")
    Observable<BaseResponse<String>> receiveActivity(@Field("activityId") String activityId);

    /**
     * No parameters. The number comes back inside QQInfo.
     */
    @GET("coin/customerQQ")
    Observable<BaseResponse<QQInfo>> getCustomerServiceQQ();
}
