/*
 * Binds InputDialog's list, input field and send icon from an inflated view, and sends clicks on
 * the send icon to the dialog's onViewClicked(). unbind undoes each of these assignments, so the
 * dialog no longer holds the views afterwards.
 */
package com.pridatra.app.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.app.R;

public class InputDialog_ViewBinding implements Unbinder {
    private InputDialog target;

    /**
     * Stored only so unbind can remove the click listener from the send icon.
     */
    private View view7f0a0150;

    @UiThread
    public InputDialog_ViewBinding(InputDialog target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
        View view;
        // findRequiredView fails when the id is missing from the layout, and this description
        // string names both the field and the handler in that error.
        view = Utils.findRequiredView(source, R.id.iv_send, "field 'ivSend' and method 'onViewClicked'");
        target.ivSend = Utils.castView(view, R.id.iv_send, "field 'ivSend'", ImageView.class);
        view7f0a0150 = view;
        // Repeated clicks are filtered by the debouncing listener before doClick reaches the
        // dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InputDialog target = this.target;
        // A second call throws instead of doing nothing, because the first call already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
        target.etInput = null;
        target.ivSend = null;

        view7f0a0150.setOnClickListener(null);
        view7f0a0150 = null;
    }
}
