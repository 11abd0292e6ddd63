/*
 * Collects a bet amount for one bet item in a dialog with its own text field, and copies every
 * edit into a field the caller owns. On opening it fetches the item's minimum and maximum bet and,
 * after a short delay, focuses the field and raises the keyboard. A tap on confirm checks the
 * amount against the coin balance and the fetched limits, then closes the dialog and calls the
 * result listener. Touching the window or hiding the keyboard closes it without a result.
 */
package com.pridatra.app.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseDialog;
import com.pridatra.app.entity.BetGroup;
import com.pridatra.app.entity.BetLimit;
import com.pridatra.app.entity.LiveRoom;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.live.LiveRepository;
import com.pridatra.app.tools.ColorUtils;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.KeyboardChangeListener;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.UserManager;

public class BetPayLandDialog extends BaseDialog {

    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    /**
     * Read from the arguments in initViewAndData; item must be non-null there, since setupItem and
     * the text watcher read its status.
     */
    BetGroup group;
    BetGroup.ItemsBean item;
    /**
     * Last parsed input value, 0 while the field is empty; kept current by the text watcher.
     */
    int amount = 0;
    /**
     * The caller's input field, set on the instance rather than carried in the arguments, so it
     * lives only as long as this instance.
     */
    EditText etParentAmount;
    KeyboardChangeListener keyboardListener;
    /**
     * Null until getLimit succeeds; while it is null, the confirm handler skips the minimum and
     * maximum checks.
     */
    BetLimit limit;
    /**
     * Rate of the last status-1 item seen; 0 means none has been recorded, so the first setupItem
     * call never restyles the button.
     */
    double rate = 0;
    OnBetResultListener betResultListener;

    /**
     * The room, group and item go into the arguments bundle, while the parent field is set
     * directly on the instance.
     */
    public static BetPayLandDialog newInstance(LiveRoom liveRoom, BetGroup itemBet, BetGroup.ItemsBean itemsBean, EditText etAmount) {
        BetPayLandDialog dialog = new BetPayLandDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveRoom", liveRoom);
        bundle.putSerializable("betGroup", itemBet);
        bundle.putSerializable("itemsBean", itemsBean);
        dialog.setEtParentAmount(etAmount);
        dialog.setArguments(bundle);
        return dialog;
    }

    public BetGroup getBetGroup() {
        return group;
    }


