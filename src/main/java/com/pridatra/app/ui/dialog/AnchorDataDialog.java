/*
 * Dialog with a room's bet statistics as two linked lists. newInstance puts roomId and the window
 * height into arguments; initViewAndData reads them, sizes and places the window by orientation,
 * wires both lists and requests the statistics. When they arrive the group list is filled and its
 * first entry selected, which copies that entry's items into the sub list; tapping another group
 * repeats this. An empty result or an error shows in tvEmpty instead.
 */
package com.pridatra.app.ui.dialog;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.app.R;
import com.pridatra.app.base.BaseDialog;
import com.pridatra.app.entity.BetStatistic;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.live.LiveRepository;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ViewUtils;
import com.pridatra.app.ui.adapter.AnchorDataAdapter;
import com.pridatra.app.ui.adapter.AnchorDataSubAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 预言数据: the room's rounds on the left, the results of the selected one on the right. Sized like
 * the prediction panel that opens it (bottom sheet, or the right-side panel in landscape).
 */
public class AnchorDataDialog extends BaseDialog {

    /**
     * Both stay 0 when the dialog has no arguments.
     */
    int roomId;
    /**
     * Pixel height applied to the window as given, so the caller decides how tall the dialog is.
     */
    int height;
    AnchorDataAdapter groupAdapter;
    AnchorDataSubAdapter subAdapter;
    TextView tvEmpty;

    public static AnchorDataDialog newInstance(int roomId, int height) {
        Bundle args = new Bundle();
        args.putInt("roomId", roomId);
        args.putInt("height", height);
        AnchorDataDialog dialog = new AnchorDataDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_anchor_data;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_bottom_noFloating;
    }

    @Override
    public void initViewAndData() {
        if (getArguments() != null) {
            roomId = getArguments().getInt("roomId");
            height = getArguments().getInt("height");
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only SCREEN_ORIENTATION_LANDSCAPE matches; any other requested orientation takes the
        // bottom branch.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            lp.gravity = Gravity.RIGHT;
            // A fixed width pinned to the right edge with its own animation; the other branch
            // fills the width at the bottom.
            lp.width = ViewUtils.getDimension(R.dimen.dp_420);
            window.setWindowAnimations(R.style.Dialog_right);
        } else {
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        lp.height = height;
        window.setAttributes(lp);

        View root = getRootView();
        tvEmpty = root.findViewById(R.id.tv_empty);
        root.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the close button work even after the host's state was
                // saved.
                dismissAllowingStateLoss();
            }
        });
        RecyclerView rvGroup = root.findViewById(R.id.rv_group);
        RecyclerView rvSub = root.findViewById(R.id.rv_sub);
        rvGroup.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSub.setLayoutManager(new LinearLayoutManager(getContext()));
        // The group adapter starts with an empty list and the sub adapter with null; both receive
        // their data later through setNewData.
        groupAdapter = new AnchorDataAdapter(new ArrayList<BetStatistic>());
        subAdapter = new AnchorDataSubAdapter(null);
        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                select(position);
            }
        });
        groupAdapter.bindToRecyclerView(rvGroup);
        subAdapter.bindToRecyclerView(rvSub);
        getStatistics();
    }

    /**
     * position must exist in the group list, since getItem's result is used directly; the
     * highlight moves before the sub list is replaced.
     */
    private void select(int position) {
        groupAdapter.setSelectPos(position);
        subAdapter.setNewData(groupAdapter.getItem(position).getItems());
    }

    private void getStatistics() {
        LiveRepository.getInstance().getBetStatistics(roomId)
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<List<BetStatistic>>() {
                    @Override
                    public void onSuccess(List<BetStatistic> list) {
                        groupAdapter.setNewData(list);
                        // An empty list selects nothing, so the sub list stays empty and only the
                        // message shows.
                        if (list.isEmpty()) {
                            tvEmpty.setText("暂无数据");
                            tvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            // Opens on the first round so the right side is filled whenever there
                            // is data.
                            select(0);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Errors reuse tvEmpty with the exception's message.
                        tvEmpty.setText(e.getMessage());
                        tvEmpty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
