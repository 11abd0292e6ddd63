/*
 * Shows one shop item in a bottom sheet: its image, name, introduction, price (with the old price
 * struck through when the discount rate is not 1) and a recommend badge. It also has a quantity
 * stepper limited by the item's per-order minimum and maximum. A TextWatcher on the quantity field
 * recomputes result, which is quantity times unit price, and shows it in mTvNum. The field is
 * disabled, so only the add and subtract buttons change it. Submit gives the item id, quantity,
 * result and cash flag to the listener and then dismisses.
 */
package com.pridatra.app.ui.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseDialog;
import com.pridatra.app.entity.ShopItemInfo;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.glide.GlideImgManager;
import com.pridatra.app.ui.activity.common.InnerWebActivity;

public class GoodsDetailBottomDialog extends BaseDialog {

    @BindView(R.id.mImgIcon)
    ImageView mImgIcon;
    @BindView(R.id.mTvName)
    TextView mTvName;
    @BindView(R.id.mtvMoney)
    TextView mtvMoney;
    @BindView(R.id.mTvDec)
    TextView mTvDec;
    @BindView(R.id.mTvInstruction)
    TextView mTvInstruction;
    @BindView(R.id.mImgSub)
    ImageView mImgSub;
    @BindView(R.id.mEditNum)
    EditText mEditNum;
    @BindView(R.id.mImgAdd)
    ImageView mImgAdd;
    @BindView(R.id.mImgRecommend)
    ImageView mImgRecommend;
    @BindView(R.id.mTvNum)
    TextView mTvNum;
    @BindView(R.id.mtvOldMoney)
    TextView mtvOldMoney;
    @BindView(R.id.mTvDz)
    TextView mTvDz;
    @BindView(R.id.mtvXiangou)
    TextView mtvXiangou;

    /**
     * These defaults apply only when no arguments are present; otherwise initViewAndData replaces
     * them with the item's limits.
     */
    private long MaxNum = 99;//最大数量
    private long MinNum = 0;//最小数量

    private ShopItemInfo item;
    private double price;
    /**
     * Total for the current quantity. setNum keeps it up to date, and submit passes it to the
     * listener.
     */
    private double result = 0;

    private OnSubmitListener listener;


    /**
     * Multiplies the parsed price by the rate and rounds it with getDoubleHalfUp; for example,
     * "100" at 0.8 gives 80. A price that is not a number throws NumberFormatException.
     */
    private String getDiscountPrice(String money, double discount) {
        return CommonUtil.getDoubleHalfUp(Double.parseDouble(money) * discount);
    }


