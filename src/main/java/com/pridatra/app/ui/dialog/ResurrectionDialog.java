/*
 * Keeps one tracked reward dialog in static state. start runs its guard checks, dismisses any
 * earlier instance, builds a new one whose CheckActivityItem travels in the fragment arguments,
 * raises the showing flag and shows it. initViewAndData reads the item back and shows its coin
 * amount. The go button asks UserRepository to receive the activity and closes the dialog when the
 * call finishes, while the close button closes it at once. onDismiss clears the static reference
 * and flag.
 */
package com.pridatra.app.ui.dialog;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class ResurrectionDialog extends BaseDialog {
    @BindView(R.id.mTvMoney)
    TextView mTvMoney;
    private CheckActivityItem item;

    //获取单例
    private static ResurrectionDialog dialog=null;
    private static boolean showing=false;
    /**
     * Reports false whenever no instance is tracked, resetting the flag in that case.
     */
    public static boolean showing() {
        if(dialog==null) showing=false;
        return showing;
    }
    /**
     * Returns without showing when either Constant flag is set or DIalogShowUtil refuses
     * PROMO_REVIVAL.
     */
    public static void start(FragmentManager fragmentManager, CheckActivityItem item){
        if(Constant.updataDialogShow)return;
        if(Constant.auditOrclose) return;
        //规则判断
        if (!DIalogShowUtil.canDialogShow(Constant.PROMO_REVIVAL)) return;
        if (dialog!=null){
            if(dialog.getShowsDialog()){
                dialog.dismissAllowingStateLoss();
            }
            // Dropping the old reference means that instance's onDismiss finds it is no longer
            // tracked and leaves the new one alone.
            dialog =null;
        }
        dialog=ResurrectionDialog.newInstance(item);
        dialog.setCancelable(false);
        showing=true;
        DialogUtil.dimissOtherDialog(ResurrectionDialog.class.getSimpleName());
        dialog.show(fragmentManager);
    }
    public static ResurrectionDialog newInstance(CheckActivityItem item) {
        ResurrectionDialog fragment = new ResurrectionDialog();
        Bundle args = new Bundle();
        args.putSerializable("CheckActivityItem", item);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Lowers showing at once; the tracked reference itself is cleared later by onDismiss.
     */
    public static void closeDialog(){
        if (dialog ==null) {
            showing=false;
            return;
        }
        dialog.dismissAllowingStateLoss();
        showing=false;
    }

    /**
     * Leaves showing alone; onDismiss resets it when the tracked instance is dismissed.
     */
    public static void stop() {
        if (dialog ==null) return;
        if(dialog.getShowsDialog())
            dialog.dismissAllowingStateLoss();
    }


    @Override
    public int getTheme() {
        return R.style.dialog_base;
    }

    @Override
    public int getLayout() {
        // Only an exact SCREEN_ORIENTATION_LANDSCAPE request picks the landscape layout;
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE, for example, gets the portrait one. Needs an
        // attached activity.
        return  getActivity().getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE?R.layout.dialog_resurrection_land:R.layout.dialog_resurrection;
    }

    @Override
    public void initViewAndData() {
        if (getArguments()!=null) {
            item = (CheckActivityItem) getArguments().getSerializable("CheckActivityItem");
        }
        setGravity(Gravity.CENTER);
        setCancelable(false);
        setFillWidth(true);
        if(item!=null){
            // The amount is cast to int, so a fractional value such as 12.9 shows as 12.
            mTvMoney.setText(""+((int) item.getCoinNum()));
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Qualified with the class name because the parameter shadows the static field. An older
        // instance dismissed by start leaves the new one's reference and flag alone.
        if (ResurrectionDialog.dialog == this) {
            ResurrectionDialog.dialog = null;
            showing=false;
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

    /**
     * Without an item there is no activity id to send, so the dialog just closes.
     */
    private void receiveActivity() {
        if (item == null){
            dismissAllowingStateLoss();
            return;
        }
        // The request is composed with RxUtil.bindToLifecycle(this); onSuccess and onError only
        // show toasts, and onFinish closes the dialog.
        UserRepository.getInstance().receiveActivity(item.getActivityId())
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.show("\u7ea2\u5305\u91d1\u989d\u5df2\u5230\u8d26");
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        dismissAllowingStateLoss();
                    }
                });
    }

}
