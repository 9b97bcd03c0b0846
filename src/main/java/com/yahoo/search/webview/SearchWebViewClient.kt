/*
 * A WebViewClient that turns WebView callbacks into RxJava streams. Search-result links become
 * WebViewQuery requeries, other links become URI events, load errors become exceptions, and
 * finished pages yield their title and URL. Both shouldOverrideUrlLoading variants go through
 * handleUri, which claims every non-null URI, so a subscriber decides what happens to it. Each
 * stream is a PublishSubject, so a subscriber only sees events sent after it subscribes.
 */
package com.yahoo.search.webview

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.yahoo.search.webview.interfaces.IWebViewClient
import com.yahoo.search.webview.utils.Util

import io.embrace.android.embracesdk.WebViewClientSwazzledHooks
import io.reactivex.subjects.PublishSubject

class SearchWebViewClient : WebViewClient(), IWebViewClient {

    private val titleSubject = PublishSubject.create<String>()
    private val pageSubject = PublishSubject.create<String>()
    private val requencySubject = PublishSubject.create<WebViewQuery>()
    private val urlSubject = PublishSubject.create<Uri>()
    private val errorSubject = PublishSubject.create<Exception>()

    companion object {
        private val TAG = "SearchWebViewClient"
    }

    /**
     * Picks the vertical from the URL (images host, video host, a /news/search path, or web
     * otherwise) along with a base prefix and a search prefix. It builds a WebViewQuery only for a
     * URL under that search prefix, outside preferences, with a non-empty p parameter. Example: an
     * images-host URL under /yhs/search with p=cats&b=21 gives cats, IMAGES, path /yhs/search,
     * offset 21, pageSize null. It returns false only for a null URI.
     */
    private fun handleUri(uri: Uri?): Boolean {
        return if (uri != null) {
            val url = uri.toString()
            Log.d(TAG, url)

            var requery: WebViewQuery? = null
            val bUrl: String
            val bYhsUrl: String
            val bImage: Boolean
            val bVideo: Boolean
            val bNews: Boolean

            // indexOf > 0 means the host text appears after the first character, as it does after
            // a scheme.
            if (url.indexOf("images.search.yahoo.com") > 0) {
                bImage = true
                bVideo = false
                bNews = false
                bUrl = "https://images.search.yahoo.com"
                bYhsUrl = "https://images.search.yahoo.com/yhs/search"
            } else if (url.indexOf("video.search.yahoo.com") > 0) {
                bImage = false
                bVideo = true
                bNews = false
                bUrl = "https://video.search.yahoo.com"
                bYhsUrl = "https://video.search.yahoo.com/yhs/search"
            } else if (url.indexOf("/news/search") > 0) {
                bImage = false
                bVideo = false
                bNews = true
                bUrl = "https://search.yahoo.com"
                bYhsUrl = "https://search.yahoo.com/news/search"
            } else {
                bImage = false
                bVideo = false
                bNews = false
                bUrl = "https://search.yahoo.com"
                bYhsUrl = "https://search.yahoo.com/yhs/search"
            }

            // In every branch the search prefix begins with the base prefix, so the first test is
            // implied by the last one.
            if (url.startsWith(bUrl) && !url.startsWith("$bUrl/preferences") && url.startsWith(bYhsUrl)) {
                val parse = Uri.parse(url)
                val query = parse.getQueryParameter("p")
                if (!TextUtils.isEmpty(query)) {
                    var pivot = WebViewQuery.PivotType.WEB
                    when {
                        bImage -> pivot = WebViewQuery.PivotType.IMAGES
                        bVideo -> pivot = WebViewQuery.PivotType.VIDEOS
                        bNews -> pivot = WebViewQuery.PivotType.NEWS
                    }
                    requery = WebViewQuery(query,
                            pivot,
                            parse.path,
                            parse.getQueryParameter("b"),
                            parse.getQueryParameter("pz"))
                }
            }

            // Both outcomes return true, so the WebView never loads a non-null link itself and the
            // requery or URI subscriber has to act on it.
            if (null != requery) {
                requencySubject.onNext(requery)
                true
            } else {
                urlSubject.onNext(uri)
                true
            }

        } else {
            false
        }
    }

    /**
     * Emits the generic error text, or the no-internet text when the description contains
     * ERR_INTERNET_DISCONNECTED, wrapped in an IllegalArgumentException. The message stays null
     * when the view or its context is null.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        var errorString: String? = null
        view?.context?.let { errorString = Util.getErrorString(it) }
        if (null != description && description.contains("ERR_INTERNET_DISCONNECTED")) {
            view?.context?.let { errorString = Util.getNoInternetError(it) }
        }
        errorSubject.onNext(IllegalArgumentException(errorString))
    }

    @TargetApi(24)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return handleUri(request?.url)
    }

    override fun getErrorObservable(): PublishSubject<Exception> {
        return errorSubject
    }

    override fun getPageObservable(): PublishSubject<String> {
        return pageSubject
    }

    override fun getRequeryObservable(): PublishSubject<WebViewQuery> {
        return requencySubject
    }

    override fun getTitleObservable(): PublishSubject<String> {
        return titleSubject
    }

    override fun getUrlObservable(): PublishSubject<Uri> {
        return urlSubject
    }

    @TargetApi(23)
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        val errorDes = error?.description.toString()
        var errorString: String? = null
        view?.context?.let { errorString = Util.getErrorString(it) }
        if (errorDes.contains("ERR_INTERNET_DISCONNECTED")) {
            view?.context?.let { errorString = Util.getNoInternetError(it) }
        }
        errorSubject.onNext(IllegalArgumentException(errorString))
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // The string URL is parsed and then handled exactly like the request form.
        val uri = Uri.parse(url)
        return handleUri(uri)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // The title is emitted before the URL, and the URL only when it is non-null.
        view?.let { titleSubject.onNext(it.title) }
        url?.let { pageSubject.onNext(url) }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Runs the imported SDK's page-start hook before the platform callback.
        WebViewClientSwazzledHooks._preOnPageStarted(view, url, favicon)
        super.onPageStarted(view, url, favicon)
    }
}
