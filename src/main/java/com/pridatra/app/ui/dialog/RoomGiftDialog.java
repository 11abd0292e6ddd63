/*
 * A bottom sheet that lists gifts in a four-column grid, lets the user mark one, sends it and then
 * refreshes the coin balance. initViewAndData reads the room from the arguments written by
 * newInstance, binds the grid to the shared gifts list and starts the gift request. selected is
 * the single index that the adapter reads while drawing rows and the send button reads when
 * clicked. Both requests are tied to the dialog's lifecycle through RxUtil.bindToLifecycle.
 */
package com.pridatra.app.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.base.BaseDialog;
import com.pridatra.app.entity.GiftItem;
import com.pridatra.app.entity.LiveRoom;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.live.LiveRepository;
import com.pridatra.app.tools.CommonRequest;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.UserManager;
import com.pridatra.app.tools.glide.GlideImgManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's gift picker: pick a gift, send one piece of it; the banner comes back over the
 * websocket (309).
 */
public class RoomGiftDialog extends BaseDialog {

    /**
     * Read from the fragment arguments rather than passed to a constructor, so it is still there
     * when the framework recreates the fragment.
     */
    private LiveRoom liveRoom;
    /**
     * Handed to the adapter by reference, so getGifts refills it in place and only has to notify.
     */
    private final List<GiftItem> gifts = new ArrayList<>();
    /**
     * Adapter position of the highlighted gift. The value -1 means nothing is picked, and the send
     * button then does nothing.
     */
    private int selected = -1;
    private BaseQuickAdapter<GiftItem, BaseViewHolder> giftAdapter;
    private TextView tvCoin;

    public static RoomGiftDialog newInstance(LiveRoom liveRoom) {
        Bundle args = new Bundle();
        args.putSerializable("liveRoom", liveRoom);
        RoomGiftDialog dialog = new RoomGiftDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_bottom;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_room_gift;
    }

    @Override
    public void initViewAndData() {
        setFillWidth(true);
        liveRoom = (LiveRoom) getArguments().getSerializable("liveRoom");
        View root = getRootView();
        tvCoin = root.findViewById(R.id.tv_gift_coin);
        RecyclerView rvGift = root.findViewById(R.id.rv_gift);
        rvGift.setLayoutManager(new GridLayoutManager(getContext(), 4));
        giftAdapter = new BaseQuickAdapter<GiftItem, BaseViewHolder>(R.layout.item_room_gift, gifts) {
            @Override
            protected void convert(BaseViewHolder helper, GiftItem item) {
                helper.setText(R.id.tv_gift_name, item.getName());
                helper.setText(R.id.tv_gift_price, CommonUtil.doubleToAmount(item.getPrice()) + "金币");
                GlideImgManager.loadImage(mContext, item.getIcon(), helper.getView(R.id.iv_gift_icon));
                // The highlight is decided while each row is bound. Changing the selection
                // therefore needs every visible row rebound, which is why the click handler calls
                // notifyDataSetChanged.
                helper.getView(R.id.lin_gift_item).setBackgroundResource(helper.getAdapterPosition() == selected
                        ? R.drawable.bg_stroke_ffa902_solid_ffa90215 : R.color.transparent);
            }
        };
        giftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selected = position;
                giftAdapter.notifyDataSetChanged();
            }
        });
        rvGift.setAdapter(giftAdapter);
        root.findViewById(R.id.tv_gift_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when nothing is picked. Otherwise sendGift gets the gift at that
                // index in the list as it is at click time, and sends one piece of it.
                if (selected < 0) {
                    return;
                }
                sendGift(gifts.get(selected));
            }
        });
        showCoin();
        getGifts();
    }

    private void showCoin() {
        // The balance comes from the cached user in UserManager, so the text shows whatever that
        // cached user holds at the time of the call.
        tvCoin.setText("金币：" + CommonUtil.doubleToAmount(UserManager.getInstance().getUser().getTotalCoin()));
    }

    private void getGifts() {
        LiveRepository.getInstance().getGifts()
                .compose(RxUtil.<List<GiftItem>>bindToLifecycle(this))
                .subscribe(new ApiCallback<List<GiftItem>>() {
                    @Override
                    public void onSuccess(List<GiftItem> data) {
                        // Clears before adding, so a repeated request leaves no duplicates.
                        gifts.clear();
                        gifts.addAll(data);
                        giftAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    private void sendGift(GiftItem gift) {
        LiveRepository.getInstance().sendGift(liveRoom.getRoomId(), gift.getId(), 1)
                .compose(RxUtil.<String>bindToLifecycle(this))
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The server's reply string is shown as the toast text.
                        ToastUtils.show(data);
                        // A successful send refetches the user profile, and the coin text is
                        // redrawn only when that refetch succeeds, so the displayed balance
                        // follows the refreshed user.
                        CommonRequest.getUserInfo(RoomGiftDialog.this, true, new CommonRequest.OnSuccessListener() {
                            @Override
                            public void onSuccess() {
                                showCoin();
                            }
                        });
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
