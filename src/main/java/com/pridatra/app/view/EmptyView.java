/*
 * Builds, in code, a centred grey message inside a frame at least 150 dp tall; setMessage replaces
 * the default text afterwards.
 */
package com.pridatra.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridatra.app.tools.CommonUtil;

/** A list's empty view: one centred message ("暂无数据" until told otherwise). */
public class EmptyView extends FrameLayout {

    private TextView tvMessage;

    public EmptyView(Context context) {
        // Passing null attrs sends both constructors through the same setup.
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(CommonUtil.dp2px(context, 150));
        tvMessage = new TextView(context);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setTextColor(Color.parseColor("#999999"));
        // With a single argument, setTextSize takes scaled-pixel units.
        tvMessage.setTextSize(14);
        int padding = CommonUtil.dp2px(context, 20);
        tvMessage.setPadding(padding, padding, padding, padding);
        tvMessage.setText("暂无数据");
        addView(tvMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setMessage(String message) {
        // A null message shows an empty text, not the default one.
        tvMessage.setText(message == null ? "" : message);
    }
}
