/*
 * Runs a recharge screen that loads the pay config (preset tiers, the active offer and the
 * FOURTH_PAY threshold) and the system parameters (coin limits and channel flags). The user then
 * picks a preset or types a custom amount, and the buy button shows the amount after the offer is
 * applied. On buy, amounts at or above the threshold become a FOURTH_PAY order opened in a web
 * view. Below it, ALIPAY goes through account binding and a QR dialog, and WECHAT creates a server
 * order sent through the WeChat SDK. The visibility of linInput decides whether price and coins
 * come from the typed text or the selected preset, and a RechargeEnvent on the main thread reloads
 * the config.
 */
package com.pridatra.app.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseActivity;
import com.pridatra.app.entity.AuthInfo;
import com.pridatra.app.entity.OrderInfo;
import com.pridatra.app.entity.PayConfig;
import com.pridatra.app.entity.PayItem;
import com.pridatra.app.entity.SysInfoItem;
import com.pridatra.app.event.RechargeEnvent;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.coin.CoinRepository;
import com.pridatra.app.service.user.UserRepository;
import com.pridatra.app.tools.CommonRequest;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.ProgressDialog;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.UserManager;
import com.pridatra.app.tools.alipay.Alipay;
import com.pridatra.app.tools.alipay.AuthResult;
import com.pridatra.app.ui.activity.common.InnerWebActivity;
import com.pridatra.app.ui.activity.common.PayWebViewActivity;
import com.pridatra.app.ui.adapter.BuyBambooAdapter;
import com.pridatra.app.ui.adapter.PayListAdapter;
import com.pridatra.app.ui.dialog.PayQrCodeDailog;
import com.pridatra.app.view.GridItemDecoration;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen state lives in fields shared by the click handler, the adapter listener, the text watcher
 * and the network callbacks, all of which run on the main thread.
 */
public class BuyBambooActivity extends BaseActivity {


