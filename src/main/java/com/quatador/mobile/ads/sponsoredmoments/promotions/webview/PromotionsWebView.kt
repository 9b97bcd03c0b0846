package com.quatador.mobile.ads.sponsoredmoments.promotions.webview

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Opens the page of a promotion or display ad that was tapped (the "url" extra of
 * MiscUtils.launchWebView) in a web view.
 */
class PromotionsWebView : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}
