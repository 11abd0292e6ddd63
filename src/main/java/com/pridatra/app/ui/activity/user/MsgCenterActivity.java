/*
 * Shows the user's messages in two categories, switched by tabs, in pages of 40 with refresh and
 * load-more. category holds the selected one, and getData captures it at request time so a reply
 * that arrives after a tab change is dropped. When page 1 of the current category arrives, readMsg
 * is sent for that category and its result is ignored. A message's jump button opens
 * SendRecordActivity on a tab chosen from the message category.
 */
package com.pridatra.app.ui.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pridatra.app.R;
import com.pridatra.app.base.BaseActivity;
import com.pridatra.app.entity.Msg;
import com.pridatra.app.entity.TabEntity;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.response.Page;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.user.UserRepository;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.ui.adapter.TransMsgAdapter;
import com.pridatra.app.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * System and trade messages, 40 a page; a category is marked read once its first page shows.
 */
public class MsgCenterActivity extends BaseActivity {

    /**
     * Index order must match the tabs added in initViewAndData, since onTabSelect maps the tab
     * position straight into this array.
     */
    static final String[] CATEGORIES = {"SYSTEM", "TRADE"};

    SmartRefreshLayout srlRefresh;
    List<Msg> msgs = new ArrayList<>();
    TransMsgAdapter adapter;
    EmptyView emptyView;
    /**
     * Starts as the first category to match the tab selected at launch.
     */
    String category = CATEGORIES[0];
    /**
     * Page last returned by the server for the current category; load-more asks for the next one.
     */
    int currentPage = 1;

    @Override
    public int getLayout() {
        return R.layout.activity_msg_center;
    }

    @Override
    public void initViewAndData() {
        ((TextView) findViewById(R.id.tv_left)).setText("消息中心");
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        CommonTabLayout tabLayout = findViewById(R.id.tab_layout);
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        tabs.add(new TabEntity("系统消息", 0, 0));
        tabs.add(new TabEntity("交易消息", 0, 0));
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The list is emptied before the new category loads, so old messages never show
                // under the new tab.
                category = CATEGORIES[position];
                msgs.clear();
                adapter.notifyDataSetChanged();
                getData(1);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        srlRefresh = findViewById(R.id.srl_refresh);
        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A failed load leaves currentPage unchanged, so pulling again repeats the same
                // page.
                getData(currentPage + 1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(1);
            }
        });
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TransMsgAdapter(msgs);
        // Kept in a field because getData writes its messages straight into this view instead of
        // going through the adapter.
        emptyView = new EmptyView(this);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (view.getId() == R.id.tv_jump) {
                    // the giver confirms on the "赠送中" tab, the receiver accepts on "获赠中"
                    boolean give = TextUtils.equals(msgs.get(position).getMsgCategory(), "GIVE_ACCEPT");
                    SendRecordActivity.start(MsgCenterActivity.this, give ? 1 : 0);
                }
            }
        });
        rvList.setAdapter(adapter);
        getData(1);
    }

    public void getData(int pageNo) {
        // Captured so the reply can be compared with the category selected when it arrives.
        final String requested = category;
        UserRepository.getInstance().getMsgList(requested, pageNo, 40)
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<Page<Msg>>() {
                    @Override
                    public void onSuccess(Page<Msg> page) {
                        // Example: a tap on the trade tab while a system page is loading changes
                        // category. The system reply then fails this test and leaves the trade
                        // list untouched.
                        if (!requested.equals(category)) {
                            return;
                        }
                        currentPage = page.getCurrent();
                        // Only a page-1 reply clears the list and marks the category read; later
                        // pages just append.
                        if (page.getCurrent() == 1) {
                            msgs.clear();
                            readMsg(requested);
                        }
                        msgs.addAll(page.getRecords());
                        adapter.notifyDataSetChanged();
                        emptyView.setMessage("暂无数据");
                        // Example: at page 1 of 1, 1 < 1 is false, so load-more is disabled.
                        srlRefresh.setEnableLoadMore(page.getCurrent() < page.getPages());
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        emptyView.setMessage(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        srlRefresh.finishRefresh();
                        srlRefresh.finishLoadMore();
                    }
                });
    }

    /**
     * Fire-and-forget: success and error are both ignored, so a failed mark-read has no visible
     * effect.
     */
    private void readMsg(String category) {
        UserRepository.getInstance().readMsg(category)
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
