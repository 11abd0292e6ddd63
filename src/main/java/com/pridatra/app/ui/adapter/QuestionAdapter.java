/*
 * Lists questions by their second-level title, one text row each. The no-argument constructor
 * makes an adapter with no data; the group adapter fills it later with setNewData.
 */
package com.pridatra.app.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.entity.Question;

import java.util.List;

public class QuestionAdapter extends BaseQuickAdapter<Question,BaseViewHolder> {

    public QuestionAdapter(@Nullable List<Question> data) {
        super(R.layout.item_question,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Question item) {

        helper.setText(R.id.tv_content,item.getTitleLevel2());
    }

    public QuestionAdapter(){
        super(R.layout.item_question);

    }
}
