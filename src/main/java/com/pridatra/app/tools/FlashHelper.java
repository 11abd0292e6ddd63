/*
 * A single shared instance runs one alpha animator per view. It keeps the animator in the view's
 * own tag, so a repeated flash replaces the previous one instead of stacking on it.
 */
package com.pridatra.app.tools;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.pridatra.app.R;

/** A short alpha flash on a view (odds changes). */
public class FlashHelper {

    private static final FlashHelper instance = new FlashHelper();

    private FlashHelper() {
    }

    public static FlashHelper getInstance() {
        return instance;
    }

    /**
     * Fades the view out and in twice over 800 ms. The animator is stored under the view tag
     * R.id.id_animation so callers can cancel it; an earlier one on the view is cancelled first.
     */
    public void startFlick(View view, Animator.AnimatorListener listener) {
        if (view == null) {
            return;
        }
        Object old = view.getTag(R.id.id_animation);
        // Cancelling stops the old animator where it is and fires its listener's cancel and end
        // callbacks. The new animator starts at 1, so the view jumps back to full opacity.
        if (old instanceof Animator) {
            ((Animator) old).cancel();
        }
        // The five keyframes are spread evenly, so each fade out or in takes 200 ms of the 800.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.2f, 1f, 0.2f, 1f);
        animator.setDuration(800);
        if (listener != null) {
            animator.addListener(listener);
        }
        view.setTag(R.id.id_animation, animator);
        animator.start();
    }
}
