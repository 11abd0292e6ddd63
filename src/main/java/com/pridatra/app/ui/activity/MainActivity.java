/*
 * Hosts the three fragments of the main screen in a DrawerLayout and runs the chain of promo
 * pop-ups. initViewAndData either hands off to WelcomActivity on the first start, or loads the
 * system params and installs the fragments and a drawer listener. DrawerEvent posts open or close
 * the drawers. Each onResume reloads the activity configuration into Constant.activityStatuses and
 * only then calls showPromoDialog with the rebate key. checkActivity feeds back into it with the
 * revival key and then null, so for a logged-in user the red-packet steps always come before the
 * other promos.
 */
package com.pridatra.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.gyf.immersionbar.ImmersionBar;
import com.pridatra.app.R;
import com.pridatra.app.base.BaseActivity;
import com.pridatra.app.base.BaseDialog;
import com.pridatra.app.entity.ActivityStatus;
import com.pridatra.app.entity.CheckActivityItem;
import com.pridatra.app.event.DrawerEvent;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.coin.CoinRepository;
import com.pridatra.app.tools.CommonRequest;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.DIalogShowUtil;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.SPUtil;
import com.pridatra.app.tools.UserManager;
import com.pridatra.app.ui.activity.guide.WelcomActivity;
import com.pridatra.app.ui.dialog.BetRecordDialog;
import com.pridatra.app.ui.dialog.FirstReChargeDialog;
import com.pridatra.app.ui.dialog.GoBetDialog;
import com.pridatra.app.ui.dialog.HotDialog;
import com.pridatra.app.ui.dialog.LoginDialog;
import com.pridatra.app.ui.dialog.ResurrectionDialog;
import com.pridatra.app.ui.fragment.HomeFragment;
import com.pridatra.app.ui.fragment.MoreFragment;
import com.pridatra.app.ui.fragment.UserFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The main screen: the live rooms (HomeFragment), the room drawer on the left (MoreFragment) and
 * the user centre on the right (UserFragment).
 */
public class MainActivity extends BaseActivity {

    private DrawerLayout drawerLayout;
    /**
     * Kept so the drawer listener and the notch post reach the very fragment that is placed in
     * fl_right.
     */
    private UserFragment userFragment;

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
            // finish and return leave drawerLayout and userFragment unset; nothing below runs on
            // this path.
            finish();
            return;
        }
        // The system params (audit mode among them) for a user who is not logged in too.
        CommonRequest.getParam();
        drawerLayout = findViewById(R.id.drawer_layout);
        userFragment = UserFragment.newInstance();
        // Runs once the drawers are attached, when the user centre's view exists.
        drawerLayout.post(() -> userFragment.setNotchHeight(ImmersionBar.getNotchHeight(this)));
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Only opening the right drawer refreshes the user centre, so its data is current
                // each time it is seen.
                if (drawerView.getId() == R.id.fl_right) {
                    userFragment.refreshData();
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Closing either drawer clears the shared Constant.drawOpen flag.
                Constant.drawOpen = false;
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_home, new HomeFragment())
                .replace(R.id.fl_left, new MoreFragment())
                .replace(R.id.fl_right, userFragment)
                .commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrawerEvent(DrawerEvent event) {
        // The event's gravity picks the drawer, so one event type serves both the left and the
        // right panel.
        if (event.isOpen()) {
            drawerLayout.openDrawer(event.getGravity());
        } else {
            drawerLayout.closeDrawer(event.getGravity());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The promo pop-ups read the activity configuration (DIalogShowUtil): it is loaded first.
        CommonRequest.getActivityConfigure(new ApiCallback<List<ActivityStatus>>() {
            @Override
            public void onSuccess(List<ActivityStatus> list) {
                Constant.activityStatuses = list;
                showPromoDialog(Constant.PROMO_QUIZ_REBATE);
            }

            // An error ends the chain for this resume: no promo is shown.
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Shows the promo pop-up due on the main screen, one at a time, each at most once per app
     * start (DIalogShowUtil); closing one shows the next. Logged in: the red packet of
     * packetKey (the rebate, then the revival) when the server has one for the user, else the
     * first-recharge promo; logged out: the login promo. Then the anchor-heat promo, then, logged
     * in, the go-bet promo.
     */
    private void showPromoDialog(String packetKey) {
        FragmentManager fm = getSupportFragmentManager();
        // Bails out while any promo is already up, so two never overlap, and also once the screen
        // is finishing or its fragment state is saved; the next onResume starts the chain over.
        if (isFinishing() || fm.isStateSaved() || LoginDialog.showing() || HotDialog.showing()
                || FirstReChargeDialog.showing() || BetRecordDialog.showing() || ResurrectionDialog.showing()) {
            return;
        }
        boolean login = UserManager.getInstance().isLogin();
        // A logged-in user with a key still to check goes to the server first; a logged-out user
        // skips the red packets entirely.
        if (login && packetKey != null) {
            checkActivity(packetKey);
            return;
        }
        // The follow-up is posted to the decor view so it runs after the closing dialog has gone,
        // and it passes null so the red-packet steps are not redone.
        BaseDialog.OnDismissListener next = () -> getWindow().getDecorView().post(() -> showPromoDialog(null));
        if (login) {
            FirstReChargeDialog.start(fm, next);
        } else {
            LoginDialog.start(fm, next);
        }
        // When neither the login promo nor the first-recharge promo came up, e.g. because both
        // were already shown this app start, the chain falls to the heat promo. If that too stays
        // hidden, it goes to the go-bet promo, which has no follow-up.
        if (!LoginDialog.showing() && !FirstReChargeDialog.showing()) {
            HotDialog.start(fm, next);
            if (login && !HotDialog.showing()) {
                GoBetDialog.start(fm, null);
            }
        }
    }

    /** Asks the server for the user's red packet of this key and shows it; without one goes on. */
    private void checkActivity(String key) {
        // The rebate key is followed by the revival key, and the revival key by null, whose step
        // is the first-recharge or login promo.
        boolean rebate = Constant.PROMO_QUIZ_REBATE.equals(key);
        String next = rebate ? Constant.PROMO_REVIVAL : null;
        ActivityStatus status = DIalogShowUtil.getActivityStatus(key);
        // No configured activity for this key means no red packet: the chain moves on at once.
        if (status == null) {
            showPromoDialog(next);
            return;
        }
        CoinRepository.getInstance().checkActivity(status.getActivityId())
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<CheckActivityItem>() {
                    @Override
                    public void onSuccess(CheckActivityItem item) {
                        // The reply comes later, so the screen state is checked again before a
                        // dialog is started.
                        if (isFinishing() || getSupportFragmentManager().isStateSaved()) {
                            return;
                        }
                        if (rebate) {
                            BetRecordDialog.start(getSupportFragmentManager(), item);
                        } else {
                            ResurrectionDialog.start(getSupportFragmentManager(), item);
                        }
                        showPromoDialog(next);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed check is treated like having no red packet.
                        showPromoDialog(next);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
