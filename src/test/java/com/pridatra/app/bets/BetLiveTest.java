/*
 * Drives the app from MainActivity to the live page and its bet panel, with StandInServer and
 * LiveHandler answering requests and sending socket messages. The computation scheduler is
 * replaced by a TestScheduler, so periodic polls fire only when a test advances it. Each test then
 * works through the tap, enter, row, option and text helpers from BetTest and through await from
 * TestBase. tearDown disconnects the socket, tears the activity down and restores the scheduler,
 * so none of these carries over into the next test.
 */
package com.pridatra.app.bets;

import static com.pridatra.app.bets.BetTest.awaitToast;
import static com.pridatra.app.bets.BetTest.enter;
import static com.pridatra.app.bets.BetTest.option;
import static com.pridatra.app.bets.BetTest.row;
import static com.pridatra.app.bets.BetTest.tap;
import static com.pridatra.app.bets.BetTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.app.R;
import com.pridatra.app.TestBase;
import com.pridatra.app.http.websocket.LiveWsManager;
import com.pridatra.app.server.LiveHandler;
import com.pridatra.app.tools.ColorUtils;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.SPUtil;
import com.pridatra.app.ui.activity.MainActivity;
import com.pridatra.app.ui.activity.login.LoginActivity;
import com.pridatra.app.ui.dialog.AnchorBetDialog;
import com.pridatra.app.ui.dialog.BetPayDialog;
import com.pridatra.app.ui.fragment.HomeFragment;
import com.pridatra.app.ui.fragment.LiveFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Issue 6 on the live page (room 101): the panel's entry (J29), pools over the socket (J30), a new round (J40). */
public class BetLiveTest extends TestBase {

