/*
 * Lists the user's prediction records in pages of 40, with pull-to-refresh and load-more. getData
 * is the only loader: a page-1 response replaces the list, and any later page is appended.
 * currentPage follows the page number the server returns, so the next load-more asks for the one
 * after it. Load-more stays enabled only while pages remain. Tapping an item's copy button puts
 * that record's order number on the clipboard.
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
import com.pridatra.app.entity.BetRecord;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.response.Page;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.live.LiveRepository;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.ui.adapter.UnSettleAdapter;
import com.pridatra.app.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's unsettled prediction records, 40 a page.
 */
public class BetRecordActivity extends BaseActivity {

    SmartRefreshLayout srlRefresh;
    List<BetRecord> records = new ArrayList<>();
    UnSettleAdapter adapter;
    /**
     * Page last returned by the server, not the one last requested. It starts at 1, so the first
     * load-more asks for page 2.
     */
    int currentPage = 1;

    @Override
    public int getLayout() {
        return R.layout.activity_bet_record;
    }

    @Override
    public void initViewAndData() {
        ((TextView) findViewById(R.id.tv_left)).setText("预言记录");
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        srlRefresh = findViewById(R.id.srl_refresh);
        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A failed load leaves currentPage unchanged, so pulling up again requests the
                // same page.
                getData(currentPage + 1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(1);
            }
        });
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on the same records list, so getData edits that list in place and
        // only has to notify the adapter.
        adapter = new UnSettleAdapter(records);
        adapter.setEmptyView(new EmptyView(this));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (view.getId() == R.id.tv_copy_order) {
                    // position indexes records, the same list the adapter displays.
                    CommonUtil.copyMsg(BetRecordActivity.this, records.get(position).getOrderNo());
                    ToastUtils.show("已复制");
                }
            }
        });
        rvList.setAdapter(adapter);
        getData(1);
    }

    public void getData(int pageNo) {
        LiveRepository.getInstance().getBetRecords(pageNo, 40)
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<Page<BetRecord>>() {
                    @Override
                    public void onSuccess(Page<BetRecord> page) {
                        // Example: with 3 pages in total, a response for page 2 sets currentPage
                        // to 2 and keeps load-more on. A response for page 3 turns it off, because
                        // 3 < 3 is false.
                        currentPage = page.getCurrent();
                        // Only a page-1 response clears the list, so a refresh drops earlier pages
                        // while load-more keeps them.
                        if (page.getCurrent() == 1) {
                            records.clear();
                        }
                        records.addAll(page.getRecords());
                        adapter.notifyDataSetChanged();
                        adapter.showDefaultMessage();
                        srlRefresh.setEnableLoadMore(page.getCurrent() < page.getPages());
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        // The error is also put into the empty view, which the adapter shows while
                        // records is empty.
                        adapter.showMessage(e);
                    }

                    @Override
                    public void onFinish() {
                        // Both are stopped because one callback serves refresh and load-more
                        // alike, and only one of them is running.
                        srlRefresh.finishRefresh();
                        srlRefresh.finishLoadMore();
                    }
                });
    }
}
