/*
 * Turns on a RecyclerView's vertical fading edges 30 dp long, converted to pixels for the
 * context's display density.
 */
package com.pridatra.app.tools.alphastyle;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.app.tools.CommonUtil;

/** Fades a list's edges so lines dissolve as they scroll out. */
public class AlphaStyle {

    public static void setupAlphaStyle(Context context, RecyclerView recyclerView) {
        if (context == null || recyclerView == null) {
            return;
        }
        recyclerView.setVerticalFadingEdgeEnabled(true);
        recyclerView.setFadingEdgeLength(CommonUtil.dp2px(context, 30));
    }
}
