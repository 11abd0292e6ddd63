/*
 * Lists the user's exchange records in pages of 40, with pull-to-refresh and load-more. getRecords
 * loads a page. A page-1 response replaces the list, and a later page is appended. currentPage is
 * taken from the server's reply and is the base for the next load-more. Load-more is disabled once
 * the last page arrives. Tapping an item's copy icon copies its order number.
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
import com.pridatra.app.entity.GoodsRecordItem;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.response.Page;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.shop.ShopRepository;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.ui.adapter.GoodsRecordAdapter;
import com.pridatra.app.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录
 */
public class GoodsReCordActivity extends BaseActivity {

    SmartRefreshLayout srlRefresh;
    GoodsRecordAdapter adapter;
    List<GoodsRecordItem> records = new ArrayList<>();
    /**
     * Page number last returned by the server; load-more requests one more than this.
     */
    int currentPage = 1;

    @Override
    public int getLayout() {
        return R.layout.activity_goods_record;
    }

    @Override
    public void initViewAndData() {
        ((TextView) findViewById(R.id.tv_left)).setText("兑换记录");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srlRefresh = findViewById(R.id.srl_refresh);
        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // After a failed load currentPage is unchanged, so the same page is requested
                // again.
                getRecords(currentPage + 1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getRecords(1);
            }
        });
        RecyclerView rvRecord = findViewById(R.id.rv_record);
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares the records list, so getRecords edits it in place and then notifies.
        adapter = new GoodsRecordAdapter(records);
        adapter.setEmptyView(new EmptyView(this));
        // This loading text shows in the empty view until the first response replaces it, either
        // with the default message or with the error.
        adapter.showMessage("加载中，请稍后...");
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.mImgCopy) {
                    // position indexes records, the list the adapter displays.
                    CommonUtil.copyMsg(GoodsReCordActivity.this, records.get(position).getOrderNo());
                    ToastUtils.show("已复制");
                }
            }
        });
        rvRecord.setAdapter(adapter);
        getRecords(1);
    }

    private void getRecords(int page) {
        ShopRepository.getInstance().getGoodsRecords(page, 40)
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<Page<GoodsRecordItem>>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        adapter.showMessage(e);
                    }

                    @Override
                    public void onFinish() {
                        // Both are stopped because this callback serves refresh and load-more
                        // alike.
                        srlRefresh.finishRefresh();
                        srlRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(Page<GoodsRecordItem> data) {
                        // Example: with 5 pages, a reply for page 4 sets currentPage to 4 and
                        // keeps load-more on. A reply for page 5 disables it, since 5 < 5 is
                        // false.
                        currentPage = data.getCurrent();
                        // Only page 1 clears, so a refresh drops earlier pages and load-more keeps
                        // them.
                        if (data.getCurrent() == 1) {
                            records.clear();
                        }
                        records.addAll(data.getRecords());
                        adapter.notifyDataSetChanged();
                        srlRefresh.setEnableLoadMore(data.getCurrent() < data.getPages());
                        adapter.showDefaultMessage();
                    }
                });
    }
}
