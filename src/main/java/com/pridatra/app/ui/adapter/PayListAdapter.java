/*
 * Shows payment options as a single-choice list, tracking the chosen option by its type string.
 * The first option's type is preselected in the constructor. Tapping a row stores its type and
 * redraws every row, so only rows of that type get the highlighted background. Callers read the
 * choice with getSelectType.
 */
package com.pridatra.app.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.entity.PayItem;

import java.util.List;

public class PayListAdapter extends BaseQuickAdapter<PayItem,BaseViewHolder> {
    String selectType = "";

    public PayListAdapter(@Nullable List<PayItem> data) {
        super(R.layout.item_pay_list,data);

        // The field initializer has already run, so selectType is empty at this point. With null
        // or empty data it stays empty and no row is highlighted.
        if(TextUtils.isEmpty(selectType)&&data!=null&&data.size()>0){
            selectType = data.get(0).getType();
        }
    }


    public String getSelectType() {
        return selectType;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PayItem item) {
        ImageView iv = helper.getView(R.id.mImgIcon);
        iv.setImageResource(item.getResIcon());
        helper.setText(R.id.mTvName,item.getPayName());


        if(TextUtils.equals(selectType, item.getType()))
        {
            helper.setBackgroundRes(R.id.lin_item,R.drawable.bg_stroke_ffa902_solid_ffa90215);
        }else{
            helper.setBackgroundRes(R.id.lin_item,R.drawable.bg_stroke_f5f5f9_solid_ffffff);
        }


        // A new listener is set on every bind and captures that row's item.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType = item.getType();
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Does not redraw the rows; call notifyDataSetChanged afterwards for the highlight to move.
     */
    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }
}
