/*
 * Wires up JBDialog's root layout, its six chip text views, the content field and the submit
 * button from an inflated view. Clicks on the six chips and on the button all go to the single
 * onViewClicked(View) handler, which tells them apart by view id. Each clickable view is also kept
 * in a private field so that unbind can remove its listener. unbind clears the dialog's fields
 * first and then the listeners, and it may run only once for each binding.
 */
package com.pridatra.app.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.app.R;

public class JBDialog_ViewBinding implements Unbinder {
    private JBDialog target;

    /**
     * One field for each clickable view, in the order they are bound below: the six chips, then
     * the submit button.
     */
    private View view7f0a026d;
    private View view7f0a026c;
    private View view7f0a025a;
    private View view7f0a0233;
    private View view7f0a026b;
    private View view7f0a026a;
    private View view7f0a0079;

    @UiThread
    public JBDialog_ViewBinding(JBDialog target, View source) {
        this.target = target;

        // The root layout gets no listener, so no view is stored for it.
        target.linRoot = Utils.findRequiredViewAsType(source, R.id.lin_root, "field 'linRoot'", LinearLayout.class);
        View view;
        // The local view is reused for every clickable view. Each one is looked up by id, cast to
        // the field's type, stored for unbind and then given a listener.
        view = Utils.findRequiredView(source, R.id.mTvweifa, "field 'mTvweifa' and method 'onViewClicked'");
        target.mTvweifa = Utils.castView(view, R.id.mTvweifa, "field 'mTvweifa'", TextView.class);
        view7f0a026d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view itself is passed on so that onViewClicked can switch on its id.
                // All seven listeners forward the same way.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mTvYinhui, "field 'mTvYinhui' and method 'onViewClicked'");
        target.mTvYinhui = Utils.castView(view, R.id.mTvYinhui, "field 'mTvYinhui'", TextView.class);
        view7f0a026c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mTvQizha, "field 'mTvQizha' and method 'onViewClicked'");
        target.mTvQizha = Utils.castView(view, R.id.mTvQizha, "field 'mTvQizha'", TextView.class);
        view7f0a025a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mTvChengnian, "field 'mTvChengnian' and method 'onViewClicked'");
        target.mTvChengnian = Utils.castView(view, R.id.mTvChengnian, "field 'mTvChengnian'", TextView.class);
        view7f0a0233 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mTvWuru, "field 'mTvWuru' and method 'onViewClicked'");
        target.mTvWuru = Utils.castView(view, R.id.mTvWuru, "field 'mTvWuru'", TextView.class);
        view7f0a026b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mTvWeiXian, "field 'mTvWeiXian' and method 'onViewClicked'");
        target.mTvWeiXian = Utils.castView(view, R.id.mTvWeiXian, "field 'mTvWeiXian'", TextView.class);
        view7f0a026a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // mEditContent has no click handler, so it is only bound by type and no view is stored for
        // it. JBDialog adds its own text watcher to track changes.
        target.mEditContent = Utils.findRequiredViewAsType(source, R.id.mEditContent, "field 'mEditContent'", EditText.class);
        // The submit button shares the chips' handler, and JBDialog tells it apart by
        // R.id.btn_buy.
        view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btn_buy' and method 'onViewClicked'");
        target.btn_buy = Utils.castView(view, R.id.btn_buy, "field 'btn_buy'", Button.class);
        view7f0a0079 = view;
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
        // The target is read into a local before the field is cleared. The assignments below still
        // reach the dialog, while a repeated call throws at the check.
        JBDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linRoot = null;
        target.mTvweifa = null;
        target.mTvYinhui = null;
        target.mTvQizha = null;
        target.mTvChengnian = null;
        target.mTvWuru = null;
        target.mTvWeiXian = null;
        target.mEditContent = null;
        target.btn_buy = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // capture the dialog. The stored references are then set to null.
        view7f0a026d.setOnClickListener(null);
        view7f0a026d = null;
        view7f0a026c.setOnClickListener(null);
        view7f0a026c = null;
        view7f0a025a.setOnClickListener(null);
        view7f0a025a = null;
        view7f0a0233.setOnClickListener(null);
        view7f0a0233 = null;
        view7f0a026b.setOnClickListener(null);
        view7f0a026b = null;
        view7f0a026a.setOnClickListener(null);
        view7f0a026a = null;
        view7f0a0079.setOnClickListener(null);
        view7f0a0079 = null;
    }
}
