/*
 * Bottom input dialog for sending a short message, optionally aimed at one user through an "@name
 * " prefix set with setAtTag before the dialog is shown. Text leaves by three routes, a
 * quick-reply chip, the keyboard send action or the send icon, each reaching resultListener and
 * then clearing and closing the dialog. The dialog also closes when the keyboard hides, and any
 * touch-down on its window clears the text and the mention. show focuses the field and raises the
 * keyboard after 300 ms; while the keyboard is up, its height plus the root view's height goes to
 * heightChangeListener.
 */
package com.pridatra.app.ui.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.app.R;
import com.pridatra.app.base.BaseDialog;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.KeyboardChangeListener;
import com.pridatra.app.ui.adapter.QuickReplyAdapter;

import java.util.ArrayList;
import java.util.List;

public class InputDialog extends BaseDialog {
    List<String> quickReplies = new ArrayList<>();
    /**
     * atId, atName and atPrefix are set together by setAtTag and cleared together by clearData.
     */
    String atId;
    String atName;
    String atPrefix = "";
    OnResultListener resultListener;
    String inputText;

    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.iv_send)
    ImageView ivSend;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    QuickReplyAdapter quickReplyAdapter;
    KeyboardChangeListener keyboardChangeListener;

    @Override
    public int getTheme() {
        return R.style.dialog_input;
    }

    public void setOnResultListener(OnResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Emptying the field runs the watcher, which disables the send icon; the keyboard is then
     * hidden.
     */
    public void clearData() {
        atId = "";
        atName = "";
        atPrefix = "";
        etInput.setText("");
        CommonUtil.hideInput(getContext(), etInput);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_input;
    }

    @Override
    public void initViewAndData() {

        // No dimming behind the dialog, so the screen under it stays fully visible.
        getDialog().getWindow().setDimAmount(0);
        // Send stays disabled until the watcher sees non-blank text.
        ivSend.setEnabled(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        quickReplies.clear();
        quickReplies.add("666");
        quickReplies.add("太菜了");
        quickReplies.add("收米收米");
        quickReplies.add("上车了");
        quickReplies.add("梭哈梭哈");
        quickReplies.add("活着不好吗");
        quickReplies.add("这波血亏");
        quickReplyAdapter = new QuickReplyAdapter(quickReplies);
        quickReplyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chip text is sent with no mention id or name, whatever setAtTag set.
                resultListener.onSuccess(quickReplies.get(position), null,null);
                clearData();
                dismissAllowingStateLoss();
            }
        });
        rvList.setAdapter(quickReplyAdapter);

        etInput.addTextChangedListener(inputTextWatcher);


        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Blank text is ignored; returning false lets the editor's default handling go on.
                String str = etInput.getText().toString().trim();
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!TextUtils.isEmpty(str)) {
                        onReturnResult(str);
                    }
                }
                return false;
            }
        });

        // The prefix is put in the field with the cursor after it; e.g. setAtTag("7", "Ann") gives
        // "@Ann " with the cursor at 5.
        if (TextUtils.isEmpty(atPrefix)) {
            etInput.setText("");
        } else {
            etInput.setText(atPrefix);
            etInput.setSelection(atPrefix.length());
        }
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch still reach other handlers after the data is
                // cleared.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    clearData();
                }
                return false;
            }
        });

        keyboardChangeListener = KeyboardChangeListener.create(getActivity());
        keyboardChangeListener.setKeyboardListener(new KeyboardChangeListener.KeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                // When the keyboard hides, the dialog closes instead of staying on screen.
                if (isShow) {
                    if (InputDialog.this.heightChangeListener != null)
                        InputDialog.this.heightChangeListener.onChange(keyboardHeight + getRootView().getHeight());
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The keyboard listener is destroyed before the base dismissal runs.
        keyboardChangeListener.destroy();
        super.onDismiss(dialog);
    }

    /**
     * str was read by the caller; clearData empties the field and the mention once they are
     * passed on.
     */
    public void onReturnResult(String str) {
        if (resultListener != null) {
            if (TextUtils.isEmpty(atPrefix)) {
                resultListener.onSuccess(str, null,null);
            } else {
                // Strips the first match of the trimmed prefix, which replaceFirst treats as a
                // regular expression; e.g. "@Ann hello" is passed as "hello" with atId "7" and
                // atName "Ann".
                resultListener.onSuccess(str.replaceFirst(atPrefix.trim(), "").trim(), atId,atName);
            }
        }
        clearData();
        dismissAllowingStateLoss();
    }

    TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = etInput.getText().toString().trim();
            // Deleting into the prefix drops the whole mention: with prefix "@Ann ", text
            // shortened to "@An" (3 < 4) empties the field and atPrefix; the setText re-enters
            // this method with empty text, which only disables send.
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(atPrefix) && str.length() < atPrefix.trim().length()) {
                etInput.setText("");
                atPrefix = "";
            }
            if (TextUtils.isEmpty(str)) {
                ivSend.setEnabled(false);
            } else {
                ivSend.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void setAtTag(String id, String name) {
        this.atId = id;
        this.atName = name;
        atPrefix = "@" + name + " ";
    }


    @Override
    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager);
        // The delayed task checks context and field because the dialog may be gone or not yet
        // bound by the time it runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null || etInput == null) {
                    return;
                }
                etInput.setFocusable(true);
                etInput.setFocusableInTouchMode(true);
                etInput.requestFocus();
                CommonUtil.showInput(getContext(), etInput);
            }
        }, 300);
    }

    OnHeightChangeListener heightChangeListener;

    public void setOnHeightChangeListener(OnHeightChangeListener listener) {
        this.heightChangeListener = listener;
    }

    @OnClick(R.id.iv_send)
    public void onViewClicked() {
        // The send icon is enabled only for non-blank text, so onReturnResult gets a non-empty
        // string from here.
        inputText = etInput.getText().toString().trim();
        onReturnResult(inputText);
    }

    public interface OnResultListener {
        void onSuccess(String msg, String atId,String name);
    }

    public interface OnHeightChangeListener {
        void onChange(int height);
    }
}
