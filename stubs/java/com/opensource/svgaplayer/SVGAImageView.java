// Stand-in for SVGAPlayer's SVGAImageView (not served by any registry here): an ImageView that keeps its play state, no SVGA rendering.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows whatever drawable it is given. startAnimation/stopAnimation only switch isAnimating();
 * detaching from the window stops it and, unless setClearsAfterDetached(false), clears the image.
 */
public class SVGAImageView extends ImageView {

    private boolean animating;
    private int loops;
    private boolean clearsAfterDetached = true;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        animating = true;
    }

    public void stopAnimation() {
        animating = false;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Number of loops to play; 0 means endlessly. */
    public void setLoops(int loops) {
        // The count is stored but never read, so an animation here runs until stopped, whereas
        // SVGAPlayer stops after the given number of loops.
        this.loops = loops;
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterDetached = clearsAfterDetached;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animating = false;
        if (clearsAfterDetached) {
            setImageDrawable(null);
        }
    }
}
