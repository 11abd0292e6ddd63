package com.pridatra.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseActivity;
import com.pridatra.app.event.DrawerEvent;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.SPUtil;
import com.pridatra.app.ui.activity.guide.WelcomActivity;
import com.pridatra.app.ui.fragment.HomeFragment;
import com.pridatra.app.ui.fragment.MoreFragment;
import com.pridatra.app.ui.fragment.UserFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the live rooms (HomeFragment), the room drawer on the left (MoreFragment) and
 * the user centre on the right (UserFragment).
 */
public class MainActivity extends BaseActivity {

    private DrawerLayout drawerLayout;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initViewAndData() {
        // The intro pages come first until WelcomActivity has been shown once.
        if (SPUtil.getInstance().getBoolean("firstIn", true)) {
            WelcomActivity.start(this);
            finish();
            return;
        }
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                Constant.drawOpen = false;
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_home, new HomeFragment())
                .replace(R.id.fl_left, new MoreFragment())
                .replace(R.id.fl_right, UserFragment.newInstance())
                .commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrawerEvent(DrawerEvent event) {
        if (event.isOpen()) {
            drawerLayout.openDrawer(event.getGravity());
        } else {
            drawerLayout.closeDrawer(event.getGravity());
        }
    }
}
