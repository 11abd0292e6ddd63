/*
 * Binds the Alipay dialog's order text, copy buttons, QR image and account label to its fields. It
 * also routes clicks on the two copy buttons and the close button to onViewClicked through
 * debounced listeners. Every lookup is required, so a layout missing any of these ids fails at
 * bind time with the quoted description. unbind, allowed once, nulls the five fields and removes
 * all three listeners so neither side keeps the other alive.
 */
package com.pridatra.app.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.app.R;

public class GetAliPayDialog_ViewBinding implements Unbinder {
    private GetAliPayDialog target;

    /**
     * The three click sources are kept here because the close view has no dialog field, so unbind
     * could not reach it otherwise.
     */
    private View mImgCopyView;
    private View mImgCopyAliView;
    private View mImgCloseView;

    @UiThread
    public GetAliPayDialog_ViewBinding(final GetAliPayDialog target, View source) {
        this.target = target;

        View view;
        target.mTvOrder = Utils.findRequiredViewAsType(source, R.id.mTvOrder, "field 'mTvOrder'", TextView.class);
        // Views that are both fields and click sources are found untyped, cast for the field, and
        // then given the listener as the same reference.
        view = Utils.findRequiredView(source, R.id.mImgCopy, "field 'mImgCopy' and method 'onViewClicked'");
        target.mImgCopy = Utils.castView(view, R.id.mImgCopy, "field 'mImgCopy'", ImageView.class);
        mImgCopyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mImgCopyAli, "field 'mImgCopyAli' and method 'onViewClicked'");
        target.mImgCopyAli = Utils.castView(view, R.id.mImgCopyAli, "field 'mImgCopyAli'", ImageView.class);
        mImgCopyAliView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mImgQr = Utils.findRequiredViewAsType(source, R.id.mImgQr, "field 'mImgQr'", ImageView.class);
        target.mTvAliCdde = Utils.findRequiredViewAsType(source, R.id.mTvAliCdde, "field 'mTvAliCdde'", TextView.class);
        // Close is bound for its click only; the dialog has no field for it.
        view = Utils.findRequiredView(source, R.id.mImgClose, "method 'onViewClicked'");
        mImgCloseView = view;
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
        GetAliPayDialog target = this.target;
        // The target is captured locally and cleared before fields are nulled, so a second call
        // throws instead of running on null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvOrder = null;
        target.mImgCopy = null;
        target.mImgCopyAli = null;
        target.mImgQr = null;
        target.mTvAliCdde = null;

        // The listeners capture the dialog, so they are removed explicitly even though the view
        // references are dropped next.
        mImgCopyView.setOnClickListener(null);
        mImgCopyView = null;
        mImgCopyAliView.setOnClickListener(null);
        mImgCopyAliView = null;
        mImgCloseView.setOnClickListener(null);
        mImgCloseView = null;
    }
}
