/*
 * Looks up QualityDialog's three quality text views and their container in the inflated view and
 * assigns them to the dialog's fields; unbind nulls them again. Each lookup fails at once if the
 * id is missing or the view has the wrong type.
 */
package com.pridatra.app.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.app.R;

/**
 * Binds QualityDialog's quality rows; their clicks are set in code.
 */
public class QualityDialog_ViewBinding implements Unbinder {
  private QualityDialog target;

  @UiThread
  public QualityDialog_ViewBinding(QualityDialog target, View source) {
    this.target = target;

    target.tvQualitySuper = Utils.findRequiredViewAsType(source, R.id.tv_quality_super, "field 'tvQualitySuper'", TextView.class);
    target.tvQualityHigh = Utils.findRequiredViewAsType(source, R.id.tv_quality_high, "field 'tvQualityHigh'", TextView.class);
    target.tvQualityBlue = Utils.findRequiredViewAsType(source, R.id.tv_quality_blue, "field 'tvQualityBlue'", TextView.class);
    target.linQuality = Utils.findRequiredViewAsType(source, R.id.lin_quality, "field 'linQuality'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QualityDialog target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQualitySuper = null;
    target.tvQualityHigh = null;
    target.tvQualityBlue = null;
    target.linQuality = null;
  }
}
