/*
 * Shows floating ad entries as images loaded from each item's URL, and sends taps on the close
 * icon to the child click listener so the owner can dismiss that entry.
 */
package com.pridatra.app.ui.adapter;


import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.entity.FloatMsg;
import com.pridatra.app.tools.glide.GlideImgManager;

import java.util.List;

public class LiveAdAdapter extends BaseQuickAdapter<FloatMsg,BaseViewHolder> {

    public LiveAdAdapter(@Nullable List<FloatMsg> data) {
        super(R.layout.item_live_ad,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FloatMsg item) {
        GlideImgManager.loadImage(mContext,item.getImgUrl(),helper.getView(R.id.iv_icon));

        helper.addOnClickListener(R.id.iv_close);
    }
}
