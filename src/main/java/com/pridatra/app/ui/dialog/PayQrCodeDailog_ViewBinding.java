/*
 * Wires a PayQrCodeDailog to its inflated layout: the constructor looks up the money text, QR
 * image and time text in source and stores them in the dialog's fields, then routes clicks on the
 * close image through a debouncing listener to onViewClicked. unbind reverses all of this and may
 * run only once.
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

public class PayQrCodeDailog_ViewBinding implements Unbinder {
  private PayQrCodeDailog target;

  /**
   * Kept so unbind can detach the click listener from the close image.
   */
  private View closeView;

  @UiThread
  public PayQrCodeDailog_ViewBinding(final PayQrCodeDailog target, View source) {
    this.target = target;

    View view;
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.mTvMoney, "field 'mTvMoney'", TextView.class);
    target.mImgQr = Utils.findRequiredViewAsType(source, R.id.mImgQr, "field 'mImgQr'", ImageView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.mTvTime, "field 'mTvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mImgClose, "method 'onViewClicked'");
    closeView = view;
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
    PayQrCodeDailog target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMoney = null;
    target.mImgQr = null;
    target.mTvTime = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
