/*
 * Wraps the UserApi endpoints for login, profile, bank cards, messages and server parameters
 * behind a lazily created singleton. Every app-server call goes through
 * InfiniteServiceAdapter.handle(). Only getWxAccessToken, which talks to WeChat instead, builds
 * its own chain with error mapping and threads. Every login method takes a deviceId and answers a
 * LoginInfo, so callers can treat the result alike whichever way the user logged in.
 */
package com.pridatra.app.service.user;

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
import com.pridatra.app.http.adapter.InfiniteServiceAdapter;
import com.pridatra.app.http.api.UserApi;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.response.Page;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Logins, the user's own data and the server parameters.
 */
public class UserRepository {

    private static UserRepository instance;
    private final UserApi api;

    private UserRepository() {
        // The service is built once here and reused by every method.
        api = InfiniteServiceAdapter.getInstance().create(UserApi.class);
    }

    /**
     * Synchronized, so concurrent first calls get one instance.
     */
    public static synchronized UserRepository getInstance() {
        if (instance == null) {
            instance = new UserRepository();
        }
        return instance;
    }

    public Observable<String> sendSmsCode(String areaCode, String phone) {
        // loginByCode later takes the received code together with the same areaCode and phone.
        return api.sendSmsCode(areaCode, phone).compose(InfiniteServiceAdapter.handle());
    }

    public Observable<LoginInfo> loginByCode(String areaCode, String phone, String code, String deviceId) {
        return api.loginByCode(areaCode, phone, code, deviceId).compose(InfiniteServiceAdapter.handle());
    }

    public Observable<LoginInfo> loginByPassword(String areaCode, String phone, String password, String deviceId) {
        return api.loginByPassword(areaCode, phone, password, deviceId).compose(InfiniteServiceAdapter.handle());
    }

    /** type "QQ"/"WECHAT"/"ALIPAY"; for ALIPAY accessToken is the auth code and openId the Alipay open id. */
    public Observable<LoginInfo> loginRegisterByThird(String type, String accessToken, String openId, String deviceId) {
        return api.loginRegisterByThird(type, accessToken, openId, deviceId).compose(InfiniteServiceAdapter.handle());
    }

    /** One-tap login with the carrier's token and access code. */
    public Observable<LoginInfo> loginOnpass(String token, String accessCode, String deviceId) {
        // The carrier's token and access code go to the app server, which answers with the same
        // LoginInfo as the other logins.
        return api.loginOnpass(token, accessCode, deviceId).compose(InfiniteServiceAdapter.handle());
    }

    public Observable<User> getUserInfo() {
        return api.getUserInfo().compose(InfiniteServiceAdapter.handle());
    }

    public Observable<List<SysInfoItem>> getParam() {
        // Nothing in this class caches the parameters.
        return api.getParam().compose(InfiniteServiceAdapter.handle());
    }

    /** platform "qq" or "wechat". */
    public Observable<WeiChatQQAuthInfo> getTencentKey(String platform) {
        return api.getTencentKey(platform).compose(InfiniteServiceAdapter.handle());
    }

    public Observable<AuthInfo> alipayAuthInfo() {
        return api.alipayAuthInfo().compose(InfiniteServiceAdapter.handle());
    }

    /** Binds the Alipay account to the user (type "ALIPAY"). */
    public Observable<String> platformBind(String authCode, String alipayOpenId, String type) {
        return api.platformBind(authCode, alipayOpenId, type).compose(InfiniteServiceAdapter.handle());
    }

    public Observable<String> updateNickname(String nickname) {
        return api.updateNickname(nickname).compose(InfiniteServiceAdapter.handle());
    }

    public Observable<String> updateIntroduce(String introduce) {
        return api.updateIntroduce(introduce).compose(InfiniteServiceAdapter.handle());
    }

    /** An image URL, or an image as a data URI; answers the avatar URL now stored. */
    public Observable<String> updateAvatar(String avatarUrlOrData) {
        // The string is sent as is; the answered URL is the stored one, which differs from the
        // input when a data URI was sent.
        return api.updateAvatar(avatarUrlOrData).compose(InfiniteServiceAdapter.handle());
    }

    /**
     * WeChat's access_token JSON for an auth code (not the app server). Its caller binds no
     * lifecycle, so it runs on io and answers on the main thread here.
     */
    public Observable<String> getWxAccessToken(String url, String appId, String secret, String code) {
        // Skips InfiniteServiceAdapter.handle, since WeChat's reply is not the app server's
        // envelope, and fixes the grant type to authorization_code. The explicit Throwable type on
        // the lambda picks the Function overload of onErrorResumeNext; a bare lambda would be
        // ambiguous with the ObservableSource one. Failures become ApiException, so ApiCallback
        // shows the same texts as for app-server errors.
        return api.get(url, appId, secret, code, "authorization_code")
                .onErrorResumeNext((Throwable e) -> Observable.error(ApiException.from(e)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Binds a bank card to the user; bankNo without spaces, bankId from getBankList. */
    public Observable<String> addUserBank(String userId, String bankId, String bankNo, String province, String city,
                                          String address, String userName) {
        return api.addUserBank(userId, bankId, bankNo, province, city, address, userName)
                .compose(InfiniteServiceAdapter.handle());
    }

    /** The user's bank cards in the order they were added. */
    public Observable<List<BankCardBean>> getUserBanks(String userId) {
        // Takes the same userId as addUserBank, so a newly added card shows last in this list.
        return api.getUserBanks(userId).compose(InfiniteServiceAdapter.handle());
    }

    /** The banks a card can be added for. */
    public Observable<List<ChooseBankBean>> getBankList() {
        return api.getBankList().compose(InfiniteServiceAdapter.handle());
    }

    /** Unread message counts of the SYSTEM and TRADE categories. */
    public Observable<MsgReadStatus> getMsgCenterRead() {
        // readMsg brings one category's unread count back to zero.
        return api.getMsgCenterRead().compose(InfiniteServiceAdapter.handle());
    }

    /** One page of messages, newest first; category "SYSTEM" or "TRADE". */
    public Observable<Page<Msg>> getMsgList(String category, int page, int pageSize) {
        // category takes the same values as readMsg and matches the counts from getMsgCenterRead.
        return api.getMsgList(category, page, pageSize).compose(InfiniteServiceAdapter.handle());
    }

    /** Marks every message of the category read. */
    public Observable<String> readMsg(String category) {
        return api.readMsg(category).compose(InfiniteServiceAdapter.handle());
    }

    /** The help questions by group. */
    public Observable<List<QuestionGroup>> getQuestions() {
        return api.getQuestions().compose(InfiniteServiceAdapter.handle());
    }

    /** Claims an activity's red packet (once per user and activity). */
    public Observable<String> receiveActivity(String activityId) {
        // A second claim of the same activity fails through onError; CoinRepository.checkActivity
        // can show first whether a packet is available.
        return api.receiveActivity(activityId).compose(InfiniteServiceAdapter.handle());
    }

    public Observable<QQInfo> getCustomerServiceQQ() {
        return api.getCustomerServiceQQ().compose(InfiniteServiceAdapter.handle());
    }
}
