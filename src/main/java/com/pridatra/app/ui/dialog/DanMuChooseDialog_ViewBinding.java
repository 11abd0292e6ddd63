/*
 * Binds the danmaku settings dialog's views to its fields once its layout exists, and clears them
 * again on unbind. The constructor looks up each required view by id and stores it in the dialog's
 * field. Only the default-text view also gets a click listener, which forwards to the dialog's
 * onViewClicked. unbind must run at most once: it drops the dialog's view fields and detaches that
 * listener, so the dialog no longer holds views from a destroyed layout.
 */
package com.pridatra.app.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.app.R;
import com.suke.widget.SwitchButton;

public class DanMuChooseDialog_ViewBinding implements Unbinder {
    /**
     * The dialog being bound. It is non-null from construction until unbind, and unbind treats
     * null as "already cleared".
     */
    private DanMuChooseDialog target;

    /**
     * The one view given a click listener, kept so unbind can remove the listener.
     */
    private View mTvDefaultView;

    @UiThread
    public DanMuChooseDialog_ViewBinding(final DanMuChooseDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails at bind time, with the quoted field description, if the id is
        // missing from the layout or the view has another type. The dialog therefore never sees a
        // half-bound set of fields.
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
        target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.mTvProgress, "field 'mTvProgress'", TextView.class);
        // The view is fetched untyped first because it serves as both a field and a click source:
        // castView checks its type for the field, and the same reference gets the listener.
        view = Utils.findRequiredView(source, R.id.mTvDefault, "field 'mTvDefault' and method 'onViewClicked'");
        target.mTvDefault = Utils.castView(view, R.id.mTvDefault, "field 'mTvDefault'", TextView.class);
        mTvDefaultView = view;
        // The debouncing listener suppresses rapid repeat clicks before handing the view to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mImgClose = Utils.findRequiredViewAsType(source, R.id.mImgClose, "field 'mImgClose'", ImageView.class);
        target.mTvClose = Utils.findRequiredViewAsType(source, R.id.mTvClose, "field 'mTvClose'", TextView.class);
        target.mImgTop = Utils.findRequiredViewAsType(source, R.id.mImgTop, "field 'mImgTop'", ImageView.class);
        target.mTvTop = Utils.findRequiredViewAsType(source, R.id.mTvTop, "field 'mTvTop'", TextView.class);
        target.mImgCenter = Utils.findRequiredViewAsType(source, R.id.mImgCenter, "field 'mImgCenter'", ImageView.class);
        target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.mTvCenter, "field 'mTvCenter'", TextView.class);
        target.mImgFull = Utils.findRequiredViewAsType(source, R.id.mImgFull, "field 'mImgFull'", ImageView.class);
        target.mTvFull = Utils.findRequiredViewAsType(source, R.id.mTvFull, "field 'mTvFull'", TextView.class);
        target.mTvBig = Utils.findRequiredViewAsType(source, R.id.mTvBig, "field 'mTvBig'", TextView.class);
        target.mTvMiddle = Utils.findRequiredViewAsType(source, R.id.mTvMiddle, "field 'mTvMiddle'", TextView.class);
        target.mTvSmall = Utils.findRequiredViewAsType(source, R.id.mTvSmall, "field 'mTvSmall'", TextView.class);
        target.switch_button = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switch_button'", SwitchButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DanMuChooseDialog target = this.target;
        // A second unbind throws instead of silently doing nothing, because the target was cleared
        // by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.seekBar = null;
        target.mTvProgress = null;
        target.mTvDefault = null;
        target.mImgClose = null;
        target.mTvClose = null;
        target.mImgTop = null;
        target.mTvTop = null;
        target.mImgCenter = null;
        target.mTvCenter = null;
        target.mImgFull = null;
        target.mTvFull = null;
        target.mTvBig = null;
        target.mTvMiddle = null;
        target.mTvSmall = null;
        target.switch_button = null;

        // The anonymous listener captures the dialog, so it is detached here to stop the view from
        // reaching the dialog after unbind.
        mTvDefaultView.setOnClickListener(null);
        mTvDefaultView = null;
    }
}
