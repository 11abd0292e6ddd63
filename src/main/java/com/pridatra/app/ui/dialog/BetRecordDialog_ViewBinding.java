/*
 * Binds the reward dialog's amount text to its field, and sends taps on both the close and the go
 * image to one onViewClicked, which tells them apart by view id; unbind clears the field and both
 * listeners.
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

public class BetRecordDialog_ViewBinding implements Unbinder {
  private BetRecordDialog target;

  private View ivCloseView;

  private View ivGoView;

  @UiThread
  public BetRecordDialog_ViewBinding(final BetRecordDialog target, View source) {
    this.target = target;

    View view;
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.mTvMoney, "field 'mTvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseView = view;
    // Both listeners debounce rapid repeated taps before they forward the tapped view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_go, "method 'onViewClicked'");
    ivGoView = view;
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
    BetRecordDialog target = this.target;
    // The first call nulls target, so a second call throws; the stored views let both listeners be
    // removed after the field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMoney = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivGoView.setOnClickListener(null);
    ivGoView = null;
  }
}