    /**
     * Empty or non-numeric text gives 0, which submit treats as "no quantity entered".
     */
    private long getNum() {
        String str = mEditNum.getText().toString().trim();
        long count = 0;
        try {
            count = Long.parseLong(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public static GoodsDetailBottomDialog newInstance(ShopItemInfo item, OnSubmitListener listener) {
        GoodsDetailBottomDialog dialog = new GoodsDetailBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ShopItemInfo", item);
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        return dialog;
    }

    //设置积分
    private void setNum(String str) {
        // Reset first, so empty or unparsable text clears the label and leaves result at 0.
        result = 0;
        if (!TextUtils.isEmpty(str)) {
            try {
                long count = Long.parseLong(str);
                // Clamping affects only the computed total, not the field's text. For example,
                // with max 10, text "12" and price 5, result is 50.
                if (count > MaxNum) {
                    count = MaxNum;
                } else if (count < MinNum) {
                    count = MinNum;
                }
                result = count * price;

            } catch (Exception e) {
                e.printStackTrace();
                mTvNum.setText("");
            }
        }

        if (result != 0) {
            mTvNum.setText("（" + CommonUtil.doubleToRestult(result) + "金币）");
        } else {
            mTvNum.setText("");
        }
    }

    //输入框监听器
    class PriceTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            setNum(mEditNum.getText().toString().trim());
        }
    }

    /**
     * Each icon is black when a step in its direction is still allowed. For example, with min 1
     * and max 3, a num of 1 shows subtract gray and add black.
     */
    private void setStatus(long num) {
        if (num > MinNum) {
            mImgSub.setImageResource(R.drawable.ic_shop_sub_black);
        } else {
            mImgSub.setImageResource(R.drawable.ic_shop_sub_gray);
        }

        if (num < MaxNum) {
            mImgAdd.setImageResource(R.drawable.ic_shop_add_black);
        } else {
            mImgAdd.setImageResource(R.drawable.ic_shop_add_gray);
        }
    }

    @Override
    public void initViewAndData() {

        if (getArguments() != null) {
            item = (ShopItemInfo) getArguments().getSerializable("ShopItemInfo");
            MaxNum = item.getOnceMaxBuyNum();
            MinNum = item.getOnceMinBuyNum();
        }
        setCancelable(true);
        setFillWidth(true);
        GlideImgManager.loadCornerImage(getContext(),
                item.getImgUrl(), mImgIcon,
                CommonUtil.dp2px(getContext(), 4f),
                true, Constant.getDefault_cover());

        mTvName.setText(item.getName());
        mTvDec.setText(item.getIntroduce());
        //折扣为1说明无折扣
        if (item.getDiscountRate() == 1) {
            price = CommonUtil.getDoubleHalf(Double.parseDouble(item.getPrice()));
            mtvMoney.setText(CommonUtil.doubleToRestult(price));
            mtvOldMoney.setText("");
            mTvDz.setVisibility(View.GONE);
        } else {
            // The unit price is parsed back from the rounded string, so totals use the rounded
            // value.
            price = Double.parseDouble(
                    getDiscountPrice(item.getPrice(), item.getDiscountRate()));
            mtvMoney.setText(
                    getDiscountPrice(item.getPrice(), item.getDiscountRate()));
            mtvOldMoney.setText(
                    CommonUtil.getDoubleHalfUp(
                            Double.parseDouble(item.getPrice())));
            mtvOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mTvDz.setVisibility(View.VISIBLE);
            // The rate is shown times ten; for example, 0.85 is shown as 8.5.
            mTvDz.setText("超值" + CommonUtil.doubleToRestult(item.getDiscountRate() * 10) + "折");
        }

        if (item.getIsRecommend() == 1) {
            mImgRecommend.setVisibility(View.VISIBLE);
        } else {
            mImgRecommend.setVisibility(View.GONE);
        }

        // The watcher is added before setText, so setting the starting minimum already runs setNum
        // and fills the total label.
        mEditNum.addTextChangedListener(new PriceTextWatcher());
        mEditNum.setText("" + item.getOnceMinBuyNum());
        // The field cannot be edited by hand; only the add and subtract buttons change it.
        mEditNum.setEnabled(false);
        setStatus(getNum());
    }

    @OnClick({R.id.lin_submit, R.id.mImgAdd, R.id.mImgSub,
            R.id.mTvInstruction})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvInstruction:
                InnerWebActivity.start(getContext(),
                        "兑换须知", Constant.getASSERT_EXCHANGE(), false);
                break;
            case R.id.lin_submit:
                long quantity = getNum();
                // Quantity 0 blocks submit, even though the stepper can reach 0 when the item's
                // minimum is 0.
                if (quantity == 0) {
                    ToastUtils.show("请输入兑换数量");
                    return;
                }
                if (listener != null) {
                    // The memo is always an empty string here.
                    listener.submit(item.getId(), "", quantity, result, item.getIsCash(), item);
                }
                dismissAllowingStateLoss();
                break;

            case R.id.mImgSub:
                long sub = getNum();
                if (sub > MinNum) {
                    sub = sub - 1;
                    // setText fires the watcher, which updates result through setNum; setSelection
                    // keeps the cursor at the end of the text.
                    mEditNum.setText("" + sub);
                    mEditNum.setSelection(mEditNum.getText().toString().length());
                    setStatus(sub);
                } else {
                    ToastUtils.show("该商品最低兑换" + MinNum + "个");
                }
                break;

            case R.id.mImgAdd:
                long add = getNum();
                if (add < MaxNum) {
                    add = add + 1;
                    mEditNum.setText("" + add);
                    mEditNum.setSelection(mEditNum.getText().toString().length());
                    setStatus(add);
                } else {
                    ToastUtils.show("该商品已达最高兑换限制");
                }
                break;
        }
    }

    public void setListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    public interface OnSubmitListener {
        void submit(String detailId, String memo, long quantity, double coinNumber, int isCash, ShopItemInfo item);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_good_detail;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_bottom;
    }
}
