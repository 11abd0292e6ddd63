/*
 * Wires a ResurrectionDialog to its inflated layout: the constructor stores the money text in
 * mTvMoney and routes clicks on both the close and go images through debouncing listeners to the
 * one onViewClicked, which tells them apart by view id. unbind clears the field and both listeners
 * and may run only once.
 */
package com.pridatra.app.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.app.R;

public class ResurrectionDialog_ViewBinding implements Unbinder {
  private ResurrectionDialog target;

  /**
   * Both clickable views are kept so unbind can detach their listeners.
   */
  private View closeView;

  private View goView;

  @UiThread
  public ResurrectionDialog_ViewBinding(final ResurrectionDialog target, View source) {
    this.target = target;

    View view;
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.mTvMoney, "field 'mTvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_go, "method 'onViewClicked'");
    goView = view;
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
    ResurrectionDialog target = this.target;
    // A second unbind finds target null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMoney = null;

    closeView.setOnClickListener(null);
    closeView = null;
    goView.setOnClickListener(null);
    goView = null;
  }
}
