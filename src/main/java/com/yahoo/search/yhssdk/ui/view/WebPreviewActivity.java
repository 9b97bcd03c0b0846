package com.yahoo.search.yhssdk.ui.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a page (the "com.yahoo.search.yhssdk.weburl" extra of Util.openWebPreviewActivity, or a "url" extra) in a
 * web view of its own; back steps through the page's history before it closes.
 */
public class WebPreviewActivity extends BaseActivity {

    public static final String EXTRA_WEB_URL = "com.yahoo.search.yhssdk.weburl";

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_WEB_URL);
        if (url == null) {
            url = getIntent().getStringExtra("url");
        }
        if (url != null) {
            webView.loadUrl(url);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
