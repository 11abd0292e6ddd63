/*
 * Checks the bank card screens: UserBankManagerActivity lists the user's cards from the server
 * with a trailing add row, and AddBankActivity checks each field in turn, picks the bank through
 * ChooseAddBankActivity for a result and saves the card through CoinHandler. User 1 starts with
 * one card, so the list shows two rows at first. The row and tap helpers come from RechargeTest,
 * and extra cards are seeded with addCard before login.
 */
package com.pridatra.app.recharge;

import static com.pridatra.app.recharge.RechargeTest.row;
import static com.pridatra.app.recharge.RechargeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.app.R;
import com.pridatra.app.TestBase;
import com.pridatra.app.server.CoinHandler;
import com.pridatra.app.ui.activity.user.AddBankActivity;
import com.pridatra.app.ui.activity.user.ChooseAddBankActivity;
import com.pridatra.app.ui.activity.user.UserBankManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Issue 8, bank cards: J67-J68. */
public class BankCardTest extends TestBase {

    private CoinHandler coin() {
        return CoinHandler.of(server());
    }

    /**
     * The count includes the add row; the list is not laid out here, so callers use row() or read
     * children after it.
     */
    private static RecyclerView list(Activity a, int count) {
        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        await(() -> rv.getAdapter().getItemCount() == count);
        return rv;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void j67_cardsAreListedWithAnAddRow() {
        login("1");
        ActivityController<UserBankManagerActivity> manager = Robolectric.buildActivity(UserBankManagerActivity.class).setup();
        UserBankManagerActivity a = manager.get();
        assertEquals("银行卡管理", ((TextView) a.findViewById(R.id.tv_left)).getText().toString());
        RecyclerView rv = list(a, 2);
        // The card row shows only the last four digits.
        View card = row(rv, R.id.mTvName, "工商银行");
        assertEquals("**** **** **** 2233", ((TextView) card.findViewById(R.id.mTvNo)).getText().toString());
        // With one card, child 1 is the add row, which has no name view.
        View add = rv.getChildAt(1);
        assertNull(add.findViewById(R.id.mTvName));
        tap(add);
        assertEquals(AddBankActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // a reload that fails (the session ended meanwhile) leaves the add row alone on screen
        server().state.newSession(server().state.byId("1"));
        // The resume reloads the list; with the old session gone the load fails.
        manager.pause().resume();
        await(() -> rv.getChildCount() == 1);
        assertNull(rv.getChildAt(0).findViewById(R.id.mTvName));
    }

    @Test
    public void fiveCardsHaveNoAddRow() {
        for (int i = 0; i < 4; i++) {
            // Appends the loop digit twice, so i = 2 gives a number ending 2222, shown as the
            // masked 2222 row checked below.
            coin().addCard("1", "2", "62270000111122" + i + i);
        }
        login("1");
        UserBankManagerActivity a = Robolectric.buildActivity(UserBankManagerActivity.class).setup().get();
        // One existing card plus four seeded gives five rows.
        RecyclerView rv = list(a, 5);
        row(rv, R.id.mTvNo, "**** **** **** 2222");
        // Every one of the five rows has a name view, so no add row is shown at five cards.
        for (int i = 0; i < 5; i++) {
            assertTrue(rv.getChildAt(i).findViewById(R.id.mTvName) != null);
        }
    }

    @Test
    public void j68_addingACardChecksEachFieldInOrderAndListsIt() {
        login("1");
        ActivityController<UserBankManagerActivity> manager = Robolectric.buildActivity(UserBankManagerActivity.class).setup();
        tap(list(manager.get(), 2).getChildAt(1));
        Intent toAdd = shadowOf(manager.get()).getNextStartedActivity();
        // Pausing stands for leaving the screen; its resume at the end triggers the reload.
        manager.pause();
        AddBankActivity a = Robolectric.buildActivity(AddBankActivity.class, toAdd).setup().get();
        assertEquals("添加银行卡", ((TextView) a.findViewById(R.id.tv_left)).getText().toString());
        View next = a.findViewById(R.id.btn_next);

        // Each tap of next reports only the first missing field, in the order the test follows.
        tap(next);
        assertEquals("请选择银行卡", toast());
        tap(a.findViewById(R.id.lin_bankCard));
        // The bank picker is started for a result, so its request code is checked.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AddBankActivity.CODE_CHOOSEBANK, pick.requestCode);
        ChooseAddBankActivity choose = Robolectric.buildActivity(ChooseAddBankActivity.class, pick.intent).setup().get();
        tap(row(list(choose, 6), R.id.mTvName, "招商银行"));
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // Separately built activities are not linked, so the picker's result is delivered to the
        // add screen by hand.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("招商银行", ((TextView) a.findViewById(R.id.mTvBankName)).getText().toString());

        tap(next);
        assertEquals("请输入银行卡卡号", toast());
        EditText card = a.findViewById(R.id.etCard);
        // Typing one character at a time lets the input's formatter group the digits in fours as
        // they arrive.
        for (char c : "6225880011223344".toCharArray()) {
            card.append(String.valueOf(c));
        }
        assertEquals("6225 8800 1122 3344", card.getText().toString());
        tap(next);
        assertEquals("请输入持卡人姓名", toast());
        ((EditText) a.findViewById(R.id.etName)).setText("张三");
        tap(next);
        assertEquals("请选择省市", toast());

        TextView city = a.findViewById(R.id.etCity);
        tap(city);
        // Cancelling the province dialog leaves the field empty.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("已取消", toast());
        tap(city);
        // The first dialog lists provinces; picking one opens a second dialog of its cities.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(cities).clickOnItem(1);
        assertEquals("广东省 深圳市", city.getText().toString());
        // The button stays disabled until the address is filled, yet performClick still runs its
        // listener, so the address message appears.
        assertFalse(next.isEnabled());
        tap(next);
        assertEquals("请输入开户行地址", toast());
        ((EditText) a.findViewById(R.id.etAddress)).setText("南山支行");
        assertTrue(next.isEnabled());
        tap(next);
        // The screen finishes once the server accepts the card.
        await(a::isFinishing);

        List<CoinHandler.CoinCard> cards = coin().cardsOf("1");
        // New cards are appended, so the last card is the one just added.
        CoinHandler.CoinCard added = cards.get(cards.size() - 1);
        assertEquals("招商银行", added.bankName);
        // The saved number has no spaces; the grouping exists only on screen.
        assertEquals("6225880011223344", added.cardNum);
        assertEquals("广东省", added.province);
        assertEquals("深圳市", added.city);
        assertEquals("南山支行", added.address);
        assertEquals("张三", added.userName);

        manager.resume();
        // Two cards plus the add row make three rows.
        row(list(manager.get(), 3), R.id.mTvNo, "**** **** **** 3344");
    }
}
