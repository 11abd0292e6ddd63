/*
 * Binds the choose-bank dialog's recycler view field and its back control to the dialog, and
 * unbind reverses this. Clicks on the back control go through a debouncing listener to
 * onViewClicked.
 */
package com.pridatra.app.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.app.R;

public class GoodsChooseBankDialog_ViewBinding implements Unbinder {
    private GoodsChooseBankDialog target;

    private View viewLinback;

    @UiThread
    public GoodsChooseBankDialog_ViewBinding(final GoodsChooseBankDialog target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.mLinback, "method 'onViewClicked'");
        viewLinback = view;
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
        GoodsChooseBankDialog target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        // Removing the listener drops the click closure's reference to the dialog.
        viewLinback.setOnClickListener(null);
        viewLinback = null;
    }
}
