/*
 * Decides, once per gesture, whether a drag belongs to this list or to the enclosing ViewPager2.
 * On down it stops the parents from intercepting if the list can scroll at all. On the first move
 * past the touch slop, it either turns off the pager's input, for a mainly vertical drag the list
 * can still follow, or lets the parents intercept again. Up and cancel always restore both.
 * Without setViewPager2, only the intercept flag is steered.
 */
package com.pridatra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * A vertical list inside a ViewPager2: while the list is dragged vertically and can still scroll
 * that way, the pager's user input is off; it comes back on finger up or cancel.
 */
public class NestedRecyclerView extends RecyclerView {

    private ViewPager2 viewPager2;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Set once this gesture's direction has been judged, so later moves cannot change the choice.
     */
    private boolean decided;

    public NestedRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public NestedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The scaled touch slop is the distance below which a movement still counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewPager2(ViewPager2 viewPager2) {
        this.viewPager2 = viewPager2;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                decided = false;
                // Hold the parents off until the drag direction is known.
                if (canScrollVertically(-1) || canScrollVertically(1)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!decided) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    // Example: dx 5 and dy 30 downward with content above gives the drag to the
                    // list, while dx 30 and dy 5 hands it back to the pager.
                    if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        decided = true;
                        // Finger down = content towards the top, which needs room above.
                        boolean listTakes = Math.abs(dy) > Math.abs(dx) && canScrollVertically(dy > 0 ? -1 : 1);
                        if (listTakes) {
                            setPagerInput(false);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The pager's input is restored on every up or cancel, even when this gesture
                // never disabled it.
                setPagerInput(true);
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // The list itself always gets the event; only the parents' interception and the pager
        // input are changed here.
        return super.dispatchTouchEvent(ev);
    }

    private void setPagerInput(boolean enabled) {
        if (viewPager2 != null) {
            viewPager2.setUserInputEnabled(enabled);
        }
    }
}
