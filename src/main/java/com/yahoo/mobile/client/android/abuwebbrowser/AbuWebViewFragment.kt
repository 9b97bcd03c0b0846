package com.yahoo.mobile.client.android.abuwebbrowser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.annotation.MainThread
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.appbar.AppBarLayout
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.common.webview.track

/**
 * The base class for a Fragment of web view. It hosts an [AbuWebView] inside a
 * swipe-to-refresh container and recreates the WebView when it crashes.
 *
 * **To subclass**, you **MUST** implement the following methods:
 * - [provideWebViewClient]
 * - [provideWebChromeClient]
 * - [onWebViewReady]
 * - [onRefresh]
 */
abstract class AbuWebViewFragment : Fragment(), CrashHandlingWebViewClient.ErrorHandler {

    var webView: AbuWebView? = null
    var swipeContainer: ABUSwipeRefreshLayout? = null

    private fun createAndInitViews() {
        webView = AbuWebView(requireContext()).apply {
            layoutParams =
                CoordinatorLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                    behavior = AppBarLayout.ScrollingViewBehavior()
                }
            webViewClient = CrashHandlingWebViewClient(provideWebViewClient(), this@AbuWebViewFragment)
            webChromeClient = provideWebChromeClient()
        }

        swipeContainer = ABUSwipeRefreshLayout(requireContext()).apply {
            webView?.let {
                addView(it)
                setOnRefreshListener {
                    onRefresh()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        createAndInitViews()

        return swipeContainer
    }

    /**
     * Method to be called when refresh is triggered.
     */
    abstract fun onRefresh()

    /**
     * Please provide your own webview client for client rendering.
     */
    abstract fun provideWebViewClient(): WebViewClient

    /**
     * Provides the WebChromeClient for the WebView, or null for none.
     */
    abstract fun provideWebChromeClient(): WebChromeClient?

    /**
     * Called once the WebView is created and the web tracking cookies are prepared.
     */
    abstract fun onWebViewReady()

    /**
     * Loads the URL
     */
    fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    /**
     * Get the WebView's current URL, if WebView is not ready yet, will return null
     */
    val currentUrl: String?
        get() = webView?.url

    /**
     * Should call setRefreshing(true) for showing the refresh icon to indicate the user that a
     * refresh is triggered.
     *
     * Please do NOT call SwipeRefreshLayout.setRefreshing(true).
     */
    fun setRefreshing(isRefreshing: Boolean) {
        swipeContainer?.isRefreshing = isRefreshing
    }

    /**
     * Should call this method when content is refreshed.
     *
     * Please do NOT call SwipeRefreshLayout.setRefreshing(false).
     */
    fun stopRefreshing() {
        swipeContainer?.isRefreshing = false
    }

    /**
     * Scroll to the top of the screen
     */
    fun scrollToTop() {
        webView?.scrollTo(0, 0)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareWebTrackingCookies {
            onWebViewReady()
        }

        // Observing with viewLifecycleOwner stops account updates when the view is destroyed,
        // which is also when the WebView is destroyed.
        AccountHelper.getInstance().accountLiveData.observe(viewLifecycleOwner, accountObserver)
    }

    @MainThread
    private fun prepareWebTrackingCookies(@MainThread onDone: () -> Unit) {
        // onDone runs only once tracking cookies are ready, so loading and refreshing wait for the
        // cookies to be set.
        webView?.track(this, TAG) { onDone() }
    }

    private val accountObserver = Observer<IAccount?> {
        // A null url means nothing has been loaded yet, so an account change leaves nothing to
        // refresh.
        if (webView?.url == null) {
            return@Observer
        }
        prepareWebTrackingCookies {
            // The cookie callback can finish after the fragment is detached, and calling onRefresh
            // then is skipped.
            if (isDetached) {
                return@prepareWebTrackingCookies
            }
            // The refresh indicator is shown first because this refresh is started in code, not by
            // the swipe gesture.
            setRefreshing(true)
            onRefresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webView?.destroy()
    }

    /**
     * Called when the WebView must be rebuilt; the new container is put back at the old child
     * index so sibling order and layout stay the same.
     */
    override fun createAndInitalWebView() {
        // Does nothing before onCreateView or once the container has no ViewGroup parent, so no
        // WebView is rebuilt in those states.
        swipeContainer?.run {
            val parentLayout = parent as? ViewGroup
            parentLayout?.run {
                // The index is taken before removal, as indexOfChild gives -1 once the view is
                // gone.
                val index = indexOfChild(swipeContainer)
                removeView(swipeContainer)
                // This swaps both webView and swipeContainer, so the addView below adds the new
                // container, not the removed one.
                createAndInitViews()
                addView(swipeContainer, index)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    open fun handleOnBackPressed(): Boolean {
        webView?.apply {
            // Returns true only when the WebView handled back by going to its previous page; false
            // lets the caller handle back.
            if (canGoBack()) {
                goBack()
                return true
            }
        }
        return false
    }

    companion object {
        private const val TAG = "AbuWebViewFragment"
    }
}
