/*
 * Drives MainActivity under Robolectric against the server from TestBase and LiveHandler, and
 * checks the live pager's room pages: labels, stream failures, match countdown and score, chat,
 * likes, reconnection, full screen, notices, closed rooms and drawers. Each test opens the screen
 * through start or startWatching, changes room state on LiveHandler, then waits with await until
 * the resumed LiveFragment's views show the change. The computation scheduler is swapped for a
 * TestScheduler so the room poll fires only when a test advances it, and the main looper is idled
 * by hand for clicks, delays and drawer slides. tearDown undoes the socket, the activity and the
 * RxJava hook so no test leaks state into the next.
 */
package com.pridatra.app.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.app.R;
import com.pridatra.app.TestBase;
import com.pridatra.app.event.DrawerEvent;
import com.pridatra.app.http.websocket.LiveWsManager;
import com.pridatra.app.server.LiveHandler;
import com.pridatra.app.server.LiveModel;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.SPUtil;
import com.pridatra.app.ui.activity.MainActivity;
import com.pridatra.app.ui.activity.guide.GuideActivity;
import com.pridatra.app.ui.activity.login.LoginActivity;
import com.pridatra.app.ui.fragment.HomeFragment;
import com.pridatra.app.ui.fragment.LiveFragment;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The main screen's live pager against the stand-in server (issue 4). */
public class LiveRoomTest extends TestBase {

    /**
     * Every Observable.interval on the computation scheduler lands here once setUp installs the
     * handler, so a poll runs only when a test calls advanceTimeBy, for example 4 seconds for one
     * room poll.
     */
    private final TestScheduler polls = new TestScheduler();
    private ActivityController<MainActivity> controller;
    private LiveHandler live;

    @Before
    public void setUp() {
        // the pages' 4-s room poll (Observable.interval) runs on this clock
        RxJavaPlugins.setComputationSchedulerHandler(s -> polls);
        // Static and shared across tests, so a drawer left open by an earlier test could otherwise
        // carry over.
        Constant.drawOpen = false;
        live = LiveHandler.get();
    }

    @After
    public void tearDown() {
        // The socket manager is a singleton that outlives the activity, so it is closed first to
        // make the next test's page join afresh.
        LiveWsManager.getInstance().disconnect();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Reset last, after the activity is gone, so the swapped scheduler does not reach other
        // test classes.
        RxJavaPlugins.reset();
    }

    private MainActivity start() {
        // Stored before the activity is built, so the value is already in place when MainActivity
        // is created.
        SPUtil.getInstance().setBoolean("firstIn", false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup returns before the pager has resumed a page, and every view helper calls page(),
        // so waiting here keeps them from hitting null.
        await(() -> page() != null);
        return controller.get();
    }

    /** Logged in as 小熊, on room 101 with its chat joined (so the socket is up). */
    private MainActivity startWatching() {
        // Logging in before the screen opens makes the page join chat as user 1; the join line is
        // awaited because it shows the socket is connected.
        login("1");
        MainActivity activity = start();
        await(() -> hasComment("小熊  加入了"));
        return activity;
    }

    private HomeFragment home() {
        return (HomeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_home);
    }

    /** The resumed page. */
    private LiveFragment page() {
        // The pager keeps neighbouring LiveFragments alive, so only the resumed one is the page on
        // screen; null while none is resumed.
        for (Fragment f : home().getChildFragmentManager().getFragments()) {
            if (f instanceof LiveFragment && f.isResumed()) {
                return (LiveFragment) f;
            }
        }
        return null;
    }

    private boolean onRoom(int roomId) {
        // Room labels show 8000 plus the id, so room 101 reads 房间号 8101.
        return page() != null && text(R.id.tv_room_id).equals("房间号 " + (8000 + roomId));
    }

    private View view(int id) {
        return page().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) home().getChildFragmentManager().findFragmentByTag(tag);
    }

