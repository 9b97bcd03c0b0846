package com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.component

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Opens the landing page of a native ad (the "url" extra of MiscUtilsKt.launchNativeAdWebView)
 * in a web view.
 */
class SMNativeAdWebView : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}
