/*
 * Connects UserInfoActivity's annotated fields to views in its layout and sends clicks on four
 * views to onViewClicked. The views are the back arrow, avatar row, nickname row and introduction
 * row. Each lookup fails with a named error if its id is missing or has the wrong type. The four
 * clickable views are stored in this object so unbind can clear their listeners once the
 * activity's fields are nulled.
 */
package com.pridatra.app.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.app.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View linAvatarView;

  private View linNickNameView;

  private View linIntroduceView;

  private View ivBackView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the search root for every id lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvIdentify = Utils.findRequiredViewAsType(source, R.id.tv_identify, "field 'tvIdentify'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    // A view that is both a field and a click target is found once, cast to LinearLayout for the
    // field, and also kept locally for unbinding.
    view = Utils.findRequiredView(source, R.id.lin_avatar, "field 'linAvatar' and method 'onViewClicked'");
    target.linAvatar = Utils.castView(view, R.id.lin_avatar, "field 'linAvatar'", LinearLayout.class);
    linAvatarView = view;
    // The debouncing listener ignores repeated taps in quick succession, so an edit screen is not
    // opened twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.mTvId, "field 'mTvId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_nick_name, "field 'linNickName' and method 'onViewClicked'");
    target.linNickName = Utils.castView(view, R.id.lin_nick_name, "field 'linNickName'", LinearLayout.class);
    linNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_introduce, "field 'linIntroduce' and method 'onViewClicked'");
    target.linIntroduce = Utils.castView(view, R.id.lin_introduce, "field 'linIntroduce'", LinearLayout.class);
    linIntroduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back arrow has no matching field in the activity. It is looked up only to attach the
    // click listener, and its description names just the method.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Calling this a second time throws IllegalStateException because target is already null. Only
   * the nine bound fields are nulled; iv_back never had a field.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeft = null;
    target.tvIdentify = null;
    target.ivAvatar = null;
    target.linAvatar = null;
    target.tvNickname = null;
    target.mTvId = null;
    target.linNickName = null;
    target.tvIntroduce = null;
    target.linIntroduce = null;

    // Removing each listener stops the views from keeping a reference to the activity through the
    // anonymous listener, which holds target.
    linAvatarView.setOnClickListener(null);
    linAvatarView = null;
    linNickNameView.setOnClickListener(null);
    linNickNameView = null;
    linIntroduceView.setOnClickListener(null);
    linIntroduceView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