    private boolean hasComment(String line) {
        RecyclerView rv = (RecyclerView) view(R.id.rv_comment);
        // Only children attached to the RecyclerView are searched, so a line scrolled out of view
        // counts as absent.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (line.equals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_content)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean toasted(String msg) {
        return msg.equals(ShadowToast.getTextOfLatestToast());
    }

    /** A bound click; the looper first re-enables ButterKnife's clicks after the last one. */
    private void click(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        view(id).performClick();
    }

    private void tap(View v) {
        // A down and an up at the same instant and point (5, 5), dispatched to the view itself so
        // its touch handling runs rather than its click listener.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static void idleFor(long millis) {
        // Moves the main looper's clock, running delayed posts such as countdown ticks and delayed
        // room switches that fall inside the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // J8, J9
    @Test
    public void roomShowsPlaysAndFollowsTheSocket() {
        startWatching();
        assertEquals("阿杰解说", text(R.id.tv_nickname));
        assertEquals("房间号 8101", text(R.id.tv_room_id));
        assertEquals("12800", text(R.id.tv_hot));
        assertEquals("356", text(R.id.tv_like));
        assertEquals("钻石局冲分，一起来预言", text(R.id.tv_room_name));
        await(() -> view(R.id.lottie_loading).getVisibility() == View.GONE);

        // 12800 plus 100 reaches the page over the socket as 12900.
        live.addHeat(101, 100);
        await(() -> text(R.id.tv_hot).equals("12900"));
        // An empty title hides the room name line instead of showing it blank.
        live.setRoomTitle(101, "");
        await(() -> view(R.id.tv_room_name).getVisibility() == View.GONE);

        // a page come back to gets the room's heat and likes as they are now
        home().getVpContent().setCurrentItem(1, false);
        await(() -> onRoom(102));
        // Changed on the server while room 101 is off screen, so 13000 can appear only if the page
        // fetches the room again on return.
        live.roomById(101).maxHeat = 13000;
        home().getVpContent().setCurrentItem(0, false);
        await(() -> onRoom(101) && text(R.id.tv_hot).equals("13000"));
    }

    // J8: a stream end, or no stream at all, moves on
    @Test
    public void failedRoomsMoveToTheNext() {
        LiveModel.Room r104 = live.roomById(104);
        // Room 104 has no stream address at all, so it fails as soon as it is reached.
        r104.virtualStreamUrl1 = r104.virtualStreamUrl2 = r104.virtualStreamUrl3 = "";
        start();
        await(() -> view(R.id.lottie_loading).getVisibility() == View.GONE);

        // The end event goes to the player started last, room 101's, which toasts and moves the
        // pager on to 102.
        TXLivePlayer.reportToLastStarted(TXLiveConstants.PLAY_EVT_PLAY_END);
        assertEquals("进入直播间失败", ShadowToast.getTextOfLatestToast());
        await(() -> onRoom(102));

        ShadowToast.reset();
        home().getVpContent().setCurrentItem(3, false);
        await(() -> onRoom(104));
        // Half a second on the looper lets room 104's failure run its course; the room after it is
        // 101.
        idleFor(500);
        await(() -> onRoom(101));
        assertEquals("进入直播间失败", ShadowToast.getTextOfLatestToast());
    }

    // J10
    @Test
    public void matchRoomCountsDownAndScores() {
        start();
        home().getVpContent().setCurrentItem(1, false);
        await(() -> onRoom(102));
        assertEquals("距比赛开始", text(R.id.mTvStart));
        assertEquals("青龙战队", text(R.id.mTvHome));
        assertEquals("白虎战队", text(R.id.mTvAway));
        // The countdown text is captured so one second of looper time can show it changing.
        String before = text(R.id.mTvTime);
        idleFor(1000);
        await(() -> !text(R.id.mTvTime).equals(before));

        live.roomById(102).homeTeamScore = "2";
        live.roomById(102).awayTeamScore = "1";
        // Scores reach the page only through the poll, so one 4-second step is needed before the
        // score line updates.
        polls.advanceTimeBy(4, TimeUnit.SECONDS);
        await(() -> text(R.id.mTvSecore).equals("2  ：1 "));
    }

    // J10: the countdown of a room swiped away starts nothing off screen when it ends
    @Test
    public void countdownOfARoomSwipedAwayStaysStill() {
        // Kickoff 3 seconds ahead, so the countdown ends inside the 5 seconds idled below, after
        // the page has been swiped away.
        live.roomById(102).kickoffAt = System.currentTimeMillis() + 3000;
        start();
        home().getVpContent().setCurrentItem(1, false);
        await(() -> onRoom(102));
        home().getVpContent().setCurrentItem(0, false);
        await(() -> onRoom(101));
        idleFor(5000);
        // The test expects the report to return false: nothing was started when the countdown of
        // the off-screen page ran out.
        assertFalse(TXVodPlayer.reportToLastStarted(TXLiveConstants.PLAY_EVT_PLAY_LOADING));
    }

    // J11, J12
    @Test
    public void chatNeedsLoginAndComesBack() {
        MainActivity activity = start();
        // Logged out, the chat entry only toasts and starts LoginActivity.
        click(R.id.tv_comment);
        assertEquals("登录即可聊天", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login("1");
        click(R.id.tv_comment);
        await(() -> dialog("InputDialog") != null && dialog("InputDialog").getDialog() != null);
        // The input views live in the dialog's window, not in the page, so they are looked up from
        // its decor view.
        View input = dialog("InputDialog").getDialog().getWindow().getDecorView();
        ((EditText) input.findViewById(R.id.et_input)).setText("主播加油");
        input.findViewById(R.id.iv_send).performClick();
        await(() -> hasComment("小熊：主播加油"));
    }

    // J11: a line that comes while the reader has scrolled up is counted; the badge shows it
    @Test
    public void chatScrolledUpCountsNewLinesAndTheBadgeBringsThemIn() {
        startWatching();
        // Twenty lines fill the list so that it can be scrolled away from the bottom.
        for (int i = 1; i <= 20; i++) {
            chatLine("2", 0, "第" + i + "条");
        }
        chatLine("2", 1, "加入了");
        await(() -> hasComment("用户0002  加入了"));
        // Scrolls the list up, so the next line is counted on the badge instead of shown.
        drag(view(R.id.rv_comment), 30);
        // another's join takes the place of the last join
        chatLine("3", 1, "加入了");
        await(() -> text(R.id.tv_msg_amount).equals("1"));
        // The badge click brings the counted line into view.
        click(R.id.lin_msg);
        await(() -> hasComment("用户0003  加入了"));
    }

    /** A chat line in room 101, as the server relays it. */
    private void chatLine(String userId, int type, String content) {
        // Builds the message the server relays for room 101's chat group; fromUserName is made
        // from the id, so 2 gives 用户0002, and type 1 marks a join line.
        Map<String, Object> line = new HashMap<>();
        line.put("groupId", "group_101");
        line.put("fromUserId", userId);
        line.put("fromUserName", "用户000" + userId);
        line.put("type", type);
        line.put("content", content);
        Map<String, Object> msg = new HashMap<>();
        msg.put("type", LiveHandler.WS_CHAT);
        msg.put("data", line);
        server().broadcast(msg);
    }

    // J13
    @Test
    public void likeCountsOnlyWhenLoggedIn() {
        start();
        FrameLayout root = (FrameLayout) view(R.id.fl_root);
        // Taps by a logged-out viewer must add no child to the root, so its child count is taken
        // first.
        int children = root.getChildCount();
        tap(view(R.id.anim_love));
        assertEquals(children, root.getChildCount());

        login("1");
        tap(view(R.id.anim_love));
        // Logged in, a tap takes the like count from 356 to 357 and the server's count must agree.
        await(() -> text(R.id.tv_like).equals("357") && hasComment("小熊  为主播点赞了"));
        assertEquals(357, live.roomById(101).likeCount);
    }

    // J8: a network coming back reconnects the watched page
    @Test
    public void networkComingBackReconnectsThePage() {
        startWatching();
        // The socket is dropped and every registered network callback is told a network is
        // available; heat is added on each await pass, so the label changes only once the page has
        // reconnected.
        LiveWsManager.getInstance().disconnect();
        String before = text(R.id.tv_hot);
        ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(null);
        }
        await(() -> {
            live.addHeat(101, 1);
            return !text(R.id.tv_hot).equals(before);
        });
    }

    // J14
    @Test
    public void fullScreenTogglesAndMutesNotices() {
        MainActivity activity = startWatching();
        // Full screen turns the activity to landscape; exiting turns it back to portrait.
        click(R.id.iv_fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        live.notifyNewPrediction(103);
        // The heat update is awaited first so the notice for room 103 has surely been processed
        // before the missing dialog is checked.
        live.addHeat(101, 1);
        await(() -> text(R.id.tv_hot).equals("12801"));
        assertNull(dialog("TopSnackBarDialog"));

        click(R.id.iv_fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    // J16, J15
    @Test
    public void noticeLeadsToTheRoomAndModeLeadsBack() {
        startWatching();
        live.notifyNewPrediction(103);
        await(() -> dialog("TopSnackBarDialog") != null && dialog("TopSnackBarDialog").getView() != null);
        View panel = dialog("TopSnackBarDialog").getView();
        assertEquals("主播绿茵实况", ((TextView) panel.findViewById(R.id.tv_snack_title)).getText().toString());
        assertEquals("开启了新的预言，前去围观", ((TextView) panel.findViewById(R.id.tv_snack_msg)).getText().toString());

        // Clicking the notice moves the pager to room 103, whose page shows the mode row and its
        // icon.
        panel.performClick();
        await(() -> onRoom(103));
        assertEquals(View.VISIBLE, view(R.id.mLinMode).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.mImgTX).getVisibility());

        // The mode row leads back to room 101, where it is hidden but keeps its space.
        click(R.id.mLinMode);
        await(() -> onRoom(101));
        assertEquals(View.INVISIBLE, view(R.id.mLinMode).getVisibility());
    }

    // J17
    @Test
    public void closedRoomsLeaveAndClosedPredictionsSaySo() {
        startWatching();
        await(() -> dialog("AnchorBetDialog") != null);
        // Switching prediction off on the server reaches the page on the next poll, which toasts
        // and shows the disabled bet icon.
        live.roomById(101).isPredictRoom = 0;
        polls.advanceTimeBy(4, TimeUnit.SECONDS);
        await(() -> toasted("预言已关闭"));
        assertEquals(View.VISIBLE, view(R.id.iv_bet_disable).getVisibility());

        // Closing room 101 moves the pager to 102 and removes the room, leaving 3 pages.
        live.closeRoom(101);
        await(() -> onRoom(102));
        assertEquals(3, home().getVpContent().getAdapter().getItemCount());
    }

    // J41, J25: the drawers
    @Test
    public void menuAndMoreOpenTheDrawers() {
        MainActivity activity = startWatching();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The menu both starts GuideActivity and opens the end drawer.
        click(R.id.iv_menu);
        assertEquals(GuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));

        // A close event for the end drawer must both close it and clear Constant.drawOpen.
        EventBus.getDefault().post(new DrawerEvent(false, Gravity.END));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.END) || Constant.drawOpen);

        click(R.id.lin_more);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped here as drawing would. */
    private static void settle(DrawerLayout drawer) {
        // Twenty steps of 50 ms, one second in all, each followed by computeScroll, long enough
        // for the slide to finish.
        for (int i = 0; i < 20; i++) {
            idleFor(50);
            drawer.computeScroll();
        }
    }
}
