/*
 * Stake dialog for one bet option of a live room. newInstance keeps room, group and item both as
 * fields and as Serializable arguments; initViewAndData reads the arguments only when the fields
 * are empty, then wires the shortcuts, the input and the confirm button. The host keeps the option
 * current with setItemsBean followed by setupItem, which repaints odds and confirm state. onSure
 * checks the amount against balance and the BetLimit from getLimit before placeBet calls
 * LiveRepository, tells the listener and closes.
 */
package com.pridatra.app.ui.dialog;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.app.R;
import com.pridatra.app.base.BaseDialog;
import com.pridatra.app.entity.BetGroup;
import com.pridatra.app.entity.BetLimit;
import com.pridatra.app.entity.LiveRoom;
import com.pridatra.app.entity.User;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.live.LiveRepository;
import com.pridatra.app.tools.ColorUtils;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.UserManager;
import com.pridatra.app.ui.adapter.BetPayAdapter;

import java.util.Arrays;

/**
 * 预言下注: portrait stake entry for one option. In landscape the amount is typed in
 * BetPayLandDialog, which writes into this dialog's field and confirms through it.
 */
public class BetPayDialog extends BaseDialog {

    /**
     * Quick-fill values laid out three per row; "max" is replaced by getMaxAmount.
     */
    private static final String[] AMOUNTS = {"10", "50", "100", "500", "1000", "max"};

    TextView tvName;
    TextView tvRate;
    TextView tvCoin;
    EditText etAmount;
    RecyclerView rvAmount;
    TextView tvSure;

    LiveRoom room;
    BetGroup group;
    BetGroup.ItemsBean item;
    /**
     * Null until getLimit succeeds; the limit checks are skipped while it is null.
     */
    BetLimit limit;
    /**
     * Rate from the previous setupItem call; 0 until the first one.
     */
    double rate = 0;
    /**
     * Optional; called only after a bet succeeds.
     */
    OnBetResultListener betResultListener;
    /**
     * The landscape input sheet, kept so setupItem and onDismiss can reach it.
     */
    BetPayLandDialog landDialog;

    public static BetPayDialog newInstance(LiveRoom room, BetGroup group, BetGroup.ItemsBean item) {
        BetPayDialog dialog = new BetPayDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveRoom", room);
        bundle.putSerializable("betGroup", group);
        bundle.putSerializable("itemsBean", item);
        dialog.setArguments(bundle);
        // The fields are set directly as well, so a dialog fresh from newInstance skips the
        // argument round trip; after re-creation they are null and are restored from arguments.
        dialog.room = room;
        dialog.group = group;
        dialog.item = item;
        return dialog;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_bet_pay;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_bottom;
    }

    @Override
    public void initViewAndData() {
        // item == null tells a re-created dialog from one just built by newInstance.
        if (getArguments() != null && item == null) {
            room = (LiveRoom) getArguments().getSerializable("liveRoom");
            group = (BetGroup) getArguments().getSerializable("betGroup");
            item = (BetGroup.ItemsBean) getArguments().getSerializable("itemsBean");
        }
        setFillWidth(true);
        View root = getRootView();
        tvName = root.findViewById(R.id.tv_name);
        tvRate = root.findViewById(R.id.tv_rate);
        tvCoin = root.findViewById(R.id.tv_coin);
        etAmount = root.findViewById(R.id.et_amount);
        rvAmount = root.findViewById(R.id.rv_amount);
        tvSure = root.findViewById(R.id.tv_sure);

        tvName.setText(group.getName() + "：" + item.getValue());
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            // The balance is read once from the cached user; without a user the text keeps its
            // layout default.
            tvCoin.setText("余额：" + CommonUtil.doubleToAmount(user.getTotalCoin()) + "金币");
        }

