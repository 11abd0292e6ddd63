/*
 * Connects LoginActivity's fields to views in its layout and sends their clicks back to the
 * activity. The constructor finds each view by id in a source view and assigns the typed views to
 * the activity's fields. It gives eleven clickable views a debouncing listener that calls
 * target.onViewClicked with the clicked view, and also keeps those views in its own fields. unbind
 * must run once, after the constructor: it clears the activity's fields and then detaches every
 * listener through the kept views.
 */
package com.pridatra.app.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.app.R;
import com.pridatra.app.view.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets this to null, and a second unbind call detects that
   * null.
   */
  private LoginActivity target;

  /**
   * Click sources kept so unbind can remove their listeners. The last four fields have no matching
   * activity field, so for those views these are the only references held.
   */
  private View viewTvGetcode;

  private View viewBtnLogin;

  private View viewTvSmsLogin;

  private View viewTvForgetPwd;

  private View viewIvQq;

  private View viewIvWechat;

  private View viewIvAlipay;

  private View viewIvClose;

  private View viewLinCountry;

  private View viewTvAgreement;

  private View viewTvPrivacy;

  /**
   * Uses the window's decor view as the lookup root, so every id below must be present in the
   * activity's view hierarchy when this runs.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id, and target receives the views and the click
   * callbacks.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the view while it is cast to the field type, stored
    // for unbind and given its listener.
    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing or the view is
    // not of the given class, so a layout change that breaks a binding shows up at bind time.
    target.tvMobileArea = Utils.findRequiredViewAsType(source, R.id.tv_mobile_area, "field 'tvMobileArea'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", ClearEditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
    target.tvGetcode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
    viewTvGetcode = view;
    // Every listener below forwards to the same onViewClicked, so the activity has to branch on
    // v.getId(). The debouncing base class ignores a quick repeat click, even on another bound
    // view, until the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linCode = Utils.findRequiredViewAsType(source, R.id.lin_code, "field 'linCode'", LinearLayout.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.linPwd = Utils.findRequiredViewAsType(source, R.id.lin_pwd, "field 'linPwd'", LinearLayout.class);
    // linePsw is only looked up and not cast, so any View type is accepted for it.
    target.linePsw = Utils.findRequiredView(source, R.id.line_psw, "field 'linePsw'");
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sms_login, "field 'tvSmsLogin' and method 'onViewClicked'");
    target.tvSmsLogin = Utils.castView(view, R.id.tv_sms_login, "field 'tvSmsLogin'", TextView.class);
    viewTvSmsLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onViewClicked'");
    target.tvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    viewTvForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.mCheckBox, "field 'mCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_qq, "field 'iv_qq' and method 'onViewClicked'");
    target.iv_qq = Utils.castView(view, R.id.iv_qq, "field 'iv_qq'", ImageView.class);
    viewIvQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wechat, "field 'iv_wechat' and method 'onViewClicked'");
    target.iv_wechat = Utils.castView(view, R.id.iv_wechat, "field 'iv_wechat'", ImageView.class);
    viewIvWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_alipay, "field 'iv_alipay' and method 'onViewClicked'");
    target.iv_alipay = Utils.castView(view, R.id.iv_alipay, "field 'iv_alipay'", ImageView.class);
    viewIvAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLinThirdHint = Utils.findRequiredViewAsType(source, R.id.mLinThirdHint, "field 'mLinThirdHint'", LinearLayout.class);
    // iv_close, lin_country, tv_agreement and tv_privacy are bound only for clicks; the activity
    // gets no field for them.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_country, "method 'onViewClicked'");
    viewLinCountry = view;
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

  /**
   * Releases everything the constructor set up; calling it twice is an error.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target already null and throws, so callers must call unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding stops holding the activity before the views are released.
    this.target = null;

    // After this the activity's view fields read as null, so activity code that runs after unbind
    // must not use them.
    target.tvMobileArea = null;
    target.etMobile = null;
    target.etCode = null;
    target.tvGetcode = null;
    target.linCode = null;
    target.etPwd = null;
    target.linPwd = null;
    target.linePsw = null;
    target.btnLogin = null;
    target.tvSmsLogin = null;
    target.tvForgetPwd = null;
    target.mCheckBox = null;
    target.iv_qq = null;
    target.iv_wechat = null;
    target.iv_alipay = null;
    target.mLinThirdHint = null;

    // Each listener holds the activity through target, so the listeners are removed; after this a
    // click on a view that is still attached does nothing.
    viewTvGetcode.setOnClickListener(null);
    viewTvGetcode = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvSmsLogin.setOnClickListener(null);
    viewTvSmsLogin = null;
    viewTvForgetPwd.setOnClickListener(null);
    viewTvForgetPwd = null;
    viewIvQq.setOnClickListener(null);
    viewIvQq = null;
    viewIvWechat.setOnClickListener(null);
    viewIvWechat = null;
    viewIvAlipay.setOnClickListener(null);
    viewIvAlipay = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewLinCountry.setOnClickListener(null);
    viewLinCountry = null;
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;
    viewTvPrivacy.setOnClickListener(null);
    viewTvPrivacy = null;
  }
}
