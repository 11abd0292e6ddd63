/*
 * Splits horizontal spacing across the columns so every cell in a row loses the same width, and
 * adds vertical spacing between rows. RecyclerView calls getItemOffsets for each child during
 * layout.
 */
package com.pridatra.app.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Even spacing for a grid of spanCount columns; includeEdge adds it on the outer sides too. */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int hSpacing;
    private final int vSpacing;
    private final boolean includeEdge;

    public GridItemDecoration(int spanCount, int hSpacing, int vSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.hSpacing = hSpacing;
        this.vSpacing = vSpacing;
        this.includeEdge = includeEdge;
    }

    public GridItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spanCount, spacing, spacing, includeEdge);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offsets.
        if (position < 0) {
            return;
        }
        // The column assumes every item spans one column and that items fill the rows in order.
        int column = position % spanCount;
        if (includeEdge) {
            // Example with spanCount 3 and spacing 12: the columns get left/right of 12/4, 8/8 and
            // 4/12, so each loses 16 and every inner gap is 4 + 8 = 12.
            outRect.left = hSpacing - column * hSpacing / spanCount;
            outRect.right = (column + 1) * hSpacing / spanCount;
            if (position < spanCount) {
                outRect.top = vSpacing;
            }
            outRect.bottom = vSpacing;
        } else {
            // The same example without edges gives 0/8, 4/4 and 8/0, so each cell loses 8 and the
            // inner gaps stay 12.
            outRect.left = column * hSpacing / spanCount;
            outRect.right = hSpacing - (column + 1) * hSpacing / spanCount;
            if (position >= spanCount) {
                outRect.top = vSpacing;
            }
        }
    }
}
