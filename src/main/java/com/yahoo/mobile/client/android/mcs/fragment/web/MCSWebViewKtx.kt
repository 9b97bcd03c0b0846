/*
 * Sets up a WebView for this module by installing a WebViewClient and a WebChromeClient that pass
 * page events to an MCSWebViewEventListener, then applying zoom, viewport, JavaScript, DOM
 * storage, encoding and user agent settings. Every callback drops null views or urls before
 * reaching the listener, so the listener only ever receives non-null arguments. Decisions about
 * url loading are left entirely to the listener.
 */
package com.yahoo.mobile.client.android.mcs.fragment.web

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.logger.MCSLog

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.WebViewClientBytecodeEntrypoint

@SuppressLint("SetJavaScriptEnabled")
internal fun WebView.setCustomSetting(listener: MCSWebViewEventListener) {
    webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A null view or a missing url returns true, so the WebView does not load that url
            // itself.
            if (view == null) return true
            return listener.shouldOverrideUrlLoading(view, request?.url?.toString() ?: return true)
        }

        // This is the deprecated String overload, and it has the same null handling as the
        // request-based overload above.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (view == null) return true
            return listener.shouldOverrideUrlLoading(view, url ?: return true)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            if (view == null || url == null) return
            // A finish is forwarded only when progress reads 100, so a finish callback arriving
            // while progress is, for example, 80 is dropped and the listener never hears of it.
            if (view.progress == 100) listener.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // This call runs before the null check, so the instrumentation sees every page start,
            // including those with a null url.
            WebViewClientBytecodeEntrypoint.onPageStarted(url)
            if (view == null || url == null) return
            listener.onPageStarted(view, url)
        }

        // Non-production environments accept SSL errors so that test servers can be reached
        @SuppressLint("WebViewClientOnReceivedSslError")
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            if (MCSCore.config.webEnvironment != MCSCore.WebEnvironment.PROD) {
                MCSLog.w("WebViewClient", "[WebViewClient] Received SSL Error: $error")
                handler?.proceed()
            } else {
                super.onReceivedSslError(view, handler, error)
            }
        }
    }
    webChromeClient = object : WebChromeClient() {
        // A title is forwarded only when both the view and the title are non-null.
        override fun onReceivedTitle(view: WebView?, title: String?) {
            if (view == null || title== null) return
            listener.onReceivedTitle(view, title)
        }
    }
    settings.apply {
        // Zoom is enabled with pinch gestures, but the on-screen zoom buttons are hidden.
        setSupportZoom(true)
        builtInZoomControls = true
        displayZoomControls = false
        useWideViewPort = true
        loadWithOverviewMode = true
        javaScriptEnabled = true
        domStorageEnabled = true
        defaultTextEncodingName = "utf-8"
        // This replaces the WebView's default user agent string entirely with the configured
        // value.
        userAgentString = MCSCore.config.userAgent
    }
}
