/*
 * Shows game types as tiles whose look follows each item's own isSelect flag, with a coloured icon
 * when selected and a grey one otherwise. A separate selectedSet tracks the choices made through
 * addSet, setItem and clearSet. After each change the FillEmptyListener is told whether everything
 * is selected (onFill) or not (unFill). The set and the item flags are not synced here, so callers
 * keep them consistent.
 */
package com.pridatra.app.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.entity.GameInfo;
import com.pridatra.app.tools.ColorUtils;
import com.pridatra.app.tools.glide.GlideImgManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameTypeAdapter extends BaseQuickAdapter<GameInfo, BaseViewHolder> {
    /**
     * Depends on GameInfo's equals and hashCode, so adding the same game twice does not raise the
     * count used for the all-selected check.
     */
    private Set<GameInfo> selectedSet = new HashSet<>();
    private FillEmptyListener listener;

    public GameTypeAdapter(@Nullable List<GameInfo> data, FillEmptyListener listener) {
        super(R.layout.item_game_type, data);
        this.listener = listener;

    }

    /**
     * Calls onFill after adding, without comparing the set size to the data size.
     */
    public void addSet(List<GameInfo> list) {
        selectedSet.addAll(list);
        if (listener != null) {
            listener.onFill();
        }
    }

    /**
     * Empties the selection and always reports unFill, even if the set was already empty.
     */
    public void clearSet() {
        selectedSet.clear();
        if (listener != null) {
            listener.unFill();
        }
    }

    /**
     * Returns the live set, not a copy, so the caller's changes affect later fill checks.
     */
    public Set<GameInfo> getSet() {
        return selectedSet;
    }


    @Override
    protected void convert(BaseViewHolder helper, GameInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        ImageView iv = helper.getView(R.id.iv_check);

        // The drawn state comes from item.isSelect() rather than selectedSet, so the item flag
        // must be updated and the row rebound for a tile's look to change.
        if (item.isSelect()) {
            GlideImgManager.loadImage(mContext, item.getIcon(), iv);
            helper.getView(R.id.cb_item).setBackgroundColor(ColorUtils.getColor(R.color.white));
            helper.getView(R.id.mLinContent).setBackgroundColor(ColorUtils.getColor(R.color.color_EEEEF2));
            helper.setTextColor(R.id.tv_name,ColorUtils.getColor(R.color.color_141519));
            helper.setGone(R.id.mImgSelect,true);
        } else {
            GlideImgManager.loadImageGray(mContext, item.getIcon(), iv);
            helper.getView(R.id.cb_item).setBackgroundColor(ColorUtils.getColor(R.color.color_EEEEF2));
            helper.getView(R.id.mLinContent).setBackgroundColor(ColorUtils.getColor(R.color.white));
            helper.setTextColor(R.id.tv_name,ColorUtils.getColor(R.color.color_999999));
            helper.setGone(R.id.mImgSelect,false);

        }
    }

    /**
     * Checking adds the game and reports onFill only when the set size equals the data size. For
     * example, with 5 games and 4 already chosen, checking the fifth gives 5 == 5 and onFill.
     * Unchecking removes the game and always reports unFill.
     */
    public void setItem(boolean checked, GameInfo gameInfo) {
        if (checked) {
            selectedSet.add(gameInfo);
            if (selectedSet.size() == getData().size()) {
                if (listener != null) {
                    listener.onFill();
                }
            } else {
                if (listener != null) {
                    listener.unFill();
                }
            }

        } else {

            selectedSet.remove(gameInfo);
            if (listener != null) {
                listener.unFill();
            }
        }
    }

    public interface FillEmptyListener {
        void onFill();

        void unFill();
    }
}
