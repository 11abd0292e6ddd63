/*
 * Shows the service and privacy agreement as soon as the screen opens, and leads to login only
 * after the user accepts it. initViewAndData styles the system bars and then calls
 * showAgreementDialog. That method builds a styled message whose two agreement titles can be
 * tapped, and puts it in a dialog that cannot be dismissed. Declining calls AppManager.AppExit.
 * Accepting stores the "isFirst" flag as false, initialises Customer with the application, and
 * hands over to goLogin.
 */
package com.pridatra.app.ui.activity.user;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseActivity;
import com.pridatra.app.tools.AppManager;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.Customer;
import com.pridatra.app.tools.SPUtil;
import com.pridatra.app.tools.Spanny;
import com.pridatra.app.ui.activity.common.InnerWebActivity;
import com.pridatra.app.ui.activity.login.LoginActivity;
import com.pridatra.app.ui.dialog.CommonDialog;

public class UserAgreeMentActivity extends BaseActivity {

    @Override
    public void initViewAndData() {
        // fitsSystemWindows(true) keeps the layout clear of the system bars. Both bars use the
        // same black background colour, so the only visible content is the dialog.
        getImmersionBar()
                .fitsSystemWindows(true)
                .statusBarColor(R.color.bg_black)
                .navigationBarColor(R.color.bg_black)
                .init();
        showAgreementDialog();
    }


    /**
     * The message is built from five appended pieces in reading order: gray body text, a blue
     * clickable title, gray "和", a second blue clickable title, and gray closing text.
     */
    private void showAgreementDialog() {
        Spanny spanny = new Spanny();

        spanny.append("请你务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：为了向你提供视频、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以再“设置”中查看、变更、删除个人信息并管理你的授权。 你可阅读", new ForegroundColorSpan(Color.parseColor("#666666")));
        // Each clickable span opens InnerWebActivity with a title and an address from Constant.
        // This lets the user read a document while the dialog stays open underneath.
        spanny.append(new Spanny.SpanClickListener() {
                    @Override
                    public void onClick() {
                        Log.e("clickListener", "用户协议");
                        InnerWebActivity.start(UserAgreeMentActivity.this, "用户协议", Constant.getASSERT_AGREEMENT(), false);

                    }
                }, "《用户协议》", new ForegroundColorSpan(Color.parseColor("#1978FE")));
        spanny.append("和", new ForegroundColorSpan(Color.parseColor("#666666")));
        spanny.append(new Spanny.SpanClickListener() {
                    @Override
                    public void onClick() {
                        InnerWebActivity.start(UserAgreeMentActivity.this, "隐私协议", Constant.getASSERT_PRIVATE(), false);
                    }
                }, "《隐私协议》", new ForegroundColorSpan(Color.parseColor("#1978FE")));
        spanny.append("了解详细信息。如你同意，请点击“同意”开始接受我们的服务。", new ForegroundColorSpan(Color.parseColor("#666666")));

        //显示
        new CommonDialog.Builder()
                .setTitle("服务协议和隐私协议")
                .setMessage(spanny)
                .setCancelAble(false)
                .setCancelBtn("暂不使用", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog cannot be cancelled, so this button and the confirm button
                        // are the only ways out of it.
                        AppManager.AppExit();
                    }
                }).setConfirmBtn("同意", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is saved before Customer.init and navigation. This records acceptance
                // even if a later step fails.
                SPUtil.getInstance().setBoolean("isFirst", false);
                Customer.init(AppManager.getsApplication());
                goLogin();
            }
        }).setWindowType(99).build().show(getSupportFragmentManager());
    }


    /**
     * finish() takes this activity off the back stack, so pressing back on the login screen does
     * not reopen the agreement.
     */
    private void goLogin() {
        LoginActivity.start(this);
        finish();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_agreement;
    }
}
