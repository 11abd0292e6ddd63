/*
 * Shows a list of string options for a bet amount. The special value "max" is shown as a bold
 * maximum-quantity label, and every other string is shown as-is in normal weight.
 */
package com.pridatra.app.ui.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;

import java.util.List;

public class BetPayAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public BetPayAdapter(@Nullable List<String> data) {
        super(R.layout.item_bet_pay, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        TextView tv_name = helper.getView(R.id.tv_name);
        // Views are recycled, so the typeface is set in both branches. Otherwise a bold style left
        // from a "max" row could carry over to a normal amount.
        if (TextUtils.equals(item, "max")) {
            tv_name.setText("最大数量");
            tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tv_name.setText(item);
            tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
