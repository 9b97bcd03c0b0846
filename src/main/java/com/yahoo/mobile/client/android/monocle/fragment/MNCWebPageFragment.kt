/*
 * Hosts a single web page inside a fragment and reports its title and URL changes to an optional
 * header listener. The URL and zoom flag are read from arguments in onCreate. onViewCreated then
 * sets up the WebView and starts tracking. The page itself loads only once the tracking callback
 * reports completion. While the view exists, a user profile observer reloads the page, and the
 * WebView is torn down through onDestroyWebView.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentWebpageBinding
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.monocle.util.NetworkUtils
import io.embrace.android.embracesdk.WebViewClientSwazzledHooks

/**
 * 用来嵌入公共 H5 页面
 */
class MNCWebPageFragment : Fragment() {
    private val binding: YmncFragmentWebpageBinding by viewBinding(YmncFragmentWebpageBinding::bind)
    /**
     * The teardown passed here is onDestroyWebView, so the WebView is blanked, detached and
     * destroyed rather than just dropped.
     */
    private var webView: WebView by autoCleared { onDestroyWebView(it) }

    /**
     * Holds one listener at a time; setHeaderChangeListener replaces it, and passing null stops
     * header updates.
     */
    private var headerChangeListener: HeaderChangeListener? = null

    interface HeaderChangeListener {
        fun onTitleChange(text: String?)

        fun onUrlChange(url: String)
    }

    private var url: String? = null
    /**
     * Defaults to true when arguments are missing, matching the default in newInstance.
     */
    private var enableZoom: Boolean = true

    /**
     * Fires for any profile change, including a null profile, and always triggers a full reload of
     * the current page.
     */
    private val onUserProfileChanged = Observer<MonocleEnvironment.UserProfile?> { profile ->
        Log.i(TAG, "onUserProfileChanged: guid=${profile?.guid}")
        reload()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // Non-release builds turn on remote inspection of WebView contents; this setting is
        // process-wide, not per view.
        if (!MNCConfigManager.isRelease()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        webView.settings.run {
            // Keeps the platform's default user agent and only extends it, so sites still see a
            // normal WebView agent.
            userAgentString = NetworkUtils.appendAppUserAgent(userAgentString)
            javaScriptEnabled = true
            domStorageEnabled = true
            defaultTextEncodingName = "UTF-8"
            if (enableZoom) {
                builtInZoomControls = true
                displayZoomControls = false
                loadWithOverviewMode = true
                useWideViewPort = true
            }
        }
        // A scale of 1 percent is clamped up by the WebView, so with overview mode and wide
        // viewport the page opens fully zoomed out.
        if (enableZoom) {
            webView.setInitialScale(1)
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(
                view: android.webkit.WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                // The hook is forwarded before the null check so it sees every page start,
                // including ones without a URL.
                WebViewClientSwazzledHooks._preOnPageStarted(view, url, favicon)
                if (url == null) {
                    return
                }
                Log.i(TAG, "onPageStarted: url=${url}")
                headerChangeListener?.onUrlChange(url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                Log.i(TAG, "shouldOverrideUrlLoading: url=${url}")
                return !(url.startsWith("http") || url.startsWith("https"))
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: android.webkit.JsResult?
            ): Boolean {
                // Returning true marks the alert as handled, so the WebView shows no default
                // dialog of its own.
                if (!isFragmentValid()) {
                    return true
                }

                Log.i(TAG, "onJsAlert; $url, message = $message")

                val dialog = AlertDialog.Builder(context!!)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok) { dialog, _ ->
                        if (isFragmentValid()) {
                            dialog.dismiss()
                            // If the fragment became invalid before OK is tapped, neither dismiss
                            // nor confirm runs.
                            result?.confirm()
                        }
                    }
                    .create()

                // Only the OK button can close the dialog, so the JS result is never left pending
                // through an outside tap or the back key.
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                dialog.show()

                return true
            }

            override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String?,
                result: android.webkit.JsResult?
            ): Boolean {
                Log.i(TAG, "onJsConfirm; $url, message = $message")
                // Confirm dialogs are only logged; the WebView's default handling decides the
                // result.
                return super.onJsConfirm(view, url, message, result)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (!isFragmentValid()) {
                    return
                }

                // Unlike onUrlChange, title updates are dropped once the fragment is removed,
                // detached or without an activity.
                headerChangeListener?.onTitleChange(title)
            }
        }
    }

    private fun isFragmentValid(): Boolean {
        // Valid only while attached to an activity and neither being removed nor detached.
        return activity != null && !isRemoving && !isDetached
    }

    private fun onDestroyWebView(webView: WebView) {
        // Blank content is loaded first so the old page stops, then the view leaves its parent
        // before destroy is called.
        webView.loadData("", "text/html", "utf-8")
        (webView.parent as ViewGroup).removeView(webView)
        webView.removeAllViews()
        webView.destroy()
    }

    internal fun onWebViewReady() {
        // With no URL argument nothing is loaded and the WebView stays empty.
        url?.let {
            webView.loadUrl(it)
        }
    }

    fun onBackPressed(): Boolean {
        // True means the back press was used to step back in page history; false leaves the caller
        // to handle it.
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            url = getString(ARG_URL, null)
            enableZoom = getBoolean(ARG_ENABLE_ZOOM, true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.ymnc_fragment_webpage, container, false)

    override fun onDestroyView() {
        UserProfileRegistry.removeObserveUserProfile(onUserProfileChanged)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before initWebView, which reads webView right away.
        webView = binding.webView
        initWebView()
        // Captured now because the callback may run after the view is destroyed, and reading
        // viewLifecycleOwner at that point would throw.
        val viewOwner = viewLifecycleOwner
        MonocleEnvironment.config.trackingDelegate.trackWebView(
            webView,
            object : MonocleEnvironment.IMNCCompletionCallback {
                override fun onCompleted(status: Int) {
                    Log.i(TAG, "OathAnalytics.trackWebView onCompleted status: $status")
                    // The tracking callback may arrive off the main thread, and WebView calls must
                    // run on the UI thread. If the activity or this view is gone, the page is
                    // never loaded.
                    activity?.runOnUiThread {
                        // INITIALIZED is the lowest state except DESTROYED, so this only skips
                        // loading once the view lifecycle is destroyed.
                        if (viewOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                            onWebViewReady()
                        }
                    }
                }
            })
        // Paired with the removal in onDestroyView, so each new view registers the observer
        // exactly once.
        UserProfileRegistry.observeUserProfile(this, onUserProfileChanged)
    }

    /**
     * reload webview once the fragment is started
     */
    fun reload() {
        Log.i(TAG, "reload")
        // The coroutine waits until the fragment reaches STARTED, so a change while stopped
        // reloads only when the fragment becomes visible again.
        lifecycleScope.launchWhenStarted {
            webView.reload()
        }
    }

    fun setHeaderChangeListener(headerChangeListener: HeaderChangeListener?) {
        this.headerChangeListener = headerChangeListener
    }

    companion object {
        private const val TAG = "MNCWebPageFragment"

        private const val ARG_URL = "url"
        private const val ARG_ENABLE_ZOOM = "enable_zoom"

        /**
         * Packs both values into arguments, so they are recovered in onCreate after the fragment
         * is recreated.
         */
        fun newInstance(url: String, enableZoom: Boolean = true): MNCWebPageFragment =
            MNCWebPageFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_URL, url)
                    putBoolean(ARG_ENABLE_ZOOM, enableZoom)
                }
            }
    }
}
