/*
 * Single-instance promotional dialog whose shown state lives in static fields. start checks global
 * flags and the activity gate, dismisses any previous instance and shows a new non-cancelable one;
 * dismissDialog and stop close the current one, and onDismiss clears the static state. The go
 * button fetches the activity configuration, stores it in Constant.activityStatuses and, when this
 * activity's entry exists, hands it to FloatMsgManger.onClickMsg. The layout follows the hosting
 * activity's requested orientation.
 */
package com.pridatra.app.ui.dialog;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.Gravity;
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

public class HotDialog extends BaseDialog {
    /**
     * The current instance; replaced by start, cleared by onDismiss only when the dismissed
     * instance is this one.
     */
    private static HotDialog dialog;
    private static boolean showing = false;

    public static void dismissDialog(){
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Reports false whenever no instance is held, resetting the flag on the way.
     */
    public static boolean showing(){
        if(dialog == null){
            showing = false;
        }
        return showing;
    }

    /**
     * Returns without showing when an update dialog is flagged, when Constant.auditOrclose is set,
     * or when DIalogShowUtil refuses the PODCAST_RUB_HEAT key.
     */
    public static void start(FragmentManager fm, BaseDialog.OnDismissListener listener) {
        if(Constant.updataDialogShow) return;

        if(Constant.auditOrclose) return;
        if(!DIalogShowUtil.canDialogShow(Constant.PODCAST_RUB_HEAT)){
            Log.e("HotDialog","11111 ");
            return;
        }

        // A previous instance is dismissed only while it acts as a dialog, but its reference is
        // dropped either way.
        if (dialog != null) {
            if (dialog.getShowsDialog())
                dialog.dismissAllowingStateLoss();
            dialog = null;
        }
        dialog = new HotDialog();
        dialog.setCancelable(false);
        dialog.setOnDismissListener(listener);
        // The flag is set before show, so showing() is already true while the transaction is
        // pending.
        showing = true;
        dialog.show(fm);

    }

    /**
     * Unlike dismissDialog, closes only while the instance is acting as a dialog.
     */
    public static void stop() {
        if (dialog != null && dialog.getShowsDialog()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public int getLayout() {
        // Reads the activity's requested orientation, so it needs the dialog attached; landscape
        // picks the landscape layout.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return R.layout.dialog_hot_land;
        } else {
            return R.layout.dialog_hot;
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



    @OnClick({R.id.iv_close, R.id.iv_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
            case R.id.iv_go:

                // The progress dialog blocks input while the activity configuration loads.
                ProgressDialog.start(true);
                CommonRequest.getActivityConfigure(new ApiCallback<List<ActivityStatus>>() {
                    @Override
                    public void onFinish() {
                        // Both the progress dialog and this dialog are closed here rather than in
                        // onSuccess or onError.
                        ProgressDialog.stop();
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onSuccess(List<ActivityStatus> list) {
                        // The fresh list replaces the shared copy before the lookup, so
                        // getActivityStatus sees this response.
                        Constant.activityStatuses=list;
                        if(DIalogShowUtil.getActivityStatus(Constant.PODCAST_RUB_HEAT) != null) {
                            FloatMsgManger.onClickMsg(HotDialog.this.getActivity(),DIalogShowUtil.getActivityStatus(Constant.PODCAST_RUB_HEAT));
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
                break;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // this.dialog here is the static field, not the parameter. Clearing it and the flag makes
        // showing() return false and lets start build a new instance; an older instance dismissed
        // by start leaves the new one's reference and flag alone.
        if (this.dialog == this) {
            this.dialog = null;
            showing = false;
        }
        Log.e("LoginDialog", "HotDialog onDismiss");
    }
}
