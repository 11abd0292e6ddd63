/*
 * Tests the prediction panel (AnchorBetDialog) and the dialogs it opens, with the panel hosted on
 * a bare activity and backed by the test server's live state. Each test edits server data through
 * live(), advances the panel's poll with poll(), and then reads rows back through the layout
 * helpers row(), option() and text(). A stake always goes through stake(), which needs a logged-in
 * user and waits until the stake dialog has loaded its limits. The computation scheduler is
 * swapped for clock before every test and restored after it, so the panel's interval created in
 * open() ticks only when poll() advances it.
 */
package com.pridatra.app.bets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pridatra.app.R;
import com.pridatra.app.TestBase;
import com.pridatra.app.server.LiveHandler;
import com.pridatra.app.server.LiveModel;
import com.pridatra.app.service.live.LiveRepository;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.ui.activity.common.InnerWebActivity;
import com.pridatra.app.ui.activity.login.LoginActivity;
import com.pridatra.app.ui.dialog.AnchorBetDialog;
import com.pridatra.app.ui.dialog.AnchorDataDialog;
import com.pridatra.app.ui.dialog.BetPayDialog;
import com.pridatra.app.ui.dialog.BetPayLandDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Issue 6, predictions on a room's rounds: the panel, the stake, results and statistics (J30-J39). */
public class BetTest extends TestBase {

    /** Drives the panel's 5-s poll (Observable.interval). */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Kept as a field so a test can recreate the activity; host must then be read again from it.
     */
    private ActivityController<AppCompatActivity> hostController;
    private AppCompatActivity host;
    private AnchorBetDialog panel;

    /**
     * Runs before open() creates the panel, so Observable.interval inside the panel is scheduled
     * on clock rather than on a real thread.
     */
    @Before
    public void pollClock() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void realClock() {
        // Passing null restores the default handler, so later test classes get real computation
        // threads again.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    private LiveHandler live() {
        return LiveHandler.get();
    }

