/*
 * Leaves a gap under every row except the last and paints the divider drawable in it.
 * getItemOffsets reserves height() pixels, and onDraw paints into that same space before the
 * children are drawn, so both use the same rule for which rows get a divider.
 */
package com.pridatra.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/** A divider drawable (its intrinsic height is the gap) between the rows of a vertical list. */
public class VerticalDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public VerticalDecoration(Context context, @DrawableRes int divider) {
        this.divider = ContextCompat.getDrawable(context, divider);
    }

    private int height() {
        // A missing drawable, or one with no intrinsic height (reported as a negative value),
        // gives 0, which turns off both the spacing and the drawing.
        return divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 0);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // The last adapter position gets no gap; with 5 items, positions 0 to 3 get one.
        if (position < 0 || adapter == null || position >= adapter.getItemCount() - 1) {
            return;
        }
        outRect.bottom = height();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int height = height();
        if (height == 0) {
            return;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // A missing adapter counts as zero items, so every child is skipped.
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position >= count - 1) {
                continue;
            }
            // The divider starts below the child's bottom margin and follows its translationY, so
            // it moves with row animations.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                    + Math.round(child.getTranslationY());
            // Only the child's own width is covered.
            divider.setBounds(child.getLeft(), top, child.getRight(), top + height);
            divider.draw(c);
        }
    }
}
