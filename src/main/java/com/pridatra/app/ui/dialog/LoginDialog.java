/*
 * Shows a prompt that cannot be cancelled and is managed through static state, so that start keeps
 * at most one instance on screen. start does nothing when Constant.auditOrclose or
 * Constant.updataDialogShow is set, or when DIalogShowUtil rejects the FIVE_CASH_BEFORE check. The
 * static dialog and showing fields track the current instance, and onDismiss clears them only when
 * the dismissed instance is still the current one. The go button loads the activity configuration
 * again, opens the matching floating message when there is one, and then closes the prompt.
 */
package com.pridatra.app.ui.dialog;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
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
 * 登录提示
 */
public class LoginDialog extends BaseDialog {


    /**
     * The current instance; it becomes null again when that instance's onDismiss runs.
     */
    private static LoginDialog dialog;
    private static boolean showing;


    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Returns false whenever no instance is held, and resets the flag so that a true value cannot
     * outlast a cleared reference.
     */
    public static boolean showing() {
        if (dialog == null) {
            showing = false;
        }
        return showing;
    }

    public static void start(FragmentManager manager, BaseDialog.OnDismissListener onDismissListener) {
        if (Constant.auditOrclose){
            return;
        }
        if (Constant.updataDialogShow){
            return;
        }

        if (!DIalogShowUtil.canDialogShow(Constant.FIVE_CASH_BEFORE)) {
            return;
        }
        // An existing instance is dismissed before the new one replaces it. Its later onDismiss
        // finds it is no longer current and leaves the new state alone.
        if (dialog != null) {
            if (dialog.getShowsDialog()) {
                dialog.dismissAllowingStateLoss();
            }
            dialog = null;
        }

        dialog = new LoginDialog();
        dialog.setCancelable(false);
        dialog.setOnDismissListener(onDismissListener);
        // Set before show so that a caller checking showing() right after start sees true.
        showing = true;
        dialog.show(manager);
    }

    public static void stop() {
        // Unlike dismissDialog, this only dismisses when the instance is being shown as a dialog.
        if (dialog != null && dialog.getShowsDialog()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public int getLayout() {
        //横竖屏适配
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return R.layout.dialog_login_land;
        } else {
            return R.layout.dialog_login;
        }
    }

    @Override
    public int getTheme() {
        return R.style.dialog_base;
    }

    @Override
    public void initViewAndData() {
        setGravity(Gravity.CENTER);
        setCancelable(false);
        setFillWidth(true);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // An older instance dismissed by start leaves the new one's reference and flag alone.
        if (LoginDialog.dialog == this) {
            LoginDialog.dialog = null;
            showing = false;
        }
    }

    @OnClick({ R.id.iv_close, R.id.iv_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
            case R.id.iv_go:
                // The progress indicator opened here is closed in onFinish.
                ProgressDialog.start(true);
                CommonRequest.getActivityConfigure(new ApiCallback<List<ActivityStatus>>(){
                    @Override
                    public void onSuccess(List<ActivityStatus> activityStatuses) {
                        // The fresh statuses are stored globally first, so the lookup below reads
                        // them. The lookup runs twice: once for the null check and once for the
                        // call.
                        Constant.activityStatuses = activityStatuses;
                       if (DIalogShowUtil.getActivityStatus(Constant.FIVE_CASH_BEFORE)!=null) {
                           FloatMsgManger.onClickMsg(getActivity(), DIalogShowUtil.getActivityStatus(Constant.FIVE_CASH_BEFORE));
                       }
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Teardown happens here rather than in onSuccess or onError, so both
                        // outcomes end by stopping the progress indicator and closing the prompt.
                        ProgressDialog.stop();
                        dismissAllowingStateLoss();
                    }
                });
                break;
        }
    }
}
