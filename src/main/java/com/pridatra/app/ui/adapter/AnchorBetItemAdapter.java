/*
 * Draws each bet option in a group's grid: its value as a marquee, a lock icon, colours and
 * background by item status, and the rate text only for status 1. The parent adapter calls
 * changeItemStatus and updateScale on laid-out rows to change views directly instead of rebinding.
 * updateScale plays a flash through FlashHelper, with a green down arrow for a fall and a red up
 * arrow for a rise, then restores colour and alpha when the flash ends. Before a status change,
 * stopAnimation cancels any animator stored on the row under the id_animation tag.
 */
package com.pridatra.app.ui.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.entity.BetGroup;
import com.pridatra.app.tools.ColorUtils;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.FlashHelper;

import java.util.List;

public class AnchorBetItemAdapter extends BaseQuickAdapter<BetGroup.ItemsBean, BaseViewHolder> {

    public AnchorBetItemAdapter(@Nullable List<BetGroup.ItemsBean> data) {
        super(R.layout.item_anchor_bet_item, data);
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
    protected void convert(BaseViewHolder holder, BetGroup.ItemsBean item) {
        // 禁止复用该 ViewHolder
        holder.setIsRecyclable(false);

        holder.setText(R.id.tv_name, item.getValue());
        TextView mTvName = holder.getView(R.id.tv_name);
        mTvName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mTvName.setSingleLine(true); // 跑马灯需要单行
        mTvName.setSelected(true);
        mTvName.setFocusable(true);
        mTvName.setFocusableInTouchMode(true);
        // The lock shows only for status 2. Status 3 alone uses the disabled background, while 3,
        // 4 and 5 share the grey text. Other values set none of these three.
        switch (item.getItemStatus()) {
            case 1:
                holder.setGone(R.id.iv_lock, false);
                holder.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.color_666666));
                holder.setBackgroundRes(R.id.lin_item, R.drawable.bg_ripple_nor);
                break;
            case 2:
                holder.setGone(R.id.iv_lock, true);
                holder.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.color_666666));
                holder.setBackgroundRes(R.id.lin_item, R.drawable.bg_ripple_nor);
                break;
            case 3:
                holder.setGone(R.id.iv_lock, false);
                holder.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.bg_gray_drak));
                holder.setBackgroundRes(R.id.lin_item, R.drawable.bg_ripple_dis);
                break;
            case 4:
            case 5:
                holder.setGone(R.id.iv_lock, false);
                holder.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.bg_gray_drak));
                holder.setBackgroundRes(R.id.lin_item, R.drawable.bg_ripple_nor);
                break;
        }

        setScaleStatus(holder.getView(R.id.tv_scale), item, holder.getView(R.id.iv_arrow));
    }



    /**
     * The rate is shown only for an open option (status 1); every other status hides it. The arrow
     * is left as it is.
     */
    private void setScaleStatus(TextView tvScale, BetGroup.ItemsBean item, ImageView arrow) {
        if (item.getItemStatus() == 1) {
            tvScale.setText(CommonUtil.doubleToString(item.getRate()));
            tvScale.setVisibility(View.VISIBLE);
        } else if (item.getItemStatus() == 2) {
            tvScale.setVisibility(View.GONE);
        } else {
            tvScale.setVisibility(View.GONE);
        }
    }


    /**
     * Changes views only, not the item's data. Any running flash is stopped first. Afterwards the
     * lock shows only for status 2, the rate only for status 1, and the arrow is hidden in every
     * case.
     */
    public void changeItemStatus(int postion, int status) {
        View mlin = getViewByPosition(postion, R.id.mlin);
        TextView tvScale = (TextView) getViewByPosition(postion, R.id.tv_scale);
        ImageView arrow = (ImageView) getViewByPosition(postion, R.id.iv_arrow);
        View ivLock = getViewByPosition(postion, R.id.iv_lock);
        // A row that is not laid out has no views; its next bind draws the status from the data.
        if (ivLock == null) {
            return;
        }
        stopAnimation(mlin);
        if (status == 1) {
            ivLock.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
            tvScale.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            ivLock.setVisibility(View.VISIBLE);
            tvScale.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
        } else {
            ivLock.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
            tvScale.setVisibility(View.GONE);
        }
    }

    /**
     * A null view is ignored. The tag holds an ObjectAnimator or nothing; clearAnimation also
     * drops any view Animation.
     */
    private void stopAnimation(View view) {
        if (view == null) {
            return;
        }
        ObjectAnimator oldanimator = (ObjectAnimator) view.getTag(R.id.id_animation);
        if (oldanimator != null) {
            oldanimator.cancel();
            Log.e("oldanimator", "oldanimator");
        }
        view.clearAnimation();
    }

    /**
     * Shows the rate already stored in the item, so the data must be updated before this call. The
     * flash direction is chosen only by isUp.
     */
    public void updateScale(int postion, boolean isUp) {
        View mlin = getViewByPosition(postion, R.id.mlin);
        TextView tvScale = (TextView) getViewByPosition(postion, R.id.tv_scale);
        ImageView arrow = (ImageView) getViewByPosition(postion, R.id.iv_arrow);
        View ivLock = getViewByPosition(postion, R.id.iv_lock);

        // A row that is not laid out has no views; its next bind shows the new rate.
        if (postion >= getData().size() || mlin == null) {
            return;
        }
        BetGroup.ItemsBean item = getData().get(postion);
        tvScale.setText(CommonUtil.doubleToString(item.getRate()));
        mlin.clearAnimation();
        Log.e("changeItemStatus", "updateScale postion " + postion + " isUp " + isUp + "  " + CommonUtil.doubleToString(item.getRate()));

        // A locked option (status 2) gets no flash: the rate and arrow are hidden and the method
        // stops there.
        if (item.getItemStatus() == 2) {
            stopAnimation(mlin);
            tvScale.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
            return;
        }

        // A fall flashes green text with a down arrow, and a rise flashes red with an up arrow.
        // When the flash ends, the arrow is hidden, the text turns black and alpha returns to 1 in
        // case the flash left it faded.
        if (!isUp) {
            FlashHelper.getInstance().startFlick(mlin, new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    arrow.setVisibility(View.GONE);
                    tvScale.setTextColor(ColorUtils.getColor(R.color.text_black));
                    mlin.setAlpha(1f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    ivLock.setVisibility(View.GONE);
                    tvScale.setVisibility(View.VISIBLE);
                    tvScale.setTextColor(ColorUtils.getColor(R.color.text_green));
                    arrow.setImageResource(R.drawable.ic_arrow_down_green);
                    arrow.setVisibility(View.VISIBLE);
                }
            });
        } else {
            FlashHelper.getInstance().startFlick(mlin, new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    arrow.setVisibility(View.GONE);
                    tvScale.setTextColor(ColorUtils.getColor(R.color.text_black));
                    mlin.setAlpha(1f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    ivLock.setVisibility(View.GONE);
                    tvScale.setVisibility(View.VISIBLE);
                    tvScale.setTextColor(ColorUtils.getColor(R.color.text_red));
                    arrow.setImageResource(R.drawable.ic_arrow_up_red);
                    arrow.setVisibility(View.VISIBLE);
                }
            });
        }


    }
}
