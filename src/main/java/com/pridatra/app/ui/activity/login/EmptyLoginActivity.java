/*
 * Runs one third-party or one-pass login without a layout of its own, chosen by the "type" extra:
 * QQ, WECHAT, ALIPAY or ONEPASS. Each path asks UserRepository for keys or auth info and runs the
 * provider SDK. It then exchanges the result through loginByThird or loginOnpass, and loginSuccess
 * stores the user and tokens, posts events and moves on. Any failure shows a toast and finishes.
 * WeChat returns its code as a WXCodeEvent over EventBus, matched against weiChatQQAuthInfo saved
 * earlier. QQ returns through onActivityResult to qqUiListener.
 */
package com.pridatra.app.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.pridatra.app.R;
import com.pridatra.app.entity.AuthInfo;
import com.pridatra.app.entity.LoginInfo;
import com.pridatra.app.entity.WeiChatQQAuthInfo;
import com.pridatra.app.entity.WxResultInfo;
import com.pridatra.app.event.LoginEvent;
import com.pridatra.app.event.MoreRefresh;
import com.pridatra.app.event.WXCodeEvent;
import com.pridatra.app.event.WxNoSuccessEvent;
import com.pridatra.app.http.adapter.InfiniteServiceAdapter;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.user.UserRepository;
import com.pridatra.app.tools.AppManager;
import com.pridatra.app.tools.ChatRoomManager;
import com.pridatra.app.tools.CommonRequest;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.CountDownManager;
import com.pridatra.app.tools.Customer;
import com.pridatra.app.tools.GsonUtil;
import com.pridatra.app.tools.ProgressDialog;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.SPUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.UserManager;
import com.pridatra.app.tools.alipay.Alipay;
import com.pridatra.app.tools.alipay.AuthResult;
import com.pridatra.app.ui.activity.MainActivity;
import com.pridatra.app.ui.activity.guide.GuideActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 用来透传登陆
 */

public class EmptyLoginActivity extends AppCompatActivity {

