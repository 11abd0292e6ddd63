/*
 * Lists past search terms as text rows and sends taps on each row's close icon to the child click
 * listener, so the owner can remove that term.
 */
package com.pridatra.app.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickEmptyViewAdapter<String,BaseViewHolder> {

    public SearchHistoryAdapter(@Nullable List<String> data) {
        super(R.layout.item_search_history,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name,item);
        helper.addOnClickListener(R.id.iv_close);

    }
}
