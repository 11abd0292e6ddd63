/*
 * Shows a paged list of the user's outgoing gift records and lets the sender confirm a pending
 * gift. Pull-to-refresh loads page 1, and load-more asks for currentPage + 1. Each reply either
 * replaces or extends giveRecords, the same list the adapter renders, and then notifies the
 * adapter. Tapping accept opens a confirmation dialog whose confirm button calls confirmGive. On
 * success, confirmGive drops that row and re-fetches user info. initViewAndData must build the
 * adapter before any request returns, and autoRefresh there starts the first load.
 */
package com.pridatra.app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.app.R;
import com.pridatra.app.base.BaseFragment;
import com.pridatra.app.entity.SendRecord;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.response.Page;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.coin.CoinRepository;
import com.pridatra.app.tools.CommonRequest;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.ProgressDialog;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.ui.adapter.SendGiveAdapter;
import com.pridatra.app.ui.dialog.CommonDialog;
import com.pridatra.app.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SendGiveFragment extends BaseFragment {
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * The adapter reads this list directly, so every change here must be followed by a notify call
     * on giveAdapter.
     */
    List<SendRecord> giveRecords = new ArrayList<>();
    SendGiveAdapter giveAdapter;
    /**
     * This holds the last page number the server reported, not the last one requested. Load-more
     * always asks for the page after it.
     */
    int currentPage = 1;

    public static SendGiveFragment newInstance() {
        Bundle bundle = new Bundle();
        SendGiveFragment fragment = new SendGiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A blocking progress dialog covers the request, and onFinish hides it again. The row index is
     * the one captured when the dialog was opened.
     */
    public void confirmGive(int position, String orderNo, int num) {
        ProgressDialog.start();
        CoinRepository.getInstance().confirmGive(orderNo)
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<String>() {

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        ProgressDialog.stop();
                    }

                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.show("该赠送已完成");
                        // Removing by index and then calling notifyItemRemoved animates only that
                        // row instead of rebinding the whole list.
                        giveRecords.remove(position);
                        giveAdapter.notifyItemRemoved(position);
                        // The refresh passes an empty listener because only the side effect of the
                        // refreshed user data is needed here.
                        CommonRequest.getUserInfo(SendGiveFragment.this, false, new CommonRequest.OnSuccessListener() {
                            @Override
                            public void onSuccess() {

                            }
                        });
                    }
                });
    }

    public void getData(int pageNo) {
        // Requests use a fixed page size of 40.
        CoinRepository.getInstance().getGiveData(pageNo ,40)
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<Page<SendRecord>>() {

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // One callback serves both gestures and cannot tell which one started the
                        // request, so it ends both indicators.
                        srlRefresh.finishRefresh();
                        srlRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(Page<SendRecord> pages) {
                        // Page 1 replaces the list, and later pages append to it. For example, a
                        // refresh while 80 rows are shown clears them and leaves the first 40
                        // returned.
                        currentPage = pages.getCurrent();
                        if (pages.getCurrent() == 1) {
                            giveRecords.clear();
                        }
                        giveRecords.addAll(pages.getRecords());
                        giveAdapter.notifyDataSetChanged();
                        // Load-more stays enabled only while pages remain. For example, current 2
                        // of 3 keeps it on, and current 3 of 3 turns it off.
                        if (pages.getCurrent() < pages.getPages()) {
                            srlRefresh.setEnableLoadMore(true);
                        } else {
                            srlRefresh.setEnableLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void initViewAndData() {
        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(currentPage + 1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(1);
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        giveAdapter = new SendGiveAdapter(giveRecords);
        // The adapter shows this view in place of rows whenever giveRecords is empty.
        giveAdapter.setEmptyView(new EmptyView(getActivity()));
        giveAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The record and position are captured at click time and reused by the dialog's
                // confirm callback.
                SendRecord record = giveRecords.get(position);
                switch (view.getId()) {
                    case R.id.mImgCopy:
                        CommonUtil.copyMsg(getContext(), record.getOrderNo());
                        ToastUtils.show("已复制");
                        break;
                    case R.id.tv_accept:
                        // The dialog shows the recipient's phone number and the coin amount before
                        // anything is sent to the server.
                        new CommonDialog.Builder()
                                .setTitle("确认该笔赠送")
                                .setMessage("获赠方" + record.getToPhone() + "，赠送数量" + record.getCoin() + "金币")
                                .setCancelBtn("取消", null)
                                .setConfirmBtn("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        confirmGive(position, record.getOrderNo(), record.getCoin());
                                    }
                                }).build().show(getFragmentManager());
                        break;
                    default:
                }
            }
        });
        rvList.setAdapter(giveAdapter);
        // autoRefresh fires onRefresh, which performs the initial getData(1).
        srlRefresh.autoRefresh();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_send_record;
    }

}
