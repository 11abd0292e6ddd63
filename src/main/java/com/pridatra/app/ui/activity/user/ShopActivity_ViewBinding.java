/*
 * Connects ShopActivity's layout views to its fields and clicks. The constructor looks up each
 * required view by id, casts it to the field's type and stores it on the target. For the four
 * clickable views it also keeps a private reference and installs a listener that forwards to
 * target.onViewClicked. unbind must run once, after the constructor, and undoes all of it: it
 * nulls the target's fields, detaches the listeners and drops the references, and a second call
 * throws.
 */
package com.pridatra.app.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds ShopActivity's views and routes its four clicks to onViewClicked.
 */
public class ShopActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is also how a repeated unbind is detected.
   */
  private ShopActivity target;

  /**
   * Held only so unbind can remove the listener; the three View fields below serve the same
   * purpose for the other clickable views.
   */
  private View ivBackView;

  private View mImgRight1View;

  private View mtvStatusView;

  private View mtvRecordView;

  @UiThread
  public ShopActivity_ViewBinding(ShopActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopActivity_ViewBinding(final ShopActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent under source or the view has another type; the quoted
    // text names the field in that error.
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rvRecord'", RecyclerView.class);
    target.linContent = Utils.findRequiredViewAsType(source, R.id.lin_content, "field 'linContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores further clicks in quick succession, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mImg_right1, "field 'mImg_right1' and method 'onViewClicked'");
    target.mImg_right1 = Utils.castView(view, R.id.mImg_right1, "field 'mImg_right1'", ImageView.class);
    mImgRight1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.mImgIcon = Utils.findRequiredViewAsType(source, R.id.mImgIcon, "field 'mImgIcon'", ImageView.class);
    target.mtvMoney = Utils.findRequiredViewAsType(source, R.id.mtvMoney, "field 'mtvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mtvStatus, "field 'mtvStatus' and method 'onViewClicked'");
    target.mtvStatus = Utils.castView(view, R.id.mtvStatus, "field 'mtvStatus'", ImageView.class);
    mtvStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mtvRecord has no field on the target and is bound only for its click, so unbind has no field
    // of it to clear.
    view = Utils.findRequiredView(source, R.id.mtvRecord, "method 'onViewClicked'");
    mtvRecordView = view;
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
    ShopActivity target = this.target;
    // Reading and then clearing this.target first makes a second call fail fast instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlRefresh = null;
    target.rvRecord = null;
    target.linContent = null;
    target.ivBack = null;
    target.tvLeft = null;
    target.mImg_right1 = null;
    target.tvName = null;
    target.mImgIcon = null;
    target.mtvMoney = null;
    target.mtvStatus = null;

    // The listeners capture target, so they are detached too, and the views no longer reference
    // the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    mImgRight1View.setOnClickListener(null);
    mImgRight1View = null;
    mtvStatusView.setOnClickListener(null);
    mtvStatusView = null;
    mtvRecordView.setOnClickListener(null);
    mtvRecordView = null;
  }
}
