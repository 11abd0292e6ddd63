/*
 * Exercises BuyBambooActivity: the coin packages and pay channels it loads from the server,
 * package and custom amount picks, the order each channel places with CoinHandler, and the WeChat
 * pay callback through WXPayEntryActivity. Every screen built by open() is kept and destroyed in
 * close(), so none stays registered on EventBus. Discount settings go to the server through
 * setPayActivity before open(), because the screen reads them when it loads. The row and tap
 * helpers are package-visible and shared with BankCardTest.
 */
package com.pridatra.app.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.app.R;
import com.pridatra.app.TestBase;
import com.pridatra.app.server.CoinHandler;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.ui.activity.common.InnerWebActivity;
import com.pridatra.app.ui.activity.common.PayWebViewActivity;
import com.pridatra.app.ui.activity.user.BuyBambooActivity;
import com.pridatra.app.ui.dialog.PayQrCodeDailog;
import com.pridatra.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Issue 8, recharge: J61-J66. */
public class RechargeTest extends TestBase {

    /**
     * open() can be called more than once per test, so every controller is kept.
     */
    private final List<ActivityController<BuyBambooActivity>> opened = new ArrayList<>();

    /** Closes the screens, so they leave EventBus before the next test posts RechargeEnvent. */
    @After
    public void close() {
        for (ActivityController<BuyBambooActivity> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private BuyBambooActivity open() {
        // Every open logs in again, so each screen loads with user 1.
        login("1");
        ActivityController<BuyBambooActivity> c = Robolectric.buildActivity(BuyBambooActivity.class).setup();
        opened.add(c);
        BuyBambooActivity a = c.get();
        RecyclerView packages = a.findViewById(R.id.rv_list);
        RecyclerView channels = a.findViewById(R.id.pay_list);
        // Waiting for both lists means six packages and two channels have arrived before a test
        // taps anything.
        await(() -> packages.getAdapter().getItemCount() == 6 && channels.getAdapter().getItemCount() == 2);
        return a;
    }

    /** Lays the list out and returns the row whose view `id` shows `text`. */
    static View row(RecyclerView rv, int id, String text) {
        // A RecyclerView binds no children until measured and laid out, so this fixed size is what
        // makes rows findable; rows lying beyond 3000 pixels would not be bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 3000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(id);
            // The text must match exactly, including the currency or unit suffix.
            if (tv != null && tv.getText().toString().equals(text)) {
                return rv.getChildAt(i);
            }
        }
        // A missing row fails the test with the text that was looked for.
        throw new AssertionError("no row " + text);
    }

    private static View pack(BuyBambooActivity a, String coins) {
        // The tests tap the package's inner lin_item view rather than the whole row.
        return row(a.findViewById(R.id.rv_list), R.id.tv_price, coins).findViewById(R.id.lin_item);
    }

    private static View channel(BuyBambooActivity a, String name) {
        return row(a.findViewById(R.id.pay_list), R.id.mTvName, name);
    }

    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void buy(BuyBambooActivity a) {
        tap(a.findViewById(R.id.btn_buy));
    }

    private static void custom(BuyBambooActivity a, String amount) {
        // The custom tile is tapped first so the input is shown before the amount is typed.
        tap(a.findViewById(R.id.lin_item_custom));
        ((EditText) a.findViewById(R.id.et_input)).setText(amount);
    }

    private CoinHandler coin() {
        return CoinHandler.of(server());
    }

    @Test
    public void j61_packagesLoadWithTheDefaultPickedAndACustomAmount() {
        BuyBambooActivity a = open();
        Button btn = a.findViewById(R.id.btn_buy);
        assertEquals("充值", text(a.getWindow().getDecorView(), R.id.tv_left));
        // The default 300-coin package costs 30, so the button shows 30 yuan.
        assertEquals("￥30", text(row(a.findViewById(R.id.rv_list), R.id.tv_price, "300金币"), R.id.tv_amount));
        assertEquals("立即充值（30元）", btn.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.mLinPayType).getVisibility());
        custom(a, "25");
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_input).getVisibility());
        assertEquals("立即充值（25元）", btn.getText().toString());
        ((EditText) a.findViewById(R.id.et_input)).setText("");
        assertFalse(btn.isEnabled());
        assertEquals("立即充值", btn.getText().toString());
        buy(a);
        assertEquals("请先选择充值金额", ShadowToast.getTextOfLatestToast());
        // a package at or above the server's threshold (500 yuan) hides the channel picker
        tap(pack(a, "6480金币"));
        assertEquals(View.GONE, a.findViewById(R.id.lin_input).getVisibility());
        // INVISIBLE rather than GONE, so the channel area keeps its space.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.mLinPayType).getVisibility());
        // The 6480-coin package costs 648, above the 500 threshold.
        assertEquals("立即充值（648元）", btn.getText().toString());
    }

    @Test
    public void discountAndBonusBadges() {
        // Rows are discounted by coins: the 60-coin row at 6 yuan becomes 6 × 0.8 = 4.8.
        coin().setPayActivity(1, 1, 0.9, 0.8, 0.8, 0.8, 0.8);
        BuyBambooActivity a = open();
        View sixty = row(a.findViewById(R.id.rv_list), R.id.tv_price, "60金币");
        assertEquals("首充8折", text(sixty, R.id.mTvAct));
        assertEquals("￥4.8", text(sixty, R.id.tv_new_amount));
        TextView old = sixty.findViewById(R.id.tv_old_amount);
        assertEquals("￥6", old.getText().toString());
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // the button tiers the 30 yuan default by price (<50: 0.9), the rows by coins
        assertEquals("立即充值（27元）", ((Button) a.findViewById(R.id.btn_buy)).getText().toString());

        // In this mode the row shows a bonus badge and keeps its 6 yuan price.
        coin().setPayActivity(2, 0, 5, 10, 20, 50, 100);
        // A second screen is opened so the new server settings are loaded.
        a = open();
        sixty = row(a.findViewById(R.id.rv_list), R.id.tv_price, "60金币");
        assertEquals("超值", text(sixty, R.id.mTvAct));
        assertEquals("+10", text(sixty, R.id.tv_add_price));
        assertEquals("￥6", text(sixty, R.id.tv_amount));
    }

    @Test
    public void customAmountOutOfRangeIsClampedAndNotOrdered() {
        BuyBambooActivity a = open();
        EditText input = a.findViewById(R.id.et_input);
        // 60000 is above the maximum, so the input is set back to 50000.
        custom(a, "60000");
        buy(a);
        assertEquals("最高充值50000金币", ShadowToast.getTextOfLatestToast());
        assertEquals("50000", input.getText().toString());
        // 5 is below the minimum, so it is raised to 10.
        input.setText("5");
        buy(a);
        assertEquals("最低充值10金币", ShadowToast.getTextOfLatestToast());
        assertEquals("10", input.getText().toString());
        // Neither attempt reaches the server, so no order exists.
        assertNull(coin().lastOrderNo());
    }

    @Test
    public void noChannelPickedSaysMaintenance() {
        BuyBambooActivity a = open();
        // the channels arrive after the adapter was made, so none is preselected
        buy(a);
        assertEquals("充值渠道正在维护", ShadowToast.getTextOfLatestToast());
        assertNull(coin().lastOrderNo());
    }

    @Test
    public void j63_fourthPayOpensThePayPageAndAddsNoCoinsUntilPaid() {
        BuyBambooActivity a = open();
        tap(pack(a, "6480金币"));
        buy(a);
        // The 6480-coin package goes to the FOURTH_PAY channel.
        await(() -> coin().lastOrderNo() != null);
        CoinHandler.CoinOrder order = coin().getOrder(coin().lastOrderNo());
        assertEquals("FOURTH_PAY", order.payType);
        assertEquals(6480, order.coins);
        Intent next = nextStarted(a);
        assertEquals(PayWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The pay page loads the order's URL with a userAgent parameter appended.
        String url = order.fourthPayUrl + "&userAgent=1";
        PayWebViewActivity web = Robolectric.buildActivity(PayWebViewActivity.class, next).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertFalse(order.paid);
        // Coins stay at 1000 while the order is unpaid; markPaid adds 6480, giving 7480.
        assertEquals(1000, server().state.byId("1").availableCoin, 0.001);
        assertTrue(coin().markPaid(order.orderNo));
        assertEquals(7480, server().state.byId("1").availableCoin, 0.001);
    }

    private static Intent nextStarted(BuyBambooActivity a) {
        // A one-slot array lets the lambda keep the Intent, since getNextStartedActivity hands
        // each Intent out only once.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void j62_wechatChannelNeedsWechatInstalled() {
        BuyBambooActivity a = open();
        tap(channel(a, "微信"));
        buy(a);
        // WeChat is not installed here, yet the order is already placed before the toast.
        await(() -> "请安装微信".equals(ShadowToast.getTextOfLatestToast()));
        CoinHandler.CoinOrder order = coin().getOrder(coin().lastOrderNo());
        assertEquals("WECHAT", order.payType);
        assertEquals(300, order.coins);
        // Placing the order sets the app id to the one the server returns.
        assertEquals(CoinHandler.WECHAT_APP_ID, Constant.WX_APPId);
    }

    @Test
    public void j64_alipayShowsTheQrDialogAndPlacesAnOrder() {
        // A bound account lets the channel skip the Alipay authorisation.
        server().state.byId("1").alipay = "2088000000000001";
        // Static, so it is set before open() to take effect for this screen.
        Constant.alipay_pos = 0;
        BuyBambooActivity a = open();
        tap(channel(a, "支付宝"));
        buy(a);
        await(() -> coin().lastOrderNo() != null);
        PayQrCodeDailog d = (PayQrCodeDailog) a.getSupportFragmentManager().findFragmentByTag("PayQrCodeDailog");
        View root = d.getDialog().getWindow().getDecorView();
        // The dialog shows the default package's 30 yuan with two decimals.
        assertEquals("¥30.00", text(root, R.id.mTvMoney));
        assertEquals("收款人：李明", text(root, R.id.mTvTime));
        CoinHandler.CoinOrder order = coin().getOrder(coin().lastOrderNo());
        assertEquals("ALIPAY", order.payType);
        assertEquals("收款人：李明", order.extra);
        assertFalse(order.paid);
        tap(root.findViewById(R.id.mImgClose));
        // Closing the dialog removes its fragment from the manager.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("PayQrCodeDailog"));
    }

    @Test
    public void alipayUnboundRunsTheAlipayAuthFirst() {
        BuyBambooActivity a = open();
        tap(channel(a, "支付宝"));
        buy(a);
        // the real Alipay SDK cannot authorise here
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("授权失败"));
        assertNull(a.getSupportFragmentManager().findFragmentByTag("PayQrCodeDailog"));
        // A failed authorisation places no order.
        assertNull(coin().lastOrderNo());
    }

    @Test
    public void j65_wechatPaidCallbackReloadsThePackages() {
        // At 0.8 the default 30 yuan package costs 24.
        coin().setPayActivity(1, 1, 0.8, 0.8, 0.8, 0.8, 0.8);
        BuyBambooActivity a = open();
        Button btn = a.findViewById(R.id.btn_buy);
        assertEquals("立即充值（24元）", btn.getText().toString());
        assertEquals("首充8折", text(row(a.findViewById(R.id.rv_list), R.id.tv_price, "300金币"), R.id.mTvAct));
        tap(channel(a, "微信"));
        buy(a);
        await(() -> coin().lastOrderNo() != null);
        // The order is marked paid on the server before the callback, so the reload sees a paid
        // first charge.
        assertTrue(coin().markPaid(coin().lastOrderNo()));

        // WeChat answers the app's pay entry the way its SDK sends every callback
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        args.bundle = bundle;
        // send starts the pay entry with the bundle; the started Intent is captured next.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent callback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        callback.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // Only create is run; the entry handles the callback there and finishes at once.
        ActivityController<WXPayEntryActivity> wx = Robolectric.buildActivity(WXPayEntryActivity.class, callback).create();
        assertTrue(wx.get().isFinishing());

        await(() -> ShadowToast.showedToast("购买成功"));
        // the reloaded config has no first-charge discount once the order is paid
        await(() -> btn.getText().toString().equals("立即充值（30元）"));
        // and the rows with it
        assertEquals(View.INVISIBLE, row(a.findViewById(R.id.rv_list), R.id.tv_price, "300金币").findViewById(R.id.mTvAct).getVisibility());
    }

    @Test
    public void j66_agreementOpensTheRechargeTerms() {
        BuyBambooActivity a = open();
        // The agreement link opens the recharge terms in the in-app web page.
        tap(a.findViewById(R.id.tv_agreement));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InnerWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("用户充值协议", next.getStringExtra("title"));
    }
}
