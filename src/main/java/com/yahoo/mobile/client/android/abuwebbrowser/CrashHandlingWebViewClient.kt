package com.yahoo.mobile.client.android.abuwebbrowser

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Passes every page callback to [delegate], and takes over when the WebView's render process is
 * gone: the dead WebView is destroyed and [errorHandler] builds a new one. When the renderer
 * crashed (rather than being killed to free memory) the user is also told, and can only close
 * the app.
 */
class CrashHandlingWebViewClient(
    private val delegate: WebViewClient,
    private val errorHandler: ErrorHandler
) : WebViewClient() {

    /**
     * The owner of the WebView, which can rebuild it.
     */
    interface ErrorHandler {
        fun createAndInitalWebView()
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        view?.destroy()
        errorHandler.createAndInitalWebView()
        if (detail?.didCrash() == true) {
            AlertWebViewRenderProcessGoneDialogFragment.launch()
        }
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
        delegate.shouldOverrideUrlLoading(view, request)

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
        delegate.shouldOverrideUrlLoading(view, url)

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) =
        delegate.onPageStarted(view, url, favicon)

    override fun onPageFinished(view: WebView?, url: String?) = delegate.onPageFinished(view, url)

    override fun onPageCommitVisible(view: WebView?, url: String?) = delegate.onPageCommitVisible(view, url)

    override fun onLoadResource(view: WebView?, url: String?) = delegate.onLoadResource(view, url)

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) =
        delegate.doUpdateVisitedHistory(view, url, isReload)

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? =
        delegate.shouldInterceptRequest(view, request)

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) =
        delegate.onReceivedError(view, request, error)

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) =
        delegate.onReceivedError(view, errorCode, description, failingUrl)

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) =
        delegate.onReceivedHttpError(view, request, errorResponse)

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) =
        delegate.onReceivedSslError(view, handler, error)
}
