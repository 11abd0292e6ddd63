/*
 * Static entry points for customer service. init and setUserInfo only set flags, while goCustom
 * opens the bundled custom.html page in InnerWebActivity under a fixed title.
 */
package com.pridatra.app.tools;

import android.app.Application;
import android.content.Context;

import com.pridatra.app.ui.activity.common.InnerWebActivity;

/** Stand-in for the customer-service SDK wrapper: the chat opens as a local web page. */
public class Customer {

    private static final String CUSTOM_PAGE = "file:///android_asset/custom.html";
    private static boolean inited;
    private static boolean userSet;

    /** Runs once the user has accepted the terms. */
    public static void init(Application application) {
        inited = true;
    }

    /** Runs after a login; the stand-in only records that it happened. */
    public static void setUserInfo() {
        userSet = true;
    }

    /** Opens the customer-service chat. */
    public static void goCustom(Context context) {
        if (context == null) {
            return;
        }
        // A null context is ignored. The last argument is false, the same as CommonUtil.appJump
        // passes for web targets.
        InnerWebActivity.start(context, "在线客服", CUSTOM_PAGE, false);
    }
}