        final BetPayAdapter amountAdapter = new BetPayAdapter(Arrays.asList(AMOUNTS));
        rvAmount.setLayoutManager(new GridLayoutManager(getContext(), 3));
        amountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String value = amountAdapter.getItem(position);
                if (TextUtils.equals(value, "max")) {
                    // With maxBet 1000 and a balance of 350, "max" fills 350; before the limit
                    // loads it fills the balance alone, and with neither known it fills 0.
                    etAmount.setText(String.valueOf(getMaxAmount()));
                } else {
                    etAmount.setText(value);
                }
                // Moves the cursor after the filled text.
                etAmount.setSelection(etAmount.getText().length());
            }
        });
        amountAdapter.bindToRecyclerView(rvAmount);

        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm needs a positive amount and an open option (status 1), the same rule
                // setupItem applies.
                tvSure.setEnabled(getAmount() > 0 && item.getItemStatus() == 1);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // In landscape the keyboard would cover this sheet: the amount is typed in the input sheet.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Not focusable, so a tap opens the landscape sheet instead of the keyboard.
            etAmount.setFocusable(false);
            etAmount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLandDialog();
                }
            });
        }
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSure();
            }
        });
        // setupItem runs first so the current rate is recorded before any later update compares
        // against it.
        setupItem();
        getLimit();
    }

    private void showLandDialog() {
        // The sheet gets etAmount itself and writes into it, so getAmount here reads what was
        // typed there.
        landDialog = BetPayLandDialog.newInstance(room, group, item, etAmount);
        landDialog.setOnBetResultListener(new BetPayLandDialog.OnBetResultListener() {
            @Override
            public void onSuccess() {
                // Goes straight to placeBet with the amount now in etAmount; onSure does not run
                // on this path.
                placeBet(getAmount());
            }
        });
        landDialog.show(getFragmentManager());
    }

    private int getAmount() {
        String text = etAmount.getText().toString().trim();
        // Empty text counts as 0, which keeps confirm disabled.
        return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
    }

    /**
     * The largest stake allowed: the limit's maximum, or the balance when that is smaller.
     */
    private int getMaxAmount() {
        User user = UserManager.getInstance().getUser();
        // A fractional balance is truncated by the cast, e.g. 350.7 gives 350; MAX_VALUE left over
        // means neither bound was known and is returned as 0.
        int max = limit != null ? limit.getMaxBet() : Integer.MAX_VALUE;
        if (user != null && user.getTotalCoin() < max) {
            max = (int) user.getTotalCoin();
        }
        return max == Integer.MAX_VALUE ? 0 : max;
    }

    private void getLimit() {
        LiveRepository.getInstance().getBetLimit(item.getItemId())
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<BetLimit>() {
                    @Override
                    public void onSuccess(BetLimit data) {
                        limit = data;
                        // The hint is where the allowed range is shown to the user.
                        etAmount.setHint("预言额度 " + data.getMinBet() + "-" + data.getMaxBet());
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * The same checks as BetPayLandDialog, in the same order: empty, balance, max, min.
     */
    private void onSure() {
        String count = etAmount.getText().toString().trim();
        if (TextUtils.isEmpty(count)) {
            ToastUtils.show("请先输入金额");
            return;
        }
        int amount = Integer.parseInt(count);
        User user = UserManager.getInstance().getUser();
        // The balance is checked before the limits, so an amount above both reports the balance
        // message.
        if (user != null && amount > user.getTotalCoin()) {
            ToastUtils.show("最小预言额度超过您的余额");
            return;
        }
        if (limit != null && amount > limit.getMaxBet()) {
            ToastUtils.show("超过最大预言额度");
            // An out-of-range amount is replaced by the nearest bound so the next confirm passes
            // this check: with min 10 and max 1000, 5 becomes 10 and 2000 becomes 1000.
            etAmount.setText(String.valueOf(limit.getMaxBet()));
            return;
        }
        if (limit != null && amount < limit.getMinBet()) {
            ToastUtils.show("小于最小预言额度");
            etAmount.setText(String.valueOf(limit.getMinBet()));
            return;
        }
        placeBet(amount);
    }

    private void placeBet(int amount) {
        // The keyboard is hidden before the request is sent.
        CommonUtil.hideInput(getContext(), etAmount);
        LiveRepository.getInstance().placeBet(room.getRoomId(), item.getItemId(), amount)
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.show(data);
                        if (betResultListener != null) {
                            betResultListener.onSuccess();
                        }
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // On failure the dialog stays open with the amount kept, so the user can
                        // confirm again.
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    public BetGroup getBetGroup() {
        return group;
    }

    public BetGroup.ItemsBean getItemsBean() {
        return item;
    }

    /**
     * Only stores the new option; call setupItem afterwards to repaint it.
     */
    public void setItemsBean(BetGroup.ItemsBean item, BetGroup group) {
        this.item = item;
        this.group = group;
    }

    /**
     * Shows the current item's odds; confirm only on an open option with an amount, relabelled
     * when the odds moved since the last call. An open input sheet follows the same item.
     */
    public void setupItem() {
        tvRate.setText("x" + CommonUtil.doubleToString(item.getRate()));
        tvSure.setEnabled(item.getItemStatus() == 1 && getAmount() > 0);
        if (item.getItemStatus() == 1) {
            // Example: last rate 1.8 and now 2.0 turns the button red with the reconfirm text; the
            // first call (rate 0) or an unchanged rate leaves it as laid out, and nothing here
            // switches it back.
            if (rate != 0 && rate != item.getRate()) {
                tvSure.setBackgroundResource(R.drawable.bg_btn_red);
                tvSure.setTextColor(ColorUtils.getColor(R.color.white));
                tvSure.setText("确认倍数并预言");
            }
            // The rate is remembered only while the option is open, so a reopened option is
            // compared with its last open rate.
            rate = item.getRate();
        }
        if (landDialog != null && landDialog.isShowing()) {
            // Keeps the open landscape sheet on the same option.
            landDialog.setupItem(item);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The input sheet writes into this dialog's field and calls back into it, so it is closed
        // together with this dialog.
        if (landDialog != null && landDialog.isShowing()) {
            landDialog.dismissAllowingStateLoss();
        }
        super.onDismiss(dialog);
    }

    public void setOnBetResultListener(OnBetResultListener betResultListener) {
        this.betResultListener = betResultListener;
    }

    public interface OnBetResultListener {
        void onSuccess();
    }
}
