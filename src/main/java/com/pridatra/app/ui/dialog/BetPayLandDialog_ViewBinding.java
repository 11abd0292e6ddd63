/*
 * Connects the bet dialog's amount field and confirm button from its view to the dialog's fields,
 * and routes confirm taps to onViewClicked; unbind undoes both.
 */
package com.pridatra.app.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.app.R;

public class BetPayLandDialog_ViewBinding implements Unbinder {
  private BetPayLandDialog target;

  private View tvSureView;

  @UiThread
  public BetPayLandDialog_ViewBinding(final BetPayLandDialog target, View source) {
    this.target = target;

    View view;
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    // The debouncing listener filters rapid repeated taps before it forwards the tapped view.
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
    BetPayLandDialog target = this.target;
    // The first call nulls target, so a second unbind throws; the fields and the click listener
    // are then released so the view no longer points back at the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAmount = null;
    target.tvSure = null;

    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
