/*
 * Lists bank cards to pick from, along with an add-new-card row. The card whose id equals
 * selectedId shows a selection mark. Taps on a row's content area go to the adapter's child-click
 * listener, which is left to the caller to handle.
 */
package com.pridatra.app.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.entity.BankCardBean;
import com.pridatra.app.tools.glide.GlideImgManager;

import java.util.List;

public class GoodsChooseBankAdapter extends BaseQuickEmptyViewAdapter<BankCardBean, BaseViewHolder> {

    /**
     * The id of the card that shows the mark. It is compared with TextUtils.equals, so a null id
     * matches only a card whose id is also null.
     */
    String selectedId;

    public GoodsChooseBankAdapter(@Nullable List<BankCardBean> data,String initSelect) {
        super(R.layout.item_goods_choose_bank,  data);
        // With no initial selection and a non-empty list, the first card is selected by default.
        // Otherwise the given value is used, even when the list is null or empty.
        if (data!=null&& !data.isEmpty() && TextUtils.isEmpty(initSelect)){
            selectedId = data.get(0).getId();
        }else{
            selectedId = initSelect;
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, BankCardBean item) {
        ImageView mBankIcon = helper.getView(R.id.mBankIcon);
        // Local type 1 is the add-new-card row. It gets a fixed plus icon, a fixed label, and the
        // selection icon shown as a right arrow.
        if (item.getLocalType() == 1) {
            mBankIcon.setImageResource(R.drawable.ic_goods_add);
            helper.setText(R.id.mTvName,"添加新卡");
            ImageView mImaSelect = helper.getView(R.id.mImaSelect);
            mImaSelect.setImageResource(R.drawable.ic_goods_choose_bank_right);
            mImaSelect.setVisibility(View.VISIBLE);

        } else {
            GlideImgManager.loadCircleImage(mContext, item.getIconUrl(), mBankIcon);
            helper.setText(R.id.mTvName,item.getBankName());
            // Real cards show the selection icon only when their id matches selectedId. All others
            // hide it, which clears leftover state on recycled rows.
            if (TextUtils.equals(selectedId,item.getId())){
                helper.setGone(R.id.mImaSelect,true);
            }else{
                helper.setGone(R.id.mImaSelect,false);
            }

        }
        // The content area is registered for child clicks, so both card rows and the add row reach
        // the adapter's OnItemChildClickListener.
        helper.addOnClickListener(R.id.mLinContent);

    }
}
