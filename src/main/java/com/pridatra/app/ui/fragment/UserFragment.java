package com.pridatra.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridatra.app.R;
import com.pridatra.app.app.App;
import com.pridatra.app.base.BaseFragment;
import com.pridatra.app.entity.MsgReadStatus;
import com.pridatra.app.entity.User;
import com.pridatra.app.event.DrawerEvent;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.user.UserRepository;
import com.pridatra.app.tools.CommonRequest;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.ControlAuditUitl;
import com.pridatra.app.tools.Customer;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.UserManager;
import com.pridatra.app.tools.glide.GlideImgManager;
import com.pridatra.app.ui.activity.common.InnerWebActivity;
import com.pridatra.app.ui.activity.login.LoginActivity;
import com.pridatra.app.ui.activity.user.BetRecordActivity;
import com.pridatra.app.ui.activity.user.MsgCenterActivity;
import com.pridatra.app.ui.activity.user.QuestionActivity;
import com.pridatra.app.ui.activity.user.ShopActivity;
import com.pridatra.app.ui.activity.user.UserInfoActivity;
import com.pridatra.app.ui.activity.user.UserSettingActivity;
import com.pridatra.app.ui.activity.user.WalletActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * User center screen. It shows the signed-in user's ID, avatar, nickname, intro and coin total,
 * plus an unread-message badge. The user fields are re-read on every resume and after refreshData.
 */
