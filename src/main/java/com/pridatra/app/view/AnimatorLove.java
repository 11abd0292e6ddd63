/*
 * Turns taps on a plain view into floating hearts. onTouchEvent claims each gesture on down, and
 * on up it calls like, which asks canShowClickListener for permission, raises a running count,
 * draws a heart through showHeart and reports the count to onShowLikeListener. Each heart is an
 * ImageView added to the separate rootLayout, so it can rise past this view's own bounds, and it
 * removes itself when its animation ends. The root layout, the drawable list and the gate listener
 * must all be set before a tap shows anything.
 */
package com.pridatra.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.pridatra.app.tools.CommonUtil;

import java.util.Random;

/**
 * The like area: a tap, when allowed, floats one of the heart drawables up from the tap point
 * inside the root layout and reports the number of likes made here.
 */
public class AnimatorLove extends View {

    private int[] drawableRes;
    private FrameLayout rootLayout;
    private CanShowClickListener canShowClickListener;
    private OnShowLikeListener onShowLikeListener;
    private final Random random = new Random();
    /**
     * Likes made through this view since it was created; nothing here resets it, so it only grows.
     */
    private int count;

    public AnimatorLove(Context context) {
        super(context);
    }

    public AnimatorLove(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatorLove(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableRes(int[] res) {
        this.drawableRes = res;
    }

    public void setRootLayout(FrameLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    public void setCanShowClickListener(CanShowClickListener listener) {
        this.canShowClickListener = listener;
    }

    public void setOnShowLikeListener(OnShowLikeListener listener) {
        this.onShowLikeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming the down event is what makes this view receive the matching up event.
                return true;
            case MotionEvent.ACTION_UP:
                // Also fires any OnClickListener set on the view, before the like runs.
                performClick();
                like(event.getX(), event.getY());
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void like(float x, float y) {
        // A missing gate counts as a refusal, so taps do nothing until a CanShowClickListener is
        // set.
        if (canShowClickListener == null || !canShowClickListener.canShow()) {
            return;
        }
        // The count rises and is reported even when showHeart returns early because the root
        // layout or the drawables are missing.
        count++;
        showHeart(x, y);
        if (onShowLikeListener != null) {
            onShowLikeListener.onShow(count);
        }
    }

    private void showHeart(float x, float y) {
        if (rootLayout == null || drawableRes == null || drawableRes.length == 0) {
            return;
        }
        // The tap point in the root layout's coordinates.
        int[] self = new int[2];
        int[] root = new int[2];
        getLocationInWindow(self);
        rootLayout.getLocationInWindow(root);
        int size = CommonUtil.dp2px(getContext(), 48);
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(drawableRes[random.nextInt(drawableRes.length)]);
        heart.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        // The window offsets turn the tap point into root coordinates. Example: view at window x
        // 100, root at 0, tap at x 30 and a size of 48 px gives 100 - 0 + 30 - 24 = 106, so the
        // heart is centred on the tap.
        heart.setX(self[0] - root[0] + x - size / 2f);
        heart.setY(self[1] - root[1] + y - size / 2f);
        rootLayout.addView(heart);

        float rise = CommonUtil.dp2px(getContext(), 150);
        // Sideways drift is up to half the heart size either way; a 48 px size gives a value from
        // -24 up to just under +24.
        float drift = (random.nextFloat() - 0.5f) * size;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(heart, "scaleX", 0.6f, 1.1f),
                ObjectAnimator.ofFloat(heart, "scaleY", 0.6f, 1.1f),
                ObjectAnimator.ofFloat(heart, "translationY", heart.getY(), heart.getY() - rise),
                ObjectAnimator.ofFloat(heart, "translationX", heart.getX(), heart.getX() + drift),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(1200);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The parent check keeps a heart that has already left its layout from being
                // removed a second time.
                if (heart.getParent() != null) {
                    ((FrameLayout) heart.getParent()).removeView(heart);
                }
            }
        });
        set.start();
    }

    public interface CanShowClickListener {
        boolean canShow();
    }

    public interface OnShowLikeListener {
        void onShow(int num);
    }
}
