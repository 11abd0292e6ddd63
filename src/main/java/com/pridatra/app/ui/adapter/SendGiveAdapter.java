/*
 * Binds records of coins this user has given, on the shared send/receive layout with give-side
 * wording: the cancel view hidden, a confirm button and the recipient's phone. A month header
 * shows on the first row and wherever the month text differs from the previous record. The action
 * row appears only for records in the ZJ_ORDER_ACCEPT state; other records show the waiting
 * message. Confirm and copy taps go to the child click listener.
 */
package com.pridatra.app.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.entity.SendRecord;
import com.pridatra.app.tools.Constant;

import java.util.List;

public class SendGiveAdapter extends BaseQuickAdapter<SendRecord,BaseViewHolder> {

    public SendGiveAdapter(@Nullable List<SendRecord> data) {
        super(R.layout.item_send_receive,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SendRecord item) {

        helper.setGone(R.id.tv_cancel,false);
        helper.setText(R.id.tv_accept,"确认赠送");
        helper.setText(R.id.tv_wait_msg,"等待对方接受");
        helper.setText(R.id.tv_date,item.getMonthTime());
        helper.setText(R.id.tv_name,"赠送"+item.getCoin()+"金币");
        helper.setText(R.id.tv_give_name,"获赠方："+item.getToPhone());
        helper.setText(R.id.tv_time,item.getMinutesTime());
        // The previous record is read from getData() by adapter position, so records need to be
        // sorted with same-month entries together.
        if(helper.getAdapterPosition()>0){
            SendRecord preItem = getData().get(helper.getAdapterPosition()-1);


            if(TextUtils.equals(preItem.getMonthTime(),item.getMonthTime())){
                helper.setGone(R.id.lin_date,false);
            }else{
                helper.setGone(R.id.lin_date,true);
            }
        }else{
            helper.setGone(R.id.lin_date,true);
        }

        // Only ZJ_ORDER_ACCEPT shows the action row and hides the waiting text; every other status
        // does the reverse.
        if(TextUtils.equals(item.getCurrentStatus(), Constant.ORDER_STATUS.ZJ_ORDER_ACCEPT.name())){
            helper.setGone(R.id.lin_amount,true);
            helper.setGone(R.id.tv_wait_msg,false);
        }else{
            helper.setGone(R.id.lin_amount,false);
            helper.setGone(R.id.tv_wait_msg,true);
        }
        helper.addOnClickListener(R.id.tv_accept);
        helper.addOnClickListener(R.id.mImgCopy);

    }
}
