/*
 * Shows a non-cancelable "go bet" prompt through one static instance. start returns early when the
 * global update or audit flags are set or when DIalogShowUtil rejects FIVE_CASH_AFTER. Otherwise
 * it replaces any earlier instance and shows a new one. The go button refreshes the activity
 * configuration, passes the FIVE_CASH_AFTER status to FloatMsgManger when one exists, and then
 * closes the dialog. There is no showing flag, and no call to DialogUtil.
 */
package com.pridatra.app.ui.dialog;

import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.OnClick;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseDialog;
import com.pridatra.app.entity.ActivityStatus;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.tools.CommonRequest;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.DIalogShowUtil;
import com.pridatra.app.tools.FloatMsgManger;
import com.pridatra.app.tools.ProgressDialog;
import com.pridatra.app.tools.ToastUtils;

import java.util.List;

/**
 * 去下注弹出
 */
public class GoBetDialog extends BaseDialog {

    /**
     * Set by start and only replaced by the next start; dismissDialog and stop act on whatever
     * instance it holds.
     */
    private static GoBetDialog dialog;

    /**
     * Unlike stop, this dismisses without checking whether the fragment is in dialog mode.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public static void start(FragmentManager fm, BaseDialog.OnDismissListener dismissListener) {

        //更新对话框是否显示
        if (Constant.updataDialogShow) {
            return;
        }

        if (Constant.auditOrclose) {
            return;
        }

        if (!DIalogShowUtil.canDialogShow(Constant.FIVE_CASH_AFTER)) {
            return;
        }

        // A previous instance is dismissed only if it is in dialog mode, then always dropped
        // before the new one is built.
        if (dialog != null) {
            if (dialog.getShowsDialog()) {
                dialog.dismissAllowingStateLoss();
            }
            dialog = null;
        }

        dialog = new GoBetDialog();
        dialog.setCancelable(false);
        dialog.setOnDismissListener(dismissListener);

        dialog.show(fm);
    }


    public static void stop() {
        if (dialog != null && dialog.getShowsDialog()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public int getLayout() {
        // Any requested orientation other than landscape falls back to the portrait layout.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return R.layout.dialog_gobet_land;
        } else {
            return R.layout.dialog_gobet;
        }
    }

    @Override
    public int getTheme() {
        return R.style.dialog_base;
    }

    @Override
    public void initViewAndData() {
        setGravity(android.view.Gravity.CENTER);
        setCancelable(false);
        setFillWidth(true);
    }


    /**
     * Close just dismisses. Go shows a progress dialog while the activity configuration is fetched
     * again.
     */
    @OnClick({R.id.iv_close, R.id.iv_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
            case R.id.iv_go:
                ProgressDialog.start(true);

                CommonRequest.getActivityConfigure(new ApiCallback<List<ActivityStatus>>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        ProgressDialog.stop();
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onSuccess(List<ActivityStatus> list) {

                        // The shared status list is replaced before the FIVE_CASH_AFTER entry is
                        // looked up. The entry is forwarded only when that lookup returns
                        // non-null.
                        Constant.activityStatuses = list;

                        if (DIalogShowUtil.getActivityStatus(Constant.FIVE_CASH_AFTER) != null) {
                            FloatMsgManger.onClickMsg(getActivity(), DIalogShowUtil.getActivityStatus(Constant.FIVE_CASH_AFTER));
                        }
                    }
                });

                break;
        }
    }
}
