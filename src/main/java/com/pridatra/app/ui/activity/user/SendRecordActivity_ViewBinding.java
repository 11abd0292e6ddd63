/*
 * Connects SendRecordActivity's annotated view fields and its click handler to views in a layout,
 * and later releases them. The constructor looks up each required view by id, casts it and stores
 * it in the activity field. It also attaches a debounced click listener to the two clickable
 * views, and both listeners call onViewClicked. unbind must run once, after binding: it nulls the
 * activity fields and detaches the listeners, and a second call throws.
 */
package com.pridatra.app.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.pridatra.app.R;

public class SendRecordActivity_ViewBinding implements Unbinder {
  private SendRecordActivity target;

  private View mImgRight1ClickView;

  private View ivBackClickView;

  @UiThread
  public SendRecordActivity_ViewBinding(SendRecordActivity target) {
    // Without an explicit root, views are looked up from the window's decor view, so the
    // activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendRecordActivity_ViewBinding(final SendRecordActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvTitle'", TextView.class);
    // The same view is both a field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.mImg_right1, "field 'mImg_right1' and method 'onViewClicked'");
    target.mImg_right1 = Utils.castView(view, R.id.mImg_right1, "field 'mImg_right1'", ImageView.class);
    mImgRight1ClickView = view;
    // The debouncing listener ignores taps that arrive too soon after a handled one, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    // Back has no field, only a click handler, so only the view reference is kept so that unbind
    // can detach it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendRecordActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mImg_right1 = null;
    target.tabLayout = null;
    target.vpContent = null;

    mImgRight1ClickView.setOnClickListener(null);
    mImgRight1ClickView = null;
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
  }
}
