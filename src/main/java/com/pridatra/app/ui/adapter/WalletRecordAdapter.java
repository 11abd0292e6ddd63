/*
 * Lists wallet coin records in item_wallet_record rows, grouped under month headers. For each
 * CoinRecord, convert picks an icon and subtitle from the trade type and parses the display
 * amount. It then styles a status tag and the amount color from the current status and the
 * amount's sign. Finally it compares the record's month with the previous list item to choose
 * between a month header and a divider. A failed recharge also gets a hint icon whose tap shows
 * the failure reason, and the copy area is reported as a child click.
 */
package com.pridatra.app.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.entity.CoinRecord;
import com.pridatra.app.tools.ColorUtils;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.ToastUtils;

import java.util.List;

public class WalletRecordAdapter extends BaseQuickEmptyViewAdapter<CoinRecord, BaseViewHolder> {

    public WalletRecordAdapter(@Nullable List<CoinRecord> data) {
        super(R.layout.item_wallet_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoinRecord record) {
        // tv_user_phone starts as the detail text. The trade-type chain overrides it only for
        // payment and promotion types, so bet, goods and unknown types keep this value.
        helper.setText(R.id.tv_date, record.getMonthTime());
        helper.setText(R.id.tv_user_phone, record.getDetailContent());

        // Trade types are matched against the enum constant's name(). A null or unrecognised type
        // falls to the last branch with the send icon.
        if (TextUtils.equals(record.getTradeType(), Constant.TRADE_TYPE.GIVE_COIN.name())) {
            helper.setImageResource(R.id.iv_logo, R.drawable.ic_trade_type_send);

            helper.setText(R.id.tv_user_phone, record.getDetailContent());
        } else if (TextUtils.equals(record.getTradeType(), Constant.TRADE_TYPE.GIVEN_COIN.name())) {
            helper.setImageResource(R.id.iv_logo, R.drawable.ic_trade_type_get);
            helper.setText(R.id.tv_user_phone, record.getDetailContent());
        } else if (TextUtils.equals(record.getTradeType(), Constant.TRADE_TYPE.BUY_ALIPAY_ORDER.name())) {
            helper.setImageResource(R.id.iv_logo, R.drawable.ic_trade_type_alipay);
            helper.setText(R.id.tv_user_phone, "支付宝支付");
        } else if (TextUtils.equals(record.getTradeType(), Constant.TRADE_TYPE.BUY_WECHAT_ORDER.name())) {
            helper.setImageResource(R.id.iv_logo, R.drawable.ic_trade_type_weichat);
            helper.setText(R.id.tv_user_phone, "微信支付");
        } else if (TextUtils.equals(record.getTradeType(), Constant.TRADE_TYPE.RECHARGE_GIFT.name())) {
            helper.setImageResource(R.id.iv_logo, R.drawable.ic_trade_type_regist);
            helper.setText(R.id.tv_user_phone, "优惠活动");
        } else if (TextUtils.equals(record.getTradeType(), Constant.TRADE_TYPE.REGISTER_GIFT.name())) {
            helper.setImageResource(R.id.iv_logo, R.drawable.ic_trade_type_regist);
            helper.setText(R.id.tv_user_phone, "优惠活动");
        } else if (TextUtils.equals(record.getTradeType(), Constant.TRADE_TYPE.BET_SETTLE_FINISH.name())) {
            helper.setImageResource(R.id.iv_logo, R.drawable.ic_trade_type_bet);

        } else if (TextUtils.equals(record.getTradeType(), Constant.TRADE_TYPE.BET_FROZEN.name())) {
            helper.setImageResource(R.id.iv_logo, R.drawable.ic_trade_type_bet);

        } else if (TextUtils.equals(record.getTradeType(), Constant.TRADE_TYPE.BET_UNFROZEN.name())) {
            helper.setImageResource(R.id.iv_logo, R.drawable.ic_trade_type_bet);

        } else if (TextUtils.equals(record.getTradeType(), Constant.TRADE_TYPE.BET_CANCEL.name())) {
            helper.setImageResource(R.id.iv_logo, R.drawable.ic_trade_type_bet);
        } else if (TextUtils.equals(record.getTradeType(), Constant.TRADE_TYPE.BET_RE_SETTLE.name())) {
            helper.setImageResource(R.id.iv_logo, R.drawable.ic_trade_type_bet);

        } else if (TextUtils.equals(record.getTradeType(), Constant.TRADE_TYPE.BUY_GOODS.name())) {
            helper.setImageResource(R.id.iv_logo, R.drawable.ic_trade_duihuan);
        } else if (TextUtils.equals(record.getTradeType(), Constant.TRADE_TYPE.ZJ_BET.name())) {
            helper.setImageResource(R.id.iv_logo, R.drawable.ic_trade_type_bet);
        } else {
            helper.setImageResource(R.id.iv_logo, R.drawable.ic_trade_type_send);
            helper.setText(R.id.tv_user_phone, record.getDetailContent());
        }

        helper.setText(R.id.tv_name, record.getShowTradeName());

        // secondsTime is parsed as MM-dd HH:mm:ss and shown as MM-dd HH:mm, dropping the seconds.
        helper.setText(R.id.tv_time, CommonUtil.strToDateFormat(record.getSecondsTime(), "MM-dd HH:mm:ss", "MM-dd HH:mm"));

        // A null showAmount leaves the amount at 0. A non-null value that is not a number makes
        // Double.parseDouble throw NumberFormatException, which ends the bind.
        double amount = 0;
        if (record != null && record.getShowAmount() != null) {
            amount = Double.parseDouble(record.getShowAmount());
        }

        // The hint icon shows only for failed recharges. A new listener is set on each bind and
        // replaces the one left by the view's previous record, so the toast shows the current
        // record's failReason.
        if (TextUtils.equals(record.getCurrentStatus(), "RECHARGE_FAIL")) {
            helper.setGone(R.id.mImgHint, true);
            helper.getView(R.id.mImgHint).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(record.getFailReason());
                }
            });
        } else {
            helper.setGone(R.id.mImgHint, false);
        }

        // negative amounts: shown as-is; otherwise prefixed with "+"
        if (record.getShowAmount() != null && record.getShowAmount().startsWith("-")) {
            // Known statuses override the color. Failed and ZJ_ORDER_CANCEL grey both the tag and
            // the amount, RECHARGE_APPROVE shows the under-review tag and amount in amber, and
            // RECHARGE_FINISH shows an empty tag with the amount in color_EB565D.
            if (TextUtils.equals(record.getCurrentStatus(), "RECHARGE_FAIL")) {
                helper.setGone(R.id.tv_cancel_state, true);
                helper.setText(R.id.tv_cancel_state, " 失败 ");
                helper.setTextColor(R.id.tv_cancel_state, ColorUtils.getColor(R.color.color_999999));
                helper.setTextColor(R.id.tv_amount, ColorUtils.getColor(R.color.color_999999));
            } else if (TextUtils.equals(record.getCurrentStatus(), "RECHARGE_APPROVE")) {
                helper.setGone(R.id.tv_cancel_state, true);
                helper.setText(R.id.tv_cancel_state, " 审核中 ");
                helper.setTextColor(R.id.tv_cancel_state, ColorUtils.getColor(R.color.color_FFA902));

                helper.setTextColor(R.id.tv_amount, ColorUtils.getColor(R.color.color_FFA902));
            } else if (TextUtils.equals(record.getCurrentStatus(), "RECHARGE_FINISH")) {
                helper.setGone(R.id.tv_cancel_state, true);
                helper.setText(R.id.tv_cancel_state, "");
                helper.setTextColor(R.id.tv_cancel_state, ColorUtils.getColor(R.color.color_FFA902));
                helper.setTextColor(R.id.tv_amount, ColorUtils.getColor(R.color.color_EB565D));
            } else if (TextUtils.equals(record.getCurrentStatus(), "ZJ_ORDER_CANCEL")) {
                helper.setGone(R.id.tv_cancel_state, true);
                helper.setText(R.id.tv_cancel_state, "（取消）");
                helper.setTextColor(R.id.tv_cancel_state, ColorUtils.getColor(R.color.color_999999));
                helper.setTextColor(R.id.tv_amount, ColorUtils.getColor(R.color.color_999999));
            } else {
                // With no known status the tag is hidden. A negative amount is colored
                // color_57BFC1, unless it parses to zero (as "-0.00" would), in which case it is
                // grey.
                if (amount == 0) {
                    helper.setGone(R.id.tv_cancel_state, false);
                    helper.setTextColor(R.id.tv_amount, ColorUtils.getColor(R.color.color_999999));
                } else {
                    helper.setGone(R.id.tv_cancel_state, false);
                    helper.setTextColor(R.id.tv_amount, ColorUtils.getColor(R.color.color_57BFC1));
                }

            }

            // The parsed amount already carries the sign, e.g. "-12.5" gives -12.5, so
            // doubleToString receives the negative value and nothing is prepended.
            helper.setText(R.id.tv_amount, CommonUtil.doubleToString(amount));
        } else {
            // Same status handling as the negative branch; this branch also receives a null
            // showAmount.
            if (TextUtils.equals(record.getCurrentStatus(), "RECHARGE_FAIL")) {
                helper.setGone(R.id.tv_cancel_state, true);
                helper.setText(R.id.tv_cancel_state, " 失败 ");
                helper.setTextColor(R.id.tv_cancel_state, ColorUtils.getColor(R.color.color_999999));
                helper.setTextColor(R.id.tv_amount, ColorUtils.getColor(R.color.color_999999));
            } else if (TextUtils.equals(record.getCurrentStatus(), "RECHARGE_APPROVE")) {
                helper.setGone(R.id.tv_cancel_state, true);
                helper.setText(R.id.tv_cancel_state, " 审核中 ");
                helper.setTextColor(R.id.tv_cancel_state, ColorUtils.getColor(R.color.color_FFA902));
                helper.setTextColor(R.id.tv_amount, ColorUtils.getColor(R.color.color_FFA902));
            } else if (TextUtils.equals(record.getCurrentStatus(), "RECHARGE_FINISH")) {
                helper.setGone(R.id.tv_cancel_state, true);
                helper.setText(R.id.tv_cancel_state, "");
                helper.setTextColor(R.id.tv_cancel_state, ColorUtils.getColor(R.color.color_FFA902));

                helper.setTextColor(R.id.tv_amount, ColorUtils.getColor(R.color.color_EB565D));
            } else if (TextUtils.equals(record.getCurrentStatus(), "ZJ_ORDER_CANCEL")) {
                helper.setGone(R.id.tv_cancel_state, true);
                helper.setText(R.id.tv_cancel_state, "（取消）");
                helper.setTextColor(R.id.tv_cancel_state, ColorUtils.getColor(R.color.color_999999));
                helper.setTextColor(R.id.tv_amount, ColorUtils.getColor(R.color.color_999999));
            } else {
                // With no known status, a non-zero positive amount uses color_EB565D, unlike the
                // negative case, and zero is grey.
                if (amount == 0) {
                    helper.setGone(R.id.tv_cancel_state, false);
                    helper.setTextColor(R.id.tv_amount, ColorUtils.getColor(R.color.color_999999));
                } else {
                    helper.setGone(R.id.tv_cancel_state, false);
                    helper.setTextColor(R.id.tv_amount, ColorUtils.getColor(R.color.color_EB565D));
                }

            }
            // A null showAmount shows a literal +0.00; otherwise "12.5" is shown as "+" followed
            // by doubleToString(12.5).
            if (record.getShowAmount() == null) {
                helper.setText(R.id.tv_amount, "+" + "0.00");
            } else {
                helper.setText(R.id.tv_amount, "+" + CommonUtil.doubleToString(amount));
            }


        }

        // The header is drawn only where the month changes, found by comparing this row's
        // monthTime with the item just before it in getData(). Position 0, and -1 when the row has
        // no adapter position, both take the else branch and show the header.
        if (helper.getAdapterPosition() > 0) {
            // Same month as the previous record: the header is hidden and the divider line is
            // shown in its place. A different month starts a new group, with the header shown and
            // no divider.
            if (TextUtils.equals(getData().get(helper.getAdapterPosition() - 1).getMonthTime(), record.getMonthTime())) {
                helper.setGone(R.id.lin_date, false);
                helper.setGone(R.id.v_divide, true);
            } else {
                helper.setGone(R.id.lin_date, true);
                helper.setGone(R.id.v_divide, false);
            }
        } else {
            helper.setGone(R.id.lin_date, true);
            helper.setGone(R.id.v_divide, false);
        }
        // Registers lin_copy so its taps reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.lin_copy);
    }
}
