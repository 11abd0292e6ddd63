/*
 * Shows recharge packages as coin amount plus price and highlights the row whose position matches
 * selectPos. How the price area looks depends on the activity config: none, a percentage discount
 * (type 1) or a bonus amount (type 2). Both types pick a per-package factor from the same five
 * coin-count tiers. Row taps are passed to the listener as positions, and the caller is expected
 * to call setSelectPos to move the highlight.
 */
package com.pridatra.app.ui.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.entity.PayConfig;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.clickfilter.UncheckClick;

import java.util.List;

public class BuyBambooAdapter extends BaseQuickAdapter<PayConfig.RechargeSetsBean, BaseViewHolder> {

    /**
     * The position of the highlighted row. -1 means no row is selected, because no adapter
     * position can equal it.
     */
    int selectPos = -1;
    OnItemSelectedListener listener;
    private PayConfig.ActivityBean config;

    public BuyBambooAdapter(@Nullable List<PayConfig.RechargeSetsBean> data) {
        super(R.layout.item_buy_bamboo, data);
    }

    /**
     * A zero bonus clears the label, so no "+0" appears. Any other value is shown with a leading
     * plus sign, for example 20 gives "+20", as formatted by CommonUtil.doubleToRestult.
     */
    private void showAddPrice(BaseViewHolder helper, double add) {
        if (add == 0) {
            helper.setText(R.id.tv_add_price, "");
        } else {
            helper.setText(R.id.tv_add_price, "+" + CommonUtil.doubleToRestult(add));
        }

    }

