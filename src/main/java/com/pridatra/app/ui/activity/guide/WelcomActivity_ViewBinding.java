/*
 * Sets WelcomActivity.mViewpager from the layout and clears it again. The one-argument constructor
 * looks the view up under the window's decor view. unbind nulls both the field and the stored
 * target, so it can run only once, and a second call throws IllegalStateException.
 */
package com.pridatra.app.ui.activity.guide;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.app.R;

/**
 * Binds WelcomActivity's intro pager.
 */
public class WelcomActivity_ViewBinding implements Unbinder {
  private WelcomActivity target;

  @UiThread
  public WelcomActivity_ViewBinding(WelcomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomActivity_ViewBinding(WelcomActivity target, View source) {
    this.target = target;

    // Binding fails at once if the id is missing or the view is not a ViewPager.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.mViewpager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewpager = null;
  }
}
