/*
 * Adds click listeners to LoginDialog's close and go icons, and both forward the clicked view to
 * onViewClicked. No fields are bound, so unbind only drops the target and removes both listeners.
 */
package com.pridatra.app.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.app.R;

public class LoginDialog_ViewBinding implements Unbinder {
    private LoginDialog target;

    /**
     * Stored only so that unbind can remove their listeners.
     */
    private View view7f0a0134;
    private View view7f0a0140;

    @UiThread
    public LoginDialog_ViewBinding(LoginDialog target, View source) {
        this.target = target;

        View view;
        // The description names only the method, because no field of LoginDialog receives this
        // view.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        view7f0a0134 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_go, "method 'onViewClicked'");
        view7f0a0140 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f0a0134.setOnClickListener(null);
        view7f0a0134 = null;
        view7f0a0140.setOnClickListener(null);
        view7f0a0140 = null;
    }
}
