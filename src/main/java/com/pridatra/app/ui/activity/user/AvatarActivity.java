/*
 * Lets the user replace their avatar. The choose button opens the system content picker for
 * images. onActivityResult reads the picked file fully into memory, wraps it as a base64 data URI
 * and uploads it through UserRepository. On success the returned URL is drawn into the circular
 * image view, and the user info is fetched again, after which a UserEvent is posted for other
 * screens. A progress dialog covers the upload from its start until onFinish.
 */
package com.pridatra.app.ui.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
import com.pridatra.app.tools.glide.GlideImgManager;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the avatar; an image picked from the system picker is saved as the new avatar.
 */
public class AvatarActivity extends BaseActivity {

    /**
     * Request code that ties the picker's result back to onActivityResult; results with any other
     * code are ignored there.
     */
    static final int REQUEST_PICK = 1001;

    ImageView ivAvatar;

    @Override
    public int getLayout() {
        return R.layout.activity_avatar;
    }

    @Override
    public void initViewAndData() {
        ((TextView) findViewById(R.id.tv_left)).setText("修改头像");
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        ivAvatar = findViewById(R.id.iv_avatar);
        findViewById(R.id.tv_choose).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK);
        });
        // With no cached user the image view is left as the layout shows it, and only a successful
        // upload fills it.
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            GlideImgManager.loadCircleImage(this, user.getAvatar(), ivAvatar, R.drawable.ic_default_head);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, foreign request codes and results without a URI all end here silently,
        // with no toast.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // The provider may report no MIME type and return null; the data URI then falls back to
        // image/png.
        String type = getContentResolver().getType(uri);
        byte[] bytes;
        // If openInputStream returns null, in.read throws NullPointerException, and the
        // RuntimeException branch turns it into the same read-failure toast.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream and never 0 for an 8192-byte buffer, so the loop
            // ends only when the data is exhausted.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            bytes = out.toByteArray();
        } catch (IOException | RuntimeException e) {
            ToastUtils.show("图片读取失败");
            return;
        }
        // Example: a JPEG gives "data:image/jpeg;base64," followed by the encoded bytes. NO_WRAP
        // keeps the whole string on one line, because default encoding inserts line breaks.
        String avatar = "data:" + (type == null ? "image/png" : type) + ";base64,"
                + Base64.encodeToString(bytes, Base64.NO_WRAP);
        ProgressDialog.start();
        UserRepository.getInstance().updateAvatar(avatar)
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String url) {
                        ToastUtils.show("头像修改成功");
                        GlideImgManager.loadCircleImage(AvatarActivity.this, url, ivAvatar, R.drawable.ic_default_head);
                        // The new URL is drawn at once. The cached user is refreshed afterwards,
                        // and the UserEvent is posted only from that request's callback.
                        CommonRequest.getUserInfo(AvatarActivity.this, false, () -> EventBus.getDefault().post(new UserEvent()));
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Closes the dialog opened just before updateAvatar.
                        ProgressDialog.stop();
                    }
                });
    }
}
