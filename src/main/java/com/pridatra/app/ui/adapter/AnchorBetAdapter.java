/*
 * Renders a list of bet groups: each row gets a stage label, a name, a coloured state marker, an
 * optional blue/red pool bar and a nested grid of bet options. Items whose status is 3, 4 or 5 are
 * left out of that grid. convert, updateCoin and the nested AnchorBetItemAdapter all work on the
 * filtered list from getItemList, so index 0 is blue and index 1 is red in every place. In
 * non-sport rooms, currentStage (set through setCurrentStage) picks each row's marker colour, and
 * setting it redraws every row. changeItemStatus and animChange reach into a row that is already
 * laid out and update one option through its nested adapter, without a full rebind. A click on an
 * open option (status 1) goes to the listener with the group and child positions.
 */
package com.pridatra.app.ui.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.entity.BetGroup;
import com.pridatra.app.entity.LiveRoom;
import com.pridatra.app.tools.ColorUtils;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.NumberToCH;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.ui.dialog.AnchorBetDialog;
import com.pridatra.app.view.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AnchorBetAdapter extends BaseQuickEmptyViewAdapter<BetGroup, BaseViewHolder> {


    /**
     * Room settings choose the labels and colours: sport rooms use category titles, and customer
     * live type 2 turns stage 100 into a whole-match row.
     */
    LiveRoom room;

    public AnchorBetAdapter(@Nullable List<BetGroup> data, LiveRoom room) {
        super(R.layout.item_anchor_bet, data);
        this.room = room;
    }

    /**
     * -1 means no stage has been set. While it stays -1, every non-sport row except a stage-100
     * whole-match row falls into the grey branch, because no stage is greater than it and none
     * equals it.
     */
    int currentStage = -1;

    /**
     * Uses the group id as the row id. It returns -1 on an empty list instead of indexing into it.
     */
    @Override
    public long getItemId(int position) {
        if (getData().size() == 0) {
            return -1;
        }

        return getData().get(position).getGroupId();
    }

    /**
     * Builds a new list on each call and keeps the original order. Items with status 3, 4 or 5 are
     * dropped: statuses [1, 3, 2] give [item0, item2]. Child positions used by clicks and by the
     * parent's change calls index into this filtered list.
     */
    public List<BetGroup.ItemsBean> getItemList(BetGroup item) {
        List<BetGroup.ItemsBean> itemsBeanList = item.getItems();
        List<BetGroup.ItemsBean> showItemList = new ArrayList<>();
        for (int j = 0; j < itemsBeanList.size(); j++) {
            BetGroup.ItemsBean itemsBean = itemsBeanList.get(j);
            if (itemsBean.getItemStatus() != 3 &&
                    itemsBean.getItemStatus() != 4 &&
                    itemsBean.getItemStatus() != 5) {
                showItemList.add(itemsBean);
            }
        }
        return showItemList;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 为列表设置独立的回收池
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // View type 0 may keep up to 100 spare holders here, instead of RecyclerView's default of
        // 5 per type.
        pool.setMaxRecycledViews(0, 100);
        recyclerView.setRecycledViewPool(pool);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final BetGroup item) {
        TextView mTvName = holder.getView(R.id.tv_name);
        mTvName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // 设置跑马灯重复次数（-1 为无限次）
        mTvName.setMarqueeRepeatLimit(-1);
        mTvName.setSingleLine(true); // 跑马灯需要单行
        // A marquee only scrolls while the view is selected and single-line, which is why these
        // flags are set together.
        mTvName.setSelected(true);
        mTvName.setFocusable(true);
        mTvName.setFocusableInTouchMode(true);
        // In live type 2, stage 100 reads as the whole match; any other stage is spelled out as a
        // numbered round.
        if (room.getCustomerLiveType() == 2 && item.getStage() == 100) {
            holder.setText(R.id.tv_stage, "全场 ");
        } else {
            holder.setText(R.id.tv_stage, "第" + NumberToCH.numberToCH(item.getStage()) + "局 ");
        }
        holder.setText(R.id.tv_name, item.getName());
        // Sport rooms replace the stage label with the category title and colour rows only by
        // status: a group with status 4 is grey, and all others are black.
        if (room.isSport()) {
            //竞技
            holder.setText(R.id.tv_stage, AnchorBetDialog.getSportTitle(item.getCategory()));

            if (item.getStatus() == 4) {
                holder.setImageResource(R.id.iv_state, R.drawable.bg_gray_solid_radius_2);
                holder.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.text_gray_drak));
                holder.setTextColor(R.id.tv_stage, ColorUtils.getColor(R.color.text_gray_drak));
            } else {
                holder.setImageResource(R.id.iv_state, R.drawable.bg_black_solid_radius_2);
                holder.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.text_black));
                holder.setTextColor(R.id.tv_stage, ColorUtils.getColor(R.color.text_black));
            }

        } else {
            // Colours a row by its stage relative to currentStage. With currentStage 2: stage 3 is
            // black, stage 2 is yellow and stage 1 is grey. A stage-100 whole-match row is always
            // yellow.
            if (room.getCustomerLiveType() == 2 && item.getStage() == 100) {
                holder.setImageResource(R.id.iv_state, R.drawable.bg_yellow_solid_radius_2);
                holder.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.text_black));
                holder.setTextColor(R.id.tv_stage, ColorUtils.getColor(R.color.text_black));
            } else {
                if (currentStage != -1 && currentStage < item.getStage()) {
                    holder.setImageResource(R.id.iv_state, R.drawable.bg_black_solid_radius_2);
                    holder.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.text_black));
                    holder.setTextColor(R.id.tv_stage, ColorUtils.getColor(R.color.text_black));
                } else {
                    if (currentStage == item.getStage()) {
                        holder.setImageResource(R.id.iv_state, R.drawable.bg_yellow_solid_radius_2);
                        holder.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.text_black));
                        holder.setTextColor(R.id.tv_stage, ColorUtils.getColor(R.color.text_black));
                    } else {
                        holder.setImageResource(R.id.iv_state, R.drawable.bg_gray_solid_radius_2);
                        holder.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.text_gray_drak));
                        holder.setTextColor(R.id.tv_stage, ColorUtils.getColor(R.color.text_gray_drak));
                    }
                }
            }
        }

        List<BetGroup.ItemsBean> itemList = getItemList(item);

        // The pool bar appears only when autoOdds is 2. The first two shown items supply the blue
        // and red totals.
        if (item.getAutoOdds() == 2) {
            holder.setGone(R.id.mImgPool, true);
            holder.setGone(R.id.mFlPool, true);
            double betCoinCountBlue = getBetCount(0, itemList);
            double betCoinCountRed = getBetCount(1, itemList);

            holder.setText(R.id.mTvBlue, getWanMoney(betCoinCountBlue));
            holder.setText(R.id.mTvRed, getWanMoney(betCoinCountRed));

            // The two weights always add up to 100. Blue 3000 and red 1000 give 75 and 25.
            int blueWeight = getCountRate(betCoinCountBlue, betCoinCountRed);
            int redWeight = 100 - blueWeight;


            View mVBule = holder.getView(R.id.mVBlue);
            LinearLayout.LayoutParams mParams1 = (LinearLayout.LayoutParams) holder.getView(R.id.mVBlue).getLayoutParams();
            mParams1.weight = blueWeight;
            mVBule.setLayoutParams(mParams1);

            View mVRed = holder.getView(R.id.mVRed);
            LinearLayout.LayoutParams mParams2 = (LinearLayout.LayoutParams) holder.getView(R.id.mVRed).getLayoutParams();
            mParams2.weight = redWeight;
            mVRed.setLayoutParams(mParams2);
        } else {
            holder.setGone(R.id.mImgPool, false);
            holder.setGone(R.id.mFlPool, false);
        }

        // A group with status 4 shows its result and hides the option grid. Tapping the result
        // toasts the full value, which may be cut off in the row.
        if (item.getStatus() == 4) {
            holder.setText(R.id.tv_result, item.getWinValue());
            holder.setGone(R.id.rv_item, false);
            holder.getView(R.id.tv_result).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(item.getWinValue() + "", Toast.LENGTH_SHORT);
                }
            });
        } else {
            holder.setText(R.id.tv_result, "");
            holder.setGone(R.id.rv_item, true);
        }

        RecyclerView mRv = holder.getView(R.id.rv_item);
        mRv.setItemViewCacheSize(200); // 增加缓存的 ViewHolder 数量
        // A nested list that has no adapter yet gets its layout manager, one spacing decoration
        // and a new adapter. Later binds of the same holder reuse that adapter and swap in the
        // data.
        if (mRv.getAdapter() == null) {

            // Exactly three options are laid out in three columns; any other count uses two.
            if (itemList != null && itemList.size() == 3) {
                mRv.setLayoutManager(new GridLayoutManager(mContext, 3));
                mRv.addItemDecoration(new GridItemDecoration(3, CommonUtil.dp2px(mContext, 15), CommonUtil.dp2px(mContext, 10), false));
            } else {
                mRv.setLayoutManager(new GridLayoutManager(mContext, 2));
                mRv.addItemDecoration(new GridItemDecoration(2, CommonUtil.dp2px(mContext, 15), CommonUtil.dp2px(mContext, 10), false));
            }
            AnchorBetItemAdapter mAdapter = new AnchorBetItemAdapter(itemList);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Log.e("onItemClick", "onItemClick " + itemList.get(position).getItemStatus());
                    // Only status 1 reports to the listener; status 2 shows a locked toast. The
                    // handler captures this bind's itemList, so the position indexes the filtered
                    // list.
                    switch (itemList.get(position).getItemStatus()) {
                        case 1:
                            if (listener != null) {
                                listener.OnItemClick(holder.getAdapterPosition(), position, itemList.get(position));
                            }
                            break;
                        case 2:
                            ToastUtils.show("预言已锁盘");
                            break;
                        case 3:
                            ToastUtils.show("预言已封盘");
                            break;
                    }

                }
            });
            mAdapter.bindToRecyclerView(mRv);
        } else {
            if (itemList != null && itemList.size() == 3) {
                mRv.setLayoutManager(new GridLayoutManager(mContext, 3));
                // Drops the decoration added at the earlier bind before adding the new one, so
                // spacing does not pile up. This relies on index 0 being that decoration.
                mRv.removeItemDecorationAt(0);
                mRv.addItemDecoration(new GridItemDecoration(3, CommonUtil.dp2px(mContext, 15), CommonUtil.dp2px(mContext, 10), false));
            } else {
                mRv.setLayoutManager(new GridLayoutManager(mContext, 2));
                mRv.removeItemDecorationAt(0);
                mRv.addItemDecoration(new GridItemDecoration(2, CommonUtil.dp2px(mContext, 15), CommonUtil.dp2px(mContext, 10), false));
            }
            AnchorBetItemAdapter mAdapter = (AnchorBetItemAdapter) mRv.getAdapter();
            // Swaps in the fresh filtered list. The listener is then replaced so clicks read from
            // this same list, not from the one captured at an earlier bind.
            mAdapter.setNewData(itemList);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Log.e("onItemClick", "onItemClick " + itemList.get(position).getItemStatus());
                    switch (itemList.get(position).getItemStatus()) {
                        case 1:
                            if (listener != null) {
                                listener.OnItemClick(holder.getAdapterPosition(), position, itemList.get(position));
                            }
                            break;
                        case 2:
                            ToastUtils.show("预言已锁盘");
                            break;
                        case 3:
                            ToastUtils.show("预言已封盘");
                            break;
                    }
                }
            });


        }


    }

    /**
     * Returns 0 when the list is null, too short or holds a null at index i. A group with one
     * shown item gives red 0.
     */
    private double getBetCount(int i, List<BetGroup.ItemsBean> itemList) {
        if (itemList == null) {
            return 0;
        }
        if (itemList.size() <= i) {
            return 0;
        }
        BetGroup.ItemsBean itemsBean = itemList.get(i);
        if (itemsBean == null) {
            return 0;
        }

        return itemsBean.getBetCoinCount();
    }

    /**
     * Amounts of 10000 or more are divided by 10000 and suffixed with 万: 25000 passes 2.5 to
     * doubleToOne. Smaller amounts are cut to an int: 9999.9 becomes "9999".
     */
    private String getWanMoney(double money) {
        return money >= 10000 ? CommonUtil.doubleToOne(money / 10000) + "万" : (int) money + "";
    }

    /**
     * Rebinds every row, because any row's colour may change with the stage.
     */
    public void setCurrentStage(int currentStage) {
        this.currentStage = currentStage;
        notifyDataSetChanged();
    }

    /**
     * Acts only on a row that is laid out; otherwise getViewByPosition returns null and nothing
     * happens. Types 1 and 2 change just the option's views in place, and any other type rebinds
     * the whole group row from its BetGroup.
     */
    public void changeItemStatus(int postion, int childPos, int type) {

        RecyclerView mRv = (RecyclerView) getViewByPosition(postion, R.id.rv_item);
        if (mRv == null) {
            return;
        }
        AnchorBetItemAdapter mAdapter = (AnchorBetItemAdapter) mRv.getAdapter();
        if (mAdapter == null) {
            return;
        }
        if (type == 1) {
            Log.e("changeItemStatus", "changeItemStatus parentPos " + postion + " childPos " + childPos + "  " + type);
            mAdapter.changeItemStatus(childPos, type);
        } else if (type == 2) {
            Log.e("changeItemStatus", "changeItemStatus parentPos " + postion + " childPos " + childPos + "  " + type);
            mAdapter.changeItemStatus(childPos, type);
        } else {
            notifyItemChanged(postion);
        }

    }

    /**
     * Plays the rate-change flash on one option of a laid-out row. The child position indexes the
     * filtered list.
     */
    public void animChange(int postion, int childPos, boolean isUp) {
        RecyclerView mRv = (RecyclerView) getViewByPosition(postion, R.id.rv_item);
        if (mRv == null) {
            return;
        }
        AnchorBetItemAdapter mAdapter = (AnchorBetItemAdapter) mRv.getAdapter();
        if (mAdapter == null) {
            return;
        }
        Log.e("changeItemStatus", "animChange parentPos " + postion + " childPos " + childPos + " isUp " + isUp);
        mAdapter.updateScale(childPos, isUp);
    }

    /**
     * Redraws only the pool texts and bar of a laid-out row from the current BetGroup. position
     * must be a valid data index, and the method returns quietly when the row's views are absent.
     */
    public void updateCoin(int position) {
        BetGroup betGroup = getData().get(position);
        TextView mTvBlue = (TextView) getViewByPosition(position, R.id.mTvBlue);
        TextView mTvRed = (TextView) getViewByPosition(position, R.id.mTvRed);
        if (mTvBlue == null || mTvRed == null) {
            return;
        }

        // Index 0 is blue and index 1 is red, read from the filtered list as convert does.
        List<BetGroup.ItemsBean> itemList = getItemList(betGroup);
        double betCoinCountBlue = getBetCount(0, itemList);
        double betCoinCountRed = getBetCount(1, itemList);

        mTvBlue.setText(getWanMoney(betCoinCountBlue));
        mTvRed.setText(getWanMoney(betCoinCountRed));

        int blueWeight = getCountRate(betCoinCountBlue, betCoinCountRed);
        int redWeight = 100 - blueWeight;


        // The bar views are checked after the texts are set, so a missing bar still leaves updated
        // amounts.
        View mVBule = getViewByPosition(position, R.id.mVBlue);
        if (mVBule == null) {
            return;
        }

        LinearLayout.LayoutParams mParams1 = (LinearLayout.LayoutParams) mVBule.getLayoutParams();
        mParams1.weight = blueWeight;
        mVBule.setLayoutParams(mParams1);


        View mVRed = getViewByPosition(position, R.id.mVRed);
        if (mVRed == null) {
            return;
        }
        LinearLayout.LayoutParams mParams2 = (LinearLayout.LayoutParams) mVRed.getLayoutParams();
        mParams2.weight = redWeight;
        mVRed.setLayoutParams(mParams2);
    }

    /**
     * Gives blue's percentage share, truncated and held between 5 and 95 so both bar parts stay
     * visible. A total of 0 gives 50/50, 2 against 1 gives 66, and 1 against 99 gives 1, raised to
     * 5.
     */
    private int getCountRate(double betCoinCountBlue, double betCoinCountRed) {

        double count = betCoinCountBlue + betCoinCountRed;
        if (count == 0) {
            return 50;
        }
        int rate = (int) (betCoinCountBlue / count * 100);

        if (rate < 5) {
            rate = 5;
        } else if (rate > 95) {
            rate = 95;
        }
        return rate;
    }

    /**
     * group is the adapter position of the row; child is the index in that row's filtered option
     * list.
     */
    public interface OnItemClickListener {
        void OnItemClick(int group, int child, BetGroup.ItemsBean itemsBean);
    }

    /**
     * When no listener is set, taps on open options are ignored.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
