package com.pridatra.app.usercentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridatra.app.R;
import com.pridatra.app.entity.User;
import com.pridatra.app.event.DrawerEvent;
import com.pridatra.app.service.user.UserRepository;
import com.pridatra.app.tools.UserManager;
import com.pridatra.app.ui.activity.common.InnerWebActivity;
import com.pridatra.app.ui.activity.login.LoginActivity;
import com.pridatra.app.ui.activity.user.AvatarActivity;
import com.pridatra.app.ui.activity.user.BetRecordActivity;
import com.pridatra.app.ui.activity.user.EditIntroduceActivity;
import com.pridatra.app.ui.activity.user.EditNickNameActivity;
import com.pridatra.app.ui.activity.user.MsgCenterActivity;
import com.pridatra.app.ui.activity.user.QuestionActivity;
import com.pridatra.app.ui.activity.user.UserInfoActivity;
import com.pridatra.app.ui.activity.user.UserSettingActivity;
import com.pridatra.app.ui.activity.user.WalletActivity;
import com.pridatra.app.ui.fragment.UserFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import io.reactivex.observers.TestObserver;

/** Issue 7, the user centre: the drawer panel, the profile and its editors, settings (J42-J46, J49, J50, J60). */
public class UserCentreTest extends UserCentreBase {

    private DrawerEvent drawerEvent;

    @Subscribe
    public void onDrawer(DrawerEvent e) {
        drawerEvent = e;
    }

    @Test
    public void panelShowsTheUserAndUnreadBadge() {
        login("1");
        View v = hostUserFragment().getView();
        TextView dot = v.findViewById(R.id.iv_msg_dot);
        await(() -> dot.getVisibility() == View.VISIBLE);
        int unread = coin().unreadCount("1", "SYSTEM") + coin().unreadCount("1", "TRADE");
        assertEquals(String.valueOf(unread), dot.getText().toString());
        assertEquals("熊猫ID 100001", text(v, R.id.tv_identify));
        assertEquals("小熊", text(v, R.id.tv_nickname));
        assertEquals("爱看直播", text(v, R.id.tv_desp));
        assertEquals("1000.00", text(v, R.id.tv_amount));
        tap(v.findViewById(R.id.tv_identify));
        assertEquals("熊猫ID 100001", clipboard());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutPanelIsEmptyAndProfileAndWalletAskForLogin() {
        View v = hostUserFragment().getView();
        assertEquals("", text(v, R.id.tv_nickname));
        assertEquals("0.00", text(v, R.id.tv_amount));
        tap(v.findViewById(R.id.lin_user_content));
        started(host.get(), LoginActivity.class);
        tap(v.findViewById(R.id.lin_wallet));
        started(host.get(), LoginActivity.class);
    }

    @Test
    public void entriesOpenTheirScreens() {
        login("1");
        View v = hostUserFragment().getView();
        int[] ids = {R.id.lin_user_content, R.id.lin_wallet, R.id.iv_setting, R.id.rl_msg, R.id.lin_record, R.id.lin_question};
        Class<?>[] screens = {UserInfoActivity.class, WalletActivity.class, UserSettingActivity.class,
                MsgCenterActivity.class, BetRecordActivity.class, QuestionActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tap(v.findViewById(ids[i]));
            started(host.get(), screens[i]);
        }
        int[] webIds = {R.id.tv_agreement, R.id.tv_privacy, R.id.lin_custom};
        String[] titles = {"用户协议", "隐私协议", "在线客服"};
        for (int i = 0; i < webIds.length; i++) {
            tap(v.findViewById(webIds[i]));
            assertEquals(titles[i], started(host.get(), InnerWebActivity.class).getStringExtra("title"));
        }
        EventBus.getDefault().register(this);
        try {
            tap(v.findViewById(R.id.mLinClose));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertFalse(drawerEvent.isOpen());
        assertEquals(Gravity.END, drawerEvent.getGravity());
    }

    @Test
    public void nicknameAndIntroductionAreSavedAndShownInTheProfile() {
        login("1");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("个人信息", text(info, R.id.tv_left));
        assertEquals("熊猫ID", text(info, R.id.mTvId));
        assertEquals("100001", text(info, R.id.tv_identify));
        tap(info.findViewById(R.id.lin_avatar));
        started(info, AvatarActivity.class);
        tap(info.findViewById(R.id.lin_nick_name));
        Intent edit = started(info, EditNickNameActivity.class);
        Activity nick = Robolectric.buildActivity(EditNickNameActivity.class, edit).setup().get();
        EditText et = nick.findViewById(R.id.et_nickname);
        assertEquals("小熊", et.getText().toString());
        et.setText(" ");
        tap(nick.findViewById(R.id.tv_right));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        et.setText("大熊");
        tap(nick.findViewById(R.id.tv_right));
        await(nick::isFinishing);
        assertEquals("大熊", server().state.byId("1").nickname);
        assertEquals("大熊", text(info, R.id.tv_nickname));

        tap(info.findViewById(R.id.lin_introduce));
        Activity intro = Robolectric.buildActivity(EditIntroduceActivity.class, started(info, EditIntroduceActivity.class)).setup().get();
        ((EditText) intro.findViewById(R.id.et_introduce)).setText("只看比赛");
        tap(intro.findViewById(R.id.tv_right));
        await(intro::isFinishing);
        assertEquals("只看比赛", server().state.byId("1").introduction);
        assertEquals("只看比赛", text(info, R.id.tv_introduce));
    }

    @Test
    public void pickedImageBecomesTheAvatar() throws Exception {
        login("1");
        AvatarActivity a = Robolectric.buildActivity(AvatarActivity.class).setup().get();
        tap(a.findViewById(R.id.tv_choose));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File png = File.createTempFile("avatar", ".png");
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        await(() -> !server().state.byId("1").avatar.isEmpty());
        String url = server().state.byId("1").avatar;
        assertTrue(url, url.startsWith("http://127.0.0.1"));
        await(() -> url.equals(UserManager.getInstance().getUser().getAvatar()));
    }

    @Test
    public void logoutReturnsThePanelToTheLoggedOutState() {
        login("1");
        View v = hostUserFragment().getView();
        assertEquals("小熊", text(v, R.id.tv_nickname));
        tap(v.findViewById(R.id.iv_setting));
        Activity settings = Robolectric.buildActivity(UserSettingActivity.class,
                started(host.get(), UserSettingActivity.class)).setup().get();
        tap(settings.findViewById(R.id.tv_logout));
        assertTrue(settings.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
        host.pause().resume();
        assertEquals("", text(v, R.id.tv_nickname));
        assertEquals("0.00", text(v, R.id.tv_amount));
        TestObserver<User> t = UserRepository.getInstance().getUserInfo().test();
        await(() -> t.errorCount() == 1);
    }
}
