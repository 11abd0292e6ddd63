/*
 * Binds exchange-record rows, each with an item name, total price and a status label, grouped
 * under month headers. Each row's exchange time string is parsed once and formatted twice: as a
 * year-month header and as a "MM-dd HH:mm" row time. Whether the header shows depends on the
 * previous element of getData(), so records must be ordered with same-month entries next to each
 * other; otherwise one month can get several headers. Taps on the copy icon go to the adapter's
 * child click listener.
 */
package com.pridatra.app.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.entity.GoodsRecordItem;
import com.pridatra.app.tools.ColorUtils;
import com.pridatra.app.tools.CommonUtil;

import java.util.Date;
import java.util.List;

public class GoodsRecordAdapter extends BaseQuickEmptyViewAdapter<GoodsRecordItem, BaseViewHolder> {

    public GoodsRecordAdapter(@Nullable List<GoodsRecordItem> data) {
        super(R.layout.adapter_goods_record, data);
    }

    public static int TYPE_DATA = 0, TYPE_MONTH = 1;


    @Override
    protected void convert(final BaseViewHolder holder, GoodsRecordItem item) {
        final int position = holder.getAdapterPosition();
        // The parse pattern must match the stored time string exactly; both output strings below
        // come from this one Date.
        Date date = CommonUtil.stringToDate(item.getExchangeTime(), "yyyy-MM-dd HH:mm:ss");
        String time = CommonUtil.dateToString(date, "yyyy年MM月");
        holder.setText(R.id.mTvTime, CommonUtil.dateToString(date, "MM-dd HH:mm"));
        holder.setText(R.id.mTVMonth, time);
        // In this library's BaseViewHolder, setGone(id, true) makes the view visible and false
        // hides it, so the first row always gets a header.
        if (position <= 0) {
            holder.setGone(R.id.mLinMonth, true);
        } else {
            // The month header is only shown when the month differs from the previous item
            Date dataPre = CommonUtil.stringToDate(getData().get(position - 1).getExchangeTime(), "yyyy-MM-dd HH:mm:ss");
            String timePre = CommonUtil.dateToString(dataPre, "yyyy年MM月");

            // Two rows in the same month give equal header strings, so the second one hides its
            // header, and the first row of the next month shows it again.
            if (TextUtils.equals(timePre, time)) {
                holder.setGone(R.id.mLinMonth, false);
            } else {
                holder.setGone(R.id.mLinMonth, true);
            }
        }

        // A quantity of 3 renders as "name x3"; a quantity of 1 or less shows the bare name.
        if(item.getQuantity()>1) {
            holder.setText(R.id.mTvName, item.getGoodsName()+" x"+item.getQuantity());
        }else{
            holder.setText(R.id.mTvName, item.getGoodsName());
        }
        holder.setText(R.id.mTvPrice, item.getTotalPrice());

        String status = "";
        // Each status code sets the label and one colour, applied to both the status and the price
        // text. Any code outside 0 to 7 leaves the label empty and keeps the colours the recycled
        // view last had.
        switch (item.getExchangeStatus()) {

            case 0:
                status = "已取消";
                holder.setTextColor(R.id.mtvStatus, ColorUtils.getColor(R.color.color_999999));
                holder.setTextColor(R.id.mTvPrice, ColorUtils.getColor(R.color.color_999999));
                break;
            case 2:
                status = "已完成";
                holder.setTextColor(R.id.mtvStatus, ColorUtils.getColor(R.color.color_333333));
                holder.setTextColor(R.id.mTvPrice, ColorUtils.getColor(R.color.color_333333));
                break;
            case 3:
                status = "待审核";
                holder.setTextColor(R.id.mtvStatus, ColorUtils.getColor(R.color.color_999999));
                holder.setTextColor(R.id.mTvPrice, ColorUtils.getColor(R.color.color_999999));
                break;
            case 4:
                status = "驳回";
                holder.setTextColor(R.id.mtvStatus, ColorUtils.getColor(R.color.color_EB565D));
                holder.setTextColor(R.id.mTvPrice, ColorUtils.getColor(R.color.color_EB565D));
                break;
            case 1:
                holder.setTextColor(R.id.mtvStatus, ColorUtils.getColor(R.color.color_FFA902));
                holder.setTextColor(R.id.mTvPrice, ColorUtils.getColor(R.color.color_FFA902));
                status = "兑换中";
                break;

            case 5:
                holder.setTextColor(R.id.mtvStatus, ColorUtils.getColor(R.color.color_999999));
                holder.setTextColor(R.id.mTvPrice, ColorUtils.getColor(R.color.color_999999));
                status = "待付款";
                break;
            case 6:
                holder.setTextColor(R.id.mtvStatus, ColorUtils.getColor(R.color.color_333333));
                holder.setTextColor(R.id.mTvPrice, ColorUtils.getColor(R.color.color_333333));
                status = "已付款";
                break;
            case 7:
                holder.setTextColor(R.id.mtvStatus, ColorUtils.getColor(R.color.color_EB565D));
                holder.setTextColor(R.id.mTvPrice, ColorUtils.getColor(R.color.color_EB565D));
                status = "拒绝";
                break;
        }
        holder.setText(R.id.mtvStatus, status);
        // Registered on every bind; the owner's child click listener receives the row position.
        holder.addOnClickListener(R.id.mImgCopy);
    }
}
