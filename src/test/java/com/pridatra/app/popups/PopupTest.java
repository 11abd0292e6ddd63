/*
 * Drives MainActivity under Robolectric and checks which promo dialog fragments appear, in what
 * order, and what their go and close buttons open or pay, with server state prepared through
 * LiveHandler and CoinHandler before the screen starts. setUp freezes timed RxJava work, resets
 * the static Constant flags and the once-per-start record, then each test builds the screen with
 * start(); tearDown disconnects the socket, destroys the screen and restores RxJava. Dialogs are
 * looked up by their simple class name as fragment tag, so the helpers only see dialogs added
 * under that tag. Tests that reopen a dialog first call newAppStart so the shared shown-key set
 * does not hold it back.
 */
package com.pridatra.app.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.pridatra.app.R;
import com.pridatra.app.TestBase;
import com.pridatra.app.entity.CheckActivityItem;
import com.pridatra.app.http.websocket.LiveWsManager;
import com.pridatra.app.server.CoinHandler;
import com.pridatra.app.server.LiveHandler;
import com.pridatra.app.server.LiveModel;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.DIalogShowUtil;
import com.pridatra.app.tools.SPUtil;
import com.pridatra.app.ui.activity.MainActivity;
import com.pridatra.app.ui.activity.common.InnerWebActivity;
import com.pridatra.app.ui.activity.user.BuyBambooActivity;
import com.pridatra.app.ui.dialog.BetRecordDialog;
import com.pridatra.app.ui.dialog.FirstReChargeDialog;
import com.pridatra.app.ui.dialog.GoBetDialog;
import com.pridatra.app.ui.dialog.HotDialog;
import com.pridatra.app.ui.dialog.LoginDialog;
import com.pridatra.app.ui.dialog.ResurrectionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The main screen's promo pop-ups (J79, J80) against the stand-in server. */
public class PopupTest extends TestBase {

