/*
 * Attaches debounced click listeners from the go-bet dialog's close and go views to its
 * onViewClicked. It keeps only those two views, so unbind can detach the listeners. Both views are
 * required, and a second unbind throws because the target is already cleared.
 */
package com.pridatra.app.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.app.R;

public class GoBetDialog_ViewBinding implements Unbinder {
    private GoBetDialog target;

    private View ivCloseView;
    private View ivGoView;

    @UiThread
    public GoBetDialog_ViewBinding(final GoBetDialog target, View source) {
        this.target = target;

        View view;
        // The view is required even though no field receives it, so a missing iv_close fails while
        // binding.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_go, "method 'onViewClicked'");
        ivGoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GoBetDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        ivGoView.setOnClickListener(null);
        ivGoView = null;
    }
}
