/*
 * Binds every view field of the goods detail dialog and attaches its click handler to four views:
 * the instruction text, the subtract and add buttons, and the submit area. unbind reverses all of
 * this. Each click goes through a debouncing listener to the same onViewClicked, which tells the
 * views apart by their id.
 */
package com.pridatra.app.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.app.R;

public class GoodsDetailBottomDialog_ViewBinding implements Unbinder {
    private GoodsDetailBottomDialog target;

    private View viewSub;
    private View viewSubmit;
    private View viewAdd;
    private View viewInstruction;

    @UiThread
    public GoodsDetailBottomDialog_ViewBinding(final GoodsDetailBottomDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type, so a layout change shows up as soon as the dialog binds.
        target.mImgIcon = Utils.findRequiredViewAsType(source, R.id.mImgIcon, "field 'mImgIcon'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.mTvName, "field 'mTvName'", TextView.class);
        target.mtvMoney = Utils.findRequiredViewAsType(source, R.id.mtvMoney, "field 'mtvMoney'", TextView.class);
        target.mTvDec = Utils.findRequiredViewAsType(source, R.id.mTvDec, "field 'mTvDec'", TextView.class);
        // Views that are both a field and a click target are looked up once, cast into the field
        // and then kept in a private field. unbind can then remove their listener after the
        // dialog's fields are cleared.
        view = Utils.findRequiredView(source, R.id.mTvInstruction, "field 'mTvInstruction' and method 'onViewClicked'");
        target.mTvInstruction = Utils.castView(view, R.id.mTvInstruction, "field 'mTvInstruction'", TextView.class);
        viewInstruction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Like the instruction text, the subtract button feeds onViewClicked, which checks the id
        // to choose the minus step.
        view = Utils.findRequiredView(source, R.id.mImgSub, "field 'mImgSub' and method 'onViewClicked'");
        target.mImgSub = Utils.castView(view, R.id.mImgSub, "field 'mImgSub'", ImageView.class);
        viewSub = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The quantity field is bound as a plain field with no handler; the dialog adds its own
        // TextWatcher.
        target.mEditNum = Utils.findRequiredViewAsType(source, R.id.mEditNum, "field 'mEditNum'", EditText.class);
        view = Utils.findRequiredView(source, R.id.mImgAdd, "field 'mImgAdd' and method 'onViewClicked'");
        target.mImgAdd = Utils.castView(view, R.id.mImgAdd, "field 'mImgAdd'", ImageView.class);
        viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mImgRecommend = Utils.findRequiredViewAsType(source, R.id.mImgRecommend, "field 'mImgRecommend'", ImageView.class);
        target.mTvNum = Utils.findRequiredViewAsType(source, R.id.mTvNum, "field 'mTvNum'", TextView.class);
        target.mtvOldMoney = Utils.findRequiredViewAsType(source, R.id.mtvOldMoney, "field 'mtvOldMoney'", TextView.class);
        target.mTvDz = Utils.findRequiredViewAsType(source, R.id.mTvDz, "field 'mTvDz'", TextView.class);
        target.mtvXiangou = Utils.findRequiredViewAsType(source, R.id.mtvXiangou, "field 'mtvXiangou'", TextView.class);
        // The submit area has no field in the dialog, so only this binding holds a reference to
        // it, for the listener.
        view = Utils.findRequiredView(source, R.id.lin_submit, "method 'onViewClicked'");
        viewSubmit = view;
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
        GoodsDetailBottomDialog target = this.target;
        // Calling unbind twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field stops the dialog from holding views after the binding is released.
        target.mImgIcon = null;
        target.mTvName = null;
        target.mtvMoney = null;
        target.mTvDec = null;
        target.mTvInstruction = null;
        target.mImgSub = null;
        target.mEditNum = null;
        target.mImgAdd = null;
        target.mImgRecommend = null;
        target.mTvNum = null;
        target.mtvOldMoney = null;
        target.mTvDz = null;
        target.mtvXiangou = null;

        // Each stored view loses its listener, so the click closures no longer reference the
        // dialog.
        viewInstruction.setOnClickListener(null);
        viewInstruction = null;
        viewSub.setOnClickListener(null);
        viewSub = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