    /**
     * Set only by start(); tearDown tears it down only when a test built it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // the pages' room poll stands still
        RxJavaPlugins.setComputationSchedulerHandler(s -> new TestScheduler());
        // Constant fields are static and outlive a test, so each is reset here; activityStatuses
        // goes back to null so a test can wait for the screen to fill it again.
        Constant.auditOrclose = false;
        Constant.updataDialogShow = false;
        Constant.activityStatuses = null;
        // The shown-key set is static too, so without clearing it a dialog seen in an earlier test
        // would never appear.
        newAppStart();
        // Written before start() so the activity reads it while it is created.
        SPUtil.getInstance().setBoolean("firstIn", false);
    }

    @After
    public void tearDown() {
        // The socket manager is a singleton, so a connection left open would leak into the next
        // test.
        LiveWsManager.getInstance().disconnect();
        if (controller != null) {
            // Runs the remaining lifecycle in order so the activity unregisters what it registered
            // on create.
            controller.pause().stop().destroy();
        }
        // Drops the scheduler handler so later tests get real schedulers again.
        RxJavaPlugins.reset();
    }

    private void start() {
        // setup() runs create, start and resume, which is when the promo requests begin.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private <T extends DialogFragment> T shown(Class<T> c) {
        // Returns null when nothing is under the tag, when the fragment has no Dialog yet, or when
        // that Dialog is hidden, so a dismissed fragment still in the manager counts as not shown.
        Fragment f = controller.get().getSupportFragmentManager().findFragmentByTag(c.getSimpleName());
        return f != null && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()
                ? c.cast(f) : null;
    }

    private <T extends DialogFragment> T awaitShown(Class<T> c) {
        // The wait only proves visibility; the fragment is looked up again because the lambda
        // cannot hand it back.
        await(() -> shown(c) != null);
        return shown(c);
    }

    private static void tap(DialogFragment d, int id) {
        // performClick alone leaves posted work pending, so the main looper is drained before any
        // assertion reads the result.
        d.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps "go" and waits for the pop-up to close; returns what it opened. */
    private Intent go(DialogFragment d) {
        tap(d, R.id.iv_go);
        // Waiting for the close first means the Intent read next was started by the tap; it is
        // null when the dialog started nothing.
        await(() -> shown(d.getClass()) == null);
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private static void awaitToast(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text does not
        // satisfy the wait.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String money(DialogFragment d) {
        return ((TextView) d.getView().findViewById(R.id.mTvMoney)).getText().toString();
    }

    private CoinHandler coins() {
        return CoinHandler.of(server());
    }

    private double coinsOf(String userId) {
        // Reads the balance from server state, not from the screen, so it checks what was actually
        // paid.
        return server().state.byId(userId).totalCoin;
    }

    /** The user staked on blue in a new round of room 101, which red won. */
    private static void lostPrediction(String userId) {
        LiveHandler live = LiveHandler.get();
        // Each call opens a fresh round, so the bet below is the only one the settlement sees for
        // this user.
        long round = live.openRound(101);
        List<LiveModel.Item> items = live.groupById(round).items;
        LiveModel.Bet b = new LiveModel.Bet();
        b.userId = userId;
        b.roomId = 101;
        b.groupId = round;
        b.itemId = items.get(0).itemId;
        b.amount = 100;
        b.rate = items.get(0).rate;
        // The bet goes straight into the handler's list rather than through the app.
        live.bets.add(b);
        // Settling with the second item as winner makes the stake of 100 on the first item a loss.
        live.settleRound(round, items.get(1).itemId);
    }

    private int promoDialogsShowing() {
        // Sums 0 or 1 per dialog; the tests expect at most 1 because the three replace each other.
        return (shown(FirstReChargeDialog.class) != null ? 1 : 0) + (shown(BetRecordDialog.class) != null ? 1 : 0)
                + (shown(ResurrectionDialog.class) != null ? 1 : 0);
    }

    // J79: logged out, the login promo opens its page; then the heat promo, closed; no go-bet promo.
    @Test
    public void loggedOutTheLoginPromoOpensItsPageThenTheHeatPromoCloses() {
        // No login call, so the screen runs logged out.
        start();
        Intent page = go(awaitShown(LoginDialog.class));
        assertEquals(InnerWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("登录领5元", page.getStringExtra("title"));
        // Only the path suffix is checked, so the host is not pinned.
        assertTrue(page.getStringExtra("url").endsWith("coin/activity/page?id=A1005"));
        tap(awaitShown(HotDialog.class), R.id.iv_close);
        // After the heat promo closes, nothing follows while logged out.
        await(() -> shown(HotDialog.class) == null);
        assertNull(shown(GoBetDialog.class));
    }

    // J79: logged in, first recharge leads to the recharge screen, then the heat and go-bet promos.
    @Test
    public void loggedInFirstRechargeOpensRechargeThenHeatThenGoBet() {
        // Login has to come before start() so the screen loads the logged-in promos.
        login("1");
        start();
        // The first-recharge go button opens the recharge screen rather than a web page.
        assertEquals(BuyBambooActivity.class.getName(), go(awaitShown(FirstReChargeDialog.class)).getComponent().getClassName());
        tap(awaitShown(HotDialog.class), R.id.iv_close);
        // The go-bet promo appears only after the heat promo is closed.
        Intent page = go(awaitShown(GoBetDialog.class));
        assertTrue(page.getStringExtra("url").endsWith("coin/activity/page?id=A1003"));
    }

    // J79: a promo switched off shows nothing, on again it shows on the next return to the screen.
    @Test
    public void aPromoSwitchedOffShowsNothing() {
        // Status 0 switches the promo off on the server before the screen fetches statuses.
        coins().setActivityStatus(Constant.FIVE_CASH_BEFORE, 0);
        coins().setActivityStatus(Constant.PODCAST_RUB_HEAT, 0);
        start();
        // Waiting for the statuses proves the fetch finished, so the missing dialogs below are not
        // a timing accident; idling then runs anything the reply posted.
        await(() -> Constant.activityStatuses != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(LoginDialog.class));
        assertNull(shown(HotDialog.class));

        // Only the login promo is switched back on; the heat promo stays off.
        coins().setActivityStatus(Constant.FIVE_CASH_BEFORE, 1);
        // Pausing and resuming makes the screen fetch statuses again.
        controller.pause().resume();
        tap(awaitShown(LoginDialog.class), R.id.iv_close);
        await(() -> shown(LoginDialog.class) == null);
        // With the heat promo still off, closing the login promo leaves nothing behind it.
        assertNull(shown(HotDialog.class));
    }

    // J80: a lost prediction gives the rebate red packet; the server pays it once.
    @Test
    public void aLostPredictionGivesTheRebatePaidOnce() {
        // The lost round must exist before the screen checks for red packets.
        lostPrediction("1");
        login("1");
        start();
        BetRecordDialog packet = awaitShown(BetRecordDialog.class);
        // User 1 starts at 1000 coins, so paying this 8 gives 1008 below.
        assertEquals("8", money(packet));
        assertEquals(1, promoDialogsShowing());
        // Kept so the same packet can be shown again after the first claim.
        CheckActivityItem item = (CheckActivityItem) packet.getArguments().getSerializable("CheckActivityItem");
        go(packet);
        awaitToast("红包金额已到账");
        assertEquals(1008, coinsOf("1"), 0);

        // Clears the once-per-start record so the same packet can be shown again.
        newAppStart();
        BetRecordDialog.start(controller.get().getSupportFragmentManager(), item);
        go(awaitShown(BetRecordDialog.class));
        awaitToast("已领取");
        // The second claim is refused, so the balance stays at 1008 from the first.
        assertEquals(1008, coinsOf("1"), 0);
    }

    // J80: the red packets come one at a time; the revival pays at 0 coins.
    @Test
    public void redPacketsComeOneAtATimeAndTheRevivalPaysAtZeroCoins() {
        // User 2 holds 0 coins, the state in which the revival packet is offered.
        lostPrediction("2");
        login("2");
        start();
        tap(awaitShown(BetRecordDialog.class), R.id.iv_close);
        await(() -> shown(BetRecordDialog.class) == null);
        // Closing the rebate leaves no other promo on screen during the same visit.
        assertEquals(0, promoDialogsShowing());

        // The revival only appears when the screen comes back to the front.
        controller.pause().resume();
        ResurrectionDialog revival = awaitShown(ResurrectionDialog.class);
        assertEquals("18", money(revival));
        assertEquals(1, promoDialogsShowing());
        go(revival);
        awaitToast("红包金额已到账");
        // Starting from 0, the 18-coin revival leaves the balance at exactly 18.
        assertEquals(18, coinsOf("2"), 0);
    }

    // J80: each of the three closes the other two; a packet the user does not qualify for is refused.
    @Test
    public void firstRechargeAndRedPacketsNeverShowTogether() {
        login("1");
        start();
        awaitShown(FirstReChargeDialog.class);
        // One packet with activity id and coin amount, reused for both red-packet dialogs below.
        CheckActivityItem revival = new Gson().fromJson("{\"activityId\":\"A1006\",\"coinNum\":18}", CheckActivityItem.class);
        newAppStart();
        // Without clearing the record, the dialogs started by hand might not show.
        ResurrectionDialog.start(controller.get().getSupportFragmentManager(), revival);
        awaitShown(ResurrectionDialog.class);
        // Each start replaces whichever of the three is showing, so the count stays 1 at every
        // step.
        assertEquals(1, promoDialogsShowing());
        BetRecordDialog.start(controller.get().getSupportFragmentManager(), revival);
        awaitShown(BetRecordDialog.class);
        assertEquals(1, promoDialogsShowing());
        // Started with no item to show that the first-recharge dialog also takes over from a red
        // packet.
        FirstReChargeDialog.start(controller.get().getSupportFragmentManager(), null);
        awaitShown(FirstReChargeDialog.class);
        assertEquals(1, promoDialogsShowing());

        newAppStart();
        ResurrectionDialog.start(controller.get().getSupportFragmentManager(), revival);
        go(awaitShown(ResurrectionDialog.class));
        // User 1 has coins, so the server refuses the revival.
        awaitToast("不符合领取条件");
        // The refusal leaves the 1000 starting coins untouched.
        assertEquals(1000, coinsOf("1"), 0);
    }

    /** DIalogShowUtil shows each pop-up once per app start: forget what was shown. */
    private static void newAppStart() {
        try {
            // The field is private, so it is opened by reflection; get(null) works because it is
            // static.
            Field shown = DIalogShowUtil.class.getDeclaredField("shownKeys");
            shown.setAccessible(true);
            ((Set<?>) shown.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test rather than silently skipping the reset.
            throw new AssertionError(e);
        }
    }
}
