/*
 * Runs Alipay's AuthTask.authV2 on a new thread named alipay-auth and hands the outcome back to
 * the main thread. The raw map is parsed into an AuthResult. Success needs both resultStatus 9000
 * and result_code 200. Every other outcome reaches onFail through fail, including an empty
 * authInfo or an exception from the SDK.
 */
package com.pridatra.app.tools.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;

/** Alipay authorisation (login and account binding) through the Alipay SDK. */
public class Alipay {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs the SDK's authV2 off the main thread and answers on the main thread: onSuccess when
     * resultStatus is "9000" and result_code "200", else onFail with a readable message.
     */
    public void authV2(final Activity activity, final String authInfo, final OnAuthListener listener) {
        if (TextUtils.isEmpty(authInfo)) {
            fail(listener, "授权失败：授权信息为空");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AuthResult result;
                try {
                    result = new AuthResult(new AuthTask(activity).authV2(authInfo, true));
                } catch (Throwable e) {
                    fail(listener, "授权失败：" + e.getMessage());
                    return;
                }
                // Both codes are checked: resultStatus 9000 with a result_code other than 200
                // still goes to onFail, with the status in the message.
                if (TextUtils.equals(result.getResultStatus(), "9000") && TextUtils.equals(result.getResultCode(), "200")) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(result);
                            }
                        }
                    });
                } else {
                    fail(listener, "授权失败(" + result.getResultStatus() + ")");
                }
            }
        }, "alipay-auth").start();
    }

    /**
     * Always posts, so onFail runs on the main thread whether it is called from the worker or
     * directly from authV2's caller.
     */
    private void fail(final OnAuthListener listener, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFail(message);
                }
            }
        });
    }

    public interface OnAuthListener {
        void onSuccess(AuthResult result);

        void onFail(String msg);
    }
}
