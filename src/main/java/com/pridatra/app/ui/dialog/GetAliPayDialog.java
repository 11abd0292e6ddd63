/*
 * Shows the order number and customer-service Alipay account for a purchase, with copy buttons and
 * a QR image. newInstance packs the purchase result into the arguments, and initViewAndData
 * unpacks it. It then derives aliCode from the cached Constant.sysInfoItems, shows it at once and
 * requests fresh system parameters. When those arrive, the cache is replaced, aliCode is derived
 * again and the label is rewritten. Network calls are composed with RxUtil.bindToLifecycle(this).
 */
package com.pridatra.app.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.pridatra.app.entity.SysInfoItem;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.user.UserRepository;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.glide.GlideImgManager;

import java.util.List;

public class GetAliPayDialog extends BaseDialog {
    @BindView(R.id.mTvOrder)
    TextView mTvOrder;
    @BindView(R.id.mImgCopy)
    ImageView mImgCopy;
    @BindView(R.id.mImgCopyAli)
    ImageView mImgCopyAli;
    @BindView(R.id.mImgQr)
    ImageView mImgQr;
    @BindView(R.id.mTvAliCdde)
    TextView mTvAliCdde;

    /**
     * Read from the arguments; it stays null when the dialog was created without arguments.
     */
    private BuyGoodsResultInfo data;
    /**
     * Null until a parameter named customerServiceAlipay is found. String concatenation then shows
     * a null code as the text "null" in the label.
     */
    private String aliCode;

    /**
     * The bundle key must match the one read in initViewAndData, or data comes back null.
     */
    public static GetAliPayDialog newInstance(BuyGoodsResultInfo data) {
        GetAliPayDialog dialog = new GetAliPayDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BuyGoodsResultInfo", data);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void initViewAndData() {
        if (getArguments() != null) {
            data = (BuyGoodsResultInfo) getArguments().getSerializable("BuyGoodsResultInfo");
        }

        // Deriving the code from the cache first lets the label show a value immediately, before
        // getParam's response (if any) overwrites it.
        initCode();

        getParam();

        setGravity(Gravity.CENTER);
        setCancelable(false);
        setFillWidth(true);


        mTvOrder.setText(getOrderShowStr());
        mTvAliCdde.setText("客服支付宝：" + aliCode);
        // The QR image comes from a fixed remote address rather than from the order data.
        GlideImgManager.loadImageNoCatch(getContext(), "https://static.shop.example/static/pay/alipay_pandabox.png", mImgQr);

    }


    /**
     * On success the global parameter list is replaced, so other readers of Constant.sysInfoItems
     * also see the refreshed values.
     */
    private void getParam() {
        UserRepository.getInstance().getParam()
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<List<SysInfoItem>>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(List<SysInfoItem> model) {

                        Constant.sysInfoItems = model;

                        initCode();

                        mTvAliCdde.setText("客服支付宝：" + aliCode);
                    }


                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void getCustomerServiceQQ() {
        UserRepository.getInstance().getCustomerServiceQQ()
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<QQInfo>() {

                    @Override
                    public void onFinish() {

                    }


                    @Override
                    public void onSuccess(QQInfo model) {
                    }


                    @Override
                    public void onError(ApiException e) {
                        //异常处理
                        ToastUtils.show(e.getMessage());
                    }
                });
    }


    /**
     * Each copy button puts its value on the clipboard through CommonUtil.copyMsg and then
     * confirms with a toast.
     */
    @OnClick({R.id.mImgClose, R.id.mImgCopy, R.id.mImgCopyAli})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mImgClose:
                dismissAllowingStateLoss();
                break;
            case R.id.mImgCopy:
                CommonUtil.copyMsg(getContext(), data.getOrderNo());
                ToastUtils.show("已复制");
                break;
            case R.id.mImgCopyAli:
                CommonUtil.copyMsg(getContext(), aliCode);
                ToastUtils.show("已复制");
                break;
        }
    }


    /**
     * Returns the order number unchanged through a StringBuffer. For example, "A123" yields
     * "A123", and a null order number yields "null", since appending a null String writes that
     * text.
     */
    private String getOrderShowStr() {

        String ss = data.getOrderNo();

        StringBuffer sb = new StringBuffer();
        sb.append(ss);

        return sb.toString();
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_get_alipay;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_bottom;
    }


    /**
     * Scans the whole list without stopping early, so with duplicate customerServiceAlipay entries
     * the last one wins. A null list or no match leaves aliCode as it was.
     */
    private void initCode() {

        if (Constant.sysInfoItems != null) {
            for (int i = 0; i < Constant.sysInfoItems.size(); i++) {

                SysInfoItem infoItem = Constant.sysInfoItems.get(i);

                if (TextUtils.equals(infoItem.getParamName(), "customerServiceAlipay")) {
                    aliCode = infoItem.getParamValue();
                }

            }
        }

    }


}
