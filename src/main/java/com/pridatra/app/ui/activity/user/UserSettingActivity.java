/*
 * Settings screen with a single logout action, shown only if UserManager reports a login when the
 * screen is set up.
 */
package com.pridatra.app.ui.activity.user;

import android.view.View;
import android.widget.TextView;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseActivity;
import com.pridatra.app.event.UserEvent;
import com.pridatra.app.http.adapter.InfiniteServiceAdapter;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.UserManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings: logging out (shown only while logged in).
 */
public class UserSettingActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_user_setting;
    }

    @Override
    public void initViewAndData() {
        ((TextView) findViewById(R.id.tv_left)).setText("设置");
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        View tvLogout = findViewById(R.id.tv_logout);
        // Visibility is decided once here and is not checked again while the screen stays open.
        tvLogout.setVisibility(UserManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        // The session is cleared first, so the header refresh and the posted UserEvent both follow
        // the logout; finish closes the screen last.
        tvLogout.setOnClickListener(v -> {
            UserManager.getInstance().logout();
            InfiniteServiceAdapter.getInstance().refreshHeaders();
            EventBus.getDefault().post(new UserEvent());
            ToastUtils.show("已退出登录");
            finish();
        });
    }
}
