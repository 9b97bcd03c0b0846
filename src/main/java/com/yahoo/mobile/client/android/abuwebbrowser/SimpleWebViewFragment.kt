package com.yahoo.mobile.client.android.abuwebbrowser

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A plain web page: loads the URL of its arguments (see [createArgs]), reloads on pull, and goes
 * back in its history on back press. The hosting activity may supply the clients
 * ([WebViewClientProvider]) and receive the page title ([TitleUpdater]).
 */
open class SimpleWebViewFragment : AbuWebViewFragment() {

    /**
     * Host that shows the page title, used when the fragment was created with useWebViewTitle.
     */
    interface TitleUpdater {
        fun onTitleUpdate(title: String)
    }

    /**
     * Host that brings its own clients for the WebView instead of the fragment's.
     */
    interface WebViewClientProvider {
        fun getWebViewClient(): WebViewClient
        fun getWebChromeClient(): WebChromeClient?
    }

    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    var isRefreshing: Boolean
        get() = swipeContainer?.isRefreshing ?: false
        @JvmName("setRefreshingState")
        set(value) {
            swipeContainer?.isRefreshing = value
        }

    fun getUrlFromArguments(): String? = arguments?.getString(KEY_URL)

    fun setUrlToArgument(url: String) {
        (arguments ?: Bundle().also { arguments = it }).putString(KEY_URL, url)
    }

    override fun provideWebViewClient(): WebViewClient {
        (activity as? WebViewClientProvider)?.let { return it.getWebViewClient() }
        return object : AbuWebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                stopRefreshing()
            }
        }
    }

    override fun provideWebChromeClient(): WebChromeClient? {
        (activity as? WebViewClientProvider)?.let { return it.getWebChromeClient() }
        return object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (arguments?.getBoolean(KEY_USE_WEB_VIEW_TITLE, false) == true && title != null) {
                    (activity as? TitleUpdater)?.onTitleUpdate(title)
                }
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Without an image selector the WebView's own (empty) chooser handling applies.
                val imageSelector = arguments?.getParcelable<ComponentName>(KEY_IMAGE_SELECTOR) ?: return false
                this@SimpleWebViewFragment.filePathCallback?.onReceiveValue(null)
                this@SimpleWebViewFragment.filePathCallback = filePathCallback
                startActivityForResult(Intent().setComponent(imageSelector), REQUEST_SELECT_IMAGE)
                return true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        swipeContainer?.isEnabled = arguments?.getBoolean(KEY_ENABLE_REFRESHER, true) ?: true
        webView?.settings?.apply {
            javaScriptEnabled = arguments?.getBoolean(KEY_WITH_JS_INTERFACE, true) ?: true
            domStorageEnabled = true
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onWebViewReady() {
        val url = getUrlFromArguments() ?: return
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val headers = arguments?.getSerializable(KEY_ADDITIONAL_HTTP_HEADERS) as? HashMap<String, String>
        if (headers.isNullOrEmpty()) {
            loadUrl(url)
        } else {
            webView?.loadUrl(url, headers)
        }
    }

    override fun onRefresh() {
        webView?.reload()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SELECT_IMAGE) {
            val uris = if (resultCode == Activity.RESULT_OK) {
                WebChromeClient.FileChooserParams.parseResult(resultCode, data) ?: data?.data?.let { arrayOf(it) }
            } else {
                null
            }
            filePathCallback?.onReceiveValue(uris)
            filePathCallback = null
        }
    }

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_IMAGE_SELECTOR = "image_selector"
        private const val KEY_ENABLE_REFRESHER = "enable_refresher"
        private const val KEY_ADDITIONAL_HTTP_HEADERS = "additional_http_headers"
        private const val KEY_USE_WEB_VIEW_TITLE = "use_web_view_title"
        private const val KEY_WITH_JS_INTERFACE = "with_js_interface"
        private const val REQUEST_SELECT_IMAGE = 1001

        /**
         * The fragment's arguments.
         *
         * @param url URL to open in WebView
         * @param imageSelector The component name of the activity which will be used to open a selected image.
         * @param enableRefresher Enable refreshing the WebView.
         * @param additionalHttpHeaders Map of additional headers that may be used by the server URL.
         * @param useWebViewTitle true to hand the page title to the activity ([TitleUpdater]).
         * @param withJSInterface false to load the page with JavaScript turned off.
         */
        @JvmStatic
        @JvmOverloads
        fun createArgs(
            url: String,
            imageSelector: ComponentName? = null,
            enableRefresher: Boolean = true,
            additionalHttpHeaders: HashMap<String, String>? = null,
            useWebViewTitle: Boolean = false,
            withJSInterface: Boolean = true
        ): Bundle = Bundle().apply {
            putString(KEY_URL, url)
            putParcelable(KEY_IMAGE_SELECTOR, imageSelector)
            putBoolean(KEY_ENABLE_REFRESHER, enableRefresher)
            putSerializable(KEY_ADDITIONAL_HTTP_HEADERS, additionalHttpHeaders)
            putBoolean(KEY_USE_WEB_VIEW_TITLE, useWebViewTitle)
            putBoolean(KEY_WITH_JS_INTERFACE, withJSInterface)
        }

        @JvmStatic
        fun getInstance(args: Bundle): SimpleWebViewFragment = SimpleWebViewFragment().apply {
            arguments = args
        }
    }
}
