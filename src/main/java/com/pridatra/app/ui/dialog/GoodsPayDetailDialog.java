/*
 * Bottom-sheet dialog where the user enters a quantity of a shop item, sees a coin figure for it,
 * and for one fixed item name also picks a bank card before submitting. newInstance puts the item
 * in the arguments bundle and sets the listener and, optionally, the card list. initViewAndData
 * reads the item's per-purchase limits, shows or hides the card row, attaches the text watcher and
 * seeds the field with the minimum. The watcher keeps result in step with the field, and the
 * submit click checks the number against the limits and the card choice before calling the
 * listener and closing. Picking a card goes through GoodsChooseBankDialog, which writes choosebank
 * back and redraws the row.
 */
package com.pridatra.app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseDialog;
import com.pridatra.app.entity.BankCardBean;
import com.pridatra.app.entity.ShopItemInfo;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.glide.GlideImgManager;

import java.util.List;

public class GoodsPayDetailDialog extends BaseDialog {

    @BindView(R.id.mEditNum)
    EditText mEditNum;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mTvNum)
    TextView mTvNum;
    @BindView(R.id.mlinBankInfo)
    LinearLayout mlinBankInfo;
    @BindView(R.id.mImgBank)
    ImageView mImgBank;
    @BindView(R.id.mTvBankInfo)
    TextView mTvBankInfo;
    /**
     * Defaults only; initViewAndData replaces both with the item's once-max and once-min buy
     * numbers when arguments exist.
     */
    private long MaxNum = 99; //最大数
    private long MinNum = 0; //最小数
    /**
     * True only when the item name equals the fixed bank-card item name; submit then refuses to go
     * on without a chosen card.
     */
    boolean isBankCardRedPacket = false;
    private ShopItemInfo item;
    /**
     * Last number parsed from the field by setNum, held as a double and passed to the listener as
     * the amount.
     */
    private double result = 0;

    /**
     * Reads the field fresh on each call; empty or non-numeric text, or a value beyond long range,
     * makes parseLong throw and the method returns 0, which submit treats as nothing entered.
     */
    private long getNum() {
        String numStr = mEditNum.getText().toString().trim();
        long num = 0;
        try {
            num = Long.parseLong(numStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * The listener is set on the instance, not stored in the bundle, so an instance the system
     * re-creates from its arguments has no listener.
     */
    public static GoodsPayDetailDialog newInstance(ShopItemInfo item, GoodsDetailBottomDialog.OnSubmitListener listener) {
        GoodsPayDetailDialog dialog = new GoodsPayDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ShopItemInfo", item);
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_goods_pay_detail;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_bottom;
    }

    /**
     * Same as the two-argument form, plus setBanklist, which preselects the first card when the
     * list is non-empty.
     */
    public static GoodsPayDetailDialog newInstance(ShopItemInfo item, GoodsDetailBottomDialog.OnSubmitListener listener, List<BankCardBean> banklist) {
        GoodsPayDetailDialog dialog = new GoodsPayDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ShopItemInfo", item);
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        dialog.setBanklist(banklist);
        return dialog;
    }

    @Override
    public void initViewAndData() {
        if (getArguments() != null) {
            item = (ShopItemInfo) getArguments().getSerializable("ShopItemInfo");
            mTvTitle.setText(item.getName());
            MaxNum = item.getOnceMaxBuyNum();
            MinNum = item.getOnceMinBuyNum();
            isBankCardRedPacket = TextUtils.equals("银行卡红包", item.getName());
        }
        setCancelable(true);
        setFillWidth(true);
        if (TextUtils.equals(item.getName(), "银行卡红包")) {
            mlinBankInfo.setVisibility(View.VISIBLE);
            if (choosebank != null) {
                GlideImgManager.loadCircleImage(mEditNum.getContext(), choosebank.getIconUrl(), mImgBank);
                String cardnum = choosebank.getCardNum();
                // Keeps the last four characters of the card number, e.g. "1234567890" gives
                // "7890", so the row reads bankName(7890).
                cardnum = cardnum.substring(cardnum.length() - 4, cardnum.length());
                mTvBankInfo.setText(choosebank.getBankName() + "(" + cardnum + ")");
            }
        } else {
            mlinBankInfo.setVisibility(View.GONE);
        }

        // The watcher is attached before the seed text is set, so seeding already runs setNum;
        // e.g. MinNum 5 fills result with 5 and shows its coin label before the user types.
        mEditNum.addTextChangedListener(new PriceTextWatcher());
        mEditNum.setText(MinNum + "");
        mEditNum.setSelection(mEditNum.getText().toString().length());
    }

    /**
     * 监听编辑文本框内容修改
     */
    class PriceTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            setNum(mEditNum.getText().toString().trim());
        }
    }

    /**
     * result is reset to 0 first so a cleared or unparsable field never keeps an earlier value; a
     * non-zero value is formatted by CommonUtil.doubleToRestult into the bracketed coin label, and
     * zero blanks the label.
     */
    private void setNum(String num) {
        result = 0;
        if (!TextUtils.isEmpty(num))
            try {
                result = Long.parseLong(num);
            } catch (Exception e) {
                e.printStackTrace();
                mTvNum.setText("");
                result = 0;
            }

        if (result != 0) {
            mTvNum.setText("（" + CommonUtil.doubleToRestult(result) + "金币）");
        } else {
            mTvNum.setText("");
        }
    }

    /**
     * Receives the submission; set by either newInstance or setListener.
     */
    private GoodsDetailBottomDialog.OnSubmitListener listener;
    @OnClick({R.id.mlinBankInfo, R.id.lin_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lin_submit:
                // Checks run in order: zero, above MaxNum, below MinNum. With limits 10..99,
                // entering 150 rewrites the field to 99, which fires the watcher and updates
                // result, and shows a toast without submitting, so the user presses again.
                long num = getNum();
                if (num == 0) {
                    ToastUtils.show("请输入兑换数量");
                } else if (num > MaxNum) {
                    mEditNum.setText(MaxNum + "");
                    mEditNum.setSelection(mEditNum.getText().toString().length());
                    ToastUtils.show("最高兑换金额为" + MaxNum);
                } else if (num < MinNum) {
                    mEditNum.setText(MinNum + "");
                    mEditNum.setSelection(mEditNum.getText().toString().length());
                    ToastUtils.show("最低兑换金额为" + MinNum);
                } else {
                    // The card requirement is checked only after the range checks pass; return
                    // leaves the dialog open for a card to be picked.
                    if (isBankCardRedPacket&&choosebank==null){
                        ToastUtils.show("请选择银行卡");
                        return;
                    }
                    if (listener != null) {
                        // Items other than the bank-card one send an empty card id.
                        String bankid="";
                        if(choosebank!=null)
                            bankid=choosebank.getId();
                        listener.submit(item.getId(), bankid, num, result, item.getIsCash(),item);
                    }
                    // The dialog closes even when no listener is set.
                    dismissAllowingStateLoss();
                }
                break;
            case R.id.mlinBankInfo:
                // Passes the current card's id so the picker can mark it; with no card chosen yet
                // (no bank list, or a dialog the system re-created) it marks none.
                GoodsChooseBankDialog.newInstance(banklist, choosebank == null ? "" : choosebank.getId(), new GoodsChooseBankDialog.ChooseBankListener() {
                    @Override
                    public void onSeletBank(BankCardBean bankCardBean) {
                        Log.e("onSeletBank", "" + bankCardBean.getId());
                        // The picked card replaces choosebank, and setUpBank redraws the row with
                        // its icon and last four digits.
                        choosebank = bankCardBean;
                        setUpBank();
                    }
                }).show(getFragmentManager());
                break;

        }
    }

    /**
     * Same icon and label logic as initViewAndData; does nothing while no card is chosen.
     */
    private void setUpBank() {
        if (choosebank != null) {
            GlideImgManager.loadCircleImage(mEditNum.getContext(), choosebank.getIconUrl(), mImgBank);
            String cardnum = choosebank.getCardNum();
            cardnum = cardnum.substring(cardnum.length() - 4, cardnum.length());
            mTvBankInfo.setText(choosebank.getBankName() + "(" + cardnum + ")");
        }
    }

    private List<BankCardBean> banklist;
    private BankCardBean choosebank;

    /**
     * choosebank is filled only when none is chosen yet, so a later call keeps the user's pick; a
     * null or empty list leaves it null.
     */
    public void setBanklist(List<BankCardBean> banklist) {
        this.banklist = banklist;
        if (choosebank == null && banklist != null && banklist.size() > 0) {
            choosebank = banklist.get(0);
        }
    }

    public void setListener(GoodsDetailBottomDialog.OnSubmitListener listener) {
        this.listener = listener;
    }


    /**
     * The 100 ms delay lets the field be attached before focus is requested.
     */
    public void showInput(final EditText editText) {
        if (editText == null) {
            return;
        }
        // Focus and the SHOW_IMPLICIT keyboard request run from the field's own message queue; a
        // null field returns at once.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100L);
    }
}
