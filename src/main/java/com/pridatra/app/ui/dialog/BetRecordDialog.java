/*
 * Shows one reward dialog at a time through a static reference and a showing flag. start sets
 * both, while onDismiss, closeDialog and showing() reset them. start does nothing under three
 * global conditions, and otherwise replaces any earlier instance with a new one. The dialog shows
 * the coin amount from its item, and the go button asks the server to receive the activity before
 * closing.
 */
package com.pridatra.app.ui.dialog;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseDialog;
import com.pridatra.app.entity.CheckActivityItem;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.user.UserRepository;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.DIalogShowUtil;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;

public class BetRecordDialog extends BaseDialog {
    private CheckActivityItem item;
    /**
     * The instance made by start; onDismiss clears it only when that same instance is the one
     * dismissed.
     */
    private static BetRecordDialog dialog;
    /**
     * Set true by start before show; callers read it through showing(), which forces it false
     * while no instance is held.
     */
    private static boolean showing;

    @BindView(R.id.mTvMoney)
    TextView mTvMoney;

    /**
     * Resets the flag at once; the static reference is cleared by onDismiss when the dismissal
     * completes.
     */
    public static void closeDialog() {
        if (dialog == null) {
            showing = false;
            return;
        }
        dialog.dismissAllowingStateLoss();
        showing = false;
    }

    public static BetRecordDialog newInstance(CheckActivityItem item) {
        BetRecordDialog dialog = new BetRecordDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CheckActivityItem", item);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public int getLayout() {
        // Only the exact SCREEN_ORIENTATION_LANDSCAPE request selects the landscape layout; any
        // other value gets the portrait one.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return R.layout.dialog_betback_land;
        }
        return R.layout.dialog_betback;
    }

    @Override
    public void initViewAndData() {
        if (getArguments() != null) {
            item = (CheckActivityItem) getArguments().getSerializable("CheckActivityItem");
        }
        setGravity(Gravity.CENTER);
        setCancelable(false);
        setFillWidth(true);
        if (item != null) {
            // The int cast drops any fractional part, so a value of 12.9 would show as "12".
            mTvMoney.setText("" + (int) item.getCoinNum());
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the static reference so showing() reports false afterwards; an older instance
        // dismissed by start leaves the new one's reference and flag alone.
        if (BetRecordDialog.dialog == this) {
            BetRecordDialog.dialog = null;
            showing = false;
        }
    }

    @OnClick({R.id.iv_close, R.id.iv_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
            case R.id.iv_go:
                receiveActivity();
                break;
        }
    }

    private void receiveActivity() {
        // With no item there is no activity id to send, so the dialog just closes.
        if (item == null) {
            dismissAllowingStateLoss();
            return;
        }
        UserRepository.getInstance()
                .receiveActivity(item.getActivityId())
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    // Closing happens in onFinish, not in onSuccess; success only adds a toast.
                    @Override
                    public void onFinish() {
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.show("红包金额已到账");
                    }
                });

    }

    @Override
    public int getTheme() {
        return R.style.dialog_base;
    }

    public static boolean showing() {
        if (dialog == null) {
            showing = false;
        }
        return showing;
    }


    public static void start(FragmentManager mFragmentManager, CheckActivityItem info) {
        if (Constant.updataDialogShow) {
            return;
        }
        if (Constant.auditOrclose) {
            return;
        }
        // Any of the three checks returns before anything changes, so an earlier instance stays
        // untouched.
        if (!DIalogShowUtil.canDialogShow(Constant.PROMO_QUIZ_REBATE)) {
            return;
        }
        // The earlier instance is closed and dropped before the new one is built; its onDismiss
        // then leaves the new reference and flag alone.
        if (dialog != null) {
            if (dialog.getShowsDialog()) {
                dialog.dismissAllowingStateLoss();
            }
            dialog = null;
        }
        dialog = newInstance(info);
        dialog.setCancelable(false);
        showing = true;
        DialogUtil.dimissOtherDialog(BetRecordDialog.class.getSimpleName());
        dialog.show(mFragmentManager);
    }


    /**
     * The static reference and the flag are left for onDismiss to clear.
     */
    public static void stop() {
        if (dialog != null && dialog.getShowsDialog()) {
            dialog.dismissAllowingStateLoss();
        }
    }

}
