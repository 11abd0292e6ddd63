/*
 * Drives LoginActivity, GuideActivity, EmptyLoginActivity and UserAgreeMentActivity under
 * Robolectric against the server from TestBase, checking SMS code and password login, the order of
 * input checks, and the QQ, WeChat, Alipay and one-tap logins. Tests type into fields, click
 * through a helper that idles the main looper after each click, and read results from the latest
 * toast, the next started activity, UserManager and the server's recorded state. Third-party
 * logins run in EmptyLoginActivity with a type extra naming the provider, and SDK answers are set
 * ahead through Tencent.setNextLoginResult and OnePass.setNextToken.
 */
package com.pridatra.app.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pridatra.app.R;
import com.pridatra.app.TestBase;
import com.pridatra.app.tools.SPUtil;
import com.pridatra.app.tools.UserManager;
import com.pridatra.app.ui.activity.MainActivity;
import com.pridatra.app.ui.activity.guide.GuideActivity;
import com.pridatra.app.ui.activity.login.EmptyLoginActivity;
import com.pridatra.app.ui.activity.login.LoginActivity;
import com.pridatra.app.ui.activity.user.UserAgreeMentActivity;
import com.pridatra.app.ui.dialog.CommonDialog;
import com.onepass.OnePass;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone login by SMS code or password, its input checks, and the third-party logins.
 */
public class LoginTest extends TestBase {

    private LoginActivity open(String phone) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(phone);
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // ButterKnife's debouncing drops a second click until the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the next
     * start; null when nothing was started.
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void smsCodeLoginRegistersANewPhoneAndOpensTheGuide() {
        LoginActivity activity = open("13912345678");
        click(activity, R.id.tv_getcode);
        // The server records the code it sent under the phone number, and the test reads it back
        // to type it in.
        await(() -> server().state.smsCodes.containsKey("13912345678"));
        await(() -> "验证码已发送".equals(toast()));
        // After the send, the code button stays disabled so a second request cannot be made at
        // once.
        assertFalse(activity.findViewById(R.id.tv_getcode).isEnabled());

        ((EditText) activity.findViewById(R.id.et_code)).setText(server().state.smsCodes.get("13912345678"));
        ((CheckBox) activity.findViewById(R.id.mCheckBox)).setChecked(true);
        // An unknown phone logs in by code as a new user, gets the registration toast and is sent
        // to GuideActivity.
        click(activity, R.id.btn_login);
        await(activity::isFinishing);
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("您已获得注册赠送100金币", toast());
        assertEquals(GuideActivity.class.getName(), started(activity));

        // Robolectric does not launch started activities, so the guide is built by hand with type
        // 4 to follow the flow on to MainActivity.
        Activity guide = Robolectric.buildActivity(GuideActivity.class, new Intent().putExtra("type", 4)).setup().get();
        click(guide, R.id.iv_guide);
        assertEquals(MainActivity.class.getName(), started(guide));
    }

