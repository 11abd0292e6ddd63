/*
 * Confirms a purchase by showing the order number from the result passed in. The dialog is centred
 * and cannot be cancelled. Its controls copy the order number, open customer service through
 * Customer.goCustom, or close the dialog.
 */
package com.pridatra.app.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseDialog;
import com.pridatra.app.entity.BuyGoodsResultInfo;
import com.pridatra.app.entity.QQInfo;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.user.UserRepository;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.Customer;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.UserManager;

public class BuyGoodsSuccessDialog extends BaseDialog {

    @BindView(R.id.mTvOrder)
    TextView mTvOrder;
    @BindView(R.id.mtvHint)
    TextView mtvHint;
    @BindView(R.id.mImgCopy)
    ImageView mImgCopy;

    /**
     * The purchase result from the arguments; it must be present, since both the order text and
     * the copy action read its order number.
     */
    private BuyGoodsResultInfo data;
    private String QQ;
    @Override
    public int getTheme() {
        return R.style.dialog_bottom;
    }


    public static BuyGoodsSuccessDialog newInstance(BuyGoodsResultInfo data) {
        BuyGoodsSuccessDialog dialog = new BuyGoodsSuccessDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BuyGoodsResultInfo", data);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_buy_goods_success;
    }

    @Override
    public void initViewAndData() {
        if (getArguments() != null) {
            data = (BuyGoodsResultInfo) getArguments().getSerializable("BuyGoodsResultInfo");
        }
        // Takes the customer-service QQ number from the value cached in UserManager.
        QQ = UserManager.getInstance().getQQ();
        setGravity(Gravity.CENTER);
        // With cancelling off, back presses and outside touches do nothing, so the close image is
        // the only control that dismisses the dialog.
        setCancelable(false);
        setFillWidth(true);
        mTvOrder.setText(getOrderShowStr());
    }


    @OnClick({R.id.lin_submit, R.id.mImgClose,R.id.mImgCopy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lin_submit:
                Customer.goCustom(getActivity());
                break;
            case R.id.mImgClose:
                dismissAllowingStateLoss();
                break;
            case R.id.mImgCopy:
                // Copies the bare order number, without the prefix that mTvOrder shows.
                CommonUtil.copyMsg(getContext(),data.getOrderNo());
                ToastUtils.show("已复制");
                break;
        }
    }

    private void getCustomerServiceQQ() {
        UserRepository.getInstance()
                .getCustomerServiceQQ()
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<QQInfo>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(QQInfo data) {
                        QQ = data.getQq();
                        UserManager.getInstance().setQQ(QQ);
                        mtvHint.setText("请添加客服 QQ" + QQ);
                    }
                });
    }

    /**
     * Joins a fixed prefix, a space and the order number; an order number of "A100" gives the
     * prefix followed by " A100".
     */
    private String getOrderShowStr() {
        String str = data.getOrderNo();
        StringBuffer sb = new StringBuffer();
        sb.append("发送订单号 ").append(str);
        return sb.toString();
    }

}
