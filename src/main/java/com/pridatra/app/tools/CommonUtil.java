/*
 * Stateless static helpers shared by screens: pixel and screen metrics, the soft keyboard, number
 * and date text, the clipboard, the device id, vibration, and routing a banner or promo tap to its
 * target. The only state is in getDeviceId, which persists a generated id through SPUtil when the
 * system id is missing. The keyboard and vibrate helpers return quietly on a null context or view,
 * while the metric helpers use the context without a check. The formatters all round half-up but
 * differ in how many decimals they keep.
 */
package com.pridatra.app.tools;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.pridatra.app.ui.activity.common.InnerWebActivity;
import com.pridatra.app.ui.activity.user.BuyBambooActivity;
import com.pridatra.app.ui.activity.user.ShopActivity;
import com.pridatra.app.ui.activity.user.WalletActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class CommonUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest instead of truncating: 10dp at density 2.75
        // is 27.5 + 0.5 = 28px, not 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus is requested first so that the view is the one the keyboard types into when it
        // opens.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so any view attached to the window can close the
            // keyboard.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** At most two decimals, without trailing zeros: 10.0 → "10", 8.5 → "8.5". */
    public static String doubleToRestult(double value) {
        // BigDecimal.valueOf reads the double through its shortest decimal text, so 2.675 becomes
        // 2.68. toPlainString keeps 10.00, stripped to 1E+1, printing as "10" instead of "1E+1".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** At most two decimals: 1.9 → "1.9", 100 → "100". */
    public static String doubleToString(double value) {
        // '#' digits are optional, so 1.50 prints "1.5" and 2.0 prints "2". Unlike
        // doubleToRestult, the decimal separator follows the default locale.
        DecimalFormat format = new DecimalFormat("0.##");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /** One decimal: 1.25 → "1.3". */
    public static String doubleToOne(double value) {
        // Always exactly one decimal, so 3 prints "3.0"; the separator follows the default locale.
        DecimalFormat format = new DecimalFormat("0.0");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /** Money text with two decimals: 12 → "12.00". */
    public static String doubleToAmount(double value) {
        // Always exactly two decimals, so 0.5 prints "0.50"; the separator follows the default
        // locale.
        DecimalFormat format = new DecimalFormat("0.00");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /** Rounded half-up to two decimals, as a parseable string without trailing zeros. */
    public static String getDoubleHalfUp(double value) {
        // Same result as doubleToRestult, e.g. 3.14159 gives "3.14" and 2.0 gives "2".
        return doubleToRestult(value);
    }

    /** Rounded half-up to two decimals. */
    public static double getDoubleHalf(double value) {
        // Example: 1.005 gives 1.01, because valueOf reads the double as "1.005" before rounding.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** Re-formats a date string; returns the source unchanged when it does not parse. */
    public static String strToDateFormat(String src, String inPattern, String outPattern) {
        Date date = stringToDate(src, inPattern);
        if (date == null) {
            // A null source gives "" and an unparseable one comes back as it is, so callers can
            // put the result straight into text without a null check.
            return src == null ? "" : src;
        }
        return dateToString(date, outPattern);
    }

    /** Null when the text does not parse. */
    public static Date stringToDate(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // A new formatter is built on every call, since SimpleDateFormat is not thread-safe;
            // the fixed Locale.CHINA keeps parsing and output independent of the device locale.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** "" for a null date. */
    public static String dateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static void copyMsg(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Null text becomes an empty clip instead of failing.
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /** ANDROID_ID, or else a random UUID stored on first use. */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            // Any runtime exception while reading the id is ignored and treated like an empty id.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException ignored) {
        }
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // The fallback is generated only when nothing is stored under "deviceId", then saved, so
        // later calls return the same id.
        id = SPUtil.getInstance().getString("deviceId", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SPUtil.getInstance().setString("deviceId", id);
        }
        return id;
    }

    public static boolean isWeixinExist(IWXAPI api, Context context) {
        try {
            // A null api counts as not installed, and so does an exception thrown by the check.
            return api != null && api.isWXAppInstalled();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The whole display size, system bars included. */
    public static Point getRealDisplay(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // Without a WindowManager the point stays 0×0.
            wm.getDefaultDisplay().getRealSize(point);
        }
        return point;
    }

    /** The view's bounds in window coordinates. */
    public static Rect getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Built from the top-left corner in window coordinates plus the view's current size, so
        // before layout the rect has zero size.
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /** The smaller screen side in px. */
    public static int getMin(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Independent of orientation: a 1080×2340 screen gives 1080 in portrait and in landscape.
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 3725 → "01:02:05". */
    public static String secToTime(int seconds) {
        // Zero or negative input shows all zeros. Hours do not wrap at 24, so 90000 gives
        // "25:00:00".
        if (seconds <= 0) {
            return "00:00:00";
        }
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }

    /** 90061 → "1天01时01分01秒"; without days "01时01分01秒". */
    public static String secToTimeY(int seconds) {
        // Negative input is clamped to zero. Minutes use seconds % 3600 because whole hours are
        // already counted: for 90061 the day is 1, the hour is 3661/3600 = 1, the minute is 61/60
        // = 1 and the second is 1.
        if (seconds < 0) {
            seconds = 0;
        }
        int day = seconds / 86400;
        int hour = seconds % 86400 / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        String time = String.format(Locale.CHINA, "%02d时%02d分%02d秒", hour, minute, second);
        return day > 0 ? day + "天" + time : time;
    }

    public static void vibrate(Context context) {
        if (context == null) {
            return;
        }
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // A single 50 ms pulse.
                vibrator.vibrate(50);
            }
        } catch (RuntimeException ignored) {
            // No vibrate permission or no vibrator.
        }
    }

    /**
     * Opens a banner/ad/promo target: jumpType 1 = the web page h5Position; 2 = the in-app screen
     * named by innerPosition ("recharge", "shop", "wallet"); anything else does nothing.
     */
    public static void appJump(Activity activity, int jumpType, String title, String h5Position, String innerPosition) {
        // Nothing is started from a missing or closing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (jumpType == 1) {
            // An empty web target does nothing, and so does an unknown innerPosition under
            // jumpType 2.
            if (!TextUtils.isEmpty(h5Position)) {
                InnerWebActivity.start(activity, title, h5Position, false);
            }
        } else if (jumpType == 2) {
            if ("recharge".equals(innerPosition)) {
                BuyBambooActivity.start(activity);
            } else if ("shop".equals(innerPosition)) {
                activity.startActivity(new Intent(activity, ShopActivity.class));
            } else if ("wallet".equals(innerPosition)) {
                activity.startActivity(new Intent(activity, WalletActivity.class));
            }
        }
    }
}
