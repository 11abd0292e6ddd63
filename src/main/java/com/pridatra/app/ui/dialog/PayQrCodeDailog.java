/*
 * Shows a centred dialog that cannot be cancelled, with a payment amount and a QR image picked
 * from the system parameters. onCreate starts fetching the parameter list, while initViewAndData
 * reads the money, coin count and activity id arguments and formats the amount. When the list
 * arrives, the entry that matches Constant.alipay_pos (alipay01 for 0, alipay02 for 1) supplies
 * the scrolling text and the image URL. The code then moves the position on through
 * Constant.nextPos and sends a recharge request with that entry's value. Only the close icon
 * dismisses the dialog.
 */
package com.pridatra.app.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseDialog;
import com.pridatra.app.entity.OrderInfo;
import com.pridatra.app.entity.SysInfoItem;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.coin.CoinRepository;
import com.pridatra.app.service.user.UserRepository;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.ProgressDialog;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.glide.GlideImgManager;

import java.util.List;

public class PayQrCodeDailog extends BaseDialog {
    @BindView(R.id.mTvTime)
    TextView mTvTime;
    @BindView(R.id.mImgQr)
    ImageView mImgQr;
    @BindView(R.id.mTvMoney)
    TextView mTvMoney;
    /**
     * These three are filled from the arguments in initViewAndData, and getParam's callback reads
     * them when it calls recharge.
     */
    private String money;
    private int coinCount;
    private String activityId;

    /**
     * Each reply replaces Constant.sysInfoItems. The loop stops at the first entry whose name
     * matches the current position. If no entry matches, nothing is shown, the position does not
     * move and no recharge is sent.
     */
    private void getParam() {
        UserRepository.getInstance().getParam().compose(RxUtil.bindToLifecycle(this)).subscribe(new ApiCallback<List<SysInfoItem>>() {
            @Override
            public void onSuccess(List<SysInfoItem> sysInfoItems) {
                Constant.sysInfoItems = sysInfoItems;
                for (int i = 0; i < sysInfoItems.size(); i++) {
                    SysInfoItem sysInfoItem = sysInfoItems.get(i);
                    // Example: with alipay_pos at 1, an alipay01 entry is skipped and the first
                    // alipay02 entry is used.
                    if (TextUtils.equals(sysInfoItem.getParamName(), "alipay01") && Constant.alipay_pos == 0) {
                        mTvTime.setText(sysInfoItem.getParamValue());
                        GlideImgManager.loadImageNoCatch(getContext(), sysInfoItem.getComment(), mImgQr);
                        Constant.nextPos();
                        // The entry's paramValue is passed as the amount argument; it is the same
                        // string shown in mTvTime.
                        recharge("ALIPAY", coinCount, activityId, sysInfoItem.getParamValue());
                        break;
                    } else if (TextUtils.equals(sysInfoItem.getParamName(), "alipay02") && Constant.alipay_pos == 1) {
                        mTvTime.setText(sysInfoItem.getParamValue());
                        GlideImgManager.loadImageNoCatch(getContext(), sysInfoItem.getComment(), mImgQr);
                        Constant.nextPos();
                        recharge("ALIPAY", coinCount, activityId, sysInfoItem.getParamValue());
                        break;
                    }

                }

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
     * The argument keys must match the ones read back in initViewAndData.
     */
    public static PayQrCodeDailog newInstance(String money, int coinCount, String activeId) {
        PayQrCodeDailog dailog = new PayQrCodeDailog();
        Bundle bundle = new Bundle();
        bundle.putString("money", money);
        bundle.putInt("coinCount", coinCount);
        bundle.putString("activityId", activeId);
        dailog.setArguments(bundle);
        return dailog;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_pay_qrcode;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_bottom;
    }

    @Override
    public void initViewAndData() {
        //接参
        if (getArguments() != null) {
            money = getArguments().getString("money");
            coinCount = getArguments().getInt("coinCount");
            activityId = getArguments().getString("activityId");
        }
        setGravity(Gravity.CENTER);
        setCancelable(false);
        setFillWidth(true);
        // A marquee only scrolls while the TextView is single-line and selected or focused. A
        // repeat limit of -1 scrolls without end.
        mTvTime.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mTvTime.setMarqueeRepeatLimit(-1);
        mTvTime.setSingleLine(true);
        mTvTime.setSelected(true);
        mTvTime.setFocusable(true);
        mTvTime.setFocusableInTouchMode(true);
        // money must parse as a number, and a null or non-numeric value throws here. For example,
        // "30" becomes 30.0 before CommonUtil.doubleToAmount formats it and the ¥ prefix is added.
        mTvMoney.setText("¥"+CommonUtil.doubleToAmount(Double.parseDouble(money)));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts before the views exist, and its callback writes to mTvTime and
        // mImgQr. This relies on the reply arriving after the views are bound.
        getParam();
    }

    /**
     * A progress indicator stays up until onFinish. A successful OrderInfo is ignored, and errors
     * are shown as a toast.
     */
    public void recharge(String payType, int coinCount, String activeId, String amount) {
        ProgressDialog.start();
        CoinRepository.getInstance().recharge(payType, coinCount, activeId, amount).compose(RxUtil.bindToLifecycle(this)).subscribe(new ApiCallback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo orderInfo) {

            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onFinish() {
                ProgressDialog.stop();
            }
        });
    }

    @OnClick(R.id.mImgClose)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mImgClose:
                // Closing is the only way out, because the dialog cannot be cancelled.
                dismissAllowingStateLoss();
                break;
        }


    }
}
