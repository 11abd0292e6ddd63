/*
 * Lists banks to choose from, each row showing a circular bank icon and the bank name.
 */
package com.pridatra.app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.entity.ChooseBankBean;
import com.pridatra.app.tools.glide.GlideImgManager;

import java.util.List;

public class ChooseBankAdapter extends BaseQuickEmptyViewAdapter<ChooseBankBean, BaseViewHolder> {

    /**
     * The context given to the constructor, which is used as the Glide context for loading icons.
     */
    Context context;

    public ChooseBankAdapter(@Nullable List<ChooseBankBean> data, Context context) {
        super(R.layout.adapter_choose_bank_item, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, ChooseBankBean item) {
        helper.getAdapterPosition();
        ImageView mImageView = helper.getView(R.id.mImageView);
        // The icon is loaded as a circular image from the item's URL through the app's Glide
        // helper.
        GlideImgManager.loadCircleImage(context, item.getIconUrl(), mImageView);
        helper.setText(R.id.mTvName, item.getName());
    }


}
