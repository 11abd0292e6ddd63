/*
 * Lists the current user's bank cards and leads to adding a new one. getBankData fetches the cards
 * for the logged-in user's id and refills the bankCards list, which the adapter also uses. It
 * appends one placeholder entry (localType 1) while fewer than five items are present. Tapping
 * that placeholder opens AddBankActivity. Every onResume starts a pull-to-refresh, which calls
 * getBankData again, so the list is fetched anew each time the screen comes back into view. The
 * header's right icon opens customer service through Customer.goCustom.
 */
package com.pridatra.app.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.app.R;
import com.pridatra.app.base.BaseActivity;
import com.pridatra.app.entity.BankCardBean;
import com.pridatra.app.entity.User;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.user.UserRepository;
import com.pridatra.app.tools.Customer;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.UserManager;
import com.pridatra.app.ui.adapter.BankCardAdapter;
import com.pridatra.app.view.EmptyView;
import com.pridatra.app.view.VerticalDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class UserBankManagerActivity extends BaseActivity {

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.mImg_right1)
    ImageView mImg_right1;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.mRecyclerView)
    RecyclerView rvList;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;

    /**
     * Holds the cards shown on screen. It is the same list object handed to the adapter, so each
     * change to it must be followed by notifyDataSetChanged.
     */
    BankCardAdapter bankCardAdapter;
    List<BankCardBean> bankCards = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserBankManagerActivity.class));
    }

    /**
     * Returns without a request or UI change when no user is logged in. The refresh spinner is
     * then left for SmartRefreshLayout to handle.
     */
    public void getBankData() {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        // bindToLifecycle ties the subscription to this activity, so a response that arrives after
        // the screen has closed does not reach the callbacks below.
        UserRepository.getInstance().getUserBanks(user.getId())
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<List<BankCardBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        if (bankCardAdapter != null)
                            bankCardAdapter.showMessage(e);
                        // The list was just cleared, so the size check always passes. The list
                        // ends up holding only the add-card placeholder, redrawn at once.
                        bankCards.clear();
                        if (bankCards.size() < 5) {
                            BankCardBean bankCardBean = new BankCardBean();
                            bankCardBean.setLocalType(1);
                            bankCards.add(bankCardBean);
                        }
                        bankCardAdapter.notifyDataSetChanged();
                    }

                    // Stops both refresh and load-more indicators. This holds whichever way the
                    // request ended.
                    @Override
                    public void onFinish() {
                        srlRefresh.finishRefresh();
                        srlRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(List<BankCardBean> list) {
                        // Clearing first makes each refresh replace the list instead of appending
                        // to it. For example, 3 cards returned become 4 items with the placeholder
                        // last. 5 or more cards get no placeholder.
                        bankCards.clear();
                        // A null response leaves the list empty with no placeholder, so the
                        // adapter shows its EmptyView and there is nothing to tap to add a card.
                        if (list != null) {
                            bankCards.addAll(list);
                            if (bankCards.size() < 5) {
                                BankCardBean bankCardBean = new BankCardBean();
                                bankCardBean.setLocalType(1);
                                bankCards.add(bankCardBean);
                            }
                        }

                        bankCardAdapter.notifyDataSetChanged();
                        if (srlRefresh != null) {
                            // Marks load-more as exhausted, since every card arrives in one
                            // response.
                            srlRefresh.finishLoadMoreWithNoMoreData();
                        }
                        if (bankCardAdapter != null) {
                            bankCardAdapter.showDefaultMessage();
                        }
                    }
                });

    }


    @Override
    public void initViewAndData() {
        tvLeft.setText("银行卡管理");
        mImg_right1.setVisibility(View.VISIBLE);
        mImg_right1.setImageResource(R.drawable.ic_black_customer);
        // Paging is off; the whole card list comes from a single request.
        srlRefresh.setEnableLoadMore(false);
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getBankData();
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addItemDecoration(new VerticalDecoration(this, R.drawable.bg_decoration_10));
        // The adapter is given bankCards itself, not a copy, which is why the callbacks only
        // mutate the list and then notify.
        bankCardAdapter = new BankCardAdapter(bankCards, this);
        bankCardAdapter.setEmptyView(new EmptyView(this));
        bankCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the placeholder reacts to taps; real card rows ignore them.
                if (bankCards.get(position).getLocalType() == 1) {
                    AddBankActivity.start(UserBankManagerActivity.this);
                }
            }

        });
        rvList.setAdapter(bankCardAdapter);

        getBankData();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh shows the spinner and triggers the refresh listener, so getBankData runs
        // again. This is how a card added in AddBankActivity appears on return.
        srlRefresh.autoRefresh();
    }

    @OnClick({R.id.iv_back, R.id.mImg_right1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.mImg_right1:
                Customer.goCustom(this);
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_manager_bank;
    }
}
