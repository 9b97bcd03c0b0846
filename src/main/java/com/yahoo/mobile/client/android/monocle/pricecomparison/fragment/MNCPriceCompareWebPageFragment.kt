/*
 * Hosts a price-comparison web page in a WebView inside a pull-to-refresh layout. It routes link
 * taps either to native screens through EventListener or back to the WebView, and sets the
 * activity title from known page types or the page title. Loading starts only after the tracking
 * delegate finishes attaching to the WebView. When the WebView is cleared, its back stack up to
 * the current entry is saved to historyUrls. onWebViewReady and onBackPressed then consume that
 * list from its end, so pages restore before the WebView's own history is used.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoClearedNullable
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentWebpageBinding
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.deeplink.MNCPartnerDeepLink
import com.yahoo.mobile.client.android.monocle.pricecomparison.deeplink.MNCPartnerDeepLinkParser
import com.yahoo.mobile.client.android.monocle.pricecomparison.deeplink.MNCPartnerDeepLinkType
import com.yahoo.mobile.client.android.monocle.pricecomparison.deeplink.PriceCompareUrlParser
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.theme.isDarkMode
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.NetworkUtils

import io.embrace.android.embracesdk.WebViewClientSwazzledHooks

/**
 * The fragment is its own refresh listener, so a pull-to-refresh calls onRefresh, which reloads
 * the current page.
 */
open class MNCPriceCompareWebPageFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {

        private const val TAG = "MNCPriceCompareWebPage"

        private const val ARG_URL = "url"
        private const val ARG_ENABLE_ZOOM = "enable_zoom"

