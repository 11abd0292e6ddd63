/*
 * Lists saved bank cards together with an "add card" entry, using two layouts chosen per item.
 * Card rows show a circular bank icon, the bank name, a masked number and a background picked by
 * the card's colour flag. The add entry gets its layout only, and convert leaves it alone.
 */
package com.pridatra.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.pridatra.app.R;
import com.pridatra.app.entity.BankCardBean;
import com.pridatra.app.tools.glide.GlideImgManager;

import java.util.List;

public class BankCardAdapter extends BaseQuickEmptyViewAdapter<BankCardBean, BaseViewHolder> {


    public BankCardAdapter(@Nullable List<BankCardBean> data, Context context) {
        super(data);
        // The delegate maps each bean to a view type: 100 for the add entry and 101 for a real
        // card. The registrations below tie those same two numbers to their layouts, so the
        // numbers must stay in step with each other and with the check in convert.
        setMultiTypeDelegate(new MultiTypeDelegate<BankCardBean>() {
            @Override protected int getItemType(BankCardBean entity) {
                // localType 1 marks the "add card" entry
                if (entity.getLocalType() == 1) {
                    return 100;
                } else {
                    return 101;
                }
            }
        });
        getMultiTypeDelegate().registerItemType(101, R.layout.adapter_bank_item)
                .registerItemType(100, R.layout.adapter_bank_add);
    }


    @Override
    protected void convert(BaseViewHolder helper, BankCardBean item) {
        helper.getAdapterPosition();
        // Only card rows are bound. The add-entry layout (type 100) needs no data.
        if (helper.getItemViewType() == 101) {
            ImageView mImageView = helper.getView(R.id.mImageView);
            GlideImgManager.loadCircleImage(mContext, item.getIconUrl(), mImageView);
            helper.setText(R.id.mTvName, item.getBankName());
            String cardNum = item.getCardNum();
            // Keeps the last four characters of the card number after a fixed mask. For
            // "6222020200112233" it shows "**** **** **** 2233". The card number must be non-null
            // and at least four characters long.
            helper.setText(R.id.mTvNo,"**** **** **** "+cardNum.substring(cardNum.length()-4,cardNum.length()));
            // Colour flags "1", "2" and "3" each pick one of three card background drawables. The
            // flag is compared as a string.
            if (TextUtils.equals(item.getColorFlag(), "1")){
                helper.setBackgroundRes(R.id.mLinContent,R.drawable.bg_bank_card);
            }else if (TextUtils.equals(item.getColorFlag(), "2")){
                helper.setBackgroundRes(R.id.mLinContent,R.drawable.bg_bank_card2);
            }else if (TextUtils.equals(item.getColorFlag(), "3")){
                helper.setBackgroundRes(R.id.mLinContent,R.drawable.bg_bank_card3);
            }
        }
    }


}
