/*
 * Shows question groups as expandable sections, each with its own nested RecyclerView of
 * questions. Every bind builds a fresh child adapter. An expanded group gets its questions and its
 * arrow is rotated from -90 to 0; a collapsed group gets no data and its arrow is rotated from 0
 * to -90. Taps on the group header go to the child click listener, and taps on a question are
 * reported through OnClickItemListener as the group position and the question position.
 */
package com.pridatra.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.entity.QuestionGroup;
import com.pridatra.app.tools.ViewUtils;

import java.util.List;

public class QuestionGroupAdapter extends BaseQuickEmptyViewAdapter<QuestionGroup,BaseViewHolder> {

    public QuestionGroupAdapter(@Nullable List<QuestionGroup> data) {
        super(R.layout.item_question_group,data);
    }

    @Override
    protected void convert(final BaseViewHolder holder,QuestionGroup item) {

        holder.setText(R.id.tv_title,item.getTitle());
        ImageView arrow = holder.getView(R.id.iv_arrow);
        RecyclerView recyclerView = holder.getView(R.id.rv_list);
        // The layout manager and child adapter are created on every bind, so a recycled row never
        // keeps another group's questions.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false));
        QuestionAdapter adapter = new QuestionAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(itemClickListener!=null){
                    // The group position is read from the holder at click time rather than at
                    // bind, so it follows the row if rows move.
                    itemClickListener.OnClickItem(holder.getAdapterPosition(),position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        if(item.isExpand()){
            adapter.setNewData(item.getQuestions());
            adapter.notifyDataSetChanged();
            ViewUtils.rotate(arrow,-90,0);
        }else{
            // Passing no data leaves the nested list with no rows, which is how a collapsed group
            // shows.
            adapter.setNewData(null);
            adapter.notifyDataSetChanged();
            ViewUtils.rotate(arrow,0,-90);
        }

        holder.addOnClickListener(R.id.lin_group);
    }

    /**
     * Optional; when it is null, taps on questions are ignored.
     */
    OnClickItemListener itemClickListener;

    public void setOnClickItemListener(OnClickItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnClickItemListener{
        void OnClickItem(int postion,int postionChild);
    }


}
