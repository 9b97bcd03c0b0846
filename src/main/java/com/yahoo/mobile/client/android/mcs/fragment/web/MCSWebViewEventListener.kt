/*
 * Page events that MCSWebPageFragment handles for its WebView: URL load overrides, page start and
 * finish, and received titles.
 */
package com.yahoo.mobile.client.android.mcs.fragment.web

import android.webkit.WebView

internal interface MCSWebViewEventListener {

    fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean
    fun onPageStarted(view: WebView, url: String)
    fun onPageFinished(view: WebView, url: String)
    fun onReceivedTitle(view: WebView, title: String)
}
