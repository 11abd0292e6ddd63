/*
 * Binds each shop cell from a ShopItemInfo; the discount rate decides between a single price and a
 * discounted price with the struck original and a badge.
 */
package com.pridatra.app.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.entity.ShopItemInfo;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.glide.GlideImgManager;

import java.util.List;

/**
 * One goods cell of the shop grid: image, name, price and the recommend badge. Prices follow
 * GoodsDetailBottomDialog: a discount rate other than 1 shows the discounted price, the struck
 * old price and "超值X折".
 */
public class ShopAdapter extends BaseQuickEmptyViewAdapter<ShopItemInfo, BaseViewHolder> {

    public ShopAdapter(@Nullable List<ShopItemInfo> data, Context context) {
        super(R.layout.item_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopItemInfo item) {
        ImageView mImgIcon = helper.getView(R.id.mImgIcon);
        GlideImgManager.loadCornerImage(mContext, item.getImgUrl(), mImgIcon,
                CommonUtil.dp2px(mContext, 4f), true, Constant.getDefault_cover());
        helper.setText(R.id.mTvName, item.getName());
        TextView mtvOldMoney = helper.getView(R.id.mtvOldMoney);
        // Exact comparison: only a rate of exactly 1 counts as no discount. Example: price "200"
        // at rate 0.8 shows 200 × 0.8 through getDoubleHalfUp, 200 struck through, and "超值8折" from
        // 0.8 × 10.
        if (item.getDiscountRate() == 1) {
            helper.setText(R.id.mtvMoney, CommonUtil.doubleToRestult(
                    CommonUtil.getDoubleHalf(Double.parseDouble(item.getPrice()))));
            // Cells are recycled, so the old price is cleared here; a strike flag left on the
            // paint by the other branch draws nothing on empty text.
            mtvOldMoney.setText("");
            helper.setGone(R.id.mTvDz, false);
        } else {
            helper.setText(R.id.mtvMoney, CommonUtil.getDoubleHalfUp(
                    Double.parseDouble(item.getPrice()) * item.getDiscountRate()));
            mtvOldMoney.setText(CommonUtil.getDoubleHalfUp(Double.parseDouble(item.getPrice())));
            mtvOldMoney.getPaint().setFlags(mtvOldMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            helper.setGone(R.id.mTvDz, true);
            helper.setText(R.id.mTvDz, "超值" + CommonUtil.doubleToRestult(item.getDiscountRate() * 10) + "折");
        }
        // setGone's second argument is visibility, so the badge shows only when getIsRecommend is
        // 1; the same holds for mTvDz above.
        helper.setGone(R.id.mImgRecommend, item.getIsRecommend() == 1);
    }
}
