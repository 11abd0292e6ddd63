/*
 * Wires BuyBambooActivity to its layout. The constructor looks up each view by id, casts it and
 * stores it in the activity's fields. It gives the five clickable views a debouncing listener that
 * forwards to onViewClicked with the clicked view. Those views are also kept in this object's own
 * fields so that unbind can detach the listeners. unbind then clears the activity's fields, and it
 * may run only once.
 */
package com.pridatra.app.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.app.R;

/**
 * Binds BuyBambooActivity's views and routes its five clicks to onViewClicked.
 */
public class BuyBambooActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind detects the cleared value and throws.
   */
  private BuyBambooActivity target;

  /**
   * These fields hold the clickable views only so unbind can remove their listeners. iv_back and
   * tv_agreement have no activity field, so these are their only references.
   */
  private View etInputView;

  private View linItemCustomView;

  private View btnBuyView;

  private View ivBackView;

  private View tvAgreementView;

  @UiThread
  public BuyBambooActivity_ViewBinding(BuyBambooActivity target) {
    // Uses the window's decor view as the root, so every id is looked up in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyBambooActivity_ViewBinding(final BuyBambooActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another class, and the
    // quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvTitle'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.et_input, "field 'etInput' and method 'onViewClicked'");
    target.etInput = Utils.castView(view, R.id.et_input, "field 'etInput'", EditText.class);
    etInputView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five views share onViewClicked, which tells them apart by the view passed in.
        target.onViewClicked(p0);
      }
    });
    target.tvOtherAmount = Utils.findRequiredViewAsType(source, R.id.tv_other_amount, "field 'tvOtherAmount'", TextView.class);
    target.linInput = Utils.findRequiredViewAsType(source, R.id.lin_input, "field 'linInput'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lin_item_custom, "field 'linItemCustom' and method 'onViewClicked'");
    target.linItemCustom = Utils.castView(view, R.id.lin_item_custom, "field 'linItemCustom'", LinearLayout.class);
    linItemCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onViewClicked'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", Button.class);
    btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pay_list = Utils.findRequiredViewAsType(source, R.id.pay_list, "field 'pay_list'", RecyclerView.class);
    target.mLinPayType = Utils.findRequiredViewAsType(source, R.id.mLinPayType, "field 'mLinPayType'", LinearLayout.class);
    // Only a listener is attached here; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    tvAgreementView = view;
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
    BuyBambooActivity target = this.target;
    // Guards against a second call, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the activity keeps no views after unbinding.
    target.tvTitle = null;
    target.rvList = null;
    target.etInput = null;
    target.tvOtherAmount = null;
    target.linInput = null;
    target.linItemCustom = null;
    target.btnBuy = null;
    target.pay_list = null;
    target.mLinPayType = null;

    // Removing each listener drops the reference to the activity held in its captured target.
    etInputView.setOnClickListener(null);
    etInputView = null;
    linItemCustomView.setOnClickListener(null);
    linItemCustomView = null;
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
  }
}
