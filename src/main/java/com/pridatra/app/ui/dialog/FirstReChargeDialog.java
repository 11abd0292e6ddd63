/*
 * Shows a non-cancelable first-recharge prompt through a single static instance, plus a showing
 * flag that DialogUtil reads and resets through showing() and closeDialog(). start returns early
 * when the global update or audit flags are set, or when DIalogShowUtil rejects RECHARGE_FIRST.
 * Otherwise it replaces any earlier instance, closes the other exclusive dialogs and shows the new
 * one. The go button refreshes the activity configuration, passes the first-recharge status to
 * FloatMsgManger when one is found, and then closes the dialog.
 */
package com.pridatra.app.ui.dialog;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.annotation.NonNull;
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
 * 首充类型弹出
 */
public class FirstReChargeDialog extends BaseDialog {

    /**
     * The current instance. start replaces it, and onDismiss clears it only while it still points
     * at the dismissed instance.
     */
    private static FirstReChargeDialog dialog;

    /**
     * Set in start before the dialog is shown, and cleared by closeDialog and by onDismiss of the
     * current instance.
     */
    private static boolean showing;


    public static void closeDialog() {

        // With no instance there is nothing to dismiss, but the flag is still reset so showing()
        // reports false.
        if (dialog == null) {
            showing = false;
            return;
        }

        // The state-loss variant lets the dialog close even after the host has saved its state,
        // where a plain dismiss would throw.
        dialog.dismissAllowingStateLoss();

        showing = false;
    }

    public static boolean showing() {

        // A null instance forces the flag false, so a stale true can never outlive the dialog it
        // described.
        if (dialog == null) {
            showing = false;
        }

        return showing;
    }

    public static void start(FragmentManager fm, BaseDialog.OnDismissListener dismissListener) {

        //更新对话框是否显示
        if (Constant.updataDialogShow) {
            return;
        }

        // Each of the three checks must pass before any existing instance is touched, so a
        // rejected start leaves a showing dialog alone.
        if (Constant.auditOrclose) {
            return;
        }

        if (!DIalogShowUtil.canDialogShow(Constant.RECHARGE_FIRST)) {
            return;
        }

        // Any earlier instance is dismissed only if it is in dialog mode, then dropped. A new
        // instance is always built.
        if (dialog != null) {
            if (dialog.getShowsDialog()) {
                dialog.dismissAllowingStateLoss();
            }
            dialog = null;
        }

        dialog = new FirstReChargeDialog();
        dialog.setCancelable(false);
        dialog.setOnDismissListener(dismissListener);
        // The flag is raised before the other dialogs are closed and before show, so showing()
        // already reports true while DialogUtil runs.
        showing = true;

        DialogUtil.dimissOtherDialog(FirstReChargeDialog.class.getSimpleName());

        dialog.show(fm);
    }


    /**
     * Dismisses without clearing the static fields here; the onDismiss override does that for the
     * current instance.
     */
    public static void stop() {
        if (dialog != null && dialog.getShowsDialog()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public int getLayout() {
        // Only a requested orientation of exactly landscape picks the landscape layout; portrait,
        // sensor or unspecified all get the portrait layout.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return R.layout.dialog_fristrecharge_land;
        } else {
            return R.layout.dialog_fristrecharge;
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


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // An older instance dismissed by start leaves the new one's reference and flag alone.
        if (FirstReChargeDialog.dialog == this) {
            FirstReChargeDialog.dialog = null;
            showing = false;
        }
    }


    /**
     * Close just dismisses. Go shows a progress dialog and re-fetches the activity configuration,
     * and the callbacks below decide what follows.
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

                        // The fresh list replaces the shared Constant.activityStatuses before the
                        // first-recharge status is looked up.
                        Constant.activityStatuses = list;

                        // The status is looked up once to test for null and again to pass it on,
                        // so nothing is forwarded when no first-recharge entry exists.
                        if (DIalogShowUtil.getActivityStatus(Constant.RECHARGE_FIRST) != null) {
                            FloatMsgManger.onClickMsg(getActivity(), DIalogShowUtil.getActivityStatus(Constant.RECHARGE_FIRST));
                        }
                    }
                });


                break;
        }
    }
}