    /** Opens the panel over a plain activity the way LiveFragment does; waits for the rounds. */
    private RecyclerView open(int roomId, boolean landscape) {
        // setup() takes the activity through resume before the panel is attached; landscape is
        // requested only afterwards, on the running activity.
        hostController = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host = hostController.get();
        if (landscape) {
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The room is taken synchronously from the repository's first emission; the two numbers
        // are passed as they stand.
        panel = AnchorBetDialog.newInstance(LiveRepository.getInstance().getRoom(roomId).blockingFirst(), 400, 700);
        panel.show(host.getSupportFragmentManager());
        await(() -> panel.getView() != null);
        RecyclerView rv = view(R.id.rv_list);
        // An empty prefix matches any row that has a tv_stage, so this waits until at least one
        // round has been bound.
        await(() -> row(rv, "") != null);
        return rv;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // Works only after open() has shown the panel, because getView() is otherwise null.
        return (T) panel.getView().findViewById(id);
    }

    /** Lays the list out at full size and returns the round whose "stage name" starts with text. */
    static View row(RecyclerView rv, String text) {
        // A 1080×4000 layout attaches every round as a child; rows outside the laid-out area would
        // not be children and could not be found. The match text is stage plus name, for example
        // "第二局 " + "本局胜负" gives "第二局 本局胜负". Rows without tv_stage are skipped, and the first match
        // wins, so a short prefix picks the earliest such row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            TextView stage = r.findViewById(R.id.tv_stage);
            if (stage != null && (stage.getText() + "" + ((TextView) r.findViewById(R.id.tv_name)).getText()).startsWith(text)) {
                return r;
            }
        }
        return null;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The option cell showing value inside a round's grid. */
    static View option(View row, String value) {
        // Searches only the grid's attached children, which relies on row() having laid out the
        // parent list first. A missing option fails the test instead of returning null.
        RecyclerView grid = row.findViewById(R.id.rv_item);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i), R.id.tv_name).equals(value)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no option " + value);
    }

    static void tap(View v) {
        v.performClick();
        // Idling the main looper runs the work the click posted, so assertions see its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends DialogFragment> T shown(Class<T> c) {
        // Dialogs are looked up by their simple class name as the fragment tag; the wait ends only
        // once the dialog window is actually showing, not just when the fragment has been added.
        await(() -> find(c) != null && find(c).getDialog() != null && find(c).getDialog().isShowing());
        return find(c);
    }

    private <T extends DialogFragment> T find(Class<T> c) {
        return c.cast(host.getSupportFragmentManager().findFragmentByTag(c.getSimpleName()));
    }

    private void poll() {
        // One 5-second step fires exactly one interval tick, which is one poll; advancing 10
        // seconds would fire two.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
    }

    static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logged in as user 1: taps the option and waits for the stake dialog with its limits. */
    private BetPayDialog stake(RecyclerView rv, String round, String value) {
        // The hint containing 10000 marks that the limits have arrived; before that, the checks in
        // the dialog have nothing to compare against.
        tap(option(row(rv, round), value));
        BetPayDialog pay = shown(BetPayDialog.class);
        await(() -> ((EditText) pay.getView().findViewById(R.id.et_amount)).getHint().toString().contains("10000"));
        return pay;
    }

    static void enter(DialogFragment d, String amount) {
        ((EditText) d.getView().findViewById(R.id.et_amount)).setText(amount);
        tap(d.getView().findViewById(R.id.tv_sure));
    }

    private static String amount(DialogFragment d) {
        return ((EditText) d.getView().findViewById(R.id.et_amount)).getText().toString();
    }

    private double coins(String userId) {
        // totalCoin is a double, so coin assertions pass a delta of 0.
        return server().state.byId(userId).totalCoin;
    }

    // J30: rounds, pools, options, results; the 5-s poll brings the server's changes.
    @Test
    public void panelListsTheRoomsRoundsAndFollowsThePoll() {
        RecyclerView rv = open(101, false);
        // The header shows the stage that is currently running.
        assertEquals("第二局 进行中", ((TextView) view(R.id.tv_name)).getText().toString());
        View open = row(rv, "第二局 本局胜负");
        assertEquals("1500", text(open, R.id.mTvBlue));
        assertEquals("900", text(open, R.id.mTvRed));
        assertEquals("1.9", text(option(open, "蓝色方"), R.id.tv_scale));
        assertEquals(View.GONE, row(rv, "第二局 一血归属").findViewById(R.id.mFlPool).getVisibility());
        View settled = row(rv, "第一局 本局胜负");
        assertEquals("蓝色方", text(settled, R.id.tv_result));
        assertEquals(View.GONE, settled.findViewById(R.id.rv_item).getVisibility());

        // These edits change only server data; the panel sees them after the next poll, and the
        // pool shows 12000 as "1.2万".
        live().itemById("1002-1").betCoinCount = 12000;
        live().itemById("1002-2").rate = 2.05;
        poll();
        await(() -> text(row(rv, "第二局 本局胜负"), R.id.mTvBlue).equals("1.2万"));
        assertEquals("2.05", text(option(row(rv, "第二局 本局胜负"), "红色方"), R.id.tv_scale));
    }

    // J30 (match room): team header with scores; J31: a tab scrolls to its section.
    @Test
    public void matchRoomShowsTeamsAndTabsJumpToTheirRounds() {
        // Set before open() so that the first load already carries it.
        live().groupById(1005).stage = 100;
        RecyclerView rv = open(102, false);
        assertEquals("青龙战队", ((TextView) view(R.id.mTvHome)).getText().toString());
        assertEquals("0", ((TextView) view(R.id.mTvAwayScore)).getText().toString());
        TabLayout tabs = view(R.id.tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("全场", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("第一局", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());

        // Selecting a tab scrolls the list until that tab's first round is at the top.
        tabs.getTabAt(1).select();
        assertEquals("第一局 ", firstVisibleStage(rv));

        // scrolled back up by hand, the tab still selected in the bar jumps to its own section
        drag(rv, 20);
        drag(rv, 1000);
        assertEquals("全场 ", firstVisibleStage(rv));
        tabs.getTabAt(1).select();
        assertEquals("第一局 ", firstVisibleStage(rv));

        // the poll drops the selected tab's rounds: the tabs are rebuilt without it, the first lit
        live().groupById(1006).status = 5;
        poll();
        await(() -> tabs.getTabCount() == 1);
        // After the rebuild, the remaining tab carries the highlight colour in its background
        // drawable.
        GradientDrawable lit = (GradientDrawable) tabs.getTabAt(0).getCustomView().getBackground();
        assertEquals(ContextCompat.getColor(host, R.color.color_FFA90215), lit.getColor().getDefaultColor());
    }

    private static String firstVisibleStage(RecyclerView rv) {
        // At a height of 100, only the top rows attach, and the first visible adapter position is
        // mapped back to its holder to read its stage.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 100);
        int first = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
        return text(rv.findViewHolderForAdapterPosition(first).itemView, R.id.tv_stage);
    }

    // J30: within a stage, an open round comes before a locked one and settled rounds go by category
    @Test
    public void roundsOfAStageKeepOneOrder() {
        // Status 2 is the value the locking test below uses; set before open(), it puts the
        // first-blood round (1003) ahead of 1002.
        live().groupById(1002).status = 2;
        RecyclerView rv = open(101, false);
        assertEquals("第二局 一血归属", round(rv, 0));
        assertEquals("第二局 本局胜负", round(rv, 1));

        // Once both rounds are settled, the order follows category, and raising 1003's category to
        // 2 puts it after 1002.
        live().groupById(1003).category = 2;
        live().settleRound(1002, "1002-1");
        live().settleRound(1003, "1003-1");
        poll();
        await(() -> round(rv, 0).equals("第二局 本局胜负"));
        assertEquals("第二局 一血归属", round(rv, 1));
    }

    private static String round(RecyclerView rv, int position) {
        // Delegates to the position overload, which returns null for an unbound position, so
        // text() then throws inside the surrounding await.
        View r = row(rv, position);
        return text(r, R.id.tv_stage) + text(r, R.id.tv_name);
    }

    // J32: an open option opens the stake dialog; locked, logged out; a round settled meanwhile closes it.
    @Test
    public void optionTapOpensTheStakeDialogUnlessLockedOrLoggedOut() {
        LiveModel.Group firstBlood = live().groupById(1003);
        firstBlood.status = 2;
        firstBlood.items.forEach(i -> i.itemStatus = 2);
        RecyclerView rv = open(101, false);
        // While logged out, a tap shows the login toast and starts LoginActivity, and no stake
        // dialog appears.
        tap(option(row(rv, "第二局 本局胜负"), "蓝色方"));
        awaitToast("登录即可预言");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertNull(find(BetPayDialog.class));

        login("1");
        // Once logged in, tapping the locked round's option gives the lock toast and still opens
        // no dialog.
        tap(option(row(rv, "第二局 一血归属"), "红色方"));
        awaitToast("预言已锁盘");
        assertNull(find(BetPayDialog.class));

        BetPayDialog pay = stake(rv, "第二局 本局胜负", "蓝色方");
        assertEquals("本局胜负：蓝色方", text(pay.getView(), R.id.tv_name));
        assertEquals("x1.9", text(pay.getView(), R.id.tv_rate));
        assertEquals(View.VISIBLE, view(R.id.iv_trans).getVisibility());

        // Settling the staked round on the server closes the open stake dialog when the next poll
        // arrives.
        live().settleRound(1002, "1002-2");
        poll();
        awaitToast("预言已封盘");
        await(() -> find(BetPayDialog.class) == null);
        assertEquals(View.GONE, view(R.id.iv_trans).getVisibility());
    }

    // J32 (stake): the server takes the coins and records the bet; settling pays the winner.
    @Test
    public void confirmedStakeIsPlacedAndSettlingPaysIt() {
        login("1");
        RecyclerView rv = open(101, false);
        BetPayDialog pay = stake(rv, "第二局 本局胜负", "蓝色方");
        enter(pay, "100");
        awaitToast("预言成功");
        await(() -> find(BetPayDialog.class) == null);
        // The 100-coin stake leaves 900.
        assertEquals(900, coins("1"), 0);
        LiveModel.Bet bet = live().bets.get(0);
        assertEquals("1002-1", bet.itemId);
        assertEquals(100, bet.amount);

        // Settling pays at once on the server: 100 × 1.9 = 190, so 900 + 190 = 1090 before any
        // poll; the row's result changes only after poll().
        live().settleRound(1002, "1002-1");
        assertEquals(1090, coins("1"), 0);
        poll();
        await(() -> text(row(rv, "第二局 本局胜负"), R.id.tv_result).equals("蓝色方"));
    }

    // J32/J33 rules: empty, above the coins, above max (set to max), below min (set to min), refused by the server.
    @Test
    public void stakeChecksAmountAndShowsTheServersRefusal() {
        // 29000 is added to the user's coins, giving the 30000 checked at the end. With that
        // balance, 40000 exceeds it, 20000 exceeds the 10000 maximum and is reset to 10000, and 5
        // is below the minimum and is raised to 10.
        server().state.addCoins(server().state.byId("1"), 29000);
        login("1");
        RecyclerView rv = open(101, false);
        BetPayDialog pay = stake(rv, "第二局 本局胜负", "红色方");
        enter(pay, "");
        awaitToast("请先输入金额");
        enter(pay, "40000");
        awaitToast("最小预言额度超过您的余额");
        enter(pay, "20000");
        awaitToast("超过最大预言额度");
        assertEquals("10000", amount(pay));
        enter(pay, "5");
        awaitToast("小于最小预言额度");
        assertEquals("10", amount(pay));

        // With the round sealed on the server, confirming the 10 now in the box is refused, so no
        // coins are taken and no bet is recorded.
        live().sealRound(1002);
        tap(pay.getView().findViewById(R.id.tv_sure));
        awaitToast("预言已封盘");
        assertEquals(30000, coins("1"), 0);
        assertTrue(live().bets.isEmpty());
    }

    // J34: quick chips; "max" is the smaller of the limit and the coins.
    @Test
    public void chipsFillTheAmount() {
        login("1");
        RecyclerView rv = open(101, false);
        BetPayDialog pay = stake(rv, "第二局 本局胜负", "蓝色方");
        RecyclerView chips = pay.getView().findViewById(R.id.rv_amount);
        chips.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        chips.layout(0, 0, 1080, 1000);
        // Child 5 is the max chip: min(10000 limit, 1000 coins) = 1000. Child 2 fills in 100.
        View max = chips.getChildAt(5);
        assertEquals("最大数量", text(max, R.id.tv_name));
        tap(max);
        assertEquals("1000", amount(pay));
        tap(chips.getChildAt(2));
        assertEquals("100", amount(pay));
    }

    // J33: landscape hands the amount to the input sheet, which checks it and confirms the stake.
    @Test
    public void landscapeStakeIsTypedInTheInputSheet() {
        login("1");
        RecyclerView rv = open(101, true);
        BetPayDialog pay = stake(rv, "第二局 本局胜负", "蓝色方");
        // In landscape, tapping the amount opens BetPayLandDialog to take the input.
        tap(pay.getView().findViewById(R.id.et_amount));
        BetPayLandDialog land = shown(BetPayLandDialog.class);
        // Typing before the sheet's limits are loaded would skip the minimum check that follows.
        await(() -> limitOf(land) != null);
        ((EditText) land.getView().findViewById(R.id.et_amount)).setText("5");
        // What is typed in the sheet is mirrored into the stake dialog's box.
        assertEquals("5", amount(pay));
        tap(land.getView().findViewById(R.id.tv_sure));
        awaitToast("小于最小预言额度");
        assertEquals("10", amount(pay));

        // The second confirm stakes the corrected 10, so the coins go to 990 and both dialogs
        // close.
        tap(land.getView().findViewById(R.id.tv_sure));
        awaitToast("预言成功");
        assertEquals(990, coins("1"), 0);
        await(() -> find(BetPayLandDialog.class) == null && find(BetPayDialog.class) == null);
    }

    // J33: a screen re-created with the input sheet open (e.g. a night-mode switch) keeps the sheet
    @Test
    public void landscapeInputSheetOutlivesARecreatedScreen() {
        login("1");
        RecyclerView rv = open(101, true);
        tap(stake(rv, "第二局 本局胜负", "蓝色方").getView().findViewById(R.id.et_amount));
        shown(BetPayLandDialog.class);
        // recreate() destroys and rebuilds the activity, so host is read again; the sheet must be
        // showing on the new instance.
        hostController.recreate();
        host = hostController.get();
        shown(BetPayLandDialog.class);
    }

    /** The input sheet's limits, loaded on open; nothing on screen shows them. */
    private static Object limitOf(BetPayLandDialog land) {
        try {
            // Reads the private field limit by reflection; if the field is renamed or removed, the
            // test fails with an AssertionError.
            java.lang.reflect.Field f = BetPayLandDialog.class.getDeclaredField("limit");
            f.setAccessible(true);
            return f.get(land);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // J35: a settled round's result, or 流盘 for a draw.
    @Test
    public void settledResultToastsTheWinnersOrADraw() {
        RecyclerView rv = open(101, false);
        // Tapping a settled round's result shows the winning option in a toast.
        tap(row(rv, "第一局 本局胜负").findViewById(R.id.tv_result));
        awaitToast("蓝色方");

        // Settling with a null winner shows "流盘" after the next poll.
        live().settleRound(1003, null);
        poll();
        await(() -> text(row(rv, "第二局 一血归属"), R.id.tv_result).equals("流盘"));
    }

    // J36: the rules page.
    @Test
    public void ruleOpensTheRulesPage() {
        open(101, false);
        tap(view(R.id.tv_rule));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(InnerWebActivity.class.getName(), next.getComponent().getClassName());
        // The rules page is opened with the URL from Constant.getASSERT_BETRULE() in its "url"
        // extra.
        assertEquals(Constant.getASSERT_BETRULE(), next.getStringExtra("url"));
    }

    // J37: statistics, rounds on the left, the selected round's results on the right.
    @Test
    public void statisticsListRoundsAndTheirResults() {
        open(101, false);
        tap(view(R.id.iv_data));
        AnchorDataDialog data = shown(AnchorDataDialog.class);
        RecyclerView groups = data.getView().findViewById(R.id.rv_group);
        RecyclerView results = data.getView().findViewById(R.id.rv_sub);
        // The left list holds three rounds; the right list starts on the first round, which is
        // still open and so shows "进行中...".
        await(() -> groups.getAdapter().getItemCount() == 3);
        assertEquals("第二局 本局胜负", text(row(groups, 0), R.id.tv_name));
        assertEquals("进行中...", text(row(results, 0), R.id.tv_result));

        View settled = row(groups, 2);
        assertEquals("第一局 本局胜负", text(settled, R.id.tv_name));
        // Tapping a settled round reloads the right list with that round's per-option results and
        // rates.
        tap(settled);
        assertEquals("赢", text(row(results, 0), R.id.tv_result));
        assertEquals("x1.85", text(row(results, 0), R.id.tv_result1));
        assertEquals("输", text(row(results, 1), R.id.tv_result));
    }

    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        // Returns null when the position has no bound holder after a 2000-pixel layout.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    // J38: the match panel opens collapsed and the arrow expands and collapses it; J39: tapping above closes all.
    @Test
    public void matchPanelExpandsCollapsesAndClosesFromAbove() {
        login("1");
        RecyclerView rv = open(102, false);
        View top = view(R.id.mViewbg);
        // mViewbg starts at a height of 300; each tap on iv_data toggles it between 300 and 0.
        assertEquals(300, top.getLayoutParams().height);
        tap(view(R.id.iv_data));
        // Idling for 400 ms lets the height animation finish before the height is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, top.getLayoutParams().height);
        tap(view(R.id.iv_data));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(300, top.getLayoutParams().height);

        stake(rv, "全场 全场胜负", "青龙战队");
        // Tapping the area above the panel closes both the stake dialog and the panel.
        tap(top);
        await(() -> find(AnchorBetDialog.class) == null && find(BetPayDialog.class) == null);
    }
}
