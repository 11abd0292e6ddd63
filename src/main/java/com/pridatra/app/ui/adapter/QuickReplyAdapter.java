/*
 * Shows each quick-reply string as a plain text row; it registers no click targets, so taps arrive
 * only through the base adapter's item click listener.
 */
package com.pridatra.app.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;

import java.util.List;

public class QuickReplyAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public QuickReplyAdapter(@Nullable List<String> data) {
        super(R.layout.item_quick_reply,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name,item);
    }
}
