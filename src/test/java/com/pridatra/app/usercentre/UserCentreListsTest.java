/*
 * Exercises the user-centre screens against the test server: messages, help, wallet, bet records
 * and gift transfers. Each test logs in where the screen needs a user, builds the activity and
 * waits for its list to fill. It then taps rows or dialog buttons and checks both the screen and
 * the server's state through CoinHandler, LiveHandler or UserManager. Waiting matters throughout
 * because list data, toasts and server updates arrive after posted or asynchronous work.
 */
package com.pridatra.app.usercentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.app.R;
import com.pridatra.app.entity.Question;
import com.pridatra.app.server.CoinHandler;
import com.pridatra.app.server.LiveHandler;
import com.pridatra.app.service.live.LiveRepository;
import com.pridatra.app.tools.UserManager;
import com.pridatra.app.ui.activity.common.InnerWebActivity;
import com.pridatra.app.ui.activity.user.BetRecordActivity;
import com.pridatra.app.ui.activity.user.BuyBambooActivity;
import com.pridatra.app.ui.activity.user.MsgCenterActivity;
import com.pridatra.app.ui.activity.user.QuestionActivity;
import com.pridatra.app.ui.activity.user.QuestionDetailActivity;
import com.pridatra.app.ui.activity.user.SendRecordActivity;
import com.pridatra.app.ui.activity.user.UserBankManagerActivity;
import com.pridatra.app.ui.activity.user.WalletActivity;
import com.pridatra.app.ui.dialog.CommonDialog;
import com.pridatra.app.ui.fragment.SendGiveFragment;
import com.pridatra.app.ui.fragment.SendReceiveFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.observers.TestObserver;

