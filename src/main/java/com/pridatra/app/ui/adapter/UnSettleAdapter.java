/*
 * Renders unsettled bet records into item_settled rows, built on BaseQuickEmptyViewAdapter. For
 * each BetRecord, convert builds a stage label from the game id, live mode and stage number, then
 * fills the bet name, anchor and avatar. It also shows the stake, odds and bet time, with the
 * state fixed to the unsettled caption and its color. The copy-order button is reported as a child
 * click to the listener registered on the adapter.
 */
package com.pridatra.app.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.entity.BetRecord;
import com.pridatra.app.tools.ColorUtils;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.NumberToCH;
import com.pridatra.app.tools.glide.GlideImgManager;
import com.pridatra.app.ui.dialog.AnchorBetDialog;

import java.util.List;

public class UnSettleAdapter extends BaseQuickEmptyViewAdapter<BetRecord, BaseViewHolder> {
    public UnSettleAdapter(@Nullable List<BetRecord> data) {
        super(R.layout.item_settled, data);
    }

    /**
     * Converts the stage number to Chinese numerals through NumberToCH; convert treats an empty
     * result as no stage and clears the label.
     */
    private String getChineseNum(int stage) {
        return NumberToCH.numberToCH(stage);
    }

    @Override
    protected void convert(BaseViewHolder helper, BetRecord item) {


        // A TextView marquee only scrolls while it is single-line and selected, so every setting
        // is applied on each bind. A repeat limit of -1 scrolls without end.
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvName.setMarqueeRepeatLimit(-1);
        tvName.setSingleLine(true);
        tvName.setSelected(true);
        tvName.setFocusable(true);
        tvName.setFocusableInTouchMode(true);

        // Game ids 101 and 102 take their label from the bet category instead of the stage number.
        if (item.getGameId() == 101 || item.getGameId() == 102) {
            helper.setText(R.id.tv_stage, AnchorBetDialog.getSportTitle(item.getCategory()));
        } else {

            // Stage 100 in live mode 2 is labeled as the full match rather than as a numbered
            // round. Any other stage, e.g. 3, becomes its numeral wrapped as round 3, with a
            // trailing space.
            if (item.getLiveMode() == 2 && item.getStage() == 100) {
                helper.setText(R.id.tv_stage, "全场 ");
            } else {

                String chineseTitle = getChineseNum(item.getStage());

                if (TextUtils.isEmpty(chineseTitle)) {
                    helper.setText(R.id.tv_stage, "");
                } else {

                    helper.setText(R.id.tv_stage, "第" + chineseTitle + "局 ");
                }
            }
        }

        helper.setText(R.id.tv_name, item.getBetName());

        // Live mode 2 hides the avatar. Other modes show it and use the local drawable guidRes
        // when there is no icon URL and guidRes is non-zero; otherwise they load gameIcon, with
        // the default head as placeholder.
        if (item.getLiveMode() == 2) {
            helper.setGone(R.id.iv_avatar, false);
            helper.setText(R.id.tv_game, item.getAnchorName());
        } else {
            helper.setGone(R.id.iv_avatar, true);
            helper.setText(R.id.tv_game, item.getAnchorName());
            if (TextUtils.isEmpty(item.getGameIcon()) && item.getGuidRes() != 0) {
                GlideImgManager.loadImage(mContext, item.getGuidRes(), helper.getView(R.id.iv_avatar), R.drawable.ic_default_head);
            } else {

                GlideImgManager.loadImage(mContext, item.getGameIcon(), helper.getView(R.id.iv_avatar), R.drawable.ic_default_head);
            }
        }
        helper.setText(R.id.tv_bet_type, item.getBetTeam());


        helper.setText(R.id.tv_bet_amount, item.getBetCoin() + "金币");
        helper.setText(R.id.tv_bet_ratio, "x" + item.getBetOdds() + "倍");
        helper.setText(R.id.tv_state, "未结算");
        helper.setTextColor(R.id.tv_state, ColorUtils.getColor(R.color.color_141519));

        // Bet time is parsed as yyyy-MM-dd HH:mm:ss and shown as MM-dd HH:mm; an empty value
        // clears the field for recycled rows.
        if (!TextUtils.isEmpty(item.getBetTime())) {

            helper.setText(R.id.tv_time, CommonUtil.strToDateFormat(item.getBetTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
        } else {

            helper.setText(R.id.tv_time, "");
        }
        helper.addOnClickListener(R.id.tv_copy_order);
    }

}