    @Test
    public void loginRefusesBadInputAndWrongCredentials() {
        // The checks run in a fixed order: empty phone, too short, missing code, unchecked
        // agreement, and only then the server, which rejects the code.
        LoginActivity activity = open("");
        click(activity, R.id.btn_login);
        assertEquals("请输入手机号", toast());
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("1380000");
        click(activity, R.id.btn_login);
        assertEquals("请输入正确的手机号", toast());
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("13800000001");
        click(activity, R.id.btn_login);
        assertEquals("请输入验证码", toast());
        ((EditText) activity.findViewById(R.id.et_code)).setText("000000");
        click(activity, R.id.btn_login);
        assertEquals("请先阅读并同意《用户协议》和《隐私协议》", toast());

        ((CheckBox) activity.findViewById(R.id.mCheckBox)).setChecked(true);
        click(activity, R.id.btn_login);
        await(() -> "验证码错误".equals(toast()));

        // The toggle switches to password login; its label then offers the code login instead.
        click(activity, R.id.tv_sms_login);
        assertEquals("验证码登录", ((TextView) activity.findViewById(R.id.tv_sms_login)).getText().toString());
        click(activity, R.id.btn_login);
        assertEquals("请输入密码", toast());
        ((EditText) activity.findViewById(R.id.et_pwd)).setText("wrong");
        click(activity, R.id.btn_login);
        await(() -> "账号或密码错误".equals(toast()));
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void passwordLoginOfAKnownUserOpensTheMainScreen() {
        LoginActivity activity = open("13800000001");
        click(activity, R.id.tv_sms_login);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText("123456");
        ((CheckBox) activity.findViewById(R.id.mCheckBox)).setChecked(true);
        // Set false before the click; with it the login ends by starting MainActivity.
        SPUtil.getInstance().setBoolean("loginafterguide", false);
        click(activity, R.id.btn_login);
        await(activity::isFinishing);
        assertEquals("小熊", UserManager.getInstance().getUser().getNickname());
        assertEquals(MainActivity.class.getName(), started(activity));
    }

    private Activity third(String type) {
        Intent intent = new Intent().putExtra("type", type);
        return Robolectric.buildActivity(EmptyLoginActivity.class, intent).setup().get();
    }

    @Test
    public void qqLoginUsesTheAuthResultAndACancelLogsNobodyIn() throws Exception {
        // With no login result set ahead, the QQ flow cancels, finishes and logs nobody in.
        Activity cancelled = third("QQ");
        await(cancelled::isFinishing);
        assertFalse(UserManager.getInstance().isLogin());

        // The access token, expiry in seconds and openid returned by the next QQ login, which the
        // activity uses to log in.
        Tencent.setNextLoginResult(new JSONObject().put("access_token", "t").put("expires_in", "7776000").put("openid", "qq-open-1"));
        Activity activity = third("QQ");
        await(() -> UserManager.getInstance().isLogin());
        await(activity::isFinishing);
    }

    @Test
    public void weChatAndAlipayEndInTheirSdkAnswers() {
        // WeChat answers that its app is missing; Alipay answers with a failure whose toast starts
        // with 授权失败, and nobody is logged in.
        Activity wechat = third("WECHAT");
        await(wechat::isFinishing);
        assertEquals("请安装微信", toast());

        Activity alipay = third("ALIPAY");
        await(alipay::isFinishing);
        assertTrue(toast().startsWith("授权失败"));
        assertFalse(UserManager.getInstance().isLogin());
    }

    // J7: with a carrier token, the login entry (here the consent's 同意) goes to the one-tap login,
    // which logs the token's phone in through the server and opens the main screen.
    @Test
    public void oneTapTokenLogsInAndOpensTheMainScreen() {
        // The next one-tap answer carries this phone and a token.
        OnePass.setNextToken("13800000003", "code");
        SPUtil.getInstance().setBoolean("loginafterguide", false);
        UserAgreeMentActivity consent = Robolectric.buildActivity(UserAgreeMentActivity.class).setup().get();
        await(() -> consent.getSupportFragmentManager().findFragmentByTag("CommonDialog") != null);
        View agree = ((CommonDialog) consent.getSupportFragmentManager().findFragmentByTag("CommonDialog"))
                .getDialog().findViewById(R.id.tv_confirm);
        agree.performClick();
        // Agreeing starts a login with type ONEPASS; the intent is replayed into
        // EmptyLoginActivity since Robolectric starts nothing itself.
        Intent intent = shadowOf(consent).getNextStartedActivity();
        assertEquals("ONEPASS", intent.getStringExtra("type"));
        Activity activity = Robolectric.buildActivity(EmptyLoginActivity.class, intent).setup().get();
        await(activity::isFinishing);
        // The token saved by UserManager must map on the server to the phone from the one-tap
        // answer.
        assertEquals("13800000003", server().state.byToken(UserManager.getInstance().getToken()).phone);
        assertEquals(MainActivity.class.getName(), started(activity));
    }
}
