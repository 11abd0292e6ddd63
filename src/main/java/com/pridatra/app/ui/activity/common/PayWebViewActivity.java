/*
 * Opens a URL under a title exactly as InnerWebActivity does; start differs only in launching this
 * subclass, with the same title and url extras.
 */
package com.pridatra.app.ui.activity.common;

import android.content.Context;
import android.content.Intent;

/**
 * The fourth-party pay page: the same in-app web page as InnerWebActivity.
 */
public class PayWebViewActivity extends InnerWebActivity {

    public static void start(Context context, String title, String url, boolean flag) {
        Intent intent = new Intent(context, PayWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
