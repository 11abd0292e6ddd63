/*
 * Static fire-and-forget server calls whose results go into shared static state instead of being
 * returned. The user goes into UserManager, the server parameters and promo configuration into
 * Constant, and the audit switch into ControlAuditUitl. getParam and getActivityConfigure run the
 * request on the io scheduler and deliver on the main thread, while getUserInfo instead composes
 * with the caller's lifecycle binding. Every failure is swallowed, so the previous values stay in
 * place.
 */
package com.pridatra.app.tools;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.pridatra.app.entity.ActivityStatus;
import com.pridatra.app.entity.SysInfoItem;
import com.pridatra.app.entity.User;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.coin.CoinRepository;
import com.pridatra.app.service.user.UserRepository;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Server calls shared by several screens.
 */
public class CommonRequest {

    private CommonRequest() {
    }

    public interface OnSuccessListener {
        void onSuccess();
    }

    /**
     * Reloads the user into UserManager, then calls the listener; errors are ignored. Nothing
     * happens when logged out. flag (true after a bet or purchase) changes nothing here.
     */
    public static void getUserInfo(LifecycleOwner owner, boolean flag, OnSuccessListener listener) {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        UserRepository.getInstance()
                .getUserInfo()
                .compose(RxUtil.bindToLifecycle(owner))
                .subscribe(new ApiCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        // Checked again because a logout can happen while the request is in
                        // flight; without this check a late reply would put the user back into
                        // UserManager. The listener is called either way.
                        if (UserManager.getInstance().isLogin()) {
                            UserManager.getInstance().setUser(user);
                        }
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /** Refreshes Constant.sysInfoItems, and the audit mode from the param audit_flag ("1" = on). */
    public static void getParam() {
        UserRepository.getInstance()
                .getParam()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<SysInfoItem>>() {
                    @Override
                    public void onSuccess(List<SysInfoItem> items) {
                        // The whole list is replaced, not merged, before the loop runs, so the new
                        // parameters are kept even without an audit_flag entry; in that case the
                        // audit mode keeps its old value. Example: audit_flag "1" calls
                        // setAudit(true), while "0" or "true" calls setAudit(false).
                        Constant.sysInfoItems = items;
                        for (SysInfoItem item : items) {
                            if (TextUtils.equals(item.getParamName(), "audit_flag")) {
                                ControlAuditUitl.getInstance().setAudit(TextUtils.equals(item.getParamValue(), "1"));
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /** Refreshes Constant.activityStatuses. */
    public static void getActivityConfigure() {
        // This default callback only stores the list; on an error the previous
        // Constant.activityStatuses, which DIalogShowUtil reads, stays as it was.
        getActivityConfigure(new ApiCallback<List<ActivityStatus>>() {
            @Override
            public void onSuccess(List<ActivityStatus> statuses) {
                Constant.activityStatuses = statuses;
            }

            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /** The promo/activity configuration, delivered on the main thread. */
    public static void getActivityConfigure(ApiCallback<List<ActivityStatus>> callback) {
        // Subscribes at once; the request runs on the io scheduler and the callback runs on the
        // main thread, so it may touch views.
        CoinRepository.getInstance()
                .getActivityConfigure()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
}
