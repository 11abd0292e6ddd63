/*
 * Shows the logged-in user's profile (code, avatar, nickname, introduction) and opens a separate
 * edit screen for each editable row. The ID label text depends on the app's package name.
 * setUpView reads the current User from UserManager and fills the views. It runs on every onResume
 * and whenever a UserEvent arrives, so edits made on the other screens appear on return.
 */
package com.pridatra.app.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridatra.app.R;
import com.pridatra.app.app.App;
import com.pridatra.app.base.BaseActivity;
import com.pridatra.app.entity.User;
import com.pridatra.app.event.UserEvent;
import com.pridatra.app.tools.UserManager;
import com.pridatra.app.tools.glide.GlideImgManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends BaseActivity {


    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_identify)
    TextView tvIdentify;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.lin_avatar)
    LinearLayout linAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.mTvId)
    TextView mTvId;
    @BindView(R.id.lin_nick_name)
    LinearLayout linNickName;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.lin_introduce)
    LinearLayout linIntroduce;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    @Override
    public void initViewAndData() {
        // Picks one ID label when the package name matches neither of the two listed names, and
        // the other label when it matches either of them.
        if (!TextUtils.equals(App.getMPackageName(),"com.pandabox.sports.app") && !TextUtils.equals(App.getMPackageName(),"com.pandabox.esports.app")) {
            mTvId.setText("熊猫ID");
        }else {
            mTvId.setText("彩球ID");
        }
        tvLeft.setText("个人信息");
    }

    /**
     * Refreshing here, not in initViewAndData, means changes saved in the edit activities are
     * shown as soon as this screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setUpView();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_info;
    }

    /**
     * EventBus delivers the event on the main thread, which is required because setUpView updates
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        setUpView();
    }

    @OnClick({R.id.iv_back, R.id.lin_avatar, R.id.lin_nick_name, R.id.lin_introduce})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // onBackPressed, not finish, keeps the normal back behaviour, including any
                // override in BaseActivity.
                onBackPressed();
                break;
            case R.id.lin_avatar:
                startActivity(new Intent(this, AvatarActivity.class));
                break;
            case R.id.lin_nick_name:
                startActivity(new Intent(this, EditNickNameActivity.class));
                break;
            case R.id.lin_introduce:
                startActivity(new Intent(this, EditIntroduceActivity.class));
                break;
        }
    }


    /**
     * Does nothing when no user is stored, leaving whatever the views already show.
     */
    public void setUpView() {
        User user = UserManager.getInstance().getUser();
        if (UserManager.getInstance().getUser() == null) {
            return;
        }
        // String.valueOf turns the code into text whatever its type, since setText is given a
        // String here.
        tvIdentify.setText(String.valueOf(user.getPandaCode()));
        // loadCircleImage crops the avatar to a circle and falls back to ic_default_head when
        // there is no image.
        GlideImgManager.loadCircleImage(this, user.getAvatar(), ivAvatar, R.drawable.ic_default_head);
        tvNickname.setText(user.getNickname());
        tvIntroduce.setText(user.getIntroduction());

    }
}
