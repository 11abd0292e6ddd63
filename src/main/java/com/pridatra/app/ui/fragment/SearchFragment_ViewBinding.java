/*
 * Binds SearchFragment's views from the inflated source view into its fields and sends clicks on
 * the cancel view to onViewClicked. The constructor must run on the UI thread once the layout
 * exists. unbind reverses every binding and may be called only once, because a second call finds
 * the target already cleared and throws.
 */
package com.pridatra.app.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  /**
   * This is kept apart from target.tvCancel so unbind can still remove the click listener after
   * the fragment's fields are nulled.
   */
  private View tvCancelView;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is absent from the layout, naming the field in the
    // message.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // The debouncing listener ignores taps that arrive in rapid succession, so a quick double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call fails at the null check.
    this.target = null;

    target.etSearch = null;
    target.tvCancel = null;
    target.srlRefresh = null;
    target.rvList = null;

    // Detaching the listener drops the anonymous class that still references the fragment.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
