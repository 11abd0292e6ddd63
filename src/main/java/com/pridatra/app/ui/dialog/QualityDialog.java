/*
 * Shows a list of quality options in a full-height panel on the right edge and reports which one
 * was tapped. initViewAndData sizes the window, then maps each preset TextView child of linQuality
 * to an entry of qualities in reverse order. It hides children whose entry is empty and marks the
 * child for defaultIndex as selected. A tap looks up the entry index for the tapped view's id,
 * passes it and the view's text to the listener from setOnSelectItemListener, then dismisses.
 */
package com.pridatra.app.ui.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseDialog;
import com.pridatra.app.tools.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class QualityDialog extends BaseDialog{
    @BindView(R.id.tv_quality_super)
    TextView tvQualitySuper;
    @BindView(R.id.tv_quality_high)
    TextView tvQualityHigh;
    @BindView(R.id.tv_quality_blue)
    TextView tvQualityBlue;
    @BindView(R.id.lin_quality)
    LinearLayout linQuality;
    String[] qualities;
    int defaultIndex = 2;
    OnSelectItemListener selectItemListener;
    /**
     * Keyed by view id, so the children need distinct ids; unboxing the result for a missing key
     * would throw.
     */
    Map<Integer,Integer> viewIdToIndex = new HashMap<>();
    public QualityDialog(String[] qualities, int defaultIndex) {
        this.qualities = qualities;
        this.defaultIndex = defaultIndex;
    }



    /**
     * Selects only the child at pos; a pos outside the child range leaves every child unselected.
     */
    private void selectPos(int pos){
        for(int i =0;i<linQuality.getChildCount();i++){
            linQuality.getChildAt(i).setSelected(i==pos);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_quality;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_bottom;
    }

    @Override
    public void initViewAndData() {
        Window window = getDialog().getWindow();
        window.setDimAmount(0f);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity =  Gravity.RIGHT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = CommonUtil.dp2px(getContext(),150f);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.Dialog_right);
        // Child i shows entry length-1-i, so with three entries child 0 holds entry 2 and child 2
        // holds entry 0. linQuality needs at least qualities.length TextView children.
        for(int i =0;i<qualities.length;i++){
            TextView textView = (TextView) linQuality.getChildAt(i) ;
            textView.setVisibility(TextUtils.isEmpty(qualities[qualities.length-1-i]) ? View.GONE : View.VISIBLE);
            viewIdToIndex.put(textView.getId(),qualities.length-1-i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = viewIdToIndex.get(v.getId());
                    if(selectItemListener !=null)
                        selectItemListener.onSelectItem(p, ((TextView)v).getText().toString() );
                    dismissAllowingStateLoss();
                }
            });
        }
        selectPos(qualities.length-1-defaultIndex);
    }



    public void setOnSelectItemListener(OnSelectItemListener listener){
        this.selectItemListener = listener;
    }

    public interface OnSelectItemListener{
        void onSelectItem(int index, String qualityName);
    }
}
