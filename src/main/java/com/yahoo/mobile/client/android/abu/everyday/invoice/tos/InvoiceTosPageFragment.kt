/*
 * Shows the TOS URL passed in through getInstance arguments. It nests SimpleWebViewFragment's own
 * view inside a layout that also holds a progress bar. Its web clients forward link navigation and
 * new-window requests to the hosting activity, which must implement InvoiceTosPageFragmentHost.
 * They also record any load or HTTP error in hasWebError for the host to read. The progress bar is
 * hidden once page content first becomes visible.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.tos

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.abu.common.webview.FullScreenWebChromeClient
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebViewClient
import com.yahoo.mobile.client.android.abuwebbrowser.SimpleWebViewFragment

/**
 * Invoice TOS page.
 */
class InvoiceTosPageFragment : SimpleWebViewFragment() {
    companion object {
        /**
         * The URL is stored through createArgs with no JS interface; onCreate reads it back from
         * the arguments.
         */
        fun getInstance(tosUrl: String): InvoiceTosPageFragment = InvoiceTosPageFragment().apply {
            arguments = SimpleWebViewFragment.createArgs(tosUrl, withJSInterface = false)
        }
    }

    private lateinit var progressBar: ProgressBar
    private lateinit var tosUrl: String

    /**
     * @return true if any error occurs when loading TOS page.
     */
    var hasWebError: Boolean = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment was created without the arguments that getInstance
        // supplies.
        tosUrl = getUrlFromArguments()!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutResId =
            R.layout.fragment_invoice_tos_page
        val view = inflater.inflate(layoutResId, container, false)
        progressBar = view.findViewById(R.id.progressBar)
        // super creates the web view, which is then added to fill webViewContainer. webView is
        // read only after this call, so it exists when multiple-window support is turned on.
        val superView = super.onCreateView(inflater, container, savedInstanceState)
        val viewGroup = view.findViewById<FrameLayout>(R.id.webViewContainer)
        viewGroup.addView(
            superView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // With multiple windows on, links that ask for a new window go to onCreateWindow below
        // instead of navigating inside this view.
        webView?.settings?.setSupportMultipleWindows(true)

        return view
    }

    override fun provideWebChromeClient(): WebChromeClient? {
        return object : FullScreenWebChromeClient(requireActivity()) {
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                // extra holds the URL of the link under the last touch and is null when no link
                // was hit; in that case nothing is reported. Returning false tells the WebView
                // that no window was created, so the current page stays.
                val href = view?.hitTestResult?.extra
                if (href != null) {
                    (activity as InvoiceTosPageFragmentHost).onTosPageLinkClicked(href)
                }
                return false
            }
        }
    }

    override fun provideWebViewClient(): AbuWebViewClient {
        return object : AbuWebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                // Null URLs are not overridden; for any other URL, the host decides by asking its
                // presenter.
                url?.let {
                    return (activity as InvoiceTosPageFragmentHost).shouldOverrideUrlLoadingOnTosPage(it)
                }
                return false
            }

            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
            }

            /**
             * Hides the spinner when content first becomes visible; nothing in this class shows it
             * again.
             */
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                progressBar.isVisible = false
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Set for any failing resource the WebView reports, not only the main page, and
                // never cleared on this fragment instance.
                hasWebError = true
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // Older platform versions call this deprecated overload instead; it sets the same
                // flag.
                super.onReceivedError(view, errorCode, description, failingUrl)
                hasWebError = true
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                hasWebError = true
            }
        }
    }

    /**
     * Contract the hosting activity must implement. The fragment casts activity to it without
     * checking, so any other host throws ClassCastException when a callback fires.
     */
    interface InvoiceTosPageFragmentHost {
        /**
         * Callback function for customizing [AbuWebViewClient.shouldOverrideUrlLoading].
         *
         * @param url It indicates the url that would be overriden.
         * @return true if override, and communicate to the parent activity.
         * @return false if don't override.
         */
        fun shouldOverrideUrlLoadingOnTosPage(url: String): Boolean

        /**
         * Callback function for handling TOS page link click event.
         * @param url URL to be loaded.
         */
        fun onTosPageLinkClicked(url: String)
    }
}