/** Issue 7, the user centre: messages, help, wallet, bet records, gift transfers (J47, J48, J51-J59). */
public class UserCentreListsTest extends UserCentreBase {

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rv_list);
    }

    @Test
    public void readingACategoryClearsItsUnreadAndJumpsOpenGiftTabs() {
        login("1");
        View dot = hostUserFragment().getView().findViewById(R.id.iv_msg_dot);
        // The dot on the user page shows while user "1" has unread messages.
        await(() -> dot.getVisibility() == View.VISIBLE);
        MsgCenterActivity m = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        RecyclerView rv = list(m);
        // The first tab lists the two system messages. Once they are bound, the SYSTEM unread
        // count reaches 0 while TRADE stays unread.
        await(() -> count(rv) == 2);
        row(rv, R.id.tv_title, "系统维护通知");
        await(() -> coin().unreadCount("1", "SYSTEM") == 0);
        assertTrue(coin().unreadCount("1", "TRADE") > 0);

        // The tab layout's first child is its tab strip, and child 1 of that strip is the second
        // tab, the trade messages.
        tap(((ViewGroup) ((ViewGroup) m.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1));
        await(() -> count(rv) == 4);
        await(() -> coin().unreadCount("1", "TRADE") == 0);
        // Jump links route by message: the confirm-gift message opens tab 1, the sent gifts, and
        // the handle-it message opens tab 0, the received gifts.
        tap(row(rv, R.id.tv_jump, "请确认赠送").findViewById(R.id.tv_jump));
        assertEquals(1, started(m, SendRecordActivity.class).getIntExtra("tabIndex", -1));
        tap(row(rv, R.id.tv_jump, "请前往处理").findViewById(R.id.tv_jump));
        assertEquals(0, started(m, SendRecordActivity.class).getIntExtra("tabIndex", -1));

        // Pausing and resuming the host makes the fragment reload; it then finds nothing unread
        // and hides the dot.
        host.pause().resume();
        await(() -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void helpGroupsExpandCollapseAndOpenAQuestion() {
        QuestionActivity q = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        RecyclerView rv = list(q);
        // Three help groups, each starting collapsed with an empty inner list.
        await(() -> count(rv) == 3);
        View group = row(rv, R.id.tv_title, "账户问题");
        assertEquals(0, count(group.findViewById(R.id.rv_list)));
        tap(group.findViewById(R.id.lin_group));
        // The group row is looked up again after the tap, since expanding rebinds rows; the
        // expanded group holds two questions.
        RecyclerView inner = row(rv, R.id.tv_title, "账户问题").findViewById(R.id.rv_list);
        assertEquals(2, count(inner));
        tap(inner.getChildAt(0));
        Intent detail = started(q, QuestionDetailActivity.class);
        assertEquals("如何解锁金币？", ((Question) detail.getSerializableExtra("question")).getTitleLevel2());
        // The detail page, built from the started intent, shows the group name as header and the
        // question's title and content.
        Activity d = Robolectric.buildActivity(QuestionDetailActivity.class, detail).setup().get();
        assertEquals("账户问题", text(d, R.id.tv_left));
        assertEquals("如何解锁金币？", text(d, R.id.tv_title));
        assertTrue(text(d, R.id.tv_content).startsWith("您获得或购买的金币"));
        tap(row(rv, R.id.tv_title, "账户问题").findViewById(R.id.lin_group));
        // Tapping the group again collapses it back to an empty inner list.
        assertEquals(0, count(row(rv, R.id.tv_title, "账户问题").findViewById(R.id.rv_list)));
    }

    @Test
    public void walletShowsCoinsRecordsAndItsEntries() {
        login("1");
        WalletActivity w = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView rv = list(w);
        await(() -> count(rv) == 4);
        // Four wallet records, and the balance of 1000 shown with two decimals.
        assertEquals("1000.00", text(w, R.id.tv_amount));
        // The failed record is found by its state text, spaces included. Its hint toasts the
        // failure reason, and its copy area copies the order number of records get(0).
        View failed = row(rv, R.id.tv_cancel_state, " 失败 ");
        tap(failed.findViewById(R.id.mImgHint));
        assertEquals("支付超时，订单已关闭", ShadowToast.getTextOfLatestToast());
        tap(failed.findViewById(R.id.lin_copy));
        assertEquals(coin().records("1").get(0).orderNo, clipboard());
        // The three header buttons open recharge, gifts and bank management in turn.
        tap(w.findViewById(R.id.tv_recharge));
        started(w, BuyBambooActivity.class);
        tap(w.findViewById(R.id.tv_send));
        started(w, SendRecordActivity.class);
        tap(w.findViewById(R.id.tv_bank));
        started(w, UserBankManagerActivity.class);
    }

    @Test
    public void betRecordsListUnsettledPredictions() {
        login("1");
        // Opens a round in room 101 and bets 50 coins on its first item through the app's
        // repository, then awaits the reply so the bet is stored before the list loads.
        long groupId = LiveHandler.get().openRound(101);
        String itemId = LiveHandler.get().groupById(groupId).items.get(0).itemId;
        TestObserver<String> bet = LiveRepository.getInstance().placeBet(101, itemId, 50).test();
        await(() -> bet.valueCount() == 1);
        BetRecordActivity b = Robolectric.buildActivity(BetRecordActivity.class).setup().get();
        RecyclerView rv = list(b);
        await(() -> count(rv) == 1);
        View r = row(rv, R.id.tv_state, "未结算");
        // The amount is shown as a decimal, "50.0", followed by the coin word.
        assertEquals("50.0金币", text(r, R.id.tv_bet_amount));
        tap(r.findViewById(R.id.tv_copy_order));
        assertEquals(LiveHandler.get().bets.get(0).orderNo, clipboard());
    }

    private SendRecordActivity gifts(int tab) {
        login("1");
        // tabIndex picks the starting tab: 0 shows received gifts, 1 shows sent gifts.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SendRecordActivity.class).putExtra("tabIndex", tab);
        return Robolectric.buildActivity(SendRecordActivity.class, i).setup().get();
    }

    private RecyclerView giftList(AppCompatActivity a, Class<? extends Fragment> c) {
        RecyclerView rv = fragment(a, c).getView().findViewById(R.id.rv_list);
        // Each gift tab holds one pending gift for user "1".
        await(() -> count(rv) == 1);
        return rv;
    }

    /** Taps a dialog button of the CommonDialog the tap on `v` opened. */
    private void answer(AppCompatActivity a, View v, String title, String message, int button) {
        tap(v);
        // The dialog is found among the activity's fragments. Its cancel button shares the id
        // tv_cancel with the row's refuse button, so callers pass either tv_cancel or tv_confirm.
        CommonDialog d = fragment(a, CommonDialog.class);
        assertEquals(title, text(d.getView(), R.id.tv_title));
        assertEquals(message, text(d.getView(), R.id.tv_message));
        tap(d.getView().findViewById(button));
    }

    @Test
    public void acceptingAGiftWaitsForTheGiver() {
        SendRecordActivity s = gifts(0);
        assertEquals("赠送管理", text(s, R.id.tv_left));
        // The header icon opens a web page.
        tap(s.findViewById(R.id.mImg_right1));
        started(s, InnerWebActivity.class);
        RecyclerView rv = giftList(s, SendReceiveFragment.class);
        View r = row(rv, R.id.tv_name, "获赠200金币");
        assertEquals("赠送方：13800000003", text(r, R.id.tv_give_name));
        tap(r.findViewById(R.id.mImgCopy));
        // Copying is how the test learns the order number, which it needs to ask the server for
        // the gift's status.
        String orderNo = clipboard();
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        tap(r.findViewById(R.id.tv_accept));
        await(() -> CoinHandler.ACCEPT.equals(coin().giftStatus(orderNo)));
        // the answer reaches the app after the server has stored it
        await(() -> "等待对方确认".equals(ShadowToast.getTextOfLatestToast()));
        // After accepting, the row shows its waiting message.
        assertEquals(View.VISIBLE, row(rv, R.id.tv_name, "获赠200金币").findViewById(R.id.tv_wait_msg).getVisibility());
    }

    @Test
    public void refusingAGiftAsksThenCancelsIt() {
        SendRecordActivity s = gifts(0);
        RecyclerView rv = giftList(s, SendReceiveFragment.class);
        View r = row(rv, R.id.tv_name, "获赠200金币");
        tap(r.findViewById(R.id.mImgCopy));
        String orderNo = clipboard();
        answer(s, r.findViewById(R.id.tv_cancel), "取消该笔赠送", "赠送方13800000003,赠送数量200金币", R.id.tv_cancel);
        // Dismissing the dialog with cancel sends nothing, so the gift stays at START.
        assertEquals(CoinHandler.START, coin().giftStatus(orderNo));
        answer(s, r.findViewById(R.id.tv_cancel), "取消该笔赠送", "赠送方13800000003,赠送数量200金币", R.id.tv_confirm);
        await(() -> count(rv) == 0);
        assertEquals("该赠送已取消", ShadowToast.getTextOfLatestToast());
        // Confirming sets CANCEL, removes the row and shows the cancelled toast.
        assertEquals(CoinHandler.CANCEL, coin().giftStatus(orderNo));
    }

    @Test
    public void confirmingASentGiftMovesTheCoins() {
        SendRecordActivity s = gifts(1);
        RecyclerView rv = giftList(s, SendGiveFragment.class);
        View r = row(rv, R.id.tv_name, "赠送100金币");
        assertEquals("获赠方：13800000002", text(r, R.id.tv_give_name));
        assertEquals("确认赠送", text(r, R.id.tv_accept));
        answer(s, r.findViewById(R.id.tv_accept), "确认该笔赠送", "获赠方13800000002，赠送数量100金币", R.id.tv_confirm);
        await(() -> count(rv) == 0);
        assertEquals("该赠送已完成", ShadowToast.getTextOfLatestToast());
        // Confirming the sent gift moves 100 coins: the giver's total goes from 1000 to 900 and
        // the receiver holds 100.
        assertEquals(900, server().state.byId("1").totalCoin, 0);
        assertEquals(100, server().state.byId("2").totalCoin, 0);
        // The app's cached user is updated after the server, so its total is awaited.
        await(() -> UserManager.getInstance().getUser().getTotalCoin() == 900);
    }
}
