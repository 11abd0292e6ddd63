/*
 * Edits the user's introduction. The field is prefilled from the cached user, and Save sends the
 * trimmed text to UserRepository with a progress dialog shown. After a successful save the user
 * info is fetched again. From that request's callback a UserEvent is posted and the screen closes.
 * On error only a toast appears and the text stays in place for another try.
 */
package com.pridatra.app.ui.activity.user;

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
 * Edits the introduction (may be empty).
 */
public class EditIntroduceActivity extends BaseActivity {

    EditText etInput;

    @Override
    public int getLayout() {
        return R.layout.activity_edit_introduce;
    }

    @Override
    public void initViewAndData() {
        ((TextView) findViewById(R.id.tv_left)).setText("修改简介");
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        TextView tvRight = findViewById(R.id.tv_right);
        tvRight.setText("保存");
        tvRight.setOnClickListener(v -> save());
        etInput = findViewById(R.id.et_introduce);
        User user = UserManager.getInstance().getUser();
        if (user != null && user.getIntroduction() != null) {
            etInput.setText(user.getIntroduction());
            // Places the cursor after the prefilled text.
            etInput.setSelection(etInput.length());
        }
    }

    private void save() {
        // Unlike the nickname screen there is no emptiness check: whitespace-only input trims to
        // "" and is sent as is.
        String text = etInput.getText().toString().trim();
        ProgressDialog.start();
        UserRepository.getInstance().updateIntroduce(text)
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.show("修改成功");
                        // finish runs inside this callback rather than right after the save, so
                        // the screen closes only when getUserInfo invokes it.
                        CommonRequest.getUserInfo(EditIntroduceActivity.this, false, () -> {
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
                        // Closes the dialog opened at the start of save.
                        ProgressDialog.stop();
                    }
                });
    }
}
