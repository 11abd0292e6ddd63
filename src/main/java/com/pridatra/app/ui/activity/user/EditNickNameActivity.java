/*
 * Edits the user's nickname. The field is prefilled from the cached user. Save trims the input,
 * refuses an empty result, and sends it to UserRepository behind a progress dialog. A successful
 * save refreshes the user info, then posts a UserEvent and closes the screen from that refresh's
 * callback. An error only shows a toast and leaves the input for retry.
 */
package com.pridatra.app.ui.activity.user;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseActivity;
import com.pridatra.app.entity.User;
import com.pridatra.app.event.UserEvent;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.user.UserRepository;
import com.pridatra.app.tools.CommonRequest;
import com.pridatra.app.tools.ProgressDialog;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.UserManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits the nickname; an empty one is refused.
 */
public class EditNickNameActivity extends BaseActivity {

    EditText etInput;

    @Override
    public int getLayout() {
        return R.layout.activity_edit_nickname;
    }

    @Override
    public void initViewAndData() {
        ((TextView) findViewById(R.id.tv_left)).setText("修改昵称");
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        TextView tvRight = findViewById(R.id.tv_right);
        tvRight.setText("保存");
        tvRight.setOnClickListener(v -> save());
        etInput = findViewById(R.id.et_nickname);
        User user = UserManager.getInstance().getUser();
        if (user != null && user.getNickname() != null) {
            etInput.setText(user.getNickname());
            // Places the cursor after the prefilled nickname.
            etInput.setSelection(etInput.length());
        }
    }

    private void save() {
        String text = etInput.getText().toString().trim();
        // Checked after trimming, so "   " becomes "" and shows the prompt without any request or
        // dialog.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show("请输入昵称");
            return;
        }
        // The dialog starts only once validation has passed, so a refused nickname never leaves it
        // open.
        ProgressDialog.start();
        UserRepository.getInstance().updateNickname(text)
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.show("修改成功");
                        // finish runs inside this callback, not right after the save, so the
                        // screen closes only when getUserInfo calls back.
                        CommonRequest.getUserInfo(EditNickNameActivity.this, false, () -> {
                            EventBus.getDefault().post(new UserEvent());
                            finish();
                        });
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Closes the dialog opened before updateNickname.
                        ProgressDialog.stop();
                    }
                });
    }
}
