/*
 * Starts an SVGAImageView's animation for a fragment's screen with a given loop count.
 */
package com.pridatra.app.tools;

import androidx.fragment.app.Fragment;

import com.opensource.svgaplayer.SVGAImageView;

/** Starts the looping SVGA icon animations of a screen. */
public class ShowSVGAUtil {

    /**
     * Plays the view's animation in a loop; loops is the SVGA loop count (0 = forever). The last
     * argument belongs to the real renderer's asset timing and is not needed by the stand-in.
     */
    public static void showSVGAnimation(Fragment fragment, SVGAImageView imageView, int loops, int unused) {
        // A fragment that is not added has no screen to animate, so nothing is started.
        if (fragment == null || !fragment.isAdded() || imageView == null) {
            return;
        }
        // An animation already running is left alone, so repeated calls do not restart it from its
        // first frame.
        if (imageView.isAnimating()) {
            return;
        }
        imageView.setLoops(loops);
        imageView.startAnimation();
    }
}
