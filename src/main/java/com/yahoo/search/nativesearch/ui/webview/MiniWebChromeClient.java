/*
 * Reports the end of page loading to MiniWebViewActivity by calling its static onPageLoaded once
 * the WebView's progress reaches 100.
 */
package com.yahoo.search.nativesearch.ui.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Ends MiniWebViewActivity's loading state once the page reports full progress. */
final class MiniWebChromeClient extends WebChromeClient {

    private final MiniWebViewActivity activity;

    MiniWebChromeClient(MiniWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Runs on every progress report of 100 or more, not once per page.
        if (newProgress >= 100) {
            MiniWebViewActivity.onPageLoaded(activity);
        }
    }
}
