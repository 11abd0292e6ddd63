/*
 * Binds AddBankActivity's annotated fields to views from its layout and sends clicks on five views
 * to its onViewClicked. The constructor looks up each id, casts the view where a field exists, and
 * installs a debouncing listener on each clickable view, keeping those views in its own fields.
 * unbind, called once, clears the activity's fields and then removes those listeners.
 */
package com.pridatra.app.ui.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.app.R;

public class AddBankActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets this to null, and a second unbind call detects that null.
   */
  private AddBankActivity target;

  private View viewMImgRight2;

  private View viewIvBack;

  private View viewEtCity;

  private View viewBtnNext;

  /**
   * lin_bankCard has no activity field, so this is the only reference used to remove its listener.
   */
  private View viewLinBankCard;

  /**
   * Searches the window's decor view, so every bound id must exist in the activity's hierarchy at
   * this point.
   */
  @UiThread
  public AddBankActivity_ViewBinding(AddBankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBankActivity_ViewBinding(final AddBankActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the id is missing or the view has the wrong type.
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mImg_right2, "field 'mImg_right2' and method 'onViewClicked'");
    target.mImg_right2 = Utils.castView(view, R.id.mImg_right2, "field 'mImg_right2'", ImageView.class);
    viewMImgRight2 = view;
    // Every listener forwards to the single onViewClicked, which picks its action from v.getId();
    // quick repeat clicks are dropped by the debouncing base class.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBankIcon = Utils.findRequiredViewAsType(source, R.id.mBankIcon, "field 'mBankIcon'", ImageView.class);
    target.mTvBankName = Utils.findRequiredViewAsType(source, R.id.mTvBankName, "field 'mTvBankName'", TextView.class);
    target.etCard = Utils.findRequiredViewAsType(source, R.id.etCard, "field 'etCard'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.etCity, "field 'etCity' and method 'onViewClicked'");
    target.etCity = Utils.castView(view, R.id.etCity, "field 'etCity'", TextView.class);
    viewEtCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", TextView.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound only for clicks; in the activity this id opens the bank chooser.
    view = Utils.findRequiredView(source, R.id.lin_bankCard, "method 'onViewClicked'");
    viewLinBankCard = view;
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
    AddBankActivity target = this.target;
    // A second call finds target already null and throws, so unbind must run exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields read as null, so the activity must not use them after
    // unbind.
    target.tvLeft = null;
    target.mImg_right2 = null;
    target.ivBack = null;
    target.mBankIcon = null;
    target.mTvBankName = null;
    target.etCard = null;
    target.etName = null;
    target.etAddress = null;
    target.etCity = null;
    target.btn_next = null;

    // Each listener holds the activity through target, so all five are removed before the kept
    // views are dropped.
    viewMImgRight2.setOnClickListener(null);
    viewMImgRight2 = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewEtCity.setOnClickListener(null);
    viewEtCity = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewLinBankCard.setOnClickListener(null);
    viewLinBankCard = null;
  }
}
