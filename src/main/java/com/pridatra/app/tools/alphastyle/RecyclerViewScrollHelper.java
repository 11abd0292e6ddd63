/*
 * Adds a scroll listener that turns RecyclerView scroll callbacks into the four CallbackAdapter
 * events. Each non-zero scroll reports a direction and then checks both ends, and a return to idle
 * checks the ends again. The top and bottom events can therefore repeat many times while the list
 * rests at an end.
 */
package com.pridatra.app.tools.alphastyle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Reports a list's scroll direction and its reaching the top or bottom. */
public class RecyclerViewScrollHelper {

    public void attachRecyclerView(RecyclerView recyclerView, final CallbackAdapter callback) {
        if (recyclerView == null || callback == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // dy 0 comes from layout passes, not from the user.
                if (dy == 0) {
                    return;
                }
                // Negative dy means the list scrolled towards its start with the content moving
                // down, so it maps to onScrolledToDown.
                if (dy < 0) {
                    callback.onScrolledToDown();
                } else {
                    callback.onScrolledToUp();
                }
                checkEdges(rv, callback);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkEdges(rv, callback);
                }
            }
        });
    }

    private void checkEdges(RecyclerView rv, CallbackAdapter callback) {
        // canScrollVertically(-1) false means nothing lies above, so the top is reached; a list
        // shorter than its view is at both ends and gets both calls.
        if (!rv.canScrollVertically(-1)) {
            callback.onScrolledToTop();
        }
        if (!rv.canScrollVertically(1)) {
            callback.onScrolledToBottom();
        }
    }

    /**
     * Override what is needed. "ToDown" = the content moves down, away from the bottom (older
     * lines come in); "ToUp" = towards the bottom; "ToTop"/"ToBottom" = an end was reached.
     */
    public static class CallbackAdapter {
        public void onScrolledToTop() {
        }

        public void onScrolledToBottom() {
        }

        public void onScrolledToUp() {
        }

        public void onScrolledToDown() {
        }
    }
}
