/*
 * Lists search suggestions and colours the first occurrence of the current query inside each
 * suggestion.
 */
package com.pridatra.app.ui.adapter;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.tools.ColorUtils;
import com.pridatra.app.tools.Spanny;

import java.util.List;

public class SearchTipAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    /**
     * Must be set before rows bind, because indexOf needs a non-null value. Changing it
     * re-highlights rows only after they are bound again.
     */
    private String prex;

    public SearchTipAdapter(@Nullable List<String> data) {
        super(R.layout.item_search_tip,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        Spanny spanny = new Spanny( item );
        // "red apple" with prex "app" gives startPos 4 and a span from 4 to 7. A suggestion that
        // lacks the text stays plain.
        int startPos = item.indexOf(prex);
        if(startPos>=0){
            spanny.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.text_yellow)),startPos,(startPos+prex.length()),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.tv_name,spanny);
    }

    public void setPrex(String prex) {
        this.prex = prex;
    }
}
