/*
 * Shows a dialog pinned to the bottom of the screen, where the user toggles any of six chips,
 * coded 1 to 6, and may also type free text. The submit button is enabled only while at least one
 * chip is selected or the trimmed text is not empty. Chip clicks go through onStatusChange, which
 * updates selectedItems and the chip's background and then works out the button state again. The
 * text watcher does the same work on every edit. Pressing the button checks the same rule again,
 * calls the registered onJbListener with no arguments and dismisses the dialog.
 */
package com.pridatra.app.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseDialog;
import com.pridatra.app.entity.LiveRoom;
import com.pridatra.app.ui.adapter.AnchorBetAdapter;

import java.util.HashSet;
import java.util.Set;

public class JBDialog extends BaseDialog {

    @BindView(R.id.lin_root)
    LinearLayout linRoot;
    @BindView(R.id.mTvweifa)
    TextView mTvweifa;
    @BindView(R.id.mTvYinhui)
    TextView mTvYinhui;
    @BindView(R.id.mTvQizha)
    TextView mTvQizha;
    @BindView(R.id.mTvChengnian)
    TextView mTvChengnian;
    @BindView(R.id.mTvWuru)
    TextView mTvWuru;
    @BindView(R.id.mTvWeiXian)
    TextView mTvWeiXian;
    @BindView(R.id.mEditContent)
    EditText mEditContent;
    @BindView(R.id.btn_buy)
    Button btn_buy;
    AnchorBetAdapter betAdapter;
    /**
     * Holds the codes of the chips that are on. A set means toggling a code always either adds it
     * once or removes it.
     */
    Set<Integer> selectedItems = new HashSet<>();
    onJbListener listener;
    /**
     * Window height passed to newInstance; it stays 0 when no arguments were set.
     */
    int height;

    private boolean isChoosed(int status) {
        if (selectedItems.contains(status)) {
            return true;
        }
        return false;
    }

    /**
     * Stores the room and the window height in the arguments so they survive re-creation; only the
     * height is read back in this class.
     */
    public static JBDialog newInstance(LiveRoom liveRoom, int height) {
        JBDialog jbDialog = new JBDialog();
        Bundle bundle = new Bundle();
        //传参
        bundle.putSerializable("liveRoom", liveRoom);
        bundle.putInt("height", height);
        jbDialog.setArguments(bundle);
        return jbDialog;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_jb;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_bottom_noFloating;
    }

    /**
     * Flips the membership of status and swaps the chip background to match. For example, tapping
     * mTvQizha twice adds 3 and then removes it, leaving the set as it was. The enable rule below
     * is the same one the text watcher uses: empty text and no chips disable the button, and any
     * text or any chip enables it.
     */
    private void onStatusChange(int status, TextView view) {
        if (isChoosed(status)) {
            selectedItems.remove(status);
            view.setBackgroundResource(R.drawable.bg_item_bet_nor);
        } else {
            selectedItems.add(status);
            view.setBackgroundResource(R.drawable.bg_stroke_ffa902_solid_ffa90215);
        }

        if (TextUtils.isEmpty(mEditContent.getText().toString().trim())) {
            if (selectedItems.size() > 0) {
                btn_buy.setEnabled(true);
            } else {
                btn_buy.setEnabled(false);
            }
        } else {
            btn_buy.setEnabled(true);
        }
    }

    @Override
    public void initViewAndData() {

        if (getArguments() != null) {
            height = getArguments().getInt("height");
        }
        if (betAdapter != null) {
            return;
        }
        Window window = getDialog().getWindow();
        // A dim amount of zero leaves the content behind the dialog undimmed.
        window.setDimAmount(0.f);//全局背景
        WindowManager.LayoutParams params = window.getAttributes();
        // The window sits on the bottom edge with the height given in the arguments.
        params.gravity = Gravity.BOTTOM;
        params.height = height;
        window.setAttributes(params);

        mEditContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed so that input of only whitespace counts as empty. For
                // example, "   " with no chips selected disables the button.
                if (TextUtils.isEmpty(mEditContent.getText().toString().trim())) {
                    if (selectedItems.size() > 0) {
                        btn_buy.setEnabled(true);
                    } else {
                        btn_buy.setEnabled(false);
                    }
                } else {
                    btn_buy.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @OnClick({R.id.btn_buy, R.id.mTvweifa, R.id.mTvYinhui, R.id.mTvQizha, R.id.mTvChengnian, R.id.mTvWuru, R.id.mTvWeiXian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvweifa:
                onStatusChange(1, mTvweifa);
                break;
            case R.id.mTvYinhui:
                onStatusChange(2, mTvYinhui);
                break;
            case R.id.mTvQizha:
                onStatusChange(3, mTvQizha);
                break;
            case R.id.mTvChengnian:
                onStatusChange(4, mTvChengnian);
                break;
            case R.id.mTvWuru:
                onStatusChange(5, mTvWuru);
                break;
            case R.id.mTvWeiXian:
                onStatusChange(6, mTvWeiXian);
                break;
            case R.id.btn_buy:
                // Checks the enable rule again before notifying. If there is neither a chip nor
                // text, the click does nothing and the dialog stays open.
                if (selectedItems.size() > 0 || !TextUtils.isEmpty(mEditContent.getText().toString().trim())) {
                    if (listener != null) {
                        listener.onJb();
                    }
                    // dismissAllowingStateLoss also dismisses after the host's state has been
                    // saved, instead of throwing.
                    dismissAllowingStateLoss();
                }
                break;
        }
    }


    public void setListener(onJbListener listener) {
        this.listener = listener;
    }

    /**
     * Fired once for each accepted submit, just before the dismissal. It receives neither the chip
     * codes nor the text.
     */
    public interface onJbListener {
        void onJb();
    }

}
