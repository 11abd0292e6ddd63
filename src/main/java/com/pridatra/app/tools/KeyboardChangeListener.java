/*
 * Detects the soft keyboard by comparing the window's visible frame with the root view's height on
 * every global layout pass, and reports only changes in state. create registers the listener on
 * the activity's content view at once, and setKeyboardListener may be called later. destroy
 * unregisters it from the view tree observer, which otherwise keeps this object registered.
 */
package com.pridatra.app.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Watches an activity's content view for the soft keyboard through its visible height. */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View contentView;
    private KeyboardListener keyboardListener;
    /**
     * Last reported state; it starts false, so a first layout without a keyboard reports nothing.
     */
    private boolean showing;

    private KeyboardChangeListener(Activity activity) {
        contentView = activity == null ? null : activity.findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public static KeyboardChangeListener create(Activity activity) {
        return new KeyboardChangeListener(activity);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        if (contentView == null) {
            return;
        }
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = contentView.getRootView().getHeight();
        // The part of the window below the visible frame is the keyboard; a quarter of the window
        // rules out the navigation bar.
        int keyboardHeight = rootHeight - visible.bottom;
        // Example: a 2000 px root with visible.bottom at 1200 gives 800 px, above the 500 px
        // quarter, so the keyboard counts as shown; a 120 px bar at the bottom does not.
        boolean show = rootHeight > 0 && keyboardHeight > rootHeight / 4;
        if (show != showing) {
            showing = show;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardChange(show, show ? keyboardHeight : 0);
            }
        }
    }

    public void destroy() {
        keyboardListener = null;
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public interface KeyboardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