    @BindView(R.id.tv_left)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_other_amount)
    TextView tvOtherAmount;
    @BindView(R.id.lin_input)
    LinearLayout linInput;
    @BindView(R.id.lin_item_custom)
    LinearLayout linItemCustom;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.pay_list)
    RecyclerView pay_list;
    @BindView(R.id.mLinPayType)
    LinearLayout mLinPayType;
    /**
     * Coin limits read from the system parameters; each stays 0 until a matching parameter is
     * found, and 0 turns that limit check off in the buy handler.
     */
    int maxBambooNum, minBambooNum;
    BuyBambooAdapter bambooAdapter;
    PayListAdapter payListAdapter;

    /**
     * Handed to bambooAdapter by reference, so it is cleared and refilled in place rather than
     * replaced, or the adapter would keep showing the old list.
     */
    List<PayConfig.RechargeSetsBean> rechargeSets = new ArrayList<>();
    /**
     * Shared with payListAdapter in the same way and rebuilt in place by getParam.
     */
    List<PayItem> payItems = new ArrayList<>();
    /**
     * Payable amount after the offer coefficient, written only by updateBtnState when the price is
     * above 0.
     */
    double payAmount = 0;
    /**
     * Null until the first getPayConfig succeeds, which is why caculatePrice and the buy handler
     * check it before reading the activity.
     */
    PayConfig payConfig;
    /**
     * Every edit recomputes the button, including edits made by the buy handler when it clamps the
     * text with setText.
     */
    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateBtnState(getPrice());

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_buy_bamboo;
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, BuyBambooActivity.class);
        context.startActivity(starter);
    }

    /**
     * Starts at 100 and is replaced by the server value on each config load; prices at or above it
     * hide the channel list and go to FOURTH_PAY.
     */
    double fourthPayMinAmount = 100;//第四方支付下限金额


    /**
     * Set only when a WECHAT order is created, then read by WXSuccess to copy recharge details
     * into the event.
     */
    private OrderInfo orderInfo = null;

    /**
     * Both adapters are built before the two requests start, because the request callbacks refill
     * their lists and notify them.
     */
    @Override
    public void initViewAndData() {


        tvTitle.setText("充值");
        rvList.setLayoutManager(new GridLayoutManager(this, 3));
        rvList.addItemDecoration(new GridItemDecoration(3, CommonUtil.dp2px(this, 10), CommonUtil.dp2px(this, 7), false));

        bambooAdapter = new BuyBambooAdapter(rechargeSets);
        // Choosing a preset hides the custom input, so getPrice and getCoinCount switch to reading
        // the selected tier.
        bambooAdapter.setOnItemSelectedListener(new BuyBambooAdapter.OnItemSelectedListener() {
            @Override
            public void onSeleeted(int pos) {
                bambooAdapter.setSelectPos(pos);
                CommonUtil.hideInput(BuyBambooActivity.this, etInput);
                setCustomItem(false);
                double price = getPrice();
                setPayTypeShow(price);
                updateBtnState(price);
            }
        });
        rvList.setAdapter(bambooAdapter);

        pay_list.setLayoutManager(new GridLayoutManager(this, 3));
        pay_list.addItemDecoration(new GridItemDecoration(3, CommonUtil.dp2px(this, 10), CommonUtil.dp2px(this, 7), false));
        payListAdapter = new PayListAdapter(payItems);

        pay_list.setAdapter(payListAdapter);


        etInput.addTextChangedListener(amountWatcher);

        getPayConfig();
        getParam();
    }


    /**
     * INVISIBLE keeps the layout space; e.g. with a threshold of 100, a price of 99.5 shows the
     * channels and 100 hides them.
     */
    private void setPayTypeShow(double bambooPrice) {
        if (bambooPrice >= fourthPayMinAmount) {
            mLinPayType.setVisibility(View.INVISIBLE);
        } else {
            mLinPayType.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_back, R.id.et_input, R.id.lin_item_custom, R.id.btn_buy, R.id.tv_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.et_input:
            case R.id.lin_item_custom:
                // Clearing the preset with -1 makes getPrice fall through to the custom branch
                // once the input is visible.
                bambooAdapter.setSelectPos(-1);
                // The keyboard is raised and the cursor moved to the end only when the input is
                // being opened, not on repeat taps.
                if (linInput.getVisibility() == View.GONE) {

                    setCustomItem(true);
                    etInput.requestFocus();
                    etInput.setSelection(etInput.length());
                    CommonUtil.showInput(BuyBambooActivity.this, etInput);
                } else {
                    setCustomItem(true);
                }
                double price = getPrice();
                updateBtnState(price);
                break;

            case R.id.btn_buy:
                // The limits are enforced here rather than while typing, so the watcher can run on
                // every keystroke without toasts.
                String inputText = etInput.getText().toString().trim();
                // The limits apply to the custom amount only, not to a preset over hidden text.
                if (linInput.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(inputText)) {
                    int inputCoinCount = Integer.parseInt(inputText);
                    // E.g. max 5000 and input 6000: a toast is shown, the text becomes 5000, the
                    // watcher refreshes the button, and the purchase stops until the user taps
                    // again.
                    if (maxBambooNum != 0 && inputCoinCount > maxBambooNum) {
                        ToastUtils.show("最高充值" + maxBambooNum + "金币");
                        etInput.setText(maxBambooNum + "");
                        etInput.setSelection(etInput.getText().toString().length());
                        return;
                    }
                    if (minBambooNum != 0 && inputCoinCount < minBambooNum) {
                        ToastUtils.show("最低充值" + minBambooNum + "金币");
                        etInput.setText(minBambooNum + "");
                        etInput.setSelection(etInput.getText().toString().length());
                        return;
                    }
                }

                // Price and coins are read again after any clamping, from the same source getPrice
                // and getCoinCount choose by input visibility.
                price = getPrice();
                int coinCount = getCoinCount();

                if (price == 0) {
                    ToastUtils.show("请先选择充值金额");
                    return;
                }

                if (coinCount == 0) {
                    ToastUtils.show("请先选择金币数量");
                    return;
                }

                // Stays empty when no offer is active, and is passed on as is to every payment
                // path.
                String activityId = "";

                if (payConfig != null && payConfig.getActivity() != null) {
                    activityId = payConfig.getActivity().getId();
                }

                // Checked before any channel choice, e.g. threshold 100 and price 120 goes to
                // FOURTH_PAY even with no channel selected and without Alipay binding.
                if (price >= fourthPayMinAmount) {
                    recharge("FOURTH_PAY", coinCount, activityId, "");
                    return;
                }

                // Empty when no channel is selected, which includes the case where getParam
                // enabled neither channel.
                String payType = payListAdapter.getSelectType();

                if (TextUtils.equals(payType, "WANGYIN")) {
                    ToastUtils.show("暂不支持网银支付");
                    return;
                }

                if (TextUtils.isEmpty(payType)) {
                    ToastUtils.show("充值渠道正在维护");
                    return;
                }

                if (TextUtils.equals(payType, "ALIPAY")) {

                    // A user with no stored Alipay account is sent through bindAlipay, which opens
                    // the same QR dialog once binding succeeds.
                    if (TextUtils.isEmpty(UserManager.getInstance().getUser().getAlipay())) {
                        bindAlipay(price + "", coinCount, activityId);
                    } else {
                        // The price goes as a string built from the double, so a preset price of
                        // 30 is passed as "30.0".
                        PayQrCodeDailog.newInstance(price + "", coinCount, activityId).show(getSupportFragmentManager());
                    }
                } else {
                    recharge(payType, coinCount, activityId, "");
                }
                break;

            case R.id.tv_agreement:
                InnerWebActivity.start(this, "用户充值协议", Constant.getASSERT_RECHARGE(), false);
                break;
        }
    }


    /**
     * Binding chain: server auth string, then the Alipay SDK authV2 call, then platformBind with
     * the returned auth code and open id. The progress dialog stops in onFinish, before the SDK
     * auth screen appears.
     */
    private void bindAlipay(String price, int coinCount, String activityId) {
        ProgressDialog.start();
        UserRepository.getInstance().alipayAuthInfo()
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<AuthInfo>() {
                    @Override
                    public void onError(ApiException error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        ProgressDialog.stop();
                    }

                    @Override
                    public void onSuccess(AuthInfo result) {
                        new Alipay().authV2(BuyBambooActivity.this, result.getAuthInfo(), new Alipay.OnAuthListener() {
                            @Override
                            public void onFail(String errorMsg) {
                                ToastUtils.show(errorMsg);
                            }

                            @Override
                            public void onSuccess(AuthResult authResult) {
                                platformBind(authResult.getAuthCode(), authResult.getAlipayOpenId(), "ALIPAY", price, coinCount, activityId);
                            }
                        });
                    }
                });
    }


    /**
     * Binds the account, then opens the QR dialog with the same price, coin count and offer id
     * that started the purchase.
     */
    public void platformBind(String authCode, String alipayOpenId, String type, String price, int coinCount, String activityId) {
        ProgressDialog.start();
        UserRepository.getInstance().platformBind(authCode, alipayOpenId, type)
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onError(ApiException error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        ProgressDialog.stop();
                    }

                    @Override
                    public void onSuccess(String result) {

                        // The user info reload is started with false and an empty listener, and
                        // the dialog opens right after without waiting for it.
                        getUserInfo();

                        PayQrCodeDailog.newInstance(price + "", coinCount, activityId).show(getSupportFragmentManager());
                        ToastUtils.show("绑定成功");
                    }
                });
    }

    private void getUserInfo() {
        CommonRequest.getUserInfo(this, false, new CommonRequest.OnSuccessListener() {
            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Offer type 1 multiplies the price by the coefficient of its bracket: under 50, 50 to 200,
     * 200 to 1000, 1000 to 5000, and 5000 and up. E.g. price 300 with a coefficient of 0.9 gives
     * 270. Any other type, or no offer, returns the price unchanged.
     */
    private double caculatePrice(double price) {
        //活动类型1：按金额档位乘以对应系数
        if (payConfig == null || payConfig.getActivity() == null) {
            return price;
        }
        PayConfig.ActivityBean activity = payConfig.getActivity();
        if (activity.getActivityType() == 1) {
            double bamboo = 0;
            if (price < 50) {
                bamboo = price * activity.getWushiCoin();
            } else if (price >= 50 && price < 200) {
                bamboo = price * activity.getLianbaiCoin();
            } else if (price >= 200 && price < 1000) {
                bamboo = price * activity.getYiqianCoin();
            } else if (price >= 1000 && price < 5000) {
                bamboo = price * activity.getWuqianCoin();
            } else if (price >= 5000) {
                bamboo = price * activity.getWuqianPlusCoin();
            }
            return bamboo;

        }
        return price;
    }


    /**
     * Runs on each selection, text change and config load, and also refreshes the channel
     * visibility; a price of 0 disables the button and drops the amount from its label.
     */
    private void updateBtnState(double price) {
        setPayTypeShow(price);
        if (price > 0) {
            btnBuy.setEnabled(true);
            payAmount = caculatePrice(price);

            btnBuy.setText("立即充值（" + CommonUtil.doubleToRestult(payAmount) + "元）");
        } else {
            btnBuy.setEnabled(false);
            btnBuy.setText("立即充值");
        }
    }

    /**
     * Besides styling, the linInput visibility set here is the switch that getPrice, getCoinCount
     * and the buy handler read.
     */
    public void setCustomItem(boolean isCustom) {
        if (isCustom) {
            linItemCustom.setBackgroundResource(R.drawable.bg_stroke_ffa902_solid_ffa90215);
            linInput.setVisibility(View.VISIBLE);
            tvOtherAmount.setVisibility(View.GONE);
        } else {
            linItemCustom.setBackgroundResource(R.drawable.bg_stroke_f5f5f9_solid_ffffff);
            linInput.setVisibility(View.GONE);
            tvOtherAmount.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Scans the cached parameters; if a name appears more than once the last entry wins, and a
     * missing name leaves the earlier value in place.
     */
    private void getMaxMinMoney() {
        if (Constant.sysInfoItems == null) {
            return;
        }
        if (Constant.sysInfoItems.size() == 0) {
            return;
        }
        for (int i = 0; i < Constant.sysInfoItems.size(); i++) {
            SysInfoItem sysInfoItem = Constant.sysInfoItems.get(i);
            if (TextUtils.equals(sysInfoItem.getParamName(), "maxBambooNum")) {
                maxBambooNum = Integer.parseInt(sysInfoItem.getParamValue());
            }
            if (TextUtils.equals(sysInfoItem.getParamName(), "minBambooNum")) {
                minBambooNum = Integer.parseInt(sysInfoItem.getParamValue());
            }
        }

    }

    /**
     * The cached parameters are applied first so limits are ready before the response arrives; the
     * response then replaces the cache, reapplies the limits and rebuilds the channel list.
     */
    private void getParam() {
        getMaxMinMoney();
        UserRepository.getInstance().getParam()
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<List<SysInfoItem>>() {
                    @Override
                    public void onError(ApiException error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(List<SysInfoItem> result) {
                        Constant.sysInfoItems = result;
                        getMaxMinMoney();
                        boolean alipay = false, wechat = false;
                        for (int i = 0; i < result.size(); i++) {
                            SysInfoItem sysInfoItem = result.get(i);
                            // A flag is on only when its value is exactly "1"; if both flags are
                            // off or absent the list is left empty, and the buy path then shows
                            // the maintenance toast for sub-threshold amounts.
                            if (TextUtils.equals(sysInfoItem.getParamName(), "alipay_pay_flag")) {
                                if (TextUtils.equals(sysInfoItem.getParamValue(), "1")) {
                                    alipay = true;
                                } else {
                                    alipay = false;
                                }
                            }
                            if (TextUtils.equals(sysInfoItem.getParamName(), "wechat_pay_flag")) {
                                if (TextUtils.equals(sysInfoItem.getParamValue(), "1")) {
                                    wechat = true;
                                } else {
                                    wechat = false;
                                }
                            }
                        }


                        // Cleared in place because payListAdapter holds this same list.
                        payItems.clear();
                        if (alipay) {
                            payItems.add(new PayItem("支付宝", R.drawable.ic_logo_alipay, "ALIPAY"));
                        }
                        if (wechat) {
                            payItems.add(new PayItem("微信", R.drawable.ic_logo_wechat, "WECHAT"));
                        }
                        payListAdapter.notifyDataSetChanged();


                    }
                });

    }

    /**
     * In custom mode the typed number is both the coin count here and the price in getPrice, so
     * typing 200 gives 200 coins at a price of 200 before the offer coefficient.
     */
    public int getCoinCount() {
        int coinCount = 0;
        if (linInput.getVisibility() == View.VISIBLE) {
            String inputCoinCount = etInput.getText().toString().trim();
            if (!TextUtils.isEmpty(inputCoinCount)) {
                coinCount = Integer.parseInt(inputCoinCount);
            }
        } else {
            int position = bambooAdapter.getSelectPos();
            if (position < 0) {
                return 0;
            } else {
                // The preset coin amount is cast to int, dropping any fraction.
                coinCount = (int) rechargeSets.get(position).getBambooNum();
            }


        }
        return coinCount;
    }

    /**
     * Called on screen setup and again after each successful purchase, so tiers, the offer and the
     * threshold are reloaded each time.
     */
    public void getPayConfig() {
        ProgressDialog.start();
        CoinRepository.getInstance().getPayList()
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<PayConfig>() {
                    @Override
                    public void onError(ApiException error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        ProgressDialog.stop();
                    }

                    @Override
                    public void onSuccess(PayConfig result) {
                        payConfig = result;
                        // The server threshold replaces the default 100 before any price is
                        // recomputed below.
                        fourthPayMinAmount = payConfig.getFourthPayMiniAmount();
                        rechargeSets.clear();
                        List<PayConfig.RechargeSetsBean> rechargeSetsBeans = result.getRechargeSets();
                        rechargeSets.addAll(result.getRechargeSets());

                        bambooAdapter.setConfig(result.getActivity());
                        // The first tier whose id matches the default id is selected; when none
                        // matches, the button keeps its previous state.
                        int defaultAmountId = result.getDefaultAmountId();
                        int desPosition = -1;
                        for (int i = 0; i < rechargeSetsBeans.size(); i++) {
                            if (rechargeSetsBeans.get(i).getId() == defaultAmountId) {
                                desPosition = i;
                                break;
                            }
                        }
                        // Only a matching default id gets pre-selected and updates the button.
                        // The list is redrawn after every reload, for the new offer.
                        if (desPosition != -1) {
                            bambooAdapter.setSelectPos(desPosition);
                            updateBtnState(getPrice());

                        }
                        bambooAdapter.notifyDataSetChanged();

                    }
                });

    }

    /**
     * Refreshes user info with true as the flag, where getUserInfo passes false; the listener does
     * nothing.
     */
    public void afterbuy() {
        CommonRequest.getUserInfo(this, true, new CommonRequest.OnSuccessListener() {
            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Custom mode parses the trimmed text as an integer and empty text gives 0; preset mode
     * returns the tier price; no selection returns 0, which disables the button.
     */
    public double getPrice() {
        double price = 0;

        if (linInput.getVisibility() == View.VISIBLE) {
            String inputPrice = etInput.getText().toString().trim();
            if (!TextUtils.isEmpty(inputPrice)) {
                price = Integer.parseInt(inputPrice);
            }
        } else {
            int position = bambooAdapter.getSelectPos();
            if (position < 0) {
                return 0;
            } else {
                price = rechargeSets.get(position).getBambooPrice();
            }

        }

        return price;
    }

    /**
     * On success, FOURTH_PAY opens the returned URL in a web view, and WECHAT builds an SDK pay
     * request from the order fields. Any other pay type does nothing further here. Every caller
     * here passes an empty leaveMsg.
     */
    public void recharge(String payType, int coinNum, String activityId, String leaveMsg) {
        ProgressDialog.start();
        CoinRepository.getInstance().recharge(payType, coinNum, activityId, leaveMsg)
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<OrderInfo>() {
                    @Override
                    public void onError(ApiException error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        ProgressDialog.stop();

                    }

                    @Override
                    public void onSuccess(OrderInfo result) {
                        if (TextUtils.equals(payType, "FOURTH_PAY")) {
                            PayWebViewActivity.start(BuyBambooActivity.this, "", result.getFourthPayUrl() + "&userAgent=1", false);
                        } else if (TextUtils.equals(payType, "WECHAT")) {
                            orderInfo = result;
                            // The app id is stored globally as well as used to create this API
                            // instance.
                            Constant.WX_APPId = result.getAppId();
                            IWXAPI api = WXAPIFactory.createWXAPI(BuyBambooActivity.this, result.getAppId());
                            // The request is only sent when the WeChat app is found; otherwise a
                            // toast asks the user to install it.
                            if (CommonUtil.isWeixinExist(api, getApplicationContext())) {
                                PayReq req = new PayReq();
                                req.appId = result.getAppId();
                                req.partnerId = result.getPartnerid();
                                req.prepayId = result.getPrepayid();
                                req.nonceStr = result.getNoncestr();
                                req.timeStamp = result.getTimestamp();
                                // The WeChat SDK app payment expects this fixed package value,
                                // while the signature itself comes from the server order.
                                req.packageValue = "Sign=WXPay";
                                req.sign = result.getSign();
                                req.extData = "app data";
                                api.sendReq(req);
                            } else {
                                ToastUtils.show("请安装微信");
                            }
                        }

                    }
                });
    }

    /**
     * Handled on the main thread; the first and second recharge values from the last WeChat order
     * are copied into the event before buySuccess runs, and the event is left as is when no such
     * order exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WXSuccess(RechargeEnvent envent) {
        ToastUtils.show("购买成功");
        if (orderInfo != null) {
            envent.setFirstRecharge(orderInfo.getFirstRecharge());
            envent.setSecondRecharge(orderInfo.getSecondRecharge());
        }
        buySuccess(envent);
    }

    /**
     * Reloading the config reselects the default tier and redraws the list with the current offer.
     */
    public void buySuccess(RechargeEnvent envent) {
        getPayConfig();
    }
}