    /** Holds the 5-s polls, so only the socket can change what the panel shows. */
    private final TestScheduler polls = new TestScheduler();
    /**
     * Kept in a field so tearDown can move the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Every request for the computation scheduler, interval timers included, now gets polls,
        // whose clock moves only through advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> polls);
        // Constant.drawOpen is static, so it is set to false before every test instead of keeping
        // the last test's value.
        Constant.drawOpen = false;
    }

    @After
    public void tearDown() {
        // The socket manager is a singleton, so without this its connection would outlive the
        // test.
        LiveWsManager.getInstance().disconnect();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /** Starts the app on room 101's page; the panel opens by itself on the first resume. */
    private LiveFragment start() {
        // firstIn is stored before launch so that start-up takes the path for a launch that is not
        // the first.
        SPUtil.getInstance().setBoolean("firstIn", false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Both a resumed LiveFragment and its showing panel must exist before any test step runs.
        await(() -> page() != null && shown(AnchorBetDialog.class) != null);
        return page();
    }

    private LiveFragment page() {
        // The home fragment sits in fl_home; only a resumed LiveFragment among its children counts
        // as the page.
        HomeFragment home = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_home);
        if (home == null) {
            return null;
        }
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof LiveFragment && f.isResumed()) {
                return (LiveFragment) f;
            }
        }
        return null;
    }

    private <T extends DialogFragment> T shown(Class<T> c) {
        // Dialogs are found by their simple class name used as the tag. A dialog that exists but
        // is not showing counts as absent, so callers can await its closing by waiting for null.
        Fragment f = page().getFragmentManager().findFragmentByTag(c.getSimpleName());
        return f != null && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()
                ? c.cast(f) : null;
    }

    private RecyclerView rounds() {
        RecyclerView rv = shown(AnchorBetDialog.class).getView().findViewById(R.id.rv_list);
        // Waits for the row labelled 第二局 本局胜负, which shows that the rounds list has loaded.
        await(() -> row(rv, "第二局 本局胜负") != null);
        return rv;
    }

    // J29: iv_bet reopens the panel; the disabled icon asks a logged-out user to log in.
    @Test
    public void betIconOpensThePanelAndTheDisabledOneAsksToLogIn() {
        LiveFragment page = start();
        // Tapping mViewbg dismisses the panel, and the await below confirms that.
        tap(shown(AnchorBetDialog.class).getView().findViewById(R.id.mViewbg));
        await(() -> shown(AnchorBetDialog.class) == null);
        tap(page.getView().findViewById(R.id.iv_bet));
        await(() -> shown(AnchorBetDialog.class) != null);
        rounds();

        // The disabled icon is tapped while nobody is logged in; the assert reads the next
        // activity start that Robolectric recorded.
        tap(page.getView().findViewById(R.id.iv_bet_disable));
        awaitToast("登录即可预言");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    // J30/J32/J42: a stake from the live page; the new pool arrives as ws 204 while the poll stands
    // still; the user centre opened next shows the coins left.
    @Test
    public void stakeOnTheLivePageUpdatesThePoolAndTheUserCentre() {
        // login runs before start so the app launches with a token already set.
        login("1");
        LiveFragment page = start();
        RecyclerView rv = rounds();
        tap(option(row(rv, "第二局 本局胜负"), "蓝色方"));
        await(() -> shown(BetPayDialog.class) != null);
        BetPayDialog pay = shown(BetPayDialog.class);
        // Waits until the amount hint contains 10000, so the dialog's data has loaded before an
        // amount is typed.
        await(() -> ((EditText) pay.getView().findViewById(R.id.et_amount)).getHint().toString().contains("10000"));
        enter(pay, "100");
        awaitToast("预言成功");
        // The polls never tick, so this blue value can only have come from the socket push; red
        // stays at 900.
        await(() -> text(row(rv, "第二局 本局胜负"), R.id.mTvBlue).equals("1600"));
        assertEquals("900", text(row(rv, "第二局 本局胜负"), R.id.mTvRed));

        View user = controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_right).getView();
        // Before the drawer opens, the user centre still shows 1000.00; less the 100 stake, that
        // gives the 900.00 awaited below.
        assertEquals("1000.00", text(user, R.id.tv_amount));
        tap(page.getView().findViewById(R.id.iv_menu));
        DrawerLayout drawer = controller.get().findViewById(R.id.drawer_layout);
        // The drawer animation is stepped by hand: up to 20 rounds of 50 ms of looper time
        // followed by computeScroll, about one second at most.
        for (int i = 0; i < 20 && !drawer.isDrawerOpen(Gravity.END); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        // Only once the drawer is open is the balance expected to read 900.00.
        await(() -> text(user, R.id.tv_amount).equals("900.00"));
    }

    // J39: closing the panel while a polled new round's name flashes (about 1.5 s) does not crash.
    @Test
    public void closingThePanelWhileANewRoundFlashesIsSafe() {
        start();
        AnchorBetDialog panel = shown(AnchorBetDialog.class);
        rounds();
        // moved on the server alone: ws 203's banner would run the clock past the flashes
        LiveHandler.get().roomById(101).currentStage = 3;
        // Advancing by 5 s fires one poll, which sees stage 3 and starts the name flashing.
        polls.advanceTimeBy(5, TimeUnit.SECONDS);
        TextView name = panel.getView().findViewById(R.id.tv_name);
        // The name turning color_FFA902 shows that the flash is running.
        await(() -> name.getCurrentTextColor() == ColorUtils.getColor(R.color.color_FFA902));
        tap(panel.getView().findViewById(R.id.mViewbg));
        // Two seconds of looper time lets the flash's remaining timers run after the panel has
        // closed, so a crash would surface during this idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shown(AnchorBetDialog.class));
    }

    // J40: ws 203 names the new round on the banner, which slides in and out again.
    @Test
    public void newRoundSlidesInItsBanner() {
        LiveFragment page = start();
        rounds();
        // openRound moves room 101 to a new round on the server, and the live page learns of it
        // through the socket.
        LiveHandler.get().openRound(101);
        TextView banner = page.getView().findViewById(R.id.tv_newround);
        // the slide (600 ms in, 3 s shown, 400 ms out) runs through within Robolectric's idle
        await(() -> banner.getText().toString().equals("第3局 预言开始"));
        // 600 + 3000 + 400 = 4000 ms, so four seconds of idling runs the slide to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // When the slide ends, the banner is left INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }
}
