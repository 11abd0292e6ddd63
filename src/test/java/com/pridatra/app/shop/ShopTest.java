/*
 * Drives the shop screens with Robolectric against the test server from TestBase, and checks both
 * what the screens show and what the server stored. Each test logs a user in and opens
 * ShopActivity through open, then taps list cells and the buttons of the dialogs they raise. The
 * helpers find each dialog by its class's simple name as fragment tag, and they idle the main
 * looper after every tap so that posted work has run. Results are read back from the server
 * through ShopHandler records and the user's availableCoin; user "1" starts with 1000 coins and
 * two records.
 */
package com.pridatra.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.app.R;
import com.pridatra.app.TestBase;
import com.pridatra.app.entity.Question;
import com.pridatra.app.server.CoinHandler;
import com.pridatra.app.server.ShopHandler;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.ui.activity.common.InnerWebActivity;
import com.pridatra.app.ui.activity.user.AddBankActivity;
import com.pridatra.app.ui.activity.user.GoodsReCordActivity;
import com.pridatra.app.ui.activity.user.QuestionDetailActivity;
import com.pridatra.app.ui.activity.user.ShopActivity;
import com.pridatra.app.ui.dialog.BuyGoodsSuccessDialog;
import com.pridatra.app.ui.dialog.GetAliPayDialog;
import com.pridatra.app.ui.dialog.GoodsChooseBankDialog;
import com.pridatra.app.ui.dialog.GoodsDetailBottomDialog;
import com.pridatra.app.ui.dialog.GoodsPayDetailDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 9, the shop: J69-J78. */
public class ShopTest extends TestBase {

    /**
     * Logs in before setup when a user id is given, because the list and the coin header load
     * during setup; with null the shop opens logged out. It then waits until all five goods reach
     * the adapter, so every test starts from a filled list.
     */
    private ShopActivity open(String userId) {
        if (userId != null) {
            login(userId);
        }
        ShopActivity a = Robolectric.buildActivity(ShopActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_record);
        await(() -> rv.getAdapter().getItemCount() == 5);
        return a;
    }

