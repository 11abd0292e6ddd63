/*
 * Butter Knife binding for HotDialog with no view fields: it finds the close and go views by id,
 * throwing if either is missing, and sends their debounced clicks to onViewClicked. unbind
 * detaches both listeners and throws if the bindings were already cleared.
 */
package com.pridatra.app.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.app.R;

public class HotDialog_ViewBinding implements Unbinder {
  private HotDialog target;

  private View view2131362100;

  private View view2131362112;

  @UiThread
  public HotDialog_ViewBinding(final HotDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view2131362100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_go, "method 'onViewClicked'");
    view2131362112 = view;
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
    // target is nulled just below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362100.setOnClickListener(null);
    view2131362100 = null;
    view2131362112.setOnClickListener(null);
    view2131362112 = null;
  }
}
