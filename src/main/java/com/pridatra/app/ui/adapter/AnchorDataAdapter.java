/*
 * Lists statistic group names as tabs with scrolling names. The row at selectedPosition gets a
 * white background and black text, and every other row gets a light background and grey text.
 * setSelectPos stores the index and redraws all rows, so exactly one highlight exists when the
 * index is in range. The first row is selected until it is set.
 */
package com.pridatra.app.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.entity.BetStatistic;
import com.pridatra.app.tools.ColorUtils;

import java.util.List;

public class AnchorDataAdapter extends BaseQuickAdapter<BetStatistic, BaseViewHolder> {

    public AnchorDataAdapter(@Nullable List<BetStatistic> data) {
        super(R.layout.item_anchor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BetStatistic item) {
        TextView mTvName = helper.getView(R.id.tv_name);
        mTvName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mTvName.setSingleLine(true); // 跑马灯需要单行
        mTvName.setSelected(true);
        mTvName.setFocusable(true);
        mTvName.setFocusableInTouchMode(true);
        helper.setText(R.id.tv_name, item.getGroupName());
        // Compares the holder's adapter position with the stored index, so an index outside the
        // list highlights nothing.
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setBackgroundRes(R.id.tv_name, R.color.bg_white);
            helper.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.text_black));
        } else {
            helper.setBackgroundRes(R.id.tv_name, R.color.color_F5F5F9);
            helper.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.bg_gray_drak));
        }
    }

    int selectedPosition = 0;

    public void setSelectPos(int selectPos) {
        this.selectedPosition = selectPos;
        notifyDataSetChanged();
    }
}
