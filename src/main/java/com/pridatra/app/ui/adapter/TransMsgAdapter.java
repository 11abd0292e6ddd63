/*
 * Binds each transaction message to an item_trans_msg row through BaseQuickAdapter, which calls
 * convert once per row with that row's Msg. The message category string drives three things in
 * sequence: whether the jump button is shown and with which prompt, the status caption, and the
 * icon. The icon chain runs last and can overwrite the status set just before it. Taps on the jump
 * button are reported as child clicks to whatever listener the hosting screen registers on the
 * adapter.
 */
package com.pridatra.app.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.entity.Msg;
import com.pridatra.app.tools.CommonUtil;

import java.util.List;

/**
 * 交易消息
 */
public class TransMsgAdapter extends BaseQuickAdapter<Msg, BaseViewHolder> {


    public TransMsgAdapter(@Nullable List<Msg> data) {
        super(R.layout.item_trans_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Msg msg) {
        // An empty or null createTime clears the field, because a recycled row would otherwise
        // keep the previous message's time; a value in yyyy-MM-dd HH:mm form is rewritten to MM-dd
        // HH:mm.
        if (!TextUtils.isEmpty(msg.getCreateTime())) {
            helper.setText(R.id.tv_time, CommonUtil.strToDateFormat(msg.getCreateTime(), "yyyy-MM-dd HH:mm", "MM-dd HH:mm"));
        } else {
            helper.setText(R.id.tv_time, "");
        }
        helper.setText(R.id.tv_title, msg.getTitle());
        helper.setText(R.id.tv_content, msg.getContent());
        // setGone(id, true) makes the view visible and false hides it. Only GIVE_ACCEPT and
        // GIVEN_ACCEPT show the button, each with its own prompt; a null category matches no
        // string and hides it.
        if (TextUtils.equals(msg.getMsgCategory(), "GIVE_ACCEPT")) {
            helper.setGone(R.id.tv_jump, true);
            helper.setText(R.id.tv_jump, "请确认赠送");
        } else if (TextUtils.equals(msg.getMsgCategory(), "GIVEN_ACCEPT")) {
            helper.setGone(R.id.tv_jump, true);
            helper.setText(R.id.tv_jump, "请前往处理");
        } else {
            helper.setGone(R.id.tv_jump, false);
        }

        // Every branch writes tv_status, the empty ones included, so a reused row never shows a
        // stale status.
        if (TextUtils.equals(msg.getMsgCategory(), "GIVE_START")) {
            helper.setText(R.id.tv_status, "已发起赠送");
        } else if (TextUtils.equals(msg.getMsgCategory(), "GIVE_ACCEPT")) {
            helper.setText(R.id.tv_status, "对方已同意接受，");
        } else if (TextUtils.equals(msg.getMsgCategory(), "GIVE_SUC")) {
            helper.setText(R.id.tv_status, "对方已成功到账");
        } else if (TextUtils.equals(msg.getMsgCategory(), "GIVE_CANCEL")) {
            helper.setText(R.id.tv_status, "对方已取消赠送");
        } else if (TextUtils.equals(msg.getMsgCategory(), "GIVEN_ACCEPT")) {
            helper.setText(R.id.tv_status, "");

        } else if (TextUtils.equals(msg.getMsgCategory(), "GIVEN_CONFIRM")) {
            helper.setText(R.id.tv_status, "已同意接受，等待对方确认");
        } else if (TextUtils.equals(msg.getMsgCategory(), "GIVEN_SUC")) {
            helper.setText(R.id.tv_status, "已成功到账");
        } else if (TextUtils.equals(msg.getMsgCategory(), "GIVEN_CANCEL")) {
            helper.setText(R.id.tv_status, "已取消赠送");
        } else {
            helper.setText(R.id.tv_status, "");
        }
        // Order matters: this chain runs after the status chain. REGISTER_GIFT clears the status
        // and the two recharge categories replace it, while every other category, all GIVE and
        // GIVEN ones included, keeps the status above and gets the send icon.
        if (TextUtils.equals(msg.getMsgCategory(), "REGISTER_GIFT")) {
            helper.setImageResource(R.id.iv_icon, R.drawable.ic_trade_type_regist);
            helper.setText(R.id.tv_status, "");
        } else if (TextUtils.equals(msg.getMsgCategory(), "ALIPAY_RECHARGE_SUC")) {
            helper.setImageResource(R.id.iv_icon, R.drawable.ic_trade_type_alipay);
            helper.setText(R.id.tv_status, "已成功到账");
        } else if (TextUtils.equals(msg.getMsgCategory(), "WECHAT_RECHARGE_SUC")) {
            helper.setImageResource(R.id.iv_icon, R.drawable.ic_trade_type_weichat);
            helper.setText(R.id.tv_status, "已成功到账");
        } else {
            helper.setImageResource(R.id.iv_icon, R.drawable.ic_trade_type_send);
        }
        // Registers tv_jump so its taps reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.tv_jump);
    }
}
