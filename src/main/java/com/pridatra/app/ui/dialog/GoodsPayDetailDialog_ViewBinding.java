/*
 * Butter Knife binding for GoodsPayDetailDialog. The constructor finds each annotated view in the
 * inflated source by id, casting it to the field's type, and sends clicks on the card row and the
 * submit button to onViewClicked through debouncing listeners. Both clickable views are kept in
 * fields so unbind can null the target's view fields and detach those listeners. A missing id
 * makes the lookup throw, with the quoted text naming the field or method that needed it.
 */
package com.pridatra.app.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.app.R;

public class GoodsPayDetailDialog_ViewBinding implements Unbinder {
  private GoodsPayDetailDialog target;

  private View view2131362462;

  private View view2131362190;

  @UiThread
  public GoodsPayDetailDialog_ViewBinding(final GoodsPayDetailDialog target, View source) {
    this.target = target;

    View view;
    target.mEditNum = Utils.findRequiredViewAsType(source, R.id.mEditNum, "field 'mEditNum'", EditText.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.mTvNum, "field 'mTvNum'", TextView.class);
    // The card row is both a bound field and a click target, so it is looked up once, cast for the
    // field, then wired.
    view = Utils.findRequiredView(source, R.id.mlinBankInfo, "field 'mlinBankInfo' and method 'onViewClicked'");
    target.mlinBankInfo = Utils.castView(view, R.id.mlinBankInfo, "field 'mlinBankInfo'", LinearLayout.class);
    view2131362462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImgBank = Utils.findRequiredViewAsType(source, R.id.mImgBank, "field 'mImgBank'", ImageView.class);
    target.mTvBankInfo = Utils.findRequiredViewAsType(source, R.id.mTvBankInfo, "field 'mTvBankInfo'", TextView.class);
    // The submit button has no field in the dialog; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.lin_submit, "method 'onViewClicked'");
    view2131362190 = view;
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
    GoodsPayDetailDialog target = this.target;
    // target is nulled just below, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditNum = null;
    target.mTvTitle = null;
    target.mTvNum = null;
    target.mlinBankInfo = null;
    target.mImgBank = null;
    target.mTvBankInfo = null;

    view2131362462.setOnClickListener(null);
    view2131362462 = null;
    view2131362190.setOnClickListener(null);
    view2131362190 = null;
  }
}