        /**
         * enableZoom defaults to true. It is read back in onViewCreated with the same default, so
         * a missing argument behaves like the default.
         */
        fun newInstance(url: String, enableZoom: Boolean = true): MNCPriceCompareWebPageFragment {
            return MNCPriceCompareWebPageFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_URL, url)
                    putBoolean(ARG_ENABLE_ZOOM, enableZoom)
                }
            }
        }

    }

    interface EventListener {
        /**
         * The default returns false, so a listener that does not override this never intercepts
         * navigation. isSupportedUrl is true when the parsed deep link has the Web type.
         */
        fun shouldOverrideUrlLoading(view: WebView?, url: String, isSupportedUrl: Boolean): Boolean {
            return false
        }

        fun showProductItemPage(product: MNCProduct)
        fun showPriceCompareChartPage(conditionData: MNCPartnerSearchConditionData)
        fun showPriceCompareSimilarProductsPage(conditionData: MNCPartnerSearchConditionData)
        fun showPriceComparePage(conditionData: MNCPartnerSearchConditionData)
        fun showSearchView(show: Boolean)
    }

    private val binding by viewBinding(YmncFragmentWebpageBinding::bind)
    /**
     * Reloads the page whenever the user profile changes. It is registered in onViewCreated and
     * removed in onDestroyView, so it only fires while a view exists.
     */
    private val onUserProfileChanged = Observer<MonocleEnvironment.UserProfile?> {
        Log.i(TAG, "onUserProfileChanged: guid=${it?.guid}")
        reload()
    }

    private var url: String? = null
    private var title: String? = null
    private var eventListener: EventListener? = null
    /**
     * Clearing this property passes the old WebView to onDestroyWebView, which snapshots its
     * history before it goes away.
     */
    private var webView: WebView? by autoClearedNullable { onDestroyWebView(it) }
    private var swipeRefreshLayout: SwipeRefreshLayout? by autoClearedNullable { it.setOnRefreshListener(null) }
    private var enableZoom = true

    /**
     * Saved back-stack URLs in visit order, oldest first. onWebViewReady and onBackPressed each
     * pop from the end.
     */
    private val historyUrls = mutableListOf<String>()
    /**
     * Nothing in this class sets this back to false, so at most one screen view is logged per
     * fragment instance.
     */
    private var isScreenViewLogged = false

    /**
     * Returns null for pages that are not one of the four known types. onPageFinished then falls
     * back to the WebView's own title.
     */
    private fun getPageTitle(url: String): String? {
        val parsedUrl = Uri.parse(url)
        return when {
            PriceCompareUrlParser.isHomePage(parsedUrl) -> string(R.string.ymnc_web_title_price_compare_home)
            PriceCompareUrlParser.isCategoryPage(parsedUrl) -> string(R.string.ymnc_web_title_price_compare_category)
            PriceCompareUrlParser.isMyCouponPage(parsedUrl) -> string(R.string.ymnc_web_title_price_compare_my_coupon_item)
            PriceCompareUrlParser.isRecommendPage(parsedUrl) -> string(R.string.ymnc_web_title_price_compare_recommend)
            else -> null
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(webView: WebView) {
        // Remote debugging of web contents is turned on for every build that is not a release
        // build.
        if (!MNCConfigManager.isRelease()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        webView.settings.apply {
            // Appends the app token to the WebView's default agent. A custom agent set later in
            // this method replaces the whole string, appended part included.
            userAgentString = NetworkUtils.appendAppUserAgent(userAgentString)

            javaScriptEnabled = true
            domStorageEnabled = false
            defaultTextEncodingName = "utf-8"

            // Configure zoom control according user request
            setSupportZoom(enableZoom)
            // Without zoom, the overview and wide-viewport settings keep their defaults. This
            // means pages render at device width and are not scaled to fit.
            if (enableZoom) {
                builtInZoomControls = true
                displayZoomControls = false
                loadWithOverviewMode = true
                useWideViewPort = true
            }

            if (MonocleEnvironment.appProperty.isEnableDarkMode) {
                setForceDarkIfNeeded(webView)
            }
        }

        webView.webViewClient = object : WebViewClient() {
            // The checks run in a fixed order: native deep link, then the terms page swap, then
            // the listener, then the Web type, then the scheme. Returning false lets the WebView
            // load the URL, and returning true drops it. For example, a URL with a non-http scheme
            // that is not a deep link reaches the last line and is never loaded.
            private fun shouldOverrideUrlLoadingImpl(url: String): Boolean {
                // Handle deep link
                val deepLink = MNCPartnerDeepLinkParser().parse(url)
                // A product or a chart, similar-products or search-result link opens a native
                // screen, and the WebView does not navigate.
                if (openDeepLink(deepLink)) {
                    return true
                }

                // Handle WebView opening in the app
                val parsedUrl = Uri.parse(url)

                // Workaround: replace the TOS page with the promo TOS page
                if (PriceCompareUrlParser.isTosPage(parsedUrl)) {
                    // The TOS page is loaded in place of the requested URL. Returning true
                    // cancels the original navigation, so only the replacement page loads.
                    webView.loadUrl("https://promo.example/partner_tos/")
                    return true
                }

                // Web-type links load in this WebView, but only after the listener has had a
                // chance to take them.
                val isSupportedPageInWebView = deepLink.type == MNCPartnerDeepLinkType.Web

                eventListener?.let {
                    if (it.shouldOverrideUrlLoading(webView, url, isSupportedPageInWebView)) {
                        return true
                    }
                }

                if (isSupportedPageInWebView) {
                    return false
                }

                // Does not handle anything not opening in new WebView in the app
                if (url.startsWith("http") || url.startsWith("https")) {
                    return false
                }

                return true
            }

            // Older platform versions call this overload and newer ones call the request-based
            // one. Both share one implementation so the routing is identical.
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.i(TAG, "shouldOverrideUrlLoading (deprecated): url=$url")
                return shouldOverrideUrlLoadingImpl(url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                Log.i(TAG, "shouldOverrideUrlLoading: url=$url")
                return shouldOverrideUrlLoadingImpl(url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // The monitoring hook runs first, so it sees every page start, including null
                // URLs.
                WebViewClientSwazzledHooks._preOnPageStarted(view, url, favicon)
                if (url == null) {
                    return
                }

                val parsedUrl = Uri.parse(url)
                // Pages whose URL has no path are neither logged nor tracked.
                parsedUrl ?: return
                parsedUrl.path ?: return

                Log.i(TAG, "onPageStarted: url=$url")

                // Only the first page start that matches a known page type produces a screen view.
                logScreenView(url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                Log.i(TAG, "onPageFinished: url=$url, title=${view?.title}")

                if (url == null) {
                    return
                }

                // Progress is checked so the search view and title update only when the page is
                // fully loaded, not on partial finishes.
                if (view?.progress == 100) {
                    // Indicate if certain screens should show the search tool
                    val parsedUrl = Uri.parse(url)
                    parsedUrl ?: return
                    parsedUrl.path ?: return

                    val isHomePage = PriceCompareUrlParser.isHomePage(parsedUrl)
                    if (isHomePage) {
                        // Clearing history on the home page makes home the bottom of the back
                        // stack. Back navigation therefore never returns to pages before it.
                        view.clearHistory()
                        eventListener?.showSearchView(true)
                    } else {
                        eventListener?.showSearchView(false)
                    }

                    val pageTitle = getPageTitle(url) ?: view.title
                    // The activity title is written only when it changes, so repeated finishes of
                    // the same page do not reset it.
                    if (pageTitle != title) {
                        activity?.title = pageTitle
                        title = pageTitle
                    }
                }
            }

            @SuppressLint("WebViewClientOnReceivedSslError")
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                if (MNCConfigManager.isDebug()) {
                    handler?.proceed()
                } else {
                    handler?.cancel()
                }
            }
        }

        // This runs after the settings block, so a configured custom agent overrides the appended
        // one.
        MonocleEnvironment.config.customUserAgent?.let {
            webView.settings.userAgentString = it
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The refresh spinner stops only when loading completes, including loads started
                // by onRefresh and the profile observer.
                if (newProgress != 100) {
                    return
                }

                swipeRefreshLayout?.let {
                    it.isRefreshing = false
                }
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                // In functional tests the alert is confirmed here and the default handling is
                // skipped. Otherwise returning false lets the default handling run.
                if (MNCConfigManager.getInstance().isFunctionalTest() && result != null) {
                    // Automatically confirm alert dialogs in functional tests.
                    result.confirm()
                    return true
                }

                return false
            }

            override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // This only logs and then defers to the default handling.
                Log.i(TAG, "onJsConfirm; $url, message = $message")
                return super.onJsConfirm(view, url, message, result)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)

                // Title callbacks can arrive after the fragment is leaving. In that case they are
                // ignored rather than touching a missing activity.
                if (!isFragmentValid()) {
                    return
                }

                // The update is held until the fragment is resumed. It only fills in a null or
                // empty activity title, so a title set by onPageFinished or onResume wins.
                lifecycleScope.launchWhenResumed {
                    // Set activity title if it hasn't been set
                    val currentTitle = activity?.title
                    if (currentTitle.isNullOrEmpty()) {
                        activity?.title = title
                    }
                }
            }
        }
    }

    private fun isFragmentValid() = activity != null && !isRemoving && !isDetached

    @SuppressLint("RequiresFeature")
    private fun setForceDarkIfNeeded(webView: WebView) {
        // Nothing is changed when the WebView lacks force-dark support. When dark theme is off,
        // force dark is explicitly turned off.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            val settings = webView.settings
            if (webView.context.isDarkMode()) {
                WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON)
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                    // When supported, only the page's own dark theme is used, with no automatic
                    // darkening.
                    WebSettingsCompat.setForceDarkStrategy(settings, WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY)
                }
            } else {
                WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_OFF)
            }
        }
    }

    private fun logScreenView(url: String) {
        // User could either navigate from button click or through the search view, so we
        // have to make sure the logic does not run multiple times
        if (isScreenViewLogged) {
            return
        }

        val parsedUrl = Uri.parse(url)
        // A URL that matches none of the four types leaves the flag unset, so a later matching
        // page can still be logged.
        when {
            PriceCompareUrlParser.isHomePage(parsedUrl) -> {
                isScreenViewLogged = true
                TrackEventName.PriceCompareWebHomeDisplayed.createScreenView(
                    spaceId = MNCSpaceId.PriceCompareWebHome,
                    conditionData = MNCSearchConditionData()
                )
                    .withSpaceId()
                    .withScreenName()
                    .send()
            }
            PriceCompareUrlParser.isCategoryPage(parsedUrl) -> {
                isScreenViewLogged = true
                TrackEventName.PriceCompareWebCategoryDisplayed.createScreenView(
                    spaceId = MNCSpaceId.PriceCompareWebCategory,
                    conditionData = MNCSearchConditionData()
                )
                    .withSpaceId()
                    .withScreenName()
                    .send()
            }
            PriceCompareUrlParser.isMyCouponPage(parsedUrl) -> {
                isScreenViewLogged = true
                TrackEventName.PriceCompareWebMyCouponDisplayed.createScreenView(
                    spaceId = MNCSpaceId.PriceCompareWebMyCoupon,
                    conditionData = MNCSearchConditionData()
                )
                    .withSpaceId()
                    .withScreenName()
                    .send()
            }
            PriceCompareUrlParser.isRecommendPage(parsedUrl) -> {
                isScreenViewLogged = true
                TrackEventName.PriceCompareWebRecommendDisplayed.createScreenView(
                    spaceId = MNCSpaceId.PriceCompareWebRecommend,
                    conditionData = MNCSearchConditionData()
                )
                    .withSpaceId()
                    .withScreenName()
                    .send()
            }
        }
    }

    /**
     * Saves the visited URLs up to the current entry, collapsing consecutive category pages.
     */
    private fun onDestroyWebView(webView: WebView) {
        // Cleared first so that a snapshot never mixes with URLs left from an earlier one.
        historyUrls.clear()

        val backForwardList = webView.copyBackForwardList()
        val currentIndex = backForwardList.currentIndex
        // An empty back-forward list has index -1, so nothing is saved.
        if (currentIndex < 0) {
            return
        }

        // Forward entries past the current index are dropped. When two category pages are
        // adjacent, the earlier one is replaced. For example, home, catA, catB, item is saved as
        // home, catB, item. An empty lastUrl is never parsed as a category, so the first entry is
        // always added.
        for (index in 0 .. currentIndex) {
            val url = backForwardList.getItemAtIndex(index).url
            val lastUrl = historyUrls.lastOrNull() ?: ""
            if (PriceCompareUrlParser.isCategoryPage(Uri.parse(lastUrl))) {
                if (PriceCompareUrlParser.isCategoryPage(Uri.parse(url))) {
                    historyUrls.removeLastOrNull()
                }
            }
            historyUrls.add(url)
        }
    }

    /**
     * The layout is inflated here, while the binding and the WebView setup happen in
     * onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ymnc_fragment_webpage, container, false)
    }

    override fun onDestroy() {
        // The WebView is detached from its parent and its children before being destroyed.
        webView?.let { webView ->
            (webView.parent as ViewGroup).removeView(webView)
            webView.removeAllViews()
            webView.destroy()
        }

        super.onDestroy()
    }

    override fun onDestroyView() {
        // Unregistered with the view, matching the registration made in onViewCreated.
        UserProfileRegistry.removeObserveUserProfile(onUserProfileChanged)
        super.onDestroyView()
    }

    override fun onPause() {
        webView?.apply {
            // Pauses the WebView's own processing along with the fragment, before the fragment's
            // own pause.
            onPause()
        }

        super.onPause()
    }

    override fun onRefresh() {
        reload()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()

        activity?.let {
            // Restores the last known title, which may be null if no page has finished yet.
            it.title = title
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The arguments are read before initWebView, because the zoom settings depend on
        // enableZoom.
        arguments?.let {
            url = it.getString(ARG_URL, null)
            enableZoom = it.getBoolean(ARG_ENABLE_ZOOM, true)
        }

        webView = binding.webView
        webView?.let { initWebView(it) }
        swipeRefreshLayout = binding.swipeRefreshLayout
        swipeRefreshLayout?.setOnRefreshListener(this)

        webView?.let {
            val config = MonocleEnvironment.config
            // Nothing is loaded until the tracking delegate reports completion. The load is then
            // posted to the UI thread, and it is skipped if the activity is already gone.
            config.trackingDelegate.trackWebView(it, object : MonocleEnvironment.IMNCCompletionCallback {
                override fun onCompleted(status: Int) {
                    Log.i(TAG, "OathAnalytics.trackWebView onCompleted status: $status")

                    activity?.runOnUiThread {
                        onWebViewReady()
                    }
                }
            })
        }

        // Observe the event for all user profile changes.
        UserProfileRegistry.observeUserProfile(this, onUserProfileChanged)
    }

    /**
     * Loads the last saved history URL, or the initial URL if there is none.
     */
    internal fun onWebViewReady() {
        // Restoring saved history takes priority over the initial URL. With saved history home,
        // catB, item, this loads item and leaves home, catB for onBackPressed.
        val url = historyUrls.removeLastOrNull()
        if (url != null) {
            webView?.loadUrl(url)
            title = getPageTitle(url)
        } else if (this.url != null) {
            this@MNCPriceCompareWebPageFragment.url?.let { url ->
                title = getPageTitle(url)
                webView?.loadUrl(url)
                // The initial URL is cleared after its first load, so a later ready call with
                // empty history loads nothing.
                this@MNCPriceCompareWebPageFragment.url = null
            }
        }
    }

    /**
     * @return Return true if deep link is handled
     */
    private fun openDeepLink(deepLink: MNCPartnerDeepLink): Boolean {
        // A product link wins over any condition data, and the product page is shown regardless of
        // the link type.
        deepLink.product?.let {
            eventListener?.showProductItemPage(it)
            return true
        }

        // Without condition data only a product link can be handled, so every other type falls
        // through to the WebView routing.
        val conditionData = deepLink.conditionData ?: return false
        when (deepLink.type) {
            MNCPartnerDeepLinkType.Chart -> eventListener?.showPriceCompareChartPage(conditionData)
            MNCPartnerDeepLinkType.SimilarProduct -> eventListener?.showPriceCompareSimilarProductsPage(conditionData)
            MNCPartnerDeepLinkType.SearchResult -> eventListener?.showPriceComparePage(conditionData)
            else -> return false
        }

        // The link counts as handled even when no listener is set, so the WebView does not load
        // it.
        return true
    }

    fun reload() {
        Log.i(TAG, "reload")
        webView?.reload()
    }

    /**
     * @return true if the back action was handled by the WebView
     */
    fun onBackPressed(): Boolean {
        // The property is copied to a local so it stays non-null through the checks below.
        val webView = webView
        webView ?: return false

        // Restore the saved history first
        val url = historyUrls.removeLastOrNull()
        if (url != null) {
            webView.loadUrl(url)
            return true
        }

        // Returning false lets the host handle back, for example by closing the screen.
        if (!webView.canGoBack()) {
            return false
        }

        val backForwardList = webView.copyBackForwardList()
        val currentItem = backForwardList.currentItem?.url?.let { Uri.parse(it) }

        // Skip back over consecutive category pages
        if (currentItem != null && PriceCompareUrlParser.isCategoryPage(currentItem)) {
            // Walks back past adjacent category pages, but never below index 0. For example, with
            // home, cat1, cat2, cat3 and cat3 current, the walk stops at index 0 and loads home.
            var index = backForwardList.currentIndex - 1

            while (index > 0) {
                if (!PriceCompareUrlParser.isCategoryPage(Uri.parse(backForwardList.getItemAtIndex(index).url))) {
                    break
                }

                index--
            }

            val url = backForwardList.getItemAtIndex(index).url
            // If every earlier entry is a category page, back is not handled here.
            if (!PriceCompareUrlParser.isCategoryPage(Uri.parse(url))) {
                webView.loadUrl(url)
                return true
            }

            return false
        }

        // For a current page that is not a category, this is a normal single step back.
        webView.goBack()
        return true
    }

    /**
     * Passing null detaches the listener. Native deep links then stop opening screens, but they
     * are still consumed.
     */
    fun setEventListener(listener: EventListener?) {
        eventListener = listener
    }
}