public class UserFragment extends BaseFragment {
    @BindView(R.id.tv_identify)
    TextView tvIdentity;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_desp)
    TextView tvDesp;
    @BindView(R.id.lin_user_info)
    LinearLayout linUserInfo;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.lin_record)
    LinearLayout linRecord;
    @BindView(R.id.iv_msg_dot)
    TextView ivMsgDot;
    @BindView(R.id.mTvShopName)
    TextView mTvShopName;

    public static UserFragment newInstance() {

        // The Bundle stays empty; the fragment reads no arguments.
        Bundle args = new Bundle();

        UserFragment fragment = new UserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_user_new;
    }

    private void initRecord() {
        // Applies the current flag once before registering, so the entry is right even if the
        // status never changes later.
        setRecord(Constant.auditOrclose);
        ControlAuditUitl.getInstance().addListener(ControlAuditUitl.AUDIT_USER_CENTER, new ControlAuditUitl.ControlStatusChangeListener() {
            @Override
            public void onStatusChange(boolean isChecking) {
                if (linRecord == null) return;
                setRecord(isChecking);
            }
        });
    }

    /**
     * true hides the bet record entry; false shows it.
     */
    private void setRecord(boolean hide) {
        if (hide) {
            linRecord.setVisibility(View.GONE);
        } else {
            linRecord.setVisibility(View.VISIBLE);
        }
    }

    public void getReadStatus() {
        UserRepository.getInstance().getMsgCenterRead()
                .compose(RxUtil.<MsgReadStatus>bindToLifecycle(getActivity()))
                .subscribe(new ApiCallback<MsgReadStatus>() {
                    @Override
                    public void onSuccess(MsgReadStatus model) {
                        if (model != null) {
                            // The badge is hidden only when both counts are zero. A null model
                            // leaves the badge as it was.
                            if (model.getSYSTEM() == 0 && model.getTRADE() == 0) {
                                ivMsgDot.setVisibility(View.GONE);
                            } else {
                                ivMsgDot.setVisibility(View.VISIBLE);
                                // The badge shows the sum, capped at 99. For example, 40 system
                                // plus 70 trade gives 110, which shows "99".
                                int num = model.getSYSTEM() + model.getTRADE();
                                if (num > 99)
                                    num = 99;
                                // The int is concatenated into a String because
                                // TextView.setText(int) would treat the number as a string
                                // resource id.
                                ivMsgDot.setText("" + num);
                            }
                        }
                    }

                    // Failures are ignored, so the badge keeps its previous state.
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void initViewAndData() {
        // The shop label depends on the running package name: these two packages get one label,
        // all others the other. setupView applies the same split to the ID prefix.
        if (TextUtils.equals(App.getMPackageName(), "com.pandabox.sports.app")
                || TextUtils.equals(App.getMPackageName(), "com.pandabox.esports.app")) {
            mTvShopName.setText("彩球商城");
        } else {
            mTvShopName.setText("熊猫商城");
        }
        initRecord();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made in other activities show up when the user returns
        // here.
        setupView();
        getReadStatus();
    }

    @OnClick({R.id.tv_identify, R.id.lin_user_content, R.id.lin_wallet,
            R.id.iv_setting, R.id.rl_msg, R.id.lin_record,
            R.id.tv_privacy, R.id.tv_agreement, R.id.lin_custom, R.id.mLinClose, R.id.lin_shop, R.id.lin_question})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_identify:
                // Copies the text exactly as displayed, so the ID prefix added in setupView is
                // included.
                CommonUtil.copyMsg(getContext(), tvIdentity.getText().toString().trim());
                ToastUtils.show("已复制");
                break;
            case R.id.lin_user_content:
                // Only the profile and wallet entries check login first; every other entry opens
                // without a check.
                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                } else {
                    LoginActivity.start(getActivity());
                }
                break;
            case R.id.lin_wallet:
                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), WalletActivity.class));
                } else {
                    LoginActivity.start(getActivity());
                }
                break;
            case R.id.iv_setting:
                startActivity(new Intent(getActivity(), UserSettingActivity.class));
                break;
            case R.id.rl_msg:
                startActivity(new Intent(getActivity(), MsgCenterActivity.class));
                break;
            case R.id.lin_record:
                startActivity(new Intent(getActivity(), BetRecordActivity.class));
                break;
            case R.id.tv_agreement:
                InnerWebActivity.start(getActivity(), "用户协议", Constant.getASSERT_AGREEMENT(), false);
                break;
            case R.id.tv_privacy:
                InnerWebActivity.start(getActivity(), "隐私协议", Constant.getASSERT_PRIVATE(), false);
                break;
            case R.id.lin_custom:
                Customer.goCustom(getActivity());
                break;
            case R.id.lin_shop:
                startActivity(new Intent(getActivity(), ShopActivity.class));
                break;
            case R.id.lin_question:
                startActivity(new Intent(getActivity(), QuestionActivity.class));
                break;
            case R.id.mLinClose:
                // The close control holds no drawer reference. It posts a DrawerEvent for the END
                // edge on the default EventBus.
                EventBus.getDefault().post(new DrawerEvent(false, Gravity.END));
                break;
        }
    }

    public void refreshData(){
        // Does nothing when logged out. setupView runs only after the fresh user info request
        // succeeds.
        if (UserManager.getInstance().isLogin()) {
            getReadStatus();
            //单独获取用户最新信息
            CommonRequest.getUserInfo(UserFragment.this,false, new CommonRequest.OnSuccessListener() {
                @Override
                public void onSuccess() {
                    setupView();
                }
            });
        }
    }

    public void setNotchHeight(int notch) {
        // A call made before the view exists is dropped, not remembered.
        if (getView() != null) {
            getView().setPadding(0, notch, 0, 0);
        }
    }

    public void setupView() {
        User user = UserManager.getInstance().getUser();
        // A null user means the logged-out state: texts are cleared, the default avatar is shown
        // and the amount is formatted from 0.0.
        if (user == null) {
            tvIdentity.setText(null);
            ivAvatar.setImageResource(R.drawable.ic_default_head);
            tvNickname.setText(null);
            tvDesp.setText(null);
            tvAmount.setText(CommonUtil.doubleToAmount(0.0));
        } else {
            if (TextUtils.equals(App.getMPackageName(), "com.pandabox.sports.app")
                    || TextUtils.equals(App.getMPackageName(), "com.pandabox.esports.app")) {
                tvIdentity.setText("彩球ID " + user.getPandaCode());
            } else {
                tvIdentity.setText("熊猫ID " + user.getPandaCode());
            }
            GlideImgManager.loadCircleImage(getContext(), user.getAvatar(), ivAvatar, R.drawable.ic_default_head);
            tvNickname.setText(user.getNickname());
            tvDesp.setText(user.getIntroduction());
            tvAmount.setText(CommonUtil.doubleToAmount(user.getTotalCoin()));
        }
    }
}
