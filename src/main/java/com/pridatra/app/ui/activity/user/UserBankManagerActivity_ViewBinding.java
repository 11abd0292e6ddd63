/*
 * Connects UserBankManagerActivity's annotated fields to views in its layout and sends clicks on
 * the back arrow and the right-hand icon to onViewClicked. The constructor looks up each view by
 * id and casts it to the field's type. The two clickable views are kept in this object so that
 * unbind can remove their listeners after clearing the activity's fields.
 */
package com.pridatra.app.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class UserBankManagerActivity_ViewBinding implements Unbinder {
  private UserBankManagerActivity target;

  private View mImgRight1View;

  private View ivBackView;

  @UiThread
  public UserBankManagerActivity_ViewBinding(UserBankManagerActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserBankManagerActivity_ViewBinding(final UserBankManagerActivity target, View source) {
    this.target = target;

    View view;
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    // The description string names both the field and the method. findRequiredView uses it in its
    // error when the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.mImg_right1, "field 'mImg_right1' and method 'onViewClicked'");
    target.mImg_right1 = Utils.castView(view, R.id.mImg_right1, "field 'mImg_right1'", ImageView.class);
    mImgRight1View = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'rvList'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
  }

  /**
   * Can only run once. A second call finds target already null and throws IllegalStateException.
   * Fields are nulled first, then the listeners are detached from the saved views.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserBankManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeft = null;
    target.mImg_right1 = null;
    target.ivBack = null;
    target.rvList = null;
    target.srlRefresh = null;

    mImgRight1View.setOnClickListener(null);
    mImgRight1View = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
