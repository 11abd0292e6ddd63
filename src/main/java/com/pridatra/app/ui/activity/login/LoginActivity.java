/*
 * Logs a phone number in by SMS code or by password, and hands the QQ, WeChat, Alipay and one-tap
 * logins to EmptyLoginActivity. start tries the carrier token first and opens this screen only
 * when none is available. The screen checks the number against the chosen area code, sends the
 * code, and drives the resend label through the shared CountDownManager, for which it registers in
 * initViewAndData and unregisters in onDestroy. A successful login goes through loginSuccess,
 * which stores the user and tokens, refreshes the headers and the chat room, then opens the guide
 * or the main screen and finishes.
 */
package com.pridatra.app.ui.activity.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseActivity;
import com.pridatra.app.entity.LoginInfo;
import com.pridatra.app.event.LoginEvent;
import com.pridatra.app.event.MoreRefresh;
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
import com.pridatra.app.tools.ProgressDialog;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.SPUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.UserManager;
import com.pridatra.app.ui.activity.MainActivity;
import com.pridatra.app.ui.activity.common.InnerWebActivity;
import com.pridatra.app.ui.activity.guide.GuideActivity;
import com.pridatra.app.view.ClearEditText;
import com.onepass.OnePass;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.OnClick;
import io.reactivex.Observable;

/**
 * Phone login by SMS code or password, and the entries to the third-party logins.
 */
public class LoginActivity extends BaseActivity implements CountDownManager.OnCountDownListener {

    /**
     * The first entry is shown by default and is the only one that checkPhone tests with the
     * strict mainland pattern.
     */
    private static final String[] AREAS = {"+86", "+852", "+853", "+886"};