    /**
     * Requests the limits for the current item's id with the subscription tied to this dialog's
     * lifecycle; a failure only shows the message and leaves limit null.
     */
    public void getLimit() {
        LiveRepository.getInstance().getBetLimit(item.getItemId())
                .compose(RxUtil.bindToLifecycle(this))
                .subscribeWith(new ApiCallback<BetLimit>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(BetLimit data) {
                        limit = data;
                    }
                });
    }


    @Override
    public int getLayout() {
        return R.layout.dialog_bet_pay_land;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_input;
    }

    @Override
    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager);
        // Waits 300 ms so the dialog window exists before the field takes focus; the null checks
        // cover a dialog that has already closed by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null && etAmount != null) {
                    etAmount.setFocusable(true);
                    etAmount.setFocusableInTouchMode(true);
                    etAmount.requestFocus();
                    CommonUtil.showInput(getContext(), etAmount);
                }
            }
        }, 300);

    }

    @Override
    public void initViewAndData() {

        if (getArguments() != null) {
            group = (BetGroup) getArguments().getSerializable("betGroup");
            item = (BetGroup.ItemsBean) getArguments().getSerializable("itemsBean");
        }
        // When the flag is set the dialog closes at once, before setupItem, the listeners and the
        // limit request run.
        if (Constant.updataDialogShow) {
            dismissAllowingStateLoss();
            return;
        }
        setupItem();
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = etAmount.getText().toString().trim();
                if (etParentAmount != null) {
                    etParentAmount.setText(text);
                }
                if (!TextUtils.isEmpty(text)) {
                    amount = Integer.parseInt(text);
                } else {
                    amount = 0;
                }
                // An empty field or "0" disables the button, and "50" enables it only while the
                // item's status is 1; after each edit this replaces whatever state setupItem set.
                if (amount > 0 && item.getItemStatus() == 1) {
                    tvSure.setEnabled(true);
                } else {
                    tvSure.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Any ACTION_DOWN that reaches the window's decor view hides the keyboard and closes the
        // dialog; returning false leaves the event unconsumed.
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    CommonUtil.hideInput(getContext(), etAmount);
                    dismissAllowingStateLoss();
                }
                return false;
            }
        });
        // Setting the text here also fires the watcher above, which writes the same text back to
        // the parent and sets amount. A dialog the system re-created has no parent field.
        if (etParentAmount != null) {
            etAmount.setText(etParentAmount.getText());
        }
        etAmount.setSelection(etAmount.getText().toString().trim().length());
        getLimit();
        // Closes the dialog whenever the listener reports that the keyboard is hidden.
        keyboardListener = KeyboardChangeListener.create(getActivity());
        keyboardListener.setKeyboardListener(new KeyboardChangeListener.KeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (!isShow) {
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // the listener is not created when the dialog is dismissed early in initViewAndData
        if (keyboardListener != null) {
            keyboardListener.destroy();
        }
        super.onDismiss(dialog);
    }


    @OnClick(R.id.tv_sure)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_sure) {
            // Checks run in order: empty input, coin balance (skipped with no user), maximum, then
            // minimum; the first failure shows a toast and returns.
            String count = etAmount.getText().toString().trim();
            if (TextUtils.isEmpty(count)) {
                ToastUtils.show("请先输入金额");
                return;
            }
            int tempAmount = Integer.parseInt(count);
            if (UserManager.getInstance().getUser() != null && tempAmount > UserManager.getInstance().getUser().getTotalCoin()) {
                ToastUtils.show("最小预言额度超过您的余额");
                return;
            }
            // Setting the text fires the watcher, so amount and the parent field take the limit as
            // well; with limits 10 to 1000, entering 5000 becomes "1000" and a second tap can
            // pass.
            if (limit != null && tempAmount > limit.getMaxBet()) {
                ToastUtils.show("超过最大预言额度");
                etAmount.setText(String.valueOf(limit.getMaxBet()));
                return;
            }
            if (limit != null && tempAmount < limit.getMinBet()) {
                ToastUtils.show("小于最小预言额度");
                etAmount.setText(String.valueOf(limit.getMinBet()));
                return;
            }
            // On success the keyboard is hidden and the dialog closed before the listener runs.
            CommonUtil.hideInput(getContext(), etAmount);
            dismissAllowingStateLoss();
            if (betResultListener != null) {
                betResultListener.onSuccess();
            }
        }
    }

    public void setEtParentAmount(EditText etParentAmount) {
        this.etParentAmount = etParentAmount;
    }


    /**
     * Switches to another item and refreshes the button: enabled only for status 1. When a
     * non-zero stored rate differs from the new item's rate, the button turns red with a
     * confirm-the-multiplier label. Example: with 1.5 stored, a status-1 item at 2.0 restyles the
     * button and stores 2.0, while an item with another status changes neither the style nor the
     * rate.
     */
    public void setupItem(BetGroup.ItemsBean betItem) {
        item = betItem;
        if (UserManager.getInstance().getUser() != null) {
            UserManager.getInstance().getUser().getTotalCoin();
        }
        if (item.getItemStatus() == 1) {
            tvSure.setEnabled(true);
        } else {
            tvSure.setEnabled(false);

        }
        if (item.getItemStatus() == 1) {
            if (rate != 0 && rate != item.getRate()) {
                tvSure.setBackgroundResource(R.drawable.bg_btn_red);
                tvSure.setTextColor(ColorUtils.getColor(R.color.white));
                tvSure.setText("确认倍数并预言");
            }
            rate = item.getRate();
        }
    }

    /**
     * Same refresh for the item already held; initViewAndData calls it while rate is still 0, so
     * only the enabled state and the stored rate change.
     */
    public void setupItem() {
        if (UserManager.getInstance().getUser() != null) {
            UserManager.getInstance().getUser().getTotalCoin();
        }
        if (item.getItemStatus() == 1) {
            tvSure.setEnabled(true);
        } else {
            tvSure.setEnabled(false);

        }
        if (item.getItemStatus() == 1) {
            if (rate != 0 && rate != item.getRate()) {
                tvSure.setBackgroundResource(R.drawable.bg_btn_red);
                tvSure.setTextColor(ColorUtils.getColor(R.color.white));
                tvSure.setText("确认倍数并预言");
            }
            rate = item.getRate();
        }
    }

    public void setOnBetResultListener(OnBetResultListener betResultListener) {
        this.betResultListener = betResultListener;
    }


    /**
     * Takes no arguments and carries no amount; when it runs, the parent field holds the confirmed
     * text.
     */
    public interface OnBetResultListener {
        void onSuccess();
    }
}
