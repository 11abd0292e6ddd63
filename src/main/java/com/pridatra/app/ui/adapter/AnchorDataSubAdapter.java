/*
 * Binds each statistic row as a name plus a two-part result taken from the first two slots of the
 * item's value array. When both slots are empty, the row shows a yellow in-progress placeholder
 * instead.
 */
package com.pridatra.app.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.entity.BetStatisticItem;
import com.pridatra.app.tools.ColorUtils;

import java.util.List;

public class AnchorDataSubAdapter extends BaseQuickAdapter<BetStatisticItem, BaseViewHolder> {

    public AnchorDataSubAdapter(@Nullable List<BetStatisticItem> data) {
        super(R.layout.item_anchor_sub, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BetStatisticItem item) {
        helper.setText(R.id.tv_name, item.getName());
        // Both value slots must be empty for the placeholder to appear. In BaseQuickAdapter's
        // setGone, true means shown and false means gone, so here tv_result is visible and
        // tv_result1 is hidden. If either slot has text, both result views are shown, green for
        // slot 0 and red for slot 1, even if one slot is empty.
        if (TextUtils.isEmpty(item.getValue()[0]) && TextUtils.isEmpty(item.getValue()[1])) {
            helper.setGone(R.id.tv_result, true);
            helper.setGone(R.id.tv_result1, false);
            helper.setTextColor(R.id.tv_result, ColorUtils.getColor(R.color.text_yellow));
            helper.setText(R.id.tv_result, "进行中...");
        } else {
            helper.setGone(R.id.tv_result, true);
            helper.setGone(R.id.tv_result1, true);
            helper.setTextColor(R.id.tv_result, ColorUtils.getColor(R.color.text_green));
            helper.setTextColor(R.id.tv_result1, ColorUtils.getColor(R.color.text_red));
            helper.setText(R.id.tv_result, item.getValue()[0]);
            helper.setText(R.id.tv_result1, item.getValue()[1]);

        }
    }
}