    @BindView(R.id.tv_mobile_area)
    TextView tvMobileArea;
    @BindView(R.id.et_mobile)
    ClearEditText etMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.lin_code)
    LinearLayout linCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.lin_pwd)
    LinearLayout linPwd;
    @BindView(R.id.line_psw)
    View linePsw;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_sms_login)
    TextView tvSmsLogin;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.mCheckBox)
    CheckBox mCheckBox;
    @BindView(R.id.iv_qq)
    ImageView iv_qq;
    @BindView(R.id.iv_wechat)
    ImageView iv_wechat;
    @BindView(R.id.iv_alipay)
    ImageView iv_alipay;
    @BindView(R.id.mLinThirdHint)
    LinearLayout mLinThirdHint;

    /**
     * Chooses which field is visible and which login request is sent; change it only through
     * setSmsMode so that the views follow.
     */
    private boolean smsMode = true;

    /** The carrier's one-tap login when it gives a token, else this screen. */
    public static void start(Context context) {
        OnePass.getToken(new OnePass.OnTokenListener() {
            @Override
            public void onToken(String token, String accessCode) {
                // The carrier's token and access code go on to EmptyLoginActivity, and this screen
                // is never shown.
                EmptyLoginActivity.start(context, "ONEPASS", token, accessCode);
            }

            @Override
            public void onUnavailable() {
                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK lets start be called with a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initViewAndData() {
        tvMobileArea.setText(AREAS[0]);
        setSmsMode(true);
        // Registered here and removed in onDestroy, so countdown ticks reach tvGetcode only while
        // this screen lives.
        CountDownManager.getInstance().addOnCountDownListener(this);
    }

    private void setSmsMode(boolean sms) {
        smsMode = sms;
        linCode.setVisibility(sms ? View.VISIBLE : View.GONE);
        linPwd.setVisibility(sms ? View.GONE : View.VISIBLE);
        linePsw.setVisibility(sms ? View.GONE : View.VISIBLE);
        tvForgetPwd.setVisibility(sms ? View.GONE : View.VISIBLE);
        // The toggle is labelled with the other mode, the one a tap switches to.
        tvSmsLogin.setText(sms ? "密码登录" : "验证码登录");
    }

    @OnClick({R.id.tv_getcode, R.id.btn_login, R.id.tv_sms_login, R.id.tv_forget_pwd, R.id.iv_qq, R.id.iv_wechat,
            R.id.iv_alipay, R.id.iv_close, R.id.lin_country, R.id.tv_agreement, R.id.tv_privacy})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                if (checkPhone()) {
                    sendCode();
                }
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_sms_login:
                setSmsMode(!smsMode);
                break;
            case R.id.tv_forget_pwd:
                // A forgotten password is replaced by a login with an SMS code.
                setSmsMode(true);
                break;
            case R.id.iv_qq:
                // Each third-party login is handed to EmptyLoginActivity by its channel name.
                EmptyLoginActivity.start(this, "QQ");
                break;
            case R.id.iv_wechat:
                EmptyLoginActivity.start(this, "WECHAT");
                break;
            case R.id.iv_alipay:
                EmptyLoginActivity.start(this, "ALIPAY");
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.lin_country:
                // The picked code lands in tvMobileArea, which checkPhone, sendCode and login all
                // read.
                new AlertDialog.Builder(this)
                        .setItems(AREAS, (dialog, which) -> tvMobileArea.setText(AREAS[which]))
                        .show();
                break;
            case R.id.tv_agreement:
                InnerWebActivity.start(this, "用户协议", Constant.getASSERT_AGREEMENT(), false);
                break;
            case R.id.tv_privacy:
                InnerWebActivity.start(this, "隐私协议", Constant.getASSERT_PRIVATE(), false);
                break;
        }
    }

    private boolean checkPhone() {
        String phone = etMobile.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号");
            return false;
        }
        // The whole number must match. With +86 it needs a 1 and ten more digits, e.g. 13812345678
        // passes and 1381234567 fails; other areas take 6 to 11 digits, e.g. 91234567.
        String pattern = AREAS[0].equals(tvMobileArea.getText().toString()) ? "1\\d{10}" : "\\d{6,11}";
        if (!phone.matches(pattern)) {
            ToastUtils.show("请输入正确的手机号");
            return false;
        }
        return true;
    }

    private void sendCode() {
        UserRepository.getInstance().sendSmsCode(tvMobileArea.getText().toString(), etMobile.getText().toString().trim())
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.show("验证码已发送");
                        // A 60-second countdown of TYPE_LOGIN_SMS locks the resend button through
                        // onTick.
                        CountDownManager.getInstance().countDown(60, CountDownManager.TYPE_LOGIN_SMS);
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    @Override
    public void onTick(int type, int secondsLeft) {
        // The countdown manager is shared, so ticks of other types are ignored, as are ticks that
        // arrive when tvGetcode is not bound.
        if (type != CountDownManager.TYPE_LOGIN_SMS || tvGetcode == null) {
            return;
        }
        // E.g. with 42 seconds left the label is disabled and shows 42s; at 0 it is enabled again
        // with its original text.
        tvGetcode.setEnabled(secondsLeft == 0);
        tvGetcode.setText(secondsLeft == 0 ? "获取验证码" : secondsLeft + "s");
    }

    private void login() {
        // Checks run in order: the number, then the code or the password for the current mode,
        // then the agreement box; the first failure shows a toast and stops. The password is not
        // trimmed, so any spaces in it are kept.
        if (!checkPhone()) {
            return;
        }
        String area = tvMobileArea.getText().toString();
        String phone = etMobile.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String pwd = etPwd.getText().toString();
        if (smsMode && TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        if (!smsMode && TextUtils.isEmpty(pwd)) {
            ToastUtils.show("请输入密码");
            return;
        }
        if (!mCheckBox.isChecked()) {
            ToastUtils.show("请先阅读并同意《用户协议》和《隐私协议》");
            return;
        }
        String deviceId = CommonUtil.getDeviceId(AppManager.getsApplication());
        // The same LoginInfo flow follows both requests; only the endpoint and the secret differ.
        Observable<LoginInfo> request = smsMode
                ? UserRepository.getInstance().loginByCode(area, phone, code, deviceId)
                : UserRepository.getInstance().loginByPassword(area, phone, pwd, deviceId);
        // The progress dialog opened here is closed in onFinish.
        ProgressDialog.start();
        request.compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo data) {
                        loginSuccess(data);
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        ProgressDialog.stop();
                    }
                });
    }

    /**
     * The sequence EmptyLoginActivity ends its logins with.
     */
    private void loginSuccess(LoginInfo loginInfo) {
        CommonRequest.getParam();
        CommonRequest.getActivityConfigure();
        Constant.drawOpen = false;
        EventBus.getDefault().post(new MoreRefresh(true));
        ToastUtils.show(R.string.login_success);
        // The session is stored before the headers are refreshed, the chat room is joined and
        // LoginEvent is posted, so all of these come after the new token is in UserManager.
        UserManager.getInstance().setUser(loginInfo);
        UserManager.getInstance().setToken(loginInfo.getTokenBean().getToken());
        UserManager.getInstance().setImToken(loginInfo.getTokenBean().getUserSig());
        InfiniteServiceAdapter.getInstance().refreshHeaders();
        // The chat-room id is the pandaCode as text; a failed chat login is only logged and does
        // not stop the login.
        ChatRoomManager.getInstance().login(loginInfo.getPandaCode() + "", loginInfo.getTokenBean().getUserSig(),
                new ChatRoomManager.OnLoginResultListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(String errorCode) {
                        Log.e("LoginActivity", "chat room login " + errorCode);
                    }
                });
        EventBus.getDefault().post(new LoginEvent());
        Customer.setUserInfo();
        // A new registration that came with coins gets a toast with the amount cut to an integer,
        // e.g. 88.0 shows 88.
        if (loginInfo.getRegistered() == 1 && loginInfo.getTotalCoin() != 0) {
            ToastUtils.show("您已获得注册赠送" + (int) loginInfo.getTotalCoin() + "金币");
        }
        // Only the first login takes this branch: it opens the guide of type 4, which opens
        // MainActivity on its tap, unless Constant.auditOrclose sends the user straight to the
        // main screen. The flag is then cleared either way.
        if (SPUtil.getInstance().getBoolean("loginafterguide", true)) {
            if (Constant.auditOrclose) {
                MainActivity.start(this);
            } else {
                GuideActivity.start(this, 4);
            }
            SPUtil.getInstance().setBoolean("loginafterguide", false);
        } else {
            MainActivity.start(this);
        }
        // This screen closes in every case, whichever screen was opened.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super keeps the shared manager from calling back into a destroyed
        // screen.
        CountDownManager.getInstance().removeOnCountDownListener(this);
        super.onDestroy();
    }
}
