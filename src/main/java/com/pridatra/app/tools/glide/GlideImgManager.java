/*
 * Wraps the app's GlideApp loads for ImageViews in one-call helpers. Each public method first asks
 * invalid whether the target can be used, and returns silently when the context, fragment or view
 * is null or the owning activity is finishing or destroyed. Otherwise it builds one request
 * (circle crop, a placeholder that is also the error image, decode format, greyscale, no caching
 * or rounded corners) and starts it into the view. invalid unwraps a context through findActivity,
 * and the Fragment form goes through the fragment's activity, so every overload applies the same
 * lifecycle test.
 */
package com.pridatra.app.tools.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/** Image loading through GlideApp; loads for a finished screen are skipped. */
public class GlideImgManager {

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        if (invalid(context, imageView)) {
            return;
        }
        GlideApp.with(context).load(url).circleCrop().into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView, @DrawableRes int placeholder) {
        if (invalid(context, imageView)) {
            return;
        }
        // The placeholder is also the error image, so a failed load shows the placeholder too;
        // every overload that takes a placeholder does the same.
        GlideApp.with(context).load(url).placeholder(placeholder).error(placeholder).circleCrop().into(imageView);
    }

    public static void loadCircleImage(Context context, @DrawableRes int res, ImageView imageView, @DrawableRes int placeholder) {
        if (invalid(context, imageView)) {
            return;
        }
        GlideApp.with(context).load(res).placeholder(placeholder).error(placeholder).circleCrop().into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (invalid(context, imageView)) {
            return;
        }
        GlideApp.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        if (invalid(context, imageView)) {
            return;
        }
        GlideApp.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadImage(Context context, @DrawableRes int res, ImageView imageView, int placeholder) {
        if (invalid(context, imageView)) {
            return;
        }
        GlideApp.with(context).load(res).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /** The placeholder may be a colour resource (e.g. R.color.transparent). */
    public static void loadImage(Fragment fragment, String url, ImageView imageView, int placeholder) {
        if (invalid(fragment, imageView)) {
            return;
        }
        GlideApp.with(fragment).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadImage(Fragment fragment, String url, ImageView imageView, int placeholder, DecodeFormat format) {
        if (invalid(fragment, imageView)) {
            return;
        }
        GlideApp.with(fragment).load(url).placeholder(placeholder).error(placeholder).format(format).into(imageView);
    }

    public static void loadImage(Context context, @DrawableRes int res, ImageView imageView, int placeholder, DecodeFormat format) {
        if (invalid(context, imageView)) {
            return;
        }
        GlideApp.with(context).load(res).placeholder(placeholder).error(placeholder).format(format).into(imageView);
    }

    /** Greyscale (e.g. an unselected game icon). */
    public static void loadImageGray(Context context, String url, ImageView imageView) {
        if (invalid(context, imageView)) {
            return;
        }
        // A new GrayscaleTransformation per call still hits cached results, since all its
        // instances are equal and share one cache key.
        GlideApp.with(context).load(url).transform(new GrayscaleTransformation()).into(imageView);
    }

    /** Bypasses both caches, for images that change under one URL (QR codes). */
    public static void loadImageNoCatch(Context context, String url, ImageView imageView) {
        if (invalid(context, imageView)) {
            return;
        }
        // With neither the memory nor the disk cache, every call downloads the URL again, so a new
        // image under the same URL is shown.
        GlideApp.with(context).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    /** Rounded corners of radiusPx; centerCrop crops to the view first. */
    public static void loadCornerImage(Context context, String url, ImageView imageView, int radiusPx, boolean centerCrop) {
        // A placeholder of 0 means none, because the overload below sets one only when it is
        // non-zero.
        loadCornerImage(context, url, imageView, radiusPx, centerCrop, 0);
    }

    public static void loadCornerImage(Context context, String url, ImageView imageView, int radiusPx, boolean centerCrop, int placeholder) {
        if (invalid(context, imageView)) {
            return;
        }
        GlideRequest<Drawable> request = GlideApp.with(context).load(url);
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        // A radius of 0 or less rounds nothing: the request is only cropped, or left as it is.
        if (radiusPx <= 0) {
            request = centerCrop ? request.centerCrop() : request;
        } else if (centerCrop) {
            // The crop comes first so the corners are rounded on the cropped bitmap; e.g. radius
            // 16 with centerCrop crops to the view's shape and then rounds its corners, whereas
            // rounding first would let the crop cut the rounded corners away.
            request = request.transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radiusPx)));
        } else {
            request = request.transform(new RoundedCorners(radiusPx));
        }
        request.into(imageView);
    }

    /**
     * True means skip the load. A context that leads to no Activity, such as the application
     * context, is rejected only for null arguments, never for lifecycle reasons.
     */
    private static boolean invalid(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return true;
        }
        Activity activity = findActivity(context);
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    private static boolean invalid(Fragment fragment, ImageView imageView) {
        // A fragment that is not attached to an activity has nothing to show into, so it is
        // rejected before the Context check.
        if (fragment == null || imageView == null || fragment.getActivity() == null) {
            return true;
        }
        return invalid(fragment.getActivity(), imageView);
    }

    /**
     * Follows getBaseContext down the wrapper chain until an Activity turns up; e.g. a
     * ContextThemeWrapper around an Activity yields that Activity after one step. A chain that
     * ends in a non-wrapper returns null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
