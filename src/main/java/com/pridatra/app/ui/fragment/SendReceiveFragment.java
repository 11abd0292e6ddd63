/*
 * Shows a paged list of gift records addressed to the user and lets them accept or cancel each
 * one. Paging works through the same flow as the outgoing list: refresh fetches page 1, load-more
 * fetches currentPage + 1, and replies replace or extend receiveRecords, which the adapter renders
 * directly. Accepting is sent straight away and keeps the row, changing only its status.
 * Cancelling first asks for confirmation and removes the row once the server agrees. The adapter
 * must exist before any request returns, so initViewAndData creates it before autoRefresh triggers
 * the first load.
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
import com.pridatra.app.entity.AcceptGiveResult;
import com.pridatra.app.entity.SendRecord;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.response.Page;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.coin.CoinRepository;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.ProgressDialog;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.ui.adapter.SendReceiveAdapter;
import com.pridatra.app.ui.dialog.CommonDialog;
import com.pridatra.app.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SendReceiveFragment extends BaseFragment {
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * The adapter reads this list directly, so each change must be followed by a matching notify
     * on receiveAdapter.
     */
    List<SendRecord> receiveRecords = new ArrayList<>();
    SendReceiveAdapter receiveAdapter;
    /**
     * This is the page number last reported by the server. Load-more requests the page after it.
     */
    int currentPage = 1;

    public static SendReceiveFragment newInstance() {
        Bundle bundle = new Bundle();
        SendReceiveFragment fragment = new SendReceiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No dialog precedes accepting. The progress dialog blocks input until onFinish hides it.
     */
    public void accept(int position, SendRecord record) {
        ProgressDialog.start();
        CoinRepository.getInstance().acceptGive(record.getOrderNo())
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<AcceptGiveResult>() {

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        ProgressDialog.stop();
                    }

                    @Override
                    public void onSuccess(AcceptGiveResult r) {
                        ToastUtils.show("等待对方确认");
                        // The record stays in the list, and only its status changes locally to the
                        // accepted value. notifyItemChanged then rebinds just that row so it
                        // reflects the new state.
                        receiveRecords.get(position).setCurrentStatus(Constant.ORDER_STATUS.ZJ_ORDER_ACCEPT.name());
                        receiveAdapter.notifyItemChanged(position);
                    }
                });
    }

    /**
     * Cancelling uses the row index captured when the dialog was opened, and the row is removed
     * only after a successful reply.
     */
    public void cancel(int position, SendRecord record) {
        ProgressDialog.start();
        CoinRepository.getInstance().cancelGive(record.getOrderNo())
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
                    public void onSuccess(String r) {
                        ToastUtils.show("该赠送已取消");
                        // Removing the item and notifying only that position lets the list animate
                        // the single deletion.
                        receiveRecords.remove(position);
                        receiveAdapter.notifyItemRemoved(position);
                    }
                });
    }

    public void getData(int pageNo) {
        // This uses the same page size of 40 as the outgoing list, but fetches records received by
        // the user.
        CoinRepository.getInstance().getGivenData(pageNo,40)
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<Page<SendRecord>>() {

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Both indicators are finished because this shared callback does not know
                        // whether refresh or load-more started it.
                        srlRefresh.finishRefresh();
                        srlRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(Page<SendRecord> pages) {
                        // A reply for page 1 discards the old rows, and later pages append. For
                        // example, loading page 2 after page 1 yields up to 80 rows.
                        currentPage = pages.getCurrent();
                        if (pages.getCurrent() == 1) {
                            receiveRecords.clear();
                        }
                        receiveRecords.addAll(pages.getRecords());
                        receiveAdapter.notifyDataSetChanged();
                        // Load-more is enabled only while the current page is below the total.
                        // With 1 of 1 it is turned off, so a short list never asks for more.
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
        receiveAdapter = new SendReceiveAdapter(receiveRecords);
        // The empty view replaces the list whenever receiveRecords has no rows.
        receiveAdapter.setEmptyView(new EmptyView(getActivity()));
        receiveAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The record is read at click time, and both the accept call and the dialog
                // callback reuse it with this position.
                SendRecord record = receiveRecords.get(position);
                switch (view.getId()) {
                    case R.id.mImgCopy:
                        CommonUtil.copyMsg(getContext(), record.getOrderNo());
                        ToastUtils.show("已复制");
                        break;
                    case R.id.tv_accept:
                        accept(position, record);
                        break;
                    case R.id.tv_cancel:
                        // Only cancel asks for confirmation. The dialog shows the sender's phone
                        // number and the coin amount.
                        new CommonDialog.Builder()
                                .setTitle("取消该笔赠送")
                                .setMessage("赠送方" + record.getFromPhone() + ",赠送数量" + record.getCoin() + "金币")
                                .setCancelBtn("取消", null)
                                .setConfirmBtn("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancel(position, record);
                                    }
                                }).build().show(getFragmentManager());
                        break;
                    default:
                }

            }
        });
        rvList.setAdapter(receiveAdapter);
        // autoRefresh invokes onRefresh, which loads page 1 to populate the list initially.
        srlRefresh.autoRefresh();
    }

    @Override
    public int getLayout() {
        // This fragment shares its layout with SendGiveFragment, so both bind the same refresh and
        // list ids.
        return R.layout.fragment_send_record;
    }

}