    /** Lays the list out and returns the row whose view `id` shows `text` first. */
    private static View row(RecyclerView rv, int id, String text) {
        // An exact measure and layout make the RecyclerView bind rows without a window. Only rows
        // that fit the 1080 by 3000 pixel area exist as children, so a row beyond that area is
        // never found. Matching uses startsWith, so a row such as "定制水杯 x2" is found by its
        // prefix.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 3000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(id);
            if (tv != null && tv.getText().toString().startsWith(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Finds a goods cell by the name shown in its mTvName view.
     */
    private static View cell(Activity a, String name) {
        return row(a.findViewById(R.id.rv_record), R.id.mTvName, name);
    }

    /**
     * Idling the main looper after the click runs what the click posted, such as showing a dialog
     * or a toast, before the test reads it.
     */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends DialogFragment> T dialog(Activity a, Class<T> c) {
        // A dialog fragment is attached before its Dialog exists and is shown, so all three
        // conditions are awaited. Asking only for the fragment could return one whose views cannot
        // be read yet.
        await(() -> find(a, c) != null && find(a, c).getDialog() != null && find(a, c).getDialog().isShowing());
        return find(a, c);
    }

    private static <T extends DialogFragment> T find(Activity a, Class<T> c) {
        // Relies on each dialog being added under its class's simple name as tag. It returns null
        // when no such dialog was shown, which the logged-out and refusal tests assert. The cast
        // to ShopActivity limits these helpers to the shop.
        return c.cast(((ShopActivity) a).getSupportFragmentManager().findFragmentByTag(c.getSimpleName()));
    }

    private static <V extends View> V view(DialogFragment d, int id) {
        // Looks the view up in the dialog's window, so it works only once dialog has seen that
        // window showing.
        return d.getDialog().findViewById(id);
    }

    private static String text(DialogFragment d, int id) {
        return ((TextView) view(d, id)).getText().toString();
    }

    private static String toast() {
        // Reads only the newest toast, so a check sees the last message a tap produced.
        return ShadowToast.getTextOfLatestToast();
    }

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, which the copy buttons fill with an order
        // number or account text.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private ShopHandler shop() {
        return ShopHandler.of(server());
    }

    private double coins(String userId) {
        // Reads the stored balance from the server state rather than the screen, so it is exact
        // before the header label catches up.
        return server().state.byId(userId).availableCoin;
    }

    /** Taps a goods cell, adds one to the quantity and redeems: 定制水杯 80 x 2. */
    private BuyGoodsSuccessDialog buyCups(ShopActivity a) {
        // For user "1" two cups at 80 cost 160, leaving 1000 − 160 = 840 coins; j70 checks that
        // balance and j76 checks the 160 price.
        tap(cell(a, "定制水杯"));
        GoodsDetailBottomDialog d = dialog(a, GoodsDetailBottomDialog.class);
        tap(view(d, R.id.mImgAdd));
        tap(view(d, R.id.lin_submit));
        return dialog(a, BuyGoodsSuccessDialog.class);
    }

    private void payCash(ShopActivity a, String name, String amount) {
        tap(cell(a, name));
        GoodsPayDetailDialog d = dialog(a, GoodsPayDetailDialog.class);
        ((EditText) view(d, R.id.mEditNum)).setText(amount);
        tap(view(d, R.id.lin_submit));
    }

    @Test
    public void j69_shopListsGoodsAndTheUsersCoins() {
        ShopActivity a = open("1");
        assertEquals("熊猫商城", ((TextView) a.findViewById(R.id.tv_left)).getText().toString());
        assertEquals("小熊", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        // The header shows user "1"'s name and 1000 coins. The cup cell shows price 80 and a
        // discount label, while the bear cell shows the recommend badge and hides the discount
        // label.
        assertEquals("1000", ((TextView) a.findViewById(R.id.mtvMoney)).getText().toString());
        View cup = cell(a, "定制水杯");
        assertEquals("80", ((TextView) cup.findViewById(R.id.mtvMoney)).getText().toString());
        assertEquals("超值8折", ((TextView) cup.findViewById(R.id.mTvDz)).getText().toString());
        View bear = cell(a, "毛绒公仔");
        assertEquals(View.VISIBLE, bear.findViewById(R.id.mImgRecommend).getVisibility());
        assertEquals(View.GONE, bear.findViewById(R.id.mTvDz).getVisibility());
    }

    @Test
    public void loggedOutTapOpensNothing() {
        ShopActivity a = open(null);
        tap(cell(a, "定制水杯"));
        // When logged out, the tap opens no detail dialog at all.
        assertNull(find(a, GoodsDetailBottomDialog.class));
    }

    @Test
    public void j70_redeemingGoodsTakesCoinsAndShowsTheOrder() {
        ShopActivity a = open("1");
        BuyGoodsSuccessDialog s = buyCups(a);
        // get(0) is the order just made, which the goods name and quantity checks confirm.
        ShopHandler.ShopRecord r = shop().records("1").get(0);
        assertEquals("定制水杯", r.goodsName);
        assertEquals(2, r.quantity);
        assertEquals("发送订单号 " + r.orderNo, text(s, R.id.mTvOrder));
        // The server holds 1000 − 2 × 80 = 840 at once; the header label is refreshed afterwards,
        // so it is awaited.
        assertEquals(840, coins("1"), 0.001);
        TextView money = a.findViewById(R.id.mtvMoney);
        await(() -> money.getText().toString().equals("840"));
    }

    @Test
    public void goodsQuantityLimitsAndTooFewCoins() {
        ShopActivity a = open("1");
        tap(cell(a, "蓝牙耳机"));
        GoodsDetailBottomDialog d = dialog(a, GoodsDetailBottomDialog.class);
        // The headphones cost 2000 coins, more than user "1"'s 1000.
        assertEquals("（2000金币）", text(d, R.id.mTvNum));
        tap(view(d, R.id.mImgSub));
        // The quantity starts at 1, so minus gives the lower-limit toast, and plus at once gives
        // the upper-limit toast, so this goods allows one per order.
        assertEquals("该商品最低兑换1个", toast());
        tap(view(d, R.id.mImgAdd));
        assertEquals("该商品已达最高兑换限制", toast());
        tap(view(d, R.id.lin_submit));
        // The refusal comes back from the server, so its toast is awaited. Nothing is charged, and
        // the record count stays at the two seeded for user "1".
        await(() -> "金币不足".equals(toast()));
        assertNull(find(a, BuyGoodsSuccessDialog.class));
        assertEquals(1000, coins("1"), 0.001);
        assertEquals(2, shop().records("1").size());
    }

    @Test
    public void j71_cashRedemptionShowsTheAlipayDialog() {
        ShopActivity a = open("1");
        payCash(a, "支付宝红包", "200");
        GetAliPayDialog g = dialog(a, GetAliPayDialog.class);
        assertEquals(shop().records("1").get(0).orderNo, text(g, R.id.mTvOrder));
        // Redeeming 200 cash leaves 1000 − 200 = 800 coins, and the cash dialog shows the new
        // record's order number.
        assertEquals(800, coins("1"), 0.001);
    }

    @Test
    public void cashAmountChecks() {
        ShopActivity a = open("1");
        payCash(a, "支付宝红包", "0");
        // An amount of 0 is rejected with a prompt to enter an amount.
        assertEquals("请输入兑换数量", toast());
        GoodsPayDetailDialog d = find(a, GoodsPayDetailDialog.class);
        ((EditText) view(d, R.id.mEditNum)).setText("6000");
        tap(view(d, R.id.lin_submit));
        // 6000 is above the top limit, so the field is reset to 5000 and nothing is sent. 50 is
        // below the floor, so it is reset to 100. After all three tries the balance is still 1000.
        assertEquals("最高兑换金额为5000", toast());
        assertEquals("5000", text(d, R.id.mEditNum));
        ((EditText) view(d, R.id.mEditNum)).setText("50");
        tap(view(d, R.id.lin_submit));
        assertEquals("最低兑换金额为100", toast());
        assertEquals("100", text(d, R.id.mEditNum));
        assertEquals(1000, coins("1"), 0.001);

        // User "2" has not unlocked the 100 minimum, so tapping the cell shows the shortfall toast
        // and no pay dialog opens.
        ShopActivity poor = open("2");
        tap(cell(poor, "支付宝红包"));
        assertEquals("最低兑换金额为100，当前已解锁金额不足", toast());
        assertNull(find(poor, GoodsPayDetailDialog.class));
    }

    @Test
    public void j72_bankCardRedPacketGoesToTheChosenCard() {
        ShopActivity a = open("1");
        tap(cell(a, "银行卡红包"));
        GoodsPayDetailDialog d = dialog(a, GoodsPayDetailDialog.class);
        // The pay dialog preselects the user's card, shown as bank name plus its last digits.
        assertEquals("工商银行(2233)", text(d, R.id.mTvBankInfo));
        tap(view(d, R.id.mlinBankInfo));
        GoodsChooseBankDialog c = dialog(a, GoodsChooseBankDialog.class);
        await(() -> ((RecyclerView) view(c, R.id.mRecyclerView)).getAdapter().getItemCount() == 2);
        RecyclerView banks = view(c, R.id.mRecyclerView);
        // The picker holds two rows, the user's one card and the add-card row.
        await(() -> banks.getAdapter().getItemCount() == 2);
        tap(row(banks, R.id.mTvName, "添加新卡"));
        // The add row starts AddBankActivity; the test then picks the card row.
        assertEquals(AddBankActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(row(banks, R.id.mTvName, "工商银行"));
        ((EditText) view(d, R.id.mEditNum)).setText("150");
        tap(view(d, R.id.lin_submit));
        await(() -> "兑换成功".equals(toast()));
        ShopHandler.ShopRecord r = shop().records("1").get(0);
        assertEquals("银行卡红包", r.goodsName);
        // The record's address field holds the chosen card's id. The balance becomes 1000 − 150 =
        // 850, and a bank payout shows only a toast, with neither order dialog.
        assertEquals(CoinHandler.of(server()).cardsOf("1").get(0).id, r.address);
        assertEquals(850, coins("1"), 0.001);
        assertNull(find(a, BuyGoodsSuccessDialog.class));
        assertNull(find(a, GetAliPayDialog.class));
    }

    // a pay dialog the system re-created has no card yet: its bank row still opens the picker,
    // whose failed reload (the session ended) leaves the add row alone on screen
    @Test
    public void recreatedBankCardPayDialogOpensThePicker() {
        login("1");
        // Keeps the controller so that recreate and the pause and resume cycle can be driven,
        // which open does not allow.
        ActivityController<ShopActivity> c = Robolectric.buildActivity(ShopActivity.class).setup();
        await(() -> ((RecyclerView) c.get().findViewById(R.id.rv_record)).getAdapter().getItemCount() == 5);
        tap(cell(c.get(), "银行卡红包"));
        dialog(c.get(), GoodsPayDetailDialog.class);
        // recreate builds new activity and fragment instances and restores the pay dialog from
        // saved state, so the dialog helper is called again to find the new instance by tag.
        c.recreate();
        tap(view(dialog(c.get(), GoodsPayDetailDialog.class), R.id.mlinBankInfo));
        RecyclerView banks = view(dialog(c.get(), GoodsChooseBankDialog.class), R.id.mRecyclerView);
        // At first both rows bind, the card and the add row.
        await(() -> banks.getChildCount() == 2);

        server().state.newSession(server().state.byId("1"));
        c.pause().resume();
        await(() -> banks.getChildCount() == 1);
        assertEquals("添加新卡", ((TextView) banks.getChildAt(0).findViewById(R.id.mTvName)).getText().toString());
    }

    @Test
    public void bankCardRedPacketWithoutCardAsksForOne() {
        // User "3" has no bank card, so the tap asks for one, starts AddBankActivity and opens no
        // pay dialog.
        ShopActivity a = open("3");
        tap(cell(a, "银行卡红包"));
        await(() -> "请先绑定银行卡".equals(toast()));
        assertEquals(AddBankActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(find(a, GoodsPayDetailDialog.class));
    }

    @Test
    public void j73_goodsOrderCanBeCopiedOrSentToSupport() {
        ShopActivity a = open("1");
        BuyGoodsSuccessDialog s = buyCups(a);
        // The success dialog cannot be cancelled by back or an outside touch. Its copy button puts
        // the order number on the clipboard, and its submit opens the support page, recognised by
        // the title extra.
        assertFalse(s.isCancelable());
        tap(view(s, R.id.mImgCopy));
        assertEquals("已复制", toast());
        assertEquals(shop().records("1").get(0).orderNo, clip());
        tap(view(s, R.id.lin_submit));
        assertEquals("在线客服", shadowOf(a).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void j74_cashOrderAndServiceAlipayCanBeCopied() {
        ShopActivity a = open("1");
        payCash(a, "支付宝红包", "100");
        GetAliPayDialog g = dialog(a, GetAliPayDialog.class);
        assertFalse(g.isCancelable());
        // The service account text appears only after the dialog shows, hence the await.
        await(() -> text(g, R.id.mTvAliCdde).equals("客服支付宝：kefu@pridatra.example"));
        tap(view(g, R.id.mImgCopyAli));
        assertEquals("kefu@pridatra.example", clip());
        // The order copy runs last, so the clipboard then holds the order number in place of the
        // account text.
        tap(view(g, R.id.mImgCopy));
        assertEquals("已复制", toast());
        assertEquals(shop().records("1").get(0).orderNo, clip());
    }

    @Test
    public void j75_exchangeNotesOpen() {
        ShopActivity a = open("1");
        tap(cell(a, "毛绒公仔"));
        // The notes link in the detail dialog opens InnerWebActivity with the notes title.
        tap(view(dialog(a, GoodsDetailBottomDialog.class), R.id.mTvInstruction));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(InnerWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("兑换须知", i.getStringExtra("title"));
    }

    @Test
    public void j76_historyListsTheExchange() {
        ShopActivity a = open("1");
        buyCups(a);
        tap(a.findViewById(R.id.mtvRecord));
        Intent i = shadowOf(a).getNextStartedActivity();
        // Building the history with the started intent passes on its extras.
        GoodsReCordActivity h = Robolectric.buildActivity(GoodsReCordActivity.class, i).setup().get();
        RecyclerView rv = h.findViewById(R.id.rv_record);
        // Three rows: the two seeded records plus the new cup order.
        await(() -> rv.getAdapter().getItemCount() == 3);
        View mine = row(rv, R.id.mTvName, "定制水杯 x2");
        assertEquals("兑换中", ((TextView) mine.findViewById(R.id.mtvStatus)).getText().toString());
        // The price is 80 × 2 = 160. The cup order and the seeded cash row show different
        // statuses.
        assertEquals("160", ((TextView) mine.findViewById(R.id.mTvPrice)).getText().toString());
        assertEquals("待审核", ((TextView) row(rv, R.id.mTvName, "支付宝红包 x100")
                .findViewById(R.id.mtvStatus)).getText().toString());
        tap(mine.findViewById(R.id.mImgCopy));
        assertEquals("已复制", toast());
        assertEquals(shop().records("1").get(0).orderNo, clip());
    }

    @Test
    public void j77_unlockHelpOpensTheQuestion() {
        ShopActivity a = open("1");
        tap(a.findViewById(R.id.mtvStatus));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), i.getComponent().getClassName());
        Question q = (Question) i.getSerializableExtra("question");
        assertEquals("如何解锁金币？", q.getTitleLevel2());

        // auditOrclose is a static flag, so it is reset in finally; otherwise later tests would
        // run with the status label hidden.
        Constant.auditOrclose = true;
        try {
            ShopActivity audit = Robolectric.buildActivity(ShopActivity.class).setup().get();
            assertEquals(View.GONE, audit.findViewById(R.id.mtvStatus).getVisibility());
        } finally {
            Constant.auditOrclose = false;
        }
    }

    @Test
    public void j78_supportOpensFromTheShop() {
        ShopActivity a = open("1");
        // The right-hand header icon opens the support page.
        tap(a.findViewById(R.id.mImg_right1));
        assertEquals("在线客服", shadowOf(a).getNextStartedActivity().getStringExtra("title"));
    }
}
