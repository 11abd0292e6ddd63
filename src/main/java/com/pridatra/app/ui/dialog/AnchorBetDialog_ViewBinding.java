/*
 * Connects AnchorBetDialog's layout views to its fields and clicks. The single constructor looks
 * up fourteen required views under the given root, casting each to its field type. tvExpand,
 * tvRule, ivData and mViewbg also keep a private reference and get a listener that forwards to
 * target.onViewClicked. unbind, called once, nulls the fields, detaches the four listeners and
 * drops the references, and a second call throws.
 */
package com.pridatra.app.ui.dialog;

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

import com.google.android.material.tabs.TabLayout;
import com.pridatra.app.R;

/**
 * Binds AnchorBetDialog's views and routes its four clicks to onViewClicked.
 */
public class AnchorBetDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here makes a repeated unbind throw.
   */
  private AnchorBetDialog target;

  /**
   * Held only so unbind can detach its listener, like the three View fields below.
   */
  private View tvExpandView;

  private View tvRuleView;

  private View ivDataView;

  private View mViewbgView;

  /**
   * source must be the dialog's inflated root: every id is looked up under it, and a missing one
   * throws at once.
   */
  @UiThread
  public AnchorBetDialog_ViewBinding(final AnchorBetDialog target, View source) {
    this.target = target;

    View view;
    target.ivTrans = Utils.findRequiredViewAsType(source, R.id.iv_trans, "field 'ivTrans'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvExpand, "field 'tvExpand' and method 'onViewClicked'");
    target.tvExpand = Utils.castView(view, R.id.tvExpand, "field 'tvExpand'", TextView.class);
    tvExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linRoot = Utils.findRequiredViewAsType(source, R.id.lin_root, "field 'linRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_rule, "field 'tvRule' and method 'onViewClicked'");
    target.tvRule = Utils.castView(view, R.id.tv_rule, "field 'tvRule'", TextView.class);
    tvRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_data, "field 'ivData' and method 'onViewClicked'");
    target.ivData = Utils.castView(view, R.id.iv_data, "field 'ivData'", ImageView.class);
    ivDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mTvHome = Utils.findRequiredViewAsType(source, R.id.mTvHome, "field 'mTvHome'", TextView.class);
    target.mTvHomeScore = Utils.findRequiredViewAsType(source, R.id.mTvHomeScore, "field 'mTvHomeScore'", TextView.class);
    target.mTvAway = Utils.findRequiredViewAsType(source, R.id.mTvAway, "field 'mTvAway'", TextView.class);
    target.mTvAwayScore = Utils.findRequiredViewAsType(source, R.id.mTvAwayScore, "field 'mTvAwayScore'", TextView.class);
    target.mSerLin = Utils.findRequiredViewAsType(source, R.id.mSerLin, "field 'mSerLin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mViewbg, "field 'mViewbg' and method 'onViewClicked'");
    // mViewbg is kept as a plain View, so it needs no cast.
    target.mViewbg = view;
    mViewbgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorBetDialog target = this.target;
    // Reading and clearing this.target first makes a repeated call fail instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTrans = null;
    target.tvExpand = null;
    target.linRoot = null;
    target.tvRule = null;
    target.tabLayout = null;
    target.ivData = null;
    target.rvList = null;
    target.mTvHome = null;
    target.mTvHomeScore = null;
    target.mTvAway = null;
    target.mTvAwayScore = null;
    target.mSerLin = null;
    target.mViewbg = null;
    target.tvName = null;

    // The listeners capture target, so removing them stops the views from referencing the dialog.
    tvExpandView.setOnClickListener(null);
    tvExpandView = null;
    tvRuleView.setOnClickListener(null);
    tvRuleView = null;
    ivDataView.setOnClickListener(null);
    ivDataView = null;
    mViewbgView.setOnClickListener(null);
    mViewbgView = null;
  }
}