    /**
     * Given to tencent.login and to Tencent.handleResultData so the QQ result reaches
     * QqUiListener, which calls back into this activity.
     */
    IUiListener qqUiListener = new QqUiListener(this);
    /**
     * Set only when goWx succeeds; while null, onWXGetCode ignores every code event.
     */
    private WeiChatQQAuthInfo weiChatQQAuthInfo;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, EmptyLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
    /**
     * ONEPASS variant: carries the one-pass token and access code that onCreate hands to
     * loginOnpass.
     */
    public static void start(Context context, String type,String token,String accessCode) {
        Intent intent = new Intent(context, EmptyLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("YDToken", token);
        intent.putExtra("accessCode", accessCode);
        context.startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before any login starts, so a WXCodeEvent posted after the WeChat
        // request is delivered here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Any other value, including a missing extra, matches no branch and starts no login.
        String type = getIntent().getStringExtra("type");
        if (TextUtils.equals(type, "QQ")) {
            goQQ();
        } else if (TextUtils.equals(type, "WECHAT")) {
            goWx();
        } else if (TextUtils.equals(type, "ALIPAY")) {
            goAli();
        }else if (TextUtils.equals(type, "ONEPASS")) {
            String token = getIntent().getStringExtra("YDToken");
            String accessCode = getIntent().getStringExtra("accessCode");
            loginOnpass(token,accessCode);
        }
    }

    /**
     * Fetches the Alipay auth string from the server, passes it to Alipay.authV2, and sends the
     * returned auth code and open id on to loginByThird.
     */
    private void goAli() {

        ProgressDialog.start();
        UserRepository.getInstance()
                .alipayAuthInfo()
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<AuthInfo>() {
                    @Override
                    public void onError(ApiException ex) {
                        ToastUtils.show(ex.getMessage());
                        EmptyLoginActivity.this.finish();
                    }

                    @Override
                    public void onSuccess(AuthInfo model) {
                        new Alipay().authV2(EmptyLoginActivity.this, model.getAuthInfo(), new Alipay.OnAuthListener() {
                            @Override
                            public void onSuccess(AuthResult authResult) {
                                // The Alipay auth code goes in the access-token argument of
                                // loginByThird.
                                loginByThird("ALIPAY", authResult.getAuthCode(), authResult.getAlipayOpenId());
                            }
                            @Override
                            public void onFail(String message) {
                                ToastUtils.show(message);
                                EmptyLoginActivity.this.finish();
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        ProgressDialog.stop();
                    }
                });
    }


    /**
     * Fetches the QQ app id from the server, then starts the QQ SDK login with it.
     */
    private void goQQ() {
        ProgressDialog.start();
        UserRepository.getInstance()
                .getTencentKey("qq")
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<WeiChatQQAuthInfo>() {
                    @Override
                    public void onError(ApiException ex) {
                        ToastUtils.show(ex.getMessage());
                        EmptyLoginActivity.this.finish();
                    }

                    @Override
                    public void onSuccess(WeiChatQQAuthInfo model) {
                        sendQQRequest(model);
                    }

                    @Override
                    public void onFinish() {
                        ProgressDialog.stop();
                    }
                });
    }

    /**
     * Fetches WeChat keys, keeps the whole model for the later code exchange, and opens WeChat for
     * authorization.
     */
    private void goWx() {
        ProgressDialog.start();
        UserRepository.getInstance()
                .getTencentKey("wechat")
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<WeiChatQQAuthInfo>() {
                    @Override
                    public void onError(ApiException ex) {
                        ToastUtils.show(ex.getMessage());
                        EmptyLoginActivity.this.finish();
                    }

                    @Override
                    public void onSuccess(WeiChatQQAuthInfo model) {
                        weiChatQQAuthInfo = model;
                        // Stored in the static Constant.WX_APPId, where code outside this activity
                        // can read it.
                        Constant.WX_APPId = model.getWechatAppId();
                        sendWxRequest(model.getWechatAppId());
                    }

                    @Override
                    public void onFinish() {
                        ProgressDialog.stop();
                    }
                });
    }


    /**
     * Logs the user into the chat room with the IM signature; both outcomes are ignored, so a
     * chat-room failure never stops the app login flow.
     */
    private void loginChatRoom(String userId, String userSig, boolean login) {
        ChatRoomManager.getInstance().login(userId, userSig, new ChatRoomManager.OnLoginResultListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String errorCode) {

            }
        });
    }

    /**
     * Public because QqUiListener calls it from outside this class. It sends the provider token,
     * open id and device id, and on success finishes through loginSuccess.
     */
    public void loginByThird(String type, String accessToken, String openId) {
        UserRepository.getInstance()
                .loginRegisterByThird(type, accessToken, openId, CommonUtil.getDeviceId(AppManager.getsApplication()))
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<LoginInfo>() {
                    @Override
                    public void onError(ApiException ex) {
                        ToastUtils.show(ex.getMessage());
                        EmptyLoginActivity.this.finish();
                    }

                    @Override
                    public void onSuccess(LoginInfo model) {
                        loginSuccess(type, model);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
    /**
     * Same exchange as loginByThird, using the one-pass token and access code, under a progress
     * dialog.
     */
    public void loginOnpass(String token,String accessCode) {
        ProgressDialog.start();
        UserRepository.getInstance().loginOnpass(token, accessCode, CommonUtil.getDeviceId(AppManager.getsApplication()))
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<LoginInfo>() {
                    @Override
                    public void onError(ApiException ex) {
                        ToastUtils.show(ex.getMessage());
                        EmptyLoginActivity.this.finish();
                    }

                    @Override
                    public void onSuccess(LoginInfo model) {
                        loginSuccess("ONEPASS",model);
                    }

                    @Override
                    public void onFinish() {
                        ProgressDialog.stop();
                    }
                });
    }
    /**
     * Completes every login path: reloads shared parameters, stores the user and tokens, signs
     * into chat, posts events and opens the next screen. Then it finishes.
     */
    private void loginSuccess(String type, LoginInfo loginInfo) {
        CommonRequest.getParam();
        CommonRequest.getActivityConfigure();
        Constant.drawOpen = false;
        EventBus.getDefault().post(new MoreRefresh(true));
        ToastUtils.show(R.string.login_success);
        // The toast and MoreRefresh event above are sent even when loginInfo is null; only this
        // branch stops before navigation.
        if (loginInfo != null) {
            UserManager.getInstance().setUser(loginInfo);
            UserManager.getInstance().setToken(loginInfo.getTokenBean().getToken());
            UserManager.getInstance().setImToken(loginInfo.getTokenBean().getUserSig());
            // Runs only after setToken and setImToken, so any headers it rebuilds from UserManager
            // see the new tokens.
            InfiniteServiceAdapter.getInstance().refreshHeaders();
            // getPandaCode() + "" turns the code into a string, used as the chat-room user id.
            loginChatRoom(loginInfo.getPandaCode() + "", loginInfo.getTokenBean().getUserSig(), true);
            EventBus.getDefault().post(new LoginEvent());
            Customer.setUserInfo();

            // Only a new registration with a nonzero coin total shows the bonus toast; the cast
            // drops any fraction, e.g. 50.0 shows as 50.
            if (loginInfo.getRegistered()==1&&loginInfo.getTotalCoin()!=0){
                ToastUtils.show("您已获得注册赠送"+(int)loginInfo.getTotalCoin()+"金币");
            }

        } else {
            finish();
            return;
        }



        // The "loginafterguide" flag defaults to true. The first login goes to MainActivity or
        // GuideActivity (argument 4), depending on Constant.auditOrclose, then clears the flag.
        // Every later login goes straight to MainActivity.
        if(SPUtil.getInstance().getBoolean("loginafterguide",true)){
            if (Constant.auditOrclose){
                MainActivity.start(this);
            }else {
                GuideActivity.start(this, 4);
            }
            SPUtil.getInstance().setBoolean("loginafterguide",false);
            finish();
        }else {
            Log.e("MainActivity","MainActivity login2");
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }



    }

    /**
     * Starts a 60-second countdown of the login-SMS type in CountDownManager.
     */
    private void sendCode() {
        CountDownManager.getInstance().countDown(60,CountDownManager.TYPE_LOGIN_SMS);
    }

    /**
     * Builds a Tencent instance for the server-supplied QQ app id. If its session is already
     * valid, the activity finishes without logging in. Otherwise the login result returns via
     * onActivityResult.
     */
    final void sendQQRequest(WeiChatQQAuthInfo data) {
        Tencent tencent = Tencent.createInstance(data.getQqAppId(), getApplicationContext());
        if (!tencent.isSessionValid()) {
            tencent.login(this, "all", qqUiListener);
        } else {
            finish();
        }
    }

    private void sendWxRequest(String wxAppId) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, wxAppId);
        // Without WeChat installed, the user is told to install it and the activity ends before
        // any request is sent.
        if (!CommonUtil.isWeixinExist(api, getApplicationContext())) {
            ToastUtils.show("请安装微信");
            finish();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks WeChat for a code that also grants user-info access.
        req.scope = "snsapi_userinfo";
        req.state = "com.pandabox.sports.app";
        // WeChat replies outside this activity; the code arrives later as a WXCodeEvent, or a
        // WxNoSuccessEvent ends the activity.
        api.sendReq(req);
    }

    /**
     * Inner class so its handlers can call finish on the enclosing activity. Cancel, error and
     * warning all end the login, and only onComplete continues, through handleAuthResult.
     */
    class BaseUiListener implements IUiListener {

        @Override
        public void onCancel() {
            Log.e("BaseUiListener", "onCancel  ");
            finish();
        }

        @Override
        public void onError(UiError uiError) {
            Log.e("BaseUiListener", "UiError  " + uiError.toString());
            finish();
        }

        @Override
        public void onWarning(int i) {
            Log.e("BaseUiListener", "onWarning  " + i);
            finish();
        }

        @Override
        public void onComplete(Object obj) {
            // the result carries the access token, so it is not logged
            Log.e("BaseUiListener", "onComplete");
            handleAuthResult((JSONObject) obj);
        }

        /**
         * Empty hook; QqUiListener overrides it to read the QQ token.
         */
        protected void handleAuthResult(JSONObject obj) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the QQ SDK's activity result to qqUiListener before the default handling.
        Tencent.handleResultData(data, qqUiListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXGetCode(WXCodeEvent event) {
        if (event == null)
            return;
        if (weiChatQQAuthInfo == null)
            return;
        ProgressDialog.start();
        UserRepository.getInstance()
                .getWxAccessToken("https://api.weixin.qq.com/sns/oauth2/access_token", weiChatQQAuthInfo.getWechatAppId(),
                        weiChatQQAuthInfo.getWechatAppKey(), event.getCode())
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onError(ApiException ex) {
                        ToastUtils.show(ex.getMessage());
                        EmptyLoginActivity.this.finish();
                    }

                    @Override
                    public void onSuccess(String model) {
                        WxResultInfo wxResultInfo = GsonUtil.fromJson(model, WxResultInfo.class);
                        loginByThird("WECHAT", wxResultInfo.getAccess_token(), wxResultInfo.getOpenid());
                    }

                    @Override
                    public void onFinish() {
                        ProgressDialog.stop();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXNoSuccess(WxNoSuccessEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Resets the shared drawOpen flag whichever way the activity ends.
        Constant.drawOpen = false;
        super.onDestroy();
        // Unregisters so EventBus keeps no reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
        if (null != qqUiListener)
            qqUiListener = null;
    }
}
