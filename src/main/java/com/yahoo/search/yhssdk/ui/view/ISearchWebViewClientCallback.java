package com.yahoo.search.yhssdk.ui.view;

/**
 * This interface defines contracts for WebView lifecycle, it will be called to notify current status of WebView to
 * the host
 */
public interface ISearchWebViewClientCallback {
    void onShowProgressBar();

    /**
     * errorCode is the message collected during the load, or null when the page loaded without
     * error.
     */
    void onQueryFinishedLoading(String errorCode);

    void onLinkClicked();
}
