/*
 * Makes subclasses decide URL loading only through the String overload, because the request
 * overload is final.
 */
package com.yahoo.mobile.client.android.abuwebbrowser

import android.annotation.SuppressLint
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Routes request-based URL loading checks to the String-based overload.
 */
open class AbuWebViewClient : WebViewClient() {

  @SuppressLint("MissingSuperCall")
  final override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
    // With a null request, the nullable Uri's toString yields the string "null".
    return shouldOverrideUrlLoading(view, request?.url.toString())
  }
}
