/*
 * Runs a shop screen with three parts: a two-column grid of goods loaded page by page with
 * pull-to-refresh and load-more, a header with the user's avatar, name and coin balance, and a buy
 * flow that runs through dialogs. initViewAndData calls initView, which wires the refresh
 * listener, the grid, the adapter and item taps. onResume then loads page 1 if the list is empty
 * and redraws the header. Tapping an item picks a dialog from the item's cash flag and name. A
 * dialog reports back through submit, which calls buyGoods, and a successful buy shows a result
 * and fetches user info again.
 */
package com.pridatra.app.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.app.R;
import com.pridatra.app.app.App;
import com.pridatra.app.base.BaseActivity;
import com.pridatra.app.entity.BankCardBean;
import com.pridatra.app.entity.BuyGoodsResultInfo;
import com.pridatra.app.entity.QQInfo;
import com.pridatra.app.entity.Question;
import com.pridatra.app.entity.ShopItemInfo;
import com.pridatra.app.entity.User;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.response.Page;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.shop.ShopRepository;
import com.pridatra.app.service.user.UserRepository;
import com.pridatra.app.tools.ColorUtils;
import com.pridatra.app.tools.CommonRequest;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.Customer;
import com.pridatra.app.tools.ProgressDialog;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.UserManager;
import com.pridatra.app.tools.glide.GlideApp;
import com.pridatra.app.tools.glide.GlideImgManager;
import com.pridatra.app.ui.adapter.ShopAdapter;
import com.pridatra.app.ui.dialog.BuyGoodsSuccessDialog;
import com.pridatra.app.ui.dialog.GetAliPayDialog;
import com.pridatra.app.ui.dialog.GoodsDetailBottomDialog;
import com.pridatra.app.ui.dialog.GoodsPayDetailDialog;
import com.pridatra.app.view.EmptyView;
import com.pridatra.app.view.GridItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城页面
 */
