package com.pridatra.app.ui.fragment;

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

/**
 * Binds UserFragment's view fields and routes every clickable view to target.onViewClicked. unbind
 * undoes both, and the two must stay in step with the fragment's annotations.
 */
public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  private View viewTvIdentify;

  private View viewLinRecord;

  private View viewLinUserContent;

  private View viewLinWallet;

  private View viewLinShop;

  private View viewRlMsg;

  private View viewIvSetting;

  private View viewLinCustom;

  private View viewLinQuestion;

  private View viewLinClose;

  private View viewTvAgreement;

  private View viewTvPrivacy;

  @UiThread
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The text passed in names the
    // field and method so the error says which binding failed.
    view = Utils.findRequiredView(source, R.id.tv_identify, "field 'tvIdentity' and method 'onViewClicked'");
    target.tvIdentity = Utils.castView(view, R.id.tv_identify, "field 'tvIdentity'", TextView.class);
    // Each clickable view is kept in a field so unbind can detach its listener.
    viewTvIdentify = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not start
    // the same activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click goes through onViewClicked, which switches on the view id. A new clickable
        // id needs both a binding here and a case there.
        target.onViewClicked(v);
      }
    });
    // These views are only read or written, so they are looked up by type with no listener.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvDesp = Utils.findRequiredViewAsType(source, R.id.tv_desp, "field 'tvDesp'", TextView.class);
    target.linUserInfo = Utils.findRequiredViewAsType(source, R.id.lin_user_info, "field 'linUserInfo'", LinearLayout.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_record, "field 'linRecord' and method 'onViewClicked'");
    target.linRecord = Utils.castView(view, R.id.lin_record, "field 'linRecord'", LinearLayout.class);
    viewLinRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivMsgDot = Utils.findRequiredViewAsType(source, R.id.iv_msg_dot, "field 'ivMsgDot'", TextView.class);
    target.mTvShopName = Utils.findRequiredViewAsType(source, R.id.mTvShopName, "field 'mTvShopName'", TextView.class);
    // lin_user_content has no field in the fragment; only its click listener is kept.
    view = Utils.findRequiredView(source, R.id.lin_user_content, "method 'onViewClicked'");
    viewLinUserContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_wallet, "method 'onViewClicked'");
    viewLinWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_shop, "method 'onViewClicked'");
    viewLinShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_msg, "method 'onViewClicked'");
    viewRlMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
    viewIvSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_custom, "method 'onViewClicked'");
    viewLinCustom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_question, "method 'onViewClicked'");
    viewLinQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLinClose, "method 'onViewClicked'");
    viewLinClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    viewTvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onViewClicked'");
    viewTvPrivacy = view;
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
    UserFragment target = this.target;
    // A second unbind throws; the target is cleared first so that repeat call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's view fields are null, so any code still touching them must
    // not run.
    target.tvIdentity = null;
    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvDesp = null;
    target.linUserInfo = null;
    target.tvAmount = null;
    target.linRecord = null;
    target.ivMsgDot = null;
    target.mTvShopName = null;

    // Listeners are removed so the views stop referencing the fragment.
    viewTvIdentify.setOnClickListener(null);
    viewTvIdentify = null;
    viewLinRecord.setOnClickListener(null);
    viewLinRecord = null;
    viewLinUserContent.setOnClickListener(null);
    viewLinUserContent = null;
    viewLinWallet.setOnClickListener(null);
    viewLinWallet = null;
    viewLinShop.setOnClickListener(null);
    viewLinShop = null;
    viewRlMsg.setOnClickListener(null);
    viewRlMsg = null;
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
    viewLinCustom.setOnClickListener(null);
    viewLinCustom = null;
    viewLinQuestion.setOnClickListener(null);
    viewLinQuestion = null;
    viewLinClose.setOnClickListener(null);
    viewLinClose = null;
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;
    viewTvPrivacy.setOnClickListener(null);
    viewTvPrivacy = null;
  }
}
