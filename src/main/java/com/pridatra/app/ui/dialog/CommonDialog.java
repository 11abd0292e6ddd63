/*
 * Shows a centered alert configured entirely through its nested Builder. The caller chains setters
 * and calls build(), which hands that same Builder object to the new dialog, and then shows the
 * dialog. BaseDialog asks for the layout, theme and window type, then calls initViewAndData, which
 * copies the Builder's values into the bound views. Both buttons go through one click handler,
 * which picks the matching listener and then dismisses.
 */
package com.pridatra.app.ui.dialog;

import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseDialog;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * A title, a message and one or two buttons; a button runs its listener, then closes the dialog.
 */
public class CommonDialog extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.lin_bottom)
    LinearLayout linBottom;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * This is the Builder instance itself, not a copy, so a setter called after build() but before
     * initViewAndData still takes effect. setType, initViewAndData and every click read it, so the
     * dialog has to be created through build().
     */
    private Builder builder;

    @Override
    public int getLayout() {
        return R.layout.dialog_common;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_base;
    }

    @Override
    public void setType(Window window) {
        // Zero is the Builder's default when setWindowType was never called; in that case the
        // window keeps the type its theme gives it.
        if (builder.windowType != 0) {
            window.setType(builder.windowType);
        }
    }

    @Override
    public void initViewAndData() {
        setGravity(Gravity.CENTER);
        setCancelable(builder.cancelAble);
        tvTitle.setText(builder.title);
        tvMessage.setText(builder.message);
        // Lets links inside a Spanned message respond to taps; a plain String message looks the
        // same either way.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tvConfirm.setText(builder.confirmText);
        // A null cancel text makes the dialog single-button: the cancel view and its divider both
        // disappear, leaving only confirm.
        if (builder.cancelText == null) {
            tvCancel.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        } else {
            tvCancel.setText(builder.cancelText);
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // A button set with a null listener still closes the dialog. dismissAllowingStateLoss
        // avoids the exception a plain dismiss would throw if the click lands after the host saved
        // its state.
        View.OnClickListener listener = view.getId() == R.id.tv_cancel ? builder.cancelListener : builder.confirmListener;
        if (listener != null) {
            listener.onClick(view);
        }
        dismissAllowingStateLoss();
    }

    public static class Builder {
        private String title;
        private CharSequence message;
        /**
         * Defaults to true, so back press and outside touches close the dialog unless
         * setCancelAble(false) is called.
         */
        private boolean cancelAble = true;
        private String cancelText;
        private View.OnClickListener cancelListener;
        private String confirmText;
        private View.OnClickListener confirmListener;
        private int windowType;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelAble(boolean cancelAble) {
            this.cancelAble = cancelAble;
            return this;
        }

        public Builder setCancelBtn(String text, View.OnClickListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        public Builder setConfirmBtn(String text, View.OnClickListener listener) {
            this.confirmText = text;
            this.confirmListener = listener;
            return this;
        }

        public Builder setWindowType(int windowType) {
            this.windowType = windowType;
            return this;
        }

        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog();
            dialog.builder = this;
            return dialog;
        }
    }
}