    public int getSelectPos() {
        return selectPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayConfig.RechargeSetsBean item) {
        // The coin count and price are cut to int for the plain labels. A price of 6.5 would show
        // as "￥6", while the discount labels below keep the decimal value.
        helper.setText(R.id.tv_price, ((int) item.getBambooNum()) + "金币");
        helper.setText(R.id.tv_amount, "￥" + ((int) item.getBambooPrice()));
        // The highlight is compared against the holder's current position at bind time. It is
        // refreshed only when setSelectPos triggers notifyDataSetChanged.
        if (selectPos == helper.getAdapterPosition()) {
            helper.setBackgroundRes(R.id.lin_item, R.drawable.bg_stroke_ffa902_solid_ffa90215);
        } else {
            helper.setBackgroundRes(R.id.lin_item, R.drawable.bg_stroke_f5f5f9_solid_ffffff);
        }
        // With no config, the row shows only the plain price. Activity type 0 and unknown types
        // below give the same layout.
        if (config == null) {
            helper.setVisible(R.id.mTvAct, false);
            helper.setGone(R.id.tv_add_price, false);
            helper.setGone(R.id.tv_new_amount, false);
            helper.setGone(R.id.tv_old_amount, false);
            helper.setGone(R.id.tv_amount, true);
        } else if (config.getActivityType() == 0) {
            helper.setVisible(R.id.mTvAct, false);
            helper.setGone(R.id.tv_add_price, false);
            helper.setGone(R.id.tv_new_amount, false);
            helper.setGone(R.id.tv_old_amount, false);
            helper.setGone(R.id.tv_amount, true);

        } else if (config.getActivityType() == 1) {
            // Type 1 is a discount: the old price is struck through, the new price is shown, and
            // the plain price is hidden.
            helper.setVisible(R.id.mTvAct, true);
            helper.setGone(R.id.tv_add_price, false);
            helper.setGone(R.id.tv_new_amount, true);
            helper.setGone(R.id.tv_old_amount, true);
            ((TextView)helper.getView(R.id.tv_old_amount)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            helper.setGone(R.id.tv_amount, false);
            double coin = 0;
            // Tiers by coin count are under 50, 50–199, 200–999, 1000–4999, and 5000 or more. Each
            // tier reads its own factor from the config. For example, 300 coins uses
            // getYiqianCoin.
            int bambooNum = (int) item.getBambooNum();
            if (bambooNum < 50) {
                coin = config.getWushiCoin();
            } else if (bambooNum >= 50 && bambooNum < 200) {
                coin = config.getLianbaiCoin();
            } else if (bambooNum >= 200 && bambooNum < 1000) {
                coin = config.getYiqianCoin();
            } else if (bambooNum >= 1000 && bambooNum < 5000) {
                coin = config.getWuqianCoin();

            } else if (bambooNum >= 5000) {
                coin = config.getWuqianPlusCoin();
            }
            // A factor of exactly 1 means no discount, so the badge and the old price are hidden
            // again. Otherwise the badge shows the factor times ten with the "折" suffix, so 0.8
            // becomes 8.
            if (coin == 1) {
                helper.setGone(R.id.mTvAct, false);
                helper.setGone(R.id.tv_old_amount, false);
            } else {
                helper.setGone(R.id.mTvAct, true);
                helper.setGone(R.id.tv_old_amount, true);
                if (config.getIsFirstCharge() == 1) {
                    helper.setText(R.id.mTvAct, "首充" + CommonUtil.doubleToRestult(coin * 10) + "折");
                } else {
                    helper.setText(R.id.mTvAct, "超值" + CommonUtil.doubleToRestult(coin * 10) + "折");
                }
            }
            helper.setText(R.id.tv_old_amount, "￥" + CommonUtil.doubleToRestult(item.getBambooPrice()));
            // The new price is the full price times the factor. For example, a ￥30 package with a
            // factor of 0.8 shows ￥24.
            helper.setText(R.id.tv_new_amount, "￥" + CommonUtil.doubleToRestult(item.getBambooPrice() * coin));

        } else if (config.getActivityType() == 2) {
            // Type 2 is a bonus: the plain price stays, and the tier factor is shown as an added
            // amount through showAddPrice rather than as a multiplier.
            helper.setVisible(R.id.mTvAct, true);
            helper.setGone(R.id.tv_add_price, true);
            helper.setGone(R.id.tv_new_amount, false);
            helper.setGone(R.id.tv_old_amount, false);
            helper.setGone(R.id.tv_amount, true);
            int bambooNum = (int) item.getBambooNum();

            if (bambooNum < 50) {
                showAddPrice(helper, config.getWushiCoin());
            } else if (bambooNum >= 50 && bambooNum < 200) {
                showAddPrice(helper, config.getLianbaiCoin());
            } else if (bambooNum >= 200 && bambooNum < 1000) {
                showAddPrice(helper, config.getYiqianCoin());
            } else if (bambooNum >= 1000 && bambooNum < 5000) {
                showAddPrice(helper, config.getWuqianCoin());
            } else if (bambooNum >= 5000) {
                showAddPrice(helper, config.getWuqianPlusCoin());
            } else {
                helper.setText(R.id.tv_add_price, "");
            }

            // When getIsFirstCharge is 1, the badge text switches to the first-charge label. This
            // is the same check that the discount branch uses for its prefix.
            if (config.getIsFirstCharge() == 1) {
                helper.setText(R.id.mTvAct, "首充");
            } else {
                helper.setText(R.id.mTvAct, "超值");
            }

        } else {

            // Unrecognised activity types fall back to the plain-price layout.
            helper.setVisible(R.id.mTvAct, false);
            helper.setGone(R.id.tv_add_price, false);
            helper.setGone(R.id.tv_new_amount, false);
            helper.setGone(R.id.tv_old_amount, false);
            helper.setGone(R.id.tv_amount, true);
        }

        // The click handler reads the adapter position when the tap happens, not when the row was
        // bound. This keeps the position right after the list changes. With no listener set, taps
        // do nothing.
        helper.getView(R.id.lin_item).setOnClickListener(new View.OnClickListener() {
            @Override
            @UncheckClick
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSeleeted(helper.getAdapterPosition());
                }
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The whole list is redrawn only when the position actually changes, because both the old and
     * the new highlighted rows need rebinding.
     */
    public void setSelectPos(int selectPos) {
        if (selectPos != this.selectPos) {
            this.selectPos = selectPos;
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the config. Rows pick it up the next time they are bound, so the caller has to
     * refresh the list for it to show.
     */
    public void setConfig(PayConfig.ActivityBean config) {
        this.config = config;
    }

    public interface OnItemSelectedListener {
        void onSeleeted(int pos);
    }
}
