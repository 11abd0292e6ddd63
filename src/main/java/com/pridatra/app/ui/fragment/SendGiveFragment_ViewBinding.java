/*
 * Looks up the fragment's refresh layout and list by id in the inflated view and writes them
 * straight into the fragment's fields, then nulls those fields on unbind. The constructor needs
 * the inflated layout, and unbind may run only once for each binding.
 */
package com.pridatra.app.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds SendGiveFragment's refresh layout and list.
 */
public class SendGiveFragment_ViewBinding implements Unbinder {
  private SendGiveFragment target;

  @UiThread
  public SendGiveFragment_ViewBinding(SendGiveFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, and the
    // quoted field name goes into that error message.
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendGiveFragment target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlRefresh = null;
    target.rvList = null;
  }
}
