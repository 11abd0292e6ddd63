/*
 * Tests the room extras on MainActivity's resumed LiveFragment: gifts, win banners, reporting, the
 * quality and danmu panels, floating ads, the carousel, and the game drawer with its filter.
 * start() builds the activity and waits for room 101 on screen. Tests then act through view() and
 * shown(), drive server state through server() and LiveHandler, and use restart() to check what
 * survives a new main screen. The computation scheduler is replaced by a TestScheduler that is
 * never advanced, so interval-based room polls never fire and server changes arrive only through
 * pushes or explicit reloads. Every test must call start(), because tearDown() destroys
 * controller.
 */
package com.pridatra.app.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pridatra.app.R;
import com.pridatra.app.TestBase;
import com.pridatra.app.entity.LiveRoom;
import com.pridatra.app.http.websocket.LiveWsManager;
import com.pridatra.app.server.LiveHandler;
import com.pridatra.app.server.LiveModel;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.SPUtil;
import com.pridatra.app.ui.activity.MainActivity;
import com.pridatra.app.ui.activity.common.InnerWebActivity;
import com.pridatra.app.ui.activity.login.LoginActivity;
import com.pridatra.app.ui.dialog.CommonDialog;
import com.pridatra.app.ui.dialog.DanMuChooseDialog;
import com.pridatra.app.ui.dialog.QualityDialog;
import com.pridatra.app.ui.dialog.JBDialog;
import com.pridatra.app.ui.dialog.RoomGiftDialog;
import com.pridatra.app.ui.fragment.HomeFragment;
import com.pridatra.app.ui.fragment.LiveFragment;
import com.pridatra.app.ui.fragment.MoreFragment;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * Issue 5 on the main screen: gifts, win banners, the report, quality and danmu panels (full
 * screen), ads, the carousel and the room drawer.
 */
public class LiveExtrasTest extends TestBase {

