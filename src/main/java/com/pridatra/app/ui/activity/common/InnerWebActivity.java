/*
 * Shows a page inside the app. start passes the title and URL as intent extras, and
 * initViewAndData puts the title in the bar, wires the back icon to finish and loads the URL into
 * the WebView.
 */
package com.pridatra.app.ui.activity.common;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseActivity;

/**
 * An in-app web page under a title bar.
 */
public class InnerWebActivity extends BaseActivity {

    public static void start(Context context, String title, String url, boolean flag) {
        Intent intent = new Intent(context, InnerWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_inner_web;
    }

    @Override
    public void initViewAndData() {
        ((TextView) findViewById(R.id.tv_left)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        // With a WebViewClient set, links that the page follows load inside this WebView instead
        // of in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