public class ShopActivity extends BaseActivity implements GoodsDetailBottomDialog.OnSubmitListener {
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.rv_record)
    RecyclerView rvRecord;
    ShopAdapter shopAdapter;
    /**
     * This same list instance is handed to ShopAdapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<ShopItemInfo> shopItems = new ArrayList<>();
    /**
     * Last page number reported by the server; load-more asks for currentPage + 1.
     */
    int currentPage = 1;

    @BindView(R.id.lin_content)
    LinearLayout linContent;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.mImg_right1)
    ImageView mImg_right1;

    //我的
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.mImgIcon)
    ImageView mImgIcon;
    @BindView(R.id.mtvMoney)
    TextView mtvMoney;
    @BindView(R.id.mtvStatus)
    ImageView mtvStatus;

    /**
     * Records whether Glide requests are running, so startGlide acts only when the state actually
     * changes.
     */
    private boolean mAlreadyStart = true;

    public static void start(Context context) {
        Intent intent = new Intent(context, ShopActivity.class);
        context.startActivity(intent);
    }

    /**
     * 获取QQ
     */
    private void getCustomerServiceQQ() {
        UserRepository.getInstance().getCustomerServiceQQ()
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<QQInfo>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(QQInfo data) {
                        // Only stores the value in UserManager; the screen itself is not updated.
                        UserManager.getInstance().setQQ(data.getQq());
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void initUser() {
        User user = UserManager.getInstance().getUser();
        // Returns without touching the views when UserManager has no user, so the header keeps
        // what it showed before.
        if (UserManager.getInstance().getUser() == null) {
            return;
        }
        GlideImgManager.loadCircleImage(this,
                user.getAvatar(),
                mImgIcon, R.drawable.ic_default_head);
        tvName.setText(user.getNickname());
        mtvMoney.setText(CommonUtil.doubleToString(user.getAvailableCoin()) + "");
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //根布局背景
        linContent.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        ivBack.setImageResource(R.drawable.ic_white_left_arrow);
        tvLeft.setTextColor(ColorUtils.getColor(R.color.white));
        // The title text depends on the package name the app runs under: the two listed package
        // ids get one title and every other id gets the other.
        if (TextUtils.equals(App.getMPackageName(),"com.pandabox.sports.app")||
        TextUtils.equals(App.getMPackageName(),"com.pandabox.esports.app")){
            tvLeft.setText("彩球商城");
        }else {
            tvLeft.setText("熊猫商城");
        }
        setStatusHidden(Constant.auditOrclose);
        setStatusbar(R.color.color_FFA902, false);
        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last one loaded. getGoods updates currentPage only
                // from a successful reply, so after a failed load the same page is requested next
                // time.
                getGoods(currentPage + 1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // A refresh starts three separate requests: user info (the header is redrawn when
                // it arrives), page 1 of the goods, and the customer-service QQ.
                CommonRequest.getUserInfo(ShopActivity.this, false, new CommonRequest.OnSuccessListener() {
                    @Override
                    public void onSuccess() {
                        initUser();
                    }
                });
                getGoods(1);
                getCustomerServiceQQ();
            }
        });
        rvRecord.setLayoutManager(new GridLayoutManager(this, 2));
        rvRecord.addItemDecoration(new GridItemDecoration(2, CommonUtil.dp2px(this, 10), false));
        rvRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A fling (settling) pauses image loads, while idle or dragging resumes them.
                // startGlide ignores repeated calls, so only changes between these states take
                // effect.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        startGlide(true);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        startGlide(true);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        startGlide(false);
                        break;
                }
            }
        });
        shopAdapter = new ShopAdapter(shopItems, this);
        shopAdapter.setEmptyView(new EmptyView(this));
        // Placeholder shown by the empty view until the first load ends; getGoods then swaps in
        // the default message or the error.
        shopAdapter.showMessage("加载中，请稍后...");
        shopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps do nothing without a user, since showGoodDetailDialog needs the user's
                // balance for cash items.
                if (UserManager.getInstance().getUser() == null) return;
                ShopItemInfo item = (ShopItemInfo) adapter.getItem(position);
                showGoodDetailDialog(item);
            }
        });
        rvRecord.setAdapter(shopAdapter);

        // Fetched here for the first open; onRefresh fetches it again later.
        getCustomerServiceQQ();
    }

    private void setStatusHidden(boolean hidden) {
        if (hidden) {
            mtvStatus.setVisibility(View.GONE);
        } else {
            mtvStatus.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 兑换成功
     */

    private void showBuySuccessDialog(BuyGoodsResultInfo buyGoodsInfo, int payType, boolean isRed) {
        // An isRed purchase only shows a toast. Otherwise payType 1 opens GetAliPayDialog, and any
        // other payType opens the generic success dialog.
        if (isRed) {
            ToastUtils.show("兑换成功");
        } else {
            if (payType == 1) {
                GetAliPayDialog.newInstance(buyGoodsInfo)
                        .show(getSupportFragmentManager());
            } else {
                BuyGoodsSuccessDialog.newInstance(buyGoodsInfo)
                        .show(getSupportFragmentManager());
            }
        }
    }

    private void showGoodDetailDialog(ShopItemInfo item) {
        User user = UserManager.getInstance().getUser();
        if (UserManager.getInstance().getUser() == null) {
            return;
        }
        // Cash items (isCash == 1) need enough unlocked coin first. With a balance of 50 and
        // onceMinBuyNum 100 the toast shows and no dialog opens; a balance of exactly 100 passes.
        // Non-cash items go straight to GoodsDetailBottomDialog.
        if (item.getIsCash() == 1) {
            if (user.getAvailableCoin() < item.getOnceMinBuyNum()) {
                ToastUtils.show("最低兑换金额为" + item.getOnceMinBuyNum() + "，当前已解锁金额不足");
                return;
            }

            // The bank-card item is matched by its display name, and it needs the user's card list
            // before its dialog can open.
            if (TextUtils.equals(item.getName(), "银行卡红包")) {
                getBankData(item);
            } else
                GoodsPayDetailDialog.newInstance(item, this)
                        .show(getSupportFragmentManager());
        } else {
            GoodsDetailBottomDialog.newInstance(item, this)
                    .show(getSupportFragmentManager());
        }
    }

    /**
     * Works as a two-state toggle. It pauses only when requests are running and start is false,
     * and resumes only when they are paused and start is true. Every other call returns without
     * touching Glide.
     */
    private void startGlide(boolean start) {
        if (mAlreadyStart) {
            if (start) {
                return;
            }
            mAlreadyStart = false;
            GlideApp.with(this).pauseRequests();
        } else {
            if (!start) {
                return;
            }
            mAlreadyStart = true;
            GlideApp.with(ShopActivity.this).resumeRequests();
        }
    }

    /**
     * 购买商品
     */
    public void buyGoods(String id,
                         String address,
                         long quantity,
                         double price,
                         int payType,
                         boolean isRed) {
        // doOnSubscribe shows the progress dialog as the request is subscribed, and onFinish hides
        // it again.
        ShopRepository.getInstance().buyGoods(id, quantity, address)
                .doOnSubscribe((Disposable disposable) -> ProgressDialog.start())
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<BuyGoodsResultInfo>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        ProgressDialog.stop();
                    }

                    @Override
                    public void onSuccess(BuyGoodsResultInfo buyGoodsInfo) {
                        // The result is shown first, and then user info is fetched again so that
                        // initUser redraws the header balance after the spend.
                        showBuySuccessDialog(buyGoodsInfo, payType, isRed);
                        CommonRequest.getUserInfo(ShopActivity.this, false, new CommonRequest.OnSuccessListener() {
                            @Override
                            public void onSuccess() {
                                initUser();
                            }
                        });
                    }
                });
    }

    public void getBankData(ShopItemInfo shopItemInfo) {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        UserRepository.getInstance().getUserBanks(user.getId())
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<List<BankCardBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<BankCardBean> bankCardBeans) {
                        // With a null or empty card list the user is sent to AddBankActivity
                        // instead of the pay dialog. The list goes to the dialog only when it
                        // holds at least one card.
                        if (bankCardBeans == null || bankCardBeans.size() == 0) {
                            ToastUtils.show("请先绑定银行卡");
                            AddBankActivity.start(ShopActivity.this);
                        } else {
                            GoodsPayDetailDialog.newInstance(shopItemInfo, ShopActivity.this, bankCardBeans)
                                    .show(getSupportFragmentManager());
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    public void getGoods(int currentPage) {
        // Asks for 40 items per page.
        ShopRepository.getInstance().getGoodsList(currentPage, 40)
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<Page<ShopItemInfo>>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        // The error also goes to the adapter's empty view, replacing the loading
                        // text.
                        shopAdapter.showMessage(e);
                    }

                    @Override
                    public void onFinish() {
                        // Both are called because the same request serves refresh and load-more,
                        // and which one started it is not tracked.
                        srlRefresh.finishRefresh();
                        srlRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(Page<ShopItemInfo> data) {
                        // currentPage follows the server's reply rather than the request. Page 1
                        // clears the list first, so a refresh replaces the items instead of adding
                        // to them.
                        ShopActivity.this.currentPage = data.getCurrent();
                        if (data.getCurrent() == 1) {
                            shopItems.clear();
                        }
                        shopItems.addAll(data.getRecords());
                        shopAdapter.notifyDataSetChanged();
                        // Load-more stays on while the returned page is below the total page
                        // count: page 2 of 3 turns it on, and page 3 of 3 turns it off.
                        if (data.getCurrent() < data.getPages()) {
                            srlRefresh.setEnableLoadMore(true);
                        } else {
                            srlRefresh.setEnableLoadMore(false);
                        }
                        shopAdapter.showDefaultMessage();
                    }
                });
    }

    @Override
    public void initViewAndData() {
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first page load happens here rather than in initView. Returning to the screen with
        // an empty list, for example after a failed first load, asks for page 1 again, while a
        // filled list is kept.
        if (rvRecord != null) {
            if (shopItems.size() == 0) {
                getGoods(1);
            }
        }
        // The header is redrawn from the user cached in UserManager each time the screen resumes.
        initUser();
    }

    @OnClick({R.id.iv_back, R.id.mImg_right1, R.id.mtvRecord,R.id.mtvStatus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.mImg_right1:
                Customer.goCustom(this);
                break;
            case R.id.mtvRecord:
                //历史记录
                startActivity(new Intent(this, GoodsReCordActivity.class));
                break;
            case R.id.mtvStatus:
                // Builds a fixed help entry about unlocking coins on the spot and opens it in
                // QuestionDetailActivity.
                Question q = new Question();
                q.setTitleLevel1("账户问题");
                q.setTitleLevel2("如何解锁金币？");
                q.setContent("1.什么是已解锁的金币？\n\n刚刚获得的金币是未解锁状态，您不用担心，未解锁的金币依旧可以参与预言等娱乐活动，给金币解锁，已解锁的金币可以发起金币赠送。\n\n"+" \n\n2.金币如何解锁？\n\n您获得或购买的金币可以通过参与预言等娱乐活动进行解锁，每次参与娱乐活动会解锁一定数量的金币。");
                QuestionDetailActivity.start(this, q);
                break;
            default:
                break;
        }
    }

    @Override
    public void submit(String id, String address, long quantity, double price, int payType, ShopItemInfo item) {
        //购买流程
        buyGoods(id, address, quantity, price, payType, TextUtils.equals("银行卡红包", item.getName()));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_shop;
    }
}