    /**
     * Set by start(); tearDown() and restart() use it to take the activity down.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // holds the room polls
        RxJavaPlugins.setComputationSchedulerHandler(s -> new TestScheduler());
        // Constant is static, so these values are reset to give every test the same starting
        // state; the drawer test later expects drawOpen to become true.
        Constant.drawOpen = false;
        SPUtil.getInstance().setBoolean("firstIn", false);
    }

    @After
    public void tearDown() {
        LiveWsManager.getInstance().disconnect();
        controller.pause().stop().destroy();
        RxJavaPlugins.setComputationSchedulerHandler(null);
        Constant.auditOrclose = false;
    }

    private LiveFragment start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Other LiveFragments may exist in HomeFragment's children; page() accepts only the
        // resumed one, and it must be showing room 101.
        await(() -> page() != null && roomOnScreen() == 101);
        return page();
    }

    private void restart() {
        LiveWsManager.getInstance().disconnect();
        // A fresh MainActivity is started, so only state stored outside the old screen
        // (SharedPreferences, server data) carries over.
        controller.pause().stop().destroy();
        start();
    }

    private HomeFragment home() {
        return (HomeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_home);
    }

    private LiveFragment page() {
        if (home() == null) {
            return null;
        }
        for (Fragment f : home().getChildFragmentManager().getFragments()) {
            // Only a resumed LiveFragment counts as the page on screen.
            if (f instanceof LiveFragment && f.isResumed()) {
                return (LiveFragment) f;
            }
        }
        return null;
    }

    private int roomOnScreen() {
        return ((LiveRoom) page().getArguments().getSerializable("liveRoom")).getRoomId();
    }

    private <T extends DialogFragment> T shown(Class<T> c) {
        // Dialogs are found by simple class name in the page's fragment manager. The result is
        // null unless the dialog window is showing, so await(shown != null) waits for display and
        // await(shown == null) waits for dismissal.
        Fragment f = page().getFragmentManager().findFragmentByTag(c.getSimpleName());
        return f != null && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()
                ? c.cast(f) : null;
    }

    private View view(int id) {
        return page().getView().findViewById(id);
    }

    /** A tap, then the idle that ends ButterKnife's click debounce. */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run n frames (animations, ButterKnife's click debounce). */
    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Each frame is 50 ms of main-looper time, so frames(6) runs 300 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the drawer's slide, which moves only as frames are drawn. */
    private static void slide(DrawerLayout drawer) {
        for (int i = 0; i < 20; i++) {
            frames(1);
            // 20 frames of 50 ms, each followed by computeScroll(), move the drawer's slide
            // through to its end.
            drawer.computeScroll();
        }
    }

    private static ViewGroup laidOut(ViewGroup v) {
        // A 1080×1920 layout attaches the children, so getChildCount() reflects the loaded items.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    private String giftBanners() {
        StringBuilder sb = new StringBuilder();
        ViewGroup lin = (ViewGroup) view(R.id.lin_gift);
        for (int i = 0; i < lin.getChildCount(); i++) {
            // Each banner text is followed by '|', so two banners read as "A|B|" and none as "".
            sb.append(((TextView) lin.getChildAt(i).findViewById(R.id.tools_gift_text)).getText()).append('|');
        }
        return sb.toString();
    }

    private String nextStarted() {
        Intent i = shadowOf(controller.get()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    // J18: logged out the gift icon asks to log in; logged in a sent gift costs coins and comes back as a banner (ws 309).
    @Test
    public void giftNeedsLoginThenCostsCoinsAndShowsItsBanner() {
        start();
        tap(view(R.id.mImgGift));
        // While logged out, the gift icon toasts and starts LoginActivity instead of opening the
        // dialog.
        assertEquals("登录即可赠送礼物", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted());

        login("1");
        view(R.id.mImgGift).performClick();
        await(() -> shown(RoomGiftDialog.class) != null);
        RecyclerView rv = shown(RoomGiftDialog.class).getView().findViewById(R.id.rv_gift);
        await(() -> laidOut(rv).getChildCount() == 3);
        // Child 1 is the gift that is picked; after it is sent, the banner arrives over the socket
        // and the user's balance ends at 990.
        rv.getChildAt(1).performClick();
        shown(RoomGiftDialog.class).getView().findViewById(R.id.tv_gift_send).performClick();
        await(() -> giftBanners().equals("小熊 送出 棒棒糖 x1|"));
        assertEquals(990, server().state.byId("1").totalCoin, 0.001);
    }

    // J19: a settled round announces the first winner (ws 306) and, with two winners, the streak (ws 305).
    @Test
    public void settledRoundShowsWinBanners() {
        start();
        // Users 1 and 3 each stake 100 at 1.9 on 1002-1, so settling on that option pays 190 each.
        // That gives a first-winner banner of 190 followed by a two-winner total of 380.
        for (String user : new String[]{"1", "3"}) {
            LiveModel.Bet b = new LiveModel.Bet();
            b.userId = user;
            b.roomId = 101;
            b.groupId = 1002;
            b.itemId = "1002-1";
            b.amount = 100;
            b.rate = 1.9;
            LiveHandler.get().bets.add(b);
        }
        LiveHandler.get().settleRound(1002, "1002-1");
        await(() -> giftBanners().equals("小熊 第二局 赢得 190 金币|2人 第二局 共赢得 380 金币|"));
    }

    // J20: with the server's audit param on, the report entry shows (the carousel hides); submit
    // needs a reason or text, then the confirmation leads to the next room.
    @Test
    public void reportNeedsAReasonThenConfirmsAndMovesOn() {
        // Set before start() so that the first load already reads it.
        server().state.audit = true;
        start();
        await(() -> view(R.id.mLinJubao).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.banner).getVisibility());
        view(R.id.mLinJubao).performClick();
        // frames(6) lets the click debounce end before the dialog is looked for.
        frames(6);
        await(() -> shown(JBDialog.class) != null);
        View jb = shown(JBDialog.class).getView();
        View submit = jb.findViewById(R.id.btn_buy);
        assertFalse(submit.isEnabled());
        // mTvweifa toggles a reason: the first tap enables submit and the second disables it
        // again.
        tap(jb.findViewById(R.id.mTvweifa));
        assertTrue(submit.isEnabled());
        tap(jb.findViewById(R.id.mTvweifa));
        assertFalse(submit.isEnabled());
        ((EditText) jb.findViewById(R.id.mEditContent)).setText("  ");
        tap(submit);
        assertTrue(shown(JBDialog.class) != null && shown(CommonDialog.class) == null);
        ((EditText) jb.findViewById(R.id.mEditContent)).setText("画面不适");
        assertTrue(submit.isEnabled());
        submit.performClick();
        await(() -> shown(CommonDialog.class) != null);
        View common = shown(CommonDialog.class).getView();
        assertEquals("已提交申诉", ((TextView) common.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("我知道了", ((TextView) common.findViewById(R.id.tv_confirm)).getText().toString());
        // Confirming moves the page on to room 102.
        common.findViewById(R.id.tv_confirm).performClick();
        await(() -> page() != null && roomOnScreen() == 102);
    }

    // J20: the server's audit param, changed while the app lives, reaches the next main screen's
    // 预言记录 entry; the closed screen's user centre, still registered, is skipped.
    @Test
    public void auditChangeAtTheNextStartHidesTheRecordEntry() {
        start();
        View record = controller.get().findViewById(R.id.lin_record);
        assertEquals(View.VISIBLE, record.getVisibility());
        // The audit flag is changed only after the first screen has loaded; the restarted screen
        // must read it again and hide lin_record.
        server().state.audit = true;
        restart();
        View again = controller.get().findViewById(R.id.lin_record);
        await(() -> again.getVisibility() == View.GONE);
    }

    // J21: 画质 shows in full screen only; the room's streams are listed with the playing one
    // preselected, a pick plays that stream and stays through a stream update.
    @Test
    public void qualityPickedInFullScreenPlaysThatStream() {
        start();
        LiveRoom room = (LiveRoom) page().getArguments().getSerializable("liveRoom");
        tap(view(R.id.iv_fullscreen));
        assertEquals(View.VISIBLE, view(R.id.tv_danmu).getVisibility());
        tap(view(R.id.tv_quality));
        await(() -> shown(QualityDialog.class) != null);
        View root = shown(QualityDialog.class).getRootView();
        assertTrue(root.findViewById(R.id.tv_quality_blue).isSelected());
        // The stream is picked from the preselected one; the room's play URL switches to the _uhd
        // stream. A title change pushed afterwards updates the room but keeps that URL.
        root.findViewById(R.id.tv_quality_super).performClick();
        await(() -> shown(QualityDialog.class) == null);
        assertEquals("rtmp://127.0.0.1/live/101_uhd", room.getPlayUrl());
        LiveHandler.get().setRoomTitle(101, "换源");
        await(() -> "换源".equals(room.getRoomTitle()));
        assertEquals("rtmp://127.0.0.1/live/101_uhd", room.getPlayUrl());

        tap(view(R.id.iv_fullscreen));
        assertEquals(View.GONE, view(R.id.tv_quality).getVisibility());
    }

    // J22: 弹幕 in full screen: opacity and on/off act on the room's danmu view at once, each choice
    // is stored, the room reads the opacity again, the reset restores every default.
    @Test
    public void danmuChoicesActOnTheRoomAreStoredAndReset() {
        start();
        View danmu = view(R.id.danmu_view);
        // The danmu view starts at an alpha of 0.85.
        assertEquals(0.85f, danmu.getAlpha(), 0.001f);
        View panel = danmuPanel();
        ((SeekBar) panel.findViewById(R.id.seekBar)).setProgress(40);
        // The seek bar maps progress to alpha as progress / 100, so 40 gives 0.4, and it takes
        // effect at once.
        assertEquals(0.4f, danmu.getAlpha(), 0.001f);
        panel.findViewById(R.id.mTvTop).performClick();
        assertEquals(View.VISIBLE, danmu.getVisibility());
        panel.findViewById(R.id.mTvClose).performClick();
        // mTvClose hides the danmu view as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, danmu.getVisibility());
        panel.findViewById(R.id.mTvSmall).performClick();
        ((SwitchButton) panel.findViewById(R.id.switch_button)).setChecked(false);
        // frames(20) lets the switch and the click debounce finish before the stored values are
        // read.
        frames(20);
        assertFalse(SPUtil.getInstance().getBoolean("danmu_switch", true));
        assertEquals(2, SPUtil.getInstance().getInt("danmuPos", 1));
        assertFalse(SPUtil.getInstance().getBoolean("sendGift", true));

        restart();
        // The restarted room reads the stored opacity, so alpha is 0.4 and the panel shows 40%.
        assertEquals(0.4f, view(R.id.danmu_view).getAlpha(), 0.001f);
        panel = danmuPanel();
        assertEquals("40%", ((TextView) panel.findViewById(R.id.mTvProgress)).getText().toString());
        // The reset restores every stored value: alpha 85, the switch on, danmuType 2, danmuPos 1
        // and sendGift true.
        panel.findViewById(R.id.mTvDefault).performClick();
        assertEquals("已恢复默认设置", ShadowToast.getTextOfLatestToast());
        assertEquals("85%", ((TextView) panel.findViewById(R.id.mTvProgress)).getText().toString());
        assertEquals(0.85f, view(R.id.danmu_view).getAlpha(), 0.001f);
        assertEquals(85, SPUtil.getInstance().getInt("danmuAlpha", 0));
        assertTrue(SPUtil.getInstance().getBoolean("danmu_switch", false));
        assertEquals(2, SPUtil.getInstance().getInt("danmuType", 0));
        assertEquals(1, SPUtil.getInstance().getInt("danmuPos", 0));
        assertTrue(SPUtil.getInstance().getBoolean("sendGift", false));
    }

    // J22: the panel is taller than a landscape screen; it scrolls to its last row, whose switch
    // a tap on the screen then turns off.
    @Test
    @Config(qualifiers = "+land")
    public void danmuPanelScrollsToTheGiftSwitchInLandscape() {
        start();
        ScrollView panel = (ScrollView) danmuPanel();
        View decor = shown(DanMuChooseDialog.class).getDialog().getWindow().getDecorView();
        // Scrolling by the full height of the content puts its last row, the gift switch, in view.
        panel.scrollTo(0, panel.getChildAt(0).getHeight());
        frames(10);
        View sw = panel.findViewById(R.id.switch_button);
        int[] at = new int[2];
        // The touch goes to the dialog's decor view at the switch's centre in window coordinates,
        // so it follows the real touch path and reaches the switch only if the scroll has brought
        // it into view.
        sw.getLocationInWindow(at);
        float x = at[0] + sw.getWidth() / 2f, y = at[1] + sw.getHeight() / 2f;
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        frames(10);
        assertFalse(SPUtil.getInstance().getBoolean("sendGift", true));
    }

    /** Full screen, then 弹幕. */
    private View danmuPanel() {
        tap(view(R.id.iv_fullscreen));
        tap(view(R.id.tv_danmu));
        await(() -> shown(DanMuChooseDialog.class) != null);
        return shown(DanMuChooseDialog.class).getRootView();
    }

    // J23: the floating ads from HomeFragment; a tap opens the target, a closed ad stays closed.
    @Test
    public void floatingAdOpensAndStaysClosedOnceClosed() {
        start();
        RecyclerView rv = (RecyclerView) view(R.id.rv_ad);
        // Two floating ads are listed, and tapping the first opens InnerWebActivity.
        await(() -> laidOut(rv).getChildCount() == 2);
        rv.getChildAt(0).performClick();
        assertEquals(InnerWebActivity.class.getName(), nextStarted());

        // Closing the first ad leaves "ad2"; after restart() the closed ad stays out of both the
        // list and HomeFragment's data.
        rv.getChildAt(0).findViewById(R.id.iv_close).performClick();
        await(() -> laidOut(rv).getChildCount() == 1);
        assertEquals("ad2", home().getFloatMsgArr().get(0).getId());

        restart();
        RecyclerView again = (RecyclerView) view(R.id.rv_ad);
        await(() -> home().getFloatMsgArr().size() == 1 && laidOut(again).getChildCount() == 1);
        assertEquals("ad2", home().getFloatMsgArr().get(0).getId());
    }

    // J24: the carousel's tap goes through CommonUtil.appJump (banner 1: a web page).
    @Test
    public void bannerTapOpensItsTarget() {
        start();
        ViewGroup banner = (ViewGroup) view(R.id.banner);
        // The banner's first child holds the page RecyclerView as its own first child.
        RecyclerView pages = (RecyclerView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        await(() -> laidOut(banner) != null && pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
        Intent i = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(InnerWebActivity.class.getName(), i.getComponent().getClassName());
        // The web page opens with the banner's title in its "title" extra.
        assertEquals("预言活动", i.getStringExtra("title"));
    }

    // J25/J26: the game label opens the drawer on the room's game; a room tapped there becomes the page.
    @Test
    public void gameLabelOpensDrawerOnItsGameAndARoomTapSwitchesToIt() {
        start();
        DrawerLayout drawer = controller.get().findViewById(R.id.drawer_layout);
        MoreFragment more = (MoreFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_left);
        TabLayout tabs = more.getView().findViewById(R.id.tab_game);
        await(() -> tabs.getTabCount() == 3);
        RecyclerView rv = more.getView().findViewById(R.id.rv_more);
        tabs.getTabAt(2).select();
        // tab 2's one room shown first, so its answer can't land after the drawer's request for tab 0
        await(() -> laidOut(rv).getChildCount() == 1);

        // The game label opens the drawer on the room's game, tab 0, and sets Constant.drawOpen.
        view(R.id.lin_game_info).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertTrue(Constant.drawOpen);
        assertEquals(0, tabs.getSelectedTabPosition());

        await(() -> laidOut(rv).getChildCount() == 2
                && "小鹿".equals(((TextView) rv.getChildAt(1).findViewById(R.id.tv_name)).getText().toString()));
        // The second room in tab 0 is room 104; tapping it makes that room the page and closes the
        // drawer.
        rv.getChildAt(1).performClick();
        await(() -> page() != null && roomOnScreen() == 104);
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    // J27: the drawer's filter, all games ticked at first: unticking one leaves its tab out, ticking
    // it again sets 全选; 全选 ticks none or all, and the confirm with none ticked does nothing.
    @Test
    public void gameFilterLeavesTheTickedGamesTabs() {
        start();
        tap(view(R.id.lin_more));
        slide(controller.get().findViewById(R.id.drawer_layout));
        View more = controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_left).getView();
        TabLayout tabs = more.findViewById(R.id.tab_game);
        RecyclerView rv = more.findViewById(R.id.rv_game_type);
        CheckBox all = more.findViewById(R.id.cb_all);
        View confirm = more.findViewById(R.id.tv_confirm);
        await(() -> tabs.getTabCount() == 3 && laidOut(rv).getChildCount() == 3);
        tap(more.findViewById(R.id.tv_filter));
        assertTrue(all.isChecked());
        // Unticking row 1 clears the 全选 box and hides the row's tick; confirming drops that game's
        // tab, so tab 1 becomes "足球".
        rv.getChildAt(1).performClick();
        assertFalse(all.isChecked());
        assertEquals(View.GONE, laidOut(rv).getChildAt(1).findViewById(R.id.mImgSelect).getVisibility());
        tap(confirm);
        assertEquals(2, tabs.getTabCount());
        assertEquals("足球", tabs.getTabAt(1).getText().toString());

        tap(more.findViewById(R.id.tv_filter));
        // Ticking row 1 again brings all rows back to ticked, which checks 全选.
        rv.getChildAt(1).performClick();
        assertTrue(all.isChecked());
        // 全选 unticks every row, and confirming with none ticked leaves the filter panel open and
        // the tabs unchanged.
        all.performClick();
        assertEquals(View.GONE, laidOut(rv).getChildAt(0).findViewById(R.id.mImgSelect).getVisibility());
        tap(confirm);
        assertEquals(View.VISIBLE, more.findViewById(R.id.lin_filter).getVisibility());
        // 全选 ticks every row again, and the confirm restores all three tabs.
        all.performClick();
        assertEquals(View.VISIBLE, laidOut(rv).getChildAt(2).findViewById(R.id.mImgSelect).getVisibility());
        tap(confirm);
        assertEquals(3, tabs.getTabCount());
    }
}
