/*
 * Wallet screen. The coin totals come from the cached user in UserManager and are redrawn on every
 * resume, once at once and again when CommonRequest.getUserInfo calls back. getData pages coin
 * records from CoinRepository into the records list that the adapter shows; pull-to-refresh asks
 * for page 1 and load-more for currentPage + 1. currentPage is taken from each answer, so it
 * advances only when a page arrives.
 */
package com.pridatra.app.ui.activity.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.app.R;
import com.pridatra.app.base.BaseActivity;
import com.pridatra.app.entity.CoinRecord;
import com.pridatra.app.entity.User;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.response.Page;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.coin.CoinRepository;
import com.pridatra.app.tools.CommonRequest;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.UserManager;
import com.pridatra.app.ui.adapter.WalletRecordAdapter;
import com.pridatra.app.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coins, the entries to recharge, gift management and bank cards, and the coin records
 * (40 a page).
 */
public class WalletActivity extends BaseActivity {

    TextView tvAmount;
    TextView tvAvailable;
    SmartRefreshLayout srlRefresh;
    /**
     * The adapter is built on this same list and it is changed in place, so each change needs
     * notifyDataSetChanged.
     */
    List<CoinRecord> records = new ArrayList<>();
    WalletRecordAdapter adapter;
    /**
     * Last page the server returned; starts at 1 to match the first getData(1).
     */
    int currentPage = 1;

    @Override
    public int getLayout() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initViewAndData() {
        ((TextView) findViewById(R.id.tv_left)).setText("我的钱包");
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        tvAmount = findViewById(R.id.tv_amount);
        tvAvailable = findViewById(R.id.tv_available);
        findViewById(R.id.tv_recharge).setOnClickListener(v -> BuyBambooActivity.start(this));
        findViewById(R.id.tv_send).setOnClickListener(v -> SendRecordActivity.start(this, 0));
        findViewById(R.id.tv_bank).setOnClickListener(v -> UserBankManagerActivity.start(this));
        srlRefresh = findViewById(R.id.srl_refresh);
        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // After a failed load currentPage is unchanged, so the next load-more asks for the
                // same page again.
                getData(currentPage + 1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(1);
            }
        });
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WalletRecordAdapter(records);
        // BaseQuickEmptyViewAdapter writes its loading, error and empty texts into this EmptyView.
        adapter.setEmptyView(new EmptyView(this));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (view.getId() == R.id.lin_copy) {
                    // position indexes records directly, since the adapter holds this same list.
                    CommonUtil.copyMsg(WalletActivity.this, records.get(position).getOrderNo());
                    ToastUtils.show("已复制");
                }
            }
        });
        rvList.setAdapter(adapter);
        getData(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupCoins();
        // The cached values show at once; the callback redraws them when fresh user info arrives.
        CommonRequest.getUserInfo(this, false, this::setupCoins);
    }

    private void setupCoins() {
        User user = UserManager.getInstance().getUser();
        // Without a logged-in user both amounts show 0.
        double total = user == null ? 0 : user.getTotalCoin();
        double available = user == null ? 0 : user.getAvailableCoin();
        tvAmount.setText(CommonUtil.doubleToAmount(total));
        tvAvailable.setText("已解锁 " + CommonUtil.doubleToAmount(available));
    }

    public void getData(int pageNo) {
        CoinRepository.getInstance().getCoinRecords(pageNo, 40)
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<Page<CoinRecord>>() {
                    @Override
                    public void onSuccess(Page<CoinRecord> page) {
                        // Page 1 replaces the list and later pages append: after pages 1 and 2
                        // records holds up to 80 entries.
                        currentPage = page.getCurrent();
                        if (page.getCurrent() == 1) {
                            records.clear();
                        }
                        records.addAll(page.getRecords());
                        adapter.notifyDataSetChanged();
                        // Sets the "no data" text, which only appears while records is empty.
                        adapter.showDefaultMessage();
                        // Load-more stays on while pages remain: current 2 of 3 pages enables it,
                        // 3 of 3 turns it off.
                        srlRefresh.setEnableLoadMore(page.getCurrent() < page.getPages());
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        // Records already loaded stay on screen; the error text shows in the empty
                        // view only when the list is empty.
                        adapter.showMessage(e);
                    }

                    @Override
                    public void onFinish() {
                        // Stops whichever of the two indicators started this load.
                        srlRefresh.finishRefresh();
                        srlRefresh.finishLoadMore();
                    }
                });
    }
}
