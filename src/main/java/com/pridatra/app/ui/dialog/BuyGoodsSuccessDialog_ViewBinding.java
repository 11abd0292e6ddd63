/*
 * Binds the purchase dialog's order text, hint text and copy image to its fields. Taps on the copy
 * image, the submit area and the close image go to onViewClicked, which tells them apart by id.
 * unbind reverses every step and may run only once.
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

public class BuyGoodsSuccessDialog_ViewBinding implements Unbinder {
  private BuyGoodsSuccessDialog target;

  private View mImgCopyView;

  private View linSubmitView;

  private View mImgCloseView;

  @UiThread
  public BuyGoodsSuccessDialog_ViewBinding(final BuyGoodsSuccessDialog target, View source) {
    this.target = target;

    View view;
    target.mTvOrder = Utils.findRequiredViewAsType(source, R.id.mTvOrder, "field 'mTvOrder'", TextView.class);
    target.mtvHint = Utils.findRequiredViewAsType(source, R.id.mtvHint, "field 'mtvHint'", TextView.class);
    // The copy image is both a bound field and a click source, so its view is found once and cast
    // for the field, and that same view keeps the listener.
    view = Utils.findRequiredView(source, R.id.mImgCopy, "field 'mImgCopy' and method 'onViewClicked'");
    target.mImgCopy = Utils.castView(view, R.id.mImgCopy, "field 'mImgCopy'", ImageView.class);
    mImgCopyView = view;
    // Each listener is a debouncing one: it filters rapid repeated taps before it forwards the
    // tapped view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_submit, "method 'onViewClicked'");
    linSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mImgClose, "method 'onViewClicked'");
    mImgCloseView = view;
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
    BuyGoodsSuccessDialog target = this.target;
    // The first call nulls target, so a second call throws; the three fields are cleared first,
    // then each stored view drops its click listener and is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOrder = null;
    target.mtvHint = null;
    target.mImgCopy = null;

    mImgCopyView.setOnClickListener(null);
    mImgCopyView = null;
    linSubmitView.setOnClickListener(null);
    linSubmitView = null;
    mImgCloseView.setOnClickListener(null);
    mImgCloseView = null;
  }
}
