/*
 * Screen for adding a bank card. The user picks a bank in another activity, types the card number,
 * holder name and branch address, and picks a province and city in a wheel picker. Each of these
 * inputs ends by calling setBtnEnable, which enables the next button only when all five are
 * present. The click handler repeats the same checks and shows a toast naming the first missing
 * item. When everything is present and a user is logged in, submit sends the data through
 * UserRepository and closes the screen on success.
 */
package com.pridatra.app.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.pridatra.app.R;
import com.pridatra.app.base.BaseActivity;
import com.pridatra.app.entity.ChooseBankBean;
import com.pridatra.app.entity.User;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.user.UserRepository;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.UserManager;
import com.pridatra.app.tools.glide.GlideImgManager;

public class AddBankActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.mImg_right2)
    ImageView mImg_right2;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.mBankIcon)
    ImageView mBankIcon;
    @BindView(R.id.mTvBankName)
    TextView mTvBankName;
    @BindView(R.id.etCard)
    EditText etCard;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etCity)
    TextView etCity;
    @BindView(R.id.btn_next)
    TextView btn_next;
    /**
     * Request code passed to ChooseAddBankActivity and matched again in onActivityResult; both
     * uses must stay the same value.
     */
    public static final int CODE_CHOOSEBANK = 888;
    @BindView(R.id.etAddress)
    EditText etAddress;
    /**
     * Shared by etName and etAddress; the card field gets its own watcher, which also re-checks
     * the button.
     */
    Mywatcher textWatcher;
    CityPickerView cityPicker = new CityPickerView();
    /**
     * Both stay null until the picker reports a selection, and both must be set before the form
     * can be submitted.
     */
    ProvinceBean selectedProvince;
    CityBean selectedCity;

    public static void start(Context context) {
        Intent intent = new Intent(context, AddBankActivity.class);
        context.startActivity(intent);
    }


    /**
     * Sets the title, installs the picker config and listener, initialises the picker, then
     * attaches the watchers so each later edit re-runs setBtnEnable.
     */
    @Override
    public void initViewAndData() {
        tvLeft.setText("添加银行卡");
        setConfig();
        cityPicker.init(this);
        textWatcher = new Mywatcher();
        etCard.addTextChangedListener(new BankCardTextWatcher(etCard));
        etAddress.addTextChangedListener(textWatcher);
        etName.addTextChangedListener(textWatcher);

    }

    @Override
    public int getLayout() {
        return R.layout.activity_add_bank;
    }

    /**
     * Only opens the picker; the chosen province and city arrive in the onSelected callback set in
     * setConfig.
     */
    private void selectAddress() {
        cityPicker.showCityPicker();
    }

    /**
     * Bank returned by ChooseAddBankActivity. It is null until a result arrives, and a result
     * without the extra sets it back to null.
     */
    ChooseBankBean chosenBank;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled result or a missing intent leave the current bank
        // unchanged.
        if (requestCode == CODE_CHOOSEBANK && resultCode == RESULT_OK && data != null) {
            // If the extra is absent this is null, and setBankInfo shows the default icon and
            // label again.
            chosenBank = ((ChooseBankBean) data.getSerializableExtra("chooseBankBean"));
            setBankInfo();
        }
    }

    /**
     * With no bank it restores the placeholder icon and label but leaves the button as it was.
     * With a bank it loads the icon as a circle, shows the name and re-checks the button.
     */
    private void setBankInfo() {
        if (chosenBank==null){
            mBankIcon.setImageResource(R.drawable.ic_bank_default);
            mTvBankName.setText("选择银行");
        }else {
            GlideImgManager.loadCircleImage(this, chosenBank.getIconUrl(), mBankIcon);
            mTvBankName.setText(chosenBank.getName());
            setBtnEnable();
        }
    }

    /**
     * All five click targets arrive here and are told apart by id.
     */
    @OnClick({R.id.iv_back, R.id.mImg_right2, R.id.etCity, R.id.lin_bankCard, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.etCity:
                selectAddress();
                break;
            case R.id.lin_bankCard:
                ChooseAddBankActivity.start(this, CODE_CHOOSEBANK);
                break;
            case R.id.btn_next:
                // Spaces are removed because BankCardTextWatcher inserts them only for display.
                // For example, "1234 5678 9" is sent as "123456789".
                String card = etCard.getText().toString().trim().replace(" ", "");
                String name = etName.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                String city = etCity.getText().toString().trim();
                // Checked in the same order as setBtnEnable (bank, card, name, province and city,
                // address), so only the first missing item is reported.
                if (chosenBank == null) {
                    ToastUtils.show("请选择银行卡");
                    return;
                }
                if (TextUtils.isEmpty(card)) {
                    ToastUtils.show("请输入银行卡卡号");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show("请输入持卡人姓名");
                    return;
                }
                if (selectedProvince == null || selectedCity == null) {
                    ToastUtils.show("请选择省市");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.show("请输入开户行地址");
                    return;
                }
                // With no logged-in user the click is ignored and no message is shown.
                User user = UserManager.getInstance().getUser();
                if (user == null) {
                    return;
                }
                // The bank and the user are sent by id, while the province and city are sent by
                // their display names.
                submit(user.getId(),chosenBank.getId(), card, selectedProvince.getName(), selectedCity.getName() , address, name);
                break;
            default:
                break;
        }
    }

    /**
     * Any change to the name or address text re-checks the button; the other two callbacks are
     * empty.
     */
    class Mywatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setBtnEnable();
        }
    }

    /**
     * Any one missing item disables the button. The card text here still contains the display
     * spaces, which does not change the result because only emptiness is tested.
     */
    private void setBtnEnable() {
        String card = etCard.getText().toString().trim();
        String name = etName.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        if (chosenBank == null) {
            btn_next.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(card)) {
            btn_next.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            btn_next.setEnabled(false);
            return;
        }
        if (selectedProvince == null || selectedCity == null) {
            btn_next.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(address)) {
            btn_next.setEnabled(false);
            return;
        }
        btn_next.setEnabled(true);

    }

    /**
     * Configures a picker with province and city wheels only, and registers the listener that
     * stores the choice.
     */
    private void setConfig() {
        CityConfig cityConfig = new CityConfig.Builder()
                .title("请选择省市")//标题
                .titleTextSize(17)//标题文字大小
                .titleTextColor("#141519")//标题文字颜色
                .titleBackgroundColor("#ffffff")//标题栏背景色
                .confirTextColor("#FFA902")//确认按钮文字颜色
                .confirmText("确定")//确认按钮文字
                .confirmTextSize(16)//确认按钮文字大小
                .cancelTextColor("#999999")//取消按钮文字颜色
                .cancelText("取消")//取消按钮文字
                .cancelTextSize(16)//取消按钮文字大小
                .setCityWheelType(CityConfig.WheelType.PRO_CITY)//显示类型
                .showBackground(true)//是否显示半透明背景
                .visibleItemsCount(4)//显示item的数量
                .provinceCyclic(false)//省滚轮是否循环滚动
                .cityCyclic(false)//市滚轮是否循环滚动
                .districtCyclic(false)//区滚轮是否循环滚动
                .setCustomItemLayout(R.layout.item_city)//自定义item的布局
                .setCustomItemTextViewId(R.id.item_city_name_tv)//自定义item布局里的textViewid
                .drawShadows(true)//滚轮显示模糊效果
                .setLineColor("#00ffffff")//中间线的颜色
                .setLineHeigh(5)//中间线的高度
                .setShowGAT(false)//设置是否显示港澳台数据
                .build();
        cityPicker.setConfig(cityConfig);
//监听选择点击事件及返回结果
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The district argument is not used. The label joins the two names with a space,
                // for example a province P and a city C show as "P C".
                selectedProvince = province;
                selectedCity = city;
                etCity.setText(selectedProvince.getName() + " " + selectedCity.getName());
                setBtnEnable();
            }

            @Override
            public void onCancel() {
                // Cancelling keeps any earlier selection and only shows a toast.
                ToastUtils.show("已取消");
            }
        });
    }

    /**
     * Inserts a space after each group of four digits while the user types, so the field reads
     * like "1234 5678 9".
     */
    public class BankCardTextWatcher implements TextWatcher {
        /**
         * Text length after the previous change; the next change compares against it to tell
         * typing from deleting.
         */
        int lastLength = 0;
        boolean isDeleting = false;
        EditText editText;

        public BankCardTextWatcher(EditText editText) {
            this.editText = editText;

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            StringBuffer buffer = new StringBuffer(s);
            //控制变量，标记删除还是输入状态
            isDeleting = s.length() > lastLength ? false : true;
            // Fires when the growing text reaches a multiple of five. Typing the fifth digit gives
            // "12345", and a space goes in before its last character to give "1234 5"; at length
            // ten, "1234 56789" becomes "1234 5678 9". At length 25 no space is added, so grouping
            // stops there.
            if (!isDeleting && s.length() > 0 && s.length() % 5 == 0) {
                if (s.length() != 25) {
                    buffer.insert(s.length() - 1," ");
                    // setText runs this method again with the spaced text. lastLength still holds
                    // the old value at that point, but the new length (6, 11, ...) is not a
                    // multiple of five, so no second space is inserted.
                    setContent(buffer);
                }
            }
            // Stores the spaced length after an insert, so the next keystroke is compared against
            // the text as it now stands.
            lastLength = buffer.length();
        }

        private void setContent(StringBuffer buffer) {
            editText.setText(buffer.toString());
            // Puts the cursor after the last character so typing continues at the end of the
            // rewritten text.
            editText.setSelection(buffer.length());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Card edits also re-check the button, just as name and address edits do.
            setBtnEnable();
        }
    }

    /**
     * Sends the card through UserRepository.addUserBank. On success the screen finishes; on
     * failure the exception message is shown and the form stays open for another try. The success
     * payload is not used.
     */
    public void submit(String userId, String bankId, String bankNo, String province,
                          String city, String address, String userName) {
        UserRepository.getInstance().addUserBank(userId,bankId,bankNo,province,city,address,userName)
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onError(ApiException ex) {
                        ToastUtils.show(ex.getMessage());
                    }

                    @Override
                    public void onSuccess(String data) {
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        
                    }
                });

    }
}
