/*
 * Hosts a WebView page in one of two modes chosen by the KEY_TYPE argument: a home page with a
 * search toolbar, tabs counter and bookmark entry, or a plain page with a title toolbar. The
 * companion factories write the arguments, onCreate reads the mode, onCreateView inflates the
 * matching layout around the parent's WebView view, and onWebViewReady loads the first landing
 * URL. Every URL the WebView wants to open passes through shouldConsumeUrlLoading, where a
 * listener, the link interceptor or the in-app browser can take it before the WebView loads it
 * itself. Account changes, visibility changes and refresh reload the WebView, but the reload waits
 * while the page is hidden; page loads also feed cold-start timing and screen-view logging. The
 * companion caches the custom home URL and the console-log switch read from default shared
 * preferences.
 */
package com.yahoo.mobile.client.android.home

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.google.android.material.appbar.MaterialToolbar
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.abu.core.IMainPageHost
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.abu.core.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.core.featurecue.FeatureCueManager
import com.yahoo.mobile.client.android.abu.core.featurecue.FeatureCueMessage
import com.yahoo.mobile.client.android.abu.core.fragment.NavigationItemPage
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.core.network.SearchServiceClient
import com.yahoo.mobile.client.android.abu.core.utils.ArrayUtils
import com.yahoo.mobile.client.android.abu.core.utils.PerformanceUtils
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.core.utils.makeToast
import com.yahoo.mobile.client.android.abu.common.utils.openUriWithChromeTab
import com.yahoo.mobile.client.android.abu.core.utils.toast
import com.yahoo.mobile.client.android.abu.core.view.SearchBarView
import com.yahoo.mobile.client.android.abu.core.view.SearchBarViewArea
import com.yahoo.mobile.client.android.abu.core.webview.FullScreenWebChromeClient
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebBrowserConfiguration
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebViewClient
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebViewFragment
import com.yahoo.mobile.client.android.abuwebbrowser.AllowListConfigs
import com.yahoo.mobile.client.android.abuwebbrowser.BrowserTabsActivity
import com.yahoo.mobile.client.android.abuwebbrowser.ChromeTabLinkData
import com.yahoo.mobile.client.android.abuwebbrowser.IntentData
import com.yahoo.mobile.client.android.abuwebbrowser.RedirectData
import com.yahoo.mobile.client.android.abuwebbrowser.UnsupportedData
import com.yahoo.mobile.client.android.abuwebbrowser.consume
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.BookmarkActivity
import com.yahoo.mobile.client.android.abuwebbrowser.db.dao.BrowserTabViewModel
import com.yahoo.mobile.client.android.abu.common.webview.track
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WebPageFragment : AbuWebViewFragment(), NavigationItemPage, AccountHelper.Listener, AccountHelper.AccountCookiesRefreshListener {

    /**
     * Chosen in onCreate by name from the KEY_TYPE argument, so the strings the factories write
     * must match these constant names.
     */
    private enum class Type {
        HOME_PAGE, WEB_PAGE
    }

    /**
     * Interface for WebPageFragment consume the url use special methods.
     */
    interface WebPageListener {
        /**
         * Returning true makes shouldConsumeUrlLoading return WebPageConsumed, so the WebView does
         * not load the URL; isHome is true only when KEY_TYPE is HOME_PAGE.
         */
        fun consumeWebPageFragmentUrl(isHome: Boolean, url: String): Boolean
    }

    /**
     * Stays WEB_PAGE until onCreate reads the arguments; onCreateView, logPageView and
     * onWebViewReady all branch on it, so it must be set before the view is built.
     */
    private var type = Type.WEB_PAGE
    /**
     * Set in onCreate only when the activity implements IMainPageHost; while null, the home page
     * never waits for the first-screen signal and never shows the voice search hint.
     */
    private var mainPageHost: IMainPageHost? = null
    /**
     * Lets logPageView send one screen view per visible period; onPause,
     * onVisibilityChanged(false) and onRefresh clear it so the next showing logs again.
     */
    private var isScreenViewLogged = false
    private var listener: WebPageListener? = null
    /**
     * Kept so onDestroyView can destroy the client that provideWebChromeClient created.
     */
    private var fullScreenWebChromeClient: FullScreenWebChromeClient? = null
    /**
     * Loaded in onCreate; while null, shouldConsumeUrlLoading skips the allow list and
     * landing-page checks and sends every tapped link to the in-app browser.
     */
    private var allowListConfigs: AllowListConfigs? = null
    private var pageListEntry: TextView? = null
    /**
     * Fetched once from the view model and reused when the view is recreated; its observer is
     * removed in onDestroyView.
     */
    private var tabsCountLiveData: LiveData<Int>? = null
    private var browserTabViewModel: BrowserTabViewModel? = null
    /**
     * One Toast reused for console messages, so a new message replaces the text instead of
     * stacking another toast.
     */
    private var toast: Toast? = null
    /**
     * The latest hot-keyword request; a still-active one is cancelled before a new one starts.
     */
    private var fetchHotKeywordsJob: Job? = null
    /**
     * Anchor for the voice search feature cue; it stays null on the plain web page, which makes
     * showVoiceSearchHint do nothing.
     */
    private var voiceSearchButton: View? = null
    private var hottestKeyword: String? = null
    /**
     * Only set on the home page; updateHotKeywordForToolBar returns early while it is null.
     */
    private var searchBarView: SearchBarView? = null

    @Suppress("ktlint:multiline-if-else")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout must provide webViewContainer and toolbar_stub: the parent's WebView view is
        // added to the first and a toolbar layout is inflated from the second.
        val view = inflater.inflate(getLayoutResourceId(type), container, false)
        val webViewContainer = view.findViewById<FrameLayout>(R.id.webViewContainer)
        // The container is passed as parent so the parent fragment's view gets matching layout
        // params, and it is then attached by hand.
        webViewContainer.addView(super.onCreateView(inflater, webViewContainer, savedInstanceState))
        val toolbarStub = view.findViewById<ViewStub>(R.id.toolbar_stub)
        if (type == Type.HOME_PAGE) {
            val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
            removeInsets(toolbar)
            inflateSearchInToolbar(toolbarStub)
            // Uses mainPageHost from onCreate and voiceSearchButton from inflateSearchInToolbar,
            // so it must run after both.
            listenToMainPageHostFirstScreenState()
        } else {
            // For a web page the KEY_ARG string is the toolbar title; a missing value gives an
            // empty title.
            val title = arguments?.getString(KEY_ARG) ?: ""
            inflateToolbarTitle(toolbarStub, title)
        }
        // Registered here and removed in onDestroyView, so login, logout and cookie refresh reload
        // the page only while a view exists.
        AccountHelper.getInstance().addListener(this)
        AccountHelper.getInstance().addCookiesRefreshListener(this)
        logPageView()
        return view
    }

    /**
     * Builds search tracking params from the current page: the category is the CAT_NEWS entry that
     * Yi13nUtil derives from the URL, and both the category and SLK fall back to an empty string
     * when missing.
     */
    private fun createSearchBarParam(type: SearchBarViewArea): Map<String, String> {
        val url = currentUrl
        val cat = Yi13nUtil.createHomeSearchBarParam(url)?.get(Yi13nParam.CAT_NEWS) ?: ""
        return mapOf(
            Yi13nParam.CAT_NEWS to cat,
            Yi13nParam.TYPE to type.value,
            Yi13nParam.SLK to (url ?: "")
        )
    }

    @LayoutRes
    private fun getLayoutResourceId(type: Type) =
        if (type == Type.HOME_PAGE) {
            R.layout.fragment_home
        } else {
            R.layout.fragment_webpage
        }

    /**
     * Sets up the home toolbar: a read-only search bar that opens the search screen on tap, a
     * voice button, the tabs counter and the bookmark shortcut.
     */
    private fun inflateSearchInToolbar(viewStub: ViewStub) {
        viewStub.layoutResource = R.layout.layout_home_toolbar_search
        val view = viewStub.inflate()

        view.findViewById<SearchBarView>(R.id.searchBarInput)?.apply {
            searchBarView = this
            // The field is neither focusable nor shows a cursor, so a tap runs the click listener
            // instead of raising a keyboard.
            isFocusable = false
            setCursorVisible(false)
            val drawable = ContextCompat.getDrawable(
                context,
                R.drawable.browser_ic_search
            )
            // SRC_ATOP keeps the icon's shape and paints it in the secondary icon color.
            drawable?.setColorFilter(
                resources.getColor(R.color.icon_secondary_color),
                PorterDuff.Mode.SRC_ATOP
            )
            setTextBackgroundIcon(drawable)
            setSearchbarBackground(com.yahoo.mobile.client.android.abuwebbrowser.R.drawable.browser_bg_search_default)
            setVoiceSearchButtonVisibility(View.VISIBLE)
            setVoiceSearchButtonClickListener { onVoiceSearchClicked(it) }
            // Saved as the anchor that showVoiceSearchHint attaches its feature cue to.
            voiceSearchButton = getVoiceSearchButtonView()
            setOnClickListener { onTextFieldSearchClicked(it) }
            updateHotKeywordForToolBar()
        }
        // The tab count loads 2000 ms later on the main thread; refreshTabsCount checks again that
        // the fragment is still attached, since it may be gone by then.
        Handler(Looper.getMainLooper()).postDelayed({ refreshTabsCount() }, 2000)
        pageListEntry = view.findViewById<TextView>(R.id.pageListEntry)
        view.findViewById<View>(R.id.pageListEntryWrapper).setOnClickListener { onHistoryEntryClicked(it) }
        view.findViewById<View>(R.id.shortcutEntry).setOnClickListener { onBookmarkEntryClicked(it) }
    }

    /**
     * Opens the tabs list with no current tab and logs the click with the home space id.
     */
    private fun onHistoryEntryClicked(view: View) {
        startActivity(BrowserTabsActivity.getIntentFromNoTab(requireContext()))
        Yi13nUtil.logEvent(Yi13nParam.EVENT_HOME_HISTORY_ENTRY_CLICK, SpaceIdUtils.getSpaceId("spaceIdHome"))
    }

    /**
     * Does nothing, not even logging, when the fragment has no context.
     */
    private fun onBookmarkEntryClicked(view: View) {
        context?.let {
            BookmarkActivity.launch(it)
            Yi13nUtil.logEvent(Yi13nParam.EVENT_HOME_BOOKMARK_ENTRY_CLICK, SpaceIdUtils.getSpaceId("spaceIdHome"))
        }
    }

    /**
     * Logs the click with the VOICE_SEARCH area, then opens search in voice mode without a hint.
     */
    private fun onVoiceSearchClicked(view: View) {
        Yi13nUtil.logEvent(
            Yi13nParam.EVENT_HOME_SEARCH_ENTRY_CLICK,
            SpaceIdUtils.getSpaceId("spaceIdHome"),
            createSearchBarParam(SearchBarViewArea.VOICE_SEARCH)
        )
        launchSearchSdk("", true, hasVoiceSearchHint = false)
    }

    private fun onTextFieldSearchClicked(view: View) {
        Yi13nUtil.logEvent(
            Yi13nParam.EVENT_HOME_SEARCH_ENTRY_CLICK,
            SpaceIdUtils.getSpaceId("spaceIdHome"),
            createSearchBarParam(SearchBarViewArea.TEXT_FIELD)
        )
        // The voice hint is passed only when the page was reached from the task list voice search,
        // as read by shouldShowVoiceSearchHint.
        launchSearchSdk("", false, hasVoiceSearchHint = shouldShowVoiceSearchHint())
    }

    /**
     * All three account callbacks reload the page so it shows the new sign-in state or cookies; a
     * hidden page is only marked for reload.
     */
    override fun onLogin(username: String?) {
        safelyReloadWebView()
    }

    override fun onLogout() {
        safelyReloadWebView()
    }

    override fun onAccountCookiesRefreshed(account: IAccount?) {
        safelyReloadWebView()
    }

    /**
     * Skips the count when the fragment is detached, being removed or not added, since setTabsNum
     * observes with viewLifecycleOwner.
     */
    private fun refreshTabsCount() {
        if (!isDetached && !isRemoving && isAdded) {
            setTabsNum()
        }
    }

    private fun inflateToolbarTitle(viewStub: ViewStub, title: String) {
        viewStub.layoutResource = R.layout.layout_home_toolbar_title
        val view = viewStub.inflate()
        view.findViewById<TextView>(R.id.tvTitle).text = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is resolved once the view exists; a listener already set, such as one from
        // setTestHomeFragmentListener, is kept.
        setHomeFragmentListener()
    }

    /**
     * The search result returns under CODE_REQUEST_SEARCH_FROM_HOME; without a context the launch
     * is silently skipped.
     */
    private fun launchSearchSdk(query: String, isVoiceSearch: Boolean, hasVoiceSearchHint: Boolean) {
        context?.let {
            AbuBrowserActivity.launchSearchbySearchSDK(
                context = it,
                query = query,
                requestCode = CODE_REQUEST_SEARCH_FROM_HOME,
                isVoiceSearch = isVoiceSearch,
                voiceSearchHint = if (hasVoiceSearchHint) getString(R.string.voice_search_hint) else null
            )
        }
    }

    /**
     * Runs onFirstScreenReady once: right away if the host already reports ready, otherwise on the
     * first true value. A null host or null LiveData means it never runs.
     */
    private fun listenToMainPageHostFirstScreenState() {
        mainPageHost?.let { mainPageHost ->
            mainPageHost.firstScreenReadyState?.let { liveData ->
                if (liveData.value == true) {
                    onFirstScreenReady()
                } else {
                    liveData.observe(
                        viewLifecycleOwner,
                        object : Observer<Boolean> {
                            override fun onChanged(isReady: Boolean) {
                                if (isReady) {
                                    onFirstScreenReady()
                                    // Removing the observer inside onChanged keeps later true
                                    // values from showing the hint again.
                                    liveData.removeObserver(this)
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Only a visible fragment refreshes the hint, logs a view and runs a reload deferred while
     * hidden; safelyReloadWebView takes isVisible as its default.
     */
    override fun onResume() {
        super.onResume()
        if (isVisible) {
            updateHotKeywordForToolBar()
            logPageView()
            if (shouldReloadWhenVisible) {
                safelyReloadWebView()
            }
        }
    }

    /**
     * Home logs SCREEN_NAME_HOME with the home space id; a web page logs only when KEY_SCREENNAME
     * was given, using KEY_SPACEID, which Bundle.getLong reads as 0 when absent.
     */
    private fun logPageView() {
        if (isScreenViewLogged) {
            return
        }

        when (type) {
            Type.HOME_PAGE -> Yi13nUtil.logScreenView(
                Yi13nParam.SCREEN_NAME_HOME,
                true,
                SpaceIdUtils.getSpaceId("spaceIdHome")
            )
            Type.WEB_PAGE -> arguments?.run {
                getString(KEY_SCREENNAME)?.let { screenName ->
                    Yi13nUtil.logScreenView(
                        screenName,
                        true,
                        getLong(KEY_SPACEID)
                    )
                }
            }
            else -> Unit
        }

        // Set even when a web page had no screen name, so later calls return early until something
        // clears the flag.
        isScreenViewLogged = true
    }

    /**
     * Clearing the flag lets the next resume log again, and removing the navigation origin makes
     * the voice hint show only on this visit.
     */
    override fun onPause() {
        super.onPause()
        isScreenViewLogged = false
        clearNavigationFrom()
    }

    private fun clearNavigationFrom() {
        arguments?.getBundle(KEY_NAVI_ARGS)?.remove(NAVI_ARGS_KEY_FROM)
    }

    /**
     * Tapping the current navigation item again scrolls the page to the top.
     */
    override fun onNavigationReselected() {
        scrollToTop()
    }

    private fun updatePageListEntry(tabsCount: Int) {
        pageListEntry?.text = tabsCount.toString()
    }

    /**
     * Wraps the full-screen chrome client to watch console messages: the DOM-loaded marker the
     * page prints triggers cold-start timing, and any message may appear as a toast when console
     * logging is on.
     */
    override fun provideWebChromeClient(): WebChromeClient? {
        val client = object : FullScreenWebChromeClient(
            requireActivity(),
            R.drawable.ic_yahoo_logo_white
        ) {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                super.onConsoleMessage(consoleMessage)
                if (consoleMessage != null) {
                    if (WEB_CONTENT_LOADED_MSG == consoleMessage.message()) {
                        // DOMContentLoaded time is logged only for the custom home URL, while
                        // fresh-content and stale times are logged for any page.
                        currentUrl?.takeIf { it == customHomeUrl }?.let {
                            PerformanceUtils.logColdStartWebViewDOMContentLoadedTime(it)
                        }
                        PerformanceUtils.logColdStartFreshContentTime()
                        PerformanceUtils.logColdStartStaleTime()
                    }
                    showToastIfNecessary(consoleMessage.message())
                }
                // Returning true marks every message as handled.
                return true
            }
        }
        fullScreenWebChromeClient = client
        return client
    }

    /**
     * Shows the voice hint only when the page was opened from the task list voice search.
     */
    private fun onFirstScreenReady() {
        if (shouldShowVoiceSearchHint()) {
            showVoiceSearchHint()
        }
    }

    private fun removeInsets(toolbar: MaterialToolbar) {
        // Zero insets let the search layout span the whole toolbar width.
        toolbar.setContentInsetsAbsolute(0 /* contentInsetLeft */, 0 /* contentInsetRight */)
    }

    /**
     * The client feeds cold-start timing for the custom home URL: onPageStarted marks the start,
     * onPageFinished reports 200 unless an error was seen, and the error callbacks report 400 for
     * network failures or the real status for HTTP errors.
     */
    @Suppress("ktlint:standard:function-signature")
    override fun provideWebViewClient(): AbuWebViewClient = object : AbuWebViewClient() {
        // Set by each error callback; once true, onPageFinished no longer reports success for this
        // client.
        private var isError = false

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            isError = true
            if (customHomeUrl == request.url.toString()) {
                logcat("onReceivedError url " + request.url + " error " + error)
                PerformanceUtils.logColdStartWebviewTime(request.url.toString(), 400)
            }
        }

        /**
         * Lets [shouldConsumeUrlLoading] decide whether the url is handled outside of this WebView.
         */
        @Suppress("ktlint:max-line-length")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Without a view or URL the WebView loads normally.
            if (view == null || url == null) {
                return false
            }
            // Hit test type 0, the value of WebView.HitTestResult.UNKNOWN_TYPE, is also used when
            // no hit test result exists.
            val webUrlConsumeResult = shouldConsumeUrlLoading(
                view.context,
                view.hitTestResult?.type ?: 0,
                url
            )
            logcat("shouldOverrideUrlLoading: [$webUrlConsumeResult]")

            // The exhaustive when maps all three consumed results to true.
            return when (webUrlConsumeResult) {
                WebUrlConsumeResult.DefaultConsumed,
                is WebUrlConsumeResult.WebPageConsumed,
                is WebUrlConsumeResult.LaunchDataConsumed -> true

                WebUrlConsumeResult.NoAction -> false
            }
        }

        /**
         * Records the load result of the custom home page when it fails with an HTTP error.
         * @see [PerformanceUtils.logColdStartWebviewTime]
         */
        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            super.onReceivedHttpError(view, request, errorResponse)
            isError = true
            if (customHomeUrl == request.url.toString()) {
                logcat("status code = ${errorResponse.statusCode} url = ${request.url}")
                PerformanceUtils.logColdStartWebviewTime(request.url.toString(), errorResponse.statusCode)
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            if (view != null && url != null) {
                if (customHomeUrl == url) {
                    // Marks the start of a custom home URL load for PerformanceUtils.
                    PerformanceUtils.startHomePageLoad()
                }
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            if (view != null && url != null) {
                if (!isError && customHomeUrl == url) {
                    PerformanceUtils.logColdStartWebviewTime(url, 200)
                }
                PerformanceUtils.logColdStartFreshContentTime()
                PerformanceUtils.logColdStartStaleTime()
                // Ends the refresh indicator for any finished page, failed or not.
                stopRefreshing()
            }
        }

        /**
         * Handles the error callback of older Android versions and records the load result of the
         * custom home page.
         * @see [PerformanceUtils.logColdStartWebviewTime]
         */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String, failingUrl: String) {
            isError = true
            if (customHomeUrl == failingUrl) {
                logcat("onReceivedError(<23) url = $failingUrl error $errorCode")
                PerformanceUtils.logColdStartWebviewTime(failingUrl, 400)
            }
        }
    }

    /**
     * Decides whether the url is handled outside of this WebView; only
     * [WebUrlConsumeResult.NoAction] lets the WebView load it.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun shouldConsumeUrlLoading(
        context: Context,
        hitTestType: Int,
        url: String
    ): WebUrlConsumeResult {
        // Blank URLs are left to the WebView. After that the order is: listener, link interceptor,
        // the hit test check, then allow list and landing page, and only then the in-app browser.
        if (url.isEmpty() || url.trim().isEmpty()) {
            return WebUrlConsumeResult.NoAction
        }
        val listener = this.listener
        if (listener != null) {
            // isHome comes from the raw KEY_TYPE argument, the same string onCreate turns into the
            // type field.
            val isHome = arguments?.getString(KEY_TYPE) == "HOME_PAGE"
            val isConsumed = listener.consumeWebPageFragmentUrl(isHome, url)
            if (isConsumed) {
                return WebUrlConsumeResult.WebPageConsumed(isHome)
            }
        }

        // support schema and deeplink jump out
        activity?.let {
            // With no activity or no interceptor this step is skipped, and UnsupportedData falls
            // through to the checks below.
            val launchData = AbuWebBrowserConfiguration.getLinkInterceptor()?.getLaunchData(it, url)
                ?: UnsupportedData
            when {
                launchData is IntentData -> {
                    logcat("shouldOverrideUrlLoading: [$url], get intent data by linkInterceptor")
                    // The intent is started from the activity while the WebView stays on its
                    // current page.
                    launchData.consume(it)
                    return WebUrlConsumeResult.LaunchDataConsumed(launchData)
                }

                launchData is RedirectData -> {
                    logcat("shouldOverrideUrlLoading: [$url], should redirect to [${launchData.toUrl}], by linkInterceptor")
                    // The redirect target opens in the in-app browser, not in this WebView.
                    AbuBrowserActivity.launch(
                        context,
                        launchData.toUrl,
                        R.drawable.ic_yahoo_logo_white
                    )
                    return WebUrlConsumeResult.LaunchDataConsumed(launchData)
                }

                launchData is ChromeTabLinkData -> {
                    // If the custom tab can't be opened, a toast is shown, but the URL still
                    // counts as consumed.
                    if (!it.openUriWithChromeTab(launchData.url, false)) {
                        it.toast(R.string.open_ar_page_error_text)
                    }
                    return WebUrlConsumeResult.LaunchDataConsumed(launchData)
                }

                else -> {
                    // ignore
                }
            }
        }

        // Navigations with hit test type 0 stay in this WebView; only those tied to a hit test
        // result reach the rules below.
        if (hitTestType == 0) {
            return WebUrlConsumeResult.NoAction
        }

        allowListConfigs?.let {
            // URLs that match the allow list load in place.
            if (it.checkMatch(url, 4)) {
                return WebUrlConsumeResult.NoAction
            }
            firstLandingUri?.let { firstLandingUri ->
                val newUri = Uri.parse(url)
                if (newUri.host == firstLandingUri.host && newUri.path == firstLandingUri.path) {
                    return WebUrlConsumeResult.NoAction
                }
            }
        }

        // Any other tapped URL opens in the in-app browser.
        AbuBrowserActivity.launch(context, url, R.drawable.ic_yahoo_logo_white)
        return WebUrlConsumeResult.DefaultConsumed
    }

    /**
     * The parent fragment wins over the activity; if neither implements WebPageListener, listener
     * stays null and URLs go straight to the interceptor.
     */
    private fun setHomeFragmentListener() {
        if (listener == null) {
            this.listener = (parentFragment as? WebPageListener)
                ?: (activity as? WebPageListener)
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun setTestHomeFragmentListener(pageListener: WebPageListener) {
        this.listener = pageListener
    }

    /**
     * Undoes what onCreateView and onViewCreated set up: the listener, the chrome client, the tab
     * count observer and both account listeners.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        listener = null
        fullScreenWebChromeClient?.destroy()
        tabsCountLiveData?.removeObserver(observer)
        AccountHelper.getInstance().removeListener(this)
        AccountHelper.getInstance().removeCookiesRefreshListener(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun createAndInitalWebView() {
        super.createAndInitalWebView()
        // JavaScript is enabled after the parent creates the WebView; console messages such as the
        // DOM-loaded marker come from page scripts.
        webView?.settings?.javaScriptEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A KEY_TYPE other than HOME_PAGE or WEB_PAGE makes valueOf throw
        // IllegalArgumentException; missing arguments mean WEB_PAGE.
        type = Type.valueOf(arguments?.getString(KEY_TYPE) ?: "WEB_PAGE")
        mainPageHost = activity as? IMainPageHost
        context?.let {
            allowListConfigs = AllowListConfigs.getInstance(it)
        }
    }

    /**
     * True only when the navigation args carry NAVI_FROM_TASK_LIST_VOICE_SEARCH under
     * NAVI_ARGS_KEY_FROM; clearNavigationFrom drops that entry on pause.
     */
    private fun shouldShowVoiceSearchHint(): Boolean =
        arguments?.getBundle(KEY_NAVI_ARGS)?.getString(NAVI_ARGS_KEY_FROM) == NAVI_FROM_TASK_LIST_VOICE_SEARCH

    private fun showVoiceSearchHint() {
        // Plain web pages have no voice button, so nothing is shown.
        val button = voiceSearchButton ?: return
        val message = getString(R.string.voice_search_hint)
        val featureCueMessage = FeatureCueMessage(message)
        // When the first request returns null, it is tried once more just before the button is
        // next drawn.
        if (FeatureCueManager.request(button, featureCueMessage) == null) {
            button.doOnPreDraw {
                FeatureCueManager.request(button, featureCueMessage)
            }
        }
    }

    override fun onWebViewReady() {
        // With no context nothing is loaded and firstLandingUri is left as it was.
        val context = context ?: return
        webView?.apply {
            val url = arguments?.getString(KEY_URL) ?: ""

            firstLandingUri = if (type == Type.HOME_PAGE) {
                Uri.parse(getCustomHomeUrl(context, url))
            } else {
                Uri.parse(url)
            }
            loadUrl(firstLandingUri.toString())
        }
    }

    override fun shouldKeepScreenOn() = false

    /**
     * Shows console text only while the fragment is added and console logging is on; the toast is
     * made once and only its text changes afterwards.
     */
    private fun showToastIfNecessary(text: String) {
        if (!isAdded) {
            return
        }
        context?.let {
            if (shouldShowConsoleLog(it)) {
                if (toast != null) {
                    toast!!.setText(text)
                } else {
                    toast = it.makeToast(text)
                }
                toast!!.show()
            }
        }
    }

    /**
     * Cancels a running request before starting a new one in lifecycleScope, so the newest result
     * sets the hint. The first entry's displayTerm becomes the hint; an empty list falls back to
     * portal_search_hint, and a null result or a fragment no longer added changes nothing.
     */
    private fun updateHotKeywordForToolBar() {
        if (searchBarView == null) {
            return
        }
        fetchHotKeywordsJob?.run { if (!isActive) null else this }?.cancel()
        fetchHotKeywordsJob = lifecycleScope.launch(defaultCoroutineExceptionHandler()) {
            val result = SearchServiceClient.getInstance().getHotKeywordResult()
            if (result != null && isAdded) {
                if (!ArrayUtils.isEmpty(result)) {
                    val hint = result[0].displayTerm
                    if (hint != null) {
                        hottestKeyword = hint
                        searchBarView
                            ?.setHintText(hint)
                    }
                } else {
                    // fall back to portal search hint
                    searchBarView
                        ?.setHintText(R.string.portal_search_hint)
                }
            }
        }
    }

    /**
     * Creates the view model and LiveData once per fragment, then observes with the view lifecycle
     * so updates stop when the view goes away.
     */
    private fun setTabsNum() {
        if (browserTabViewModel == null) {
            browserTabViewModel = ViewModelProvider(this).get(BrowserTabViewModel::class.java)
        }
        if (tabsCountLiveData == null) {
            tabsCountLiveData = browserTabViewModel!!.getTabsCount()
        }
        tabsCountLiveData?.observe(viewLifecycleOwner, observer)
    }

    /**
     * Set when a reload is requested while the page is hidden; onResume and
     * onVisibilityChanged(true) reload and clear it.
     */
    private var shouldReloadWhenVisible = false

    /**
     * Pauses and resumes the WebView with the tab's visibility, and clears the view flag on hide
     * so the next showing logs again.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            // 1. Call WebView.onResume() to notify it.
            // 2. Check if there's a pending load and act on it accordingly.
            YCrashManager.leaveBreadcrumb("WebPageFragment onVisibilityChanged webView resume")
            webView?.onResume()
            updateHotKeywordForToolBar()
            logPageView()
            if (shouldReloadWhenVisible) {
                safelyReloadWebView(true)
            }
        } else {
            // Call webView.onPause() to notify it.
            YCrashManager.leaveBreadcrumb("WebPageFragment onVisibilityChanged webView pause")
            webView?.onPause()
            isScreenViewLogged = false
        }
    }

    /**
     * Runs on the UI thread and does nothing once the activity is destroyed. The default reads
     * isVisible at call time; a hidden page only sets shouldReloadWhenVisible, while a visible one
     * reloads and clears it.
     */
    private fun safelyReloadWebView(isTabVisible: Boolean = isVisible) {
        fun reloadWebView(activity: FragmentActivity, isTabVisible: Boolean) {
            webView?.apply {
                // stopLoading runs even when the page is hidden and only marked for reload.
                stopLoading()
                track(this@WebPageFragment, TAG) {
                    // The activity and the WebView are checked again inside the block before the
                    // WebView is touched.
                    if (activity.isDestroyed) {
                        return@track
                    }

                    webView?.run {
                        if (isDestroyed) {
                            return@run
                        }
                        if (isTabVisible) {
                            // will only reload active tab
                            shouldReloadWhenVisible = false
                            reload()
                        } else {
                            shouldReloadWhenVisible = true
                        }
                    }
                }
            }
        }

        val act = activity ?: return
        if (act.isDestroyed) {
            return
        }
        act.runOnUiThread {
            reloadWebView(act, isTabVisible)
        }
    }

    /**
     * Pull-to-refresh reloads directly, refreshes the hint, then clears the flag so a new screen
     * view is logged.
     */
    override fun onRefresh() {
        YCrashManager.leaveBreadcrumb("WebPageFragment onRefresh - reload isAdded = $isAdded isDetached = $isDetached")
        webView?.reload()
        updateHotKeywordForToolBar()
        isScreenViewLogged = false
        logPageView()
    }

    /**
     * One shared observer instance, so onDestroyView removes exactly what setTabsNum added.
     */
    private val observer = Observer<Int> {
        updatePageListEntry(it)
    }

    companion object {
        const val TAG = "WebPageFragment"

        private const val KEY_TYPE = "key_type"
        private const val KEY_URL = "key_url"
        private const val KEY_ARG = "key_arg"
        private const val KEY_SCREENNAME = "key_screen_name"
        private const val KEY_SPACEID = "key_space_id"
        private const val KEY_NAVI_ARGS = "key_navi_args"
        private const val KEY_CUSTOM_HOME_URL = "key_custom_home_url"
        private const val KEY_ENABLE_CONSOLE_LOG = "key_enable_console_log"
        const val CODE_REQUEST_SEARCH_FROM_HOME = 1002
        private const val WEB_CONTENT_LOADED_MSG = "HLpageload: DOMconentLoaded"
        private const val NAVI_ARGS_KEY_FROM = "navi_from"
        private const val NAVI_FROM_TASK_LIST_VOICE_SEARCH = "task_list_voice_search"

        /**
         * The sitemap is stored under KEY_ARG, which the home branch of onCreateView doesn't read;
         * navigationArgs may be null, which createNavigationArgs returns for a null origin.
         */
        @JvmStatic
        fun newHomePageInstance(
            url: String,
            sitemap: String,
            navigationArgs: Bundle?
        ): WebPageFragment = WebPageFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_TYPE, "HOME_PAGE")
                putString(KEY_URL, url)
                putString(KEY_ARG, sitemap)
                putBundle(KEY_NAVI_ARGS, navigationArgs)
            }
        }

        /**
         * screenName and spaceId are stored only when given; without a screen name, logPageView
         * logs nothing for this page.
         */
        @JvmStatic
        fun newWebPageInstance(
            url: String,
            title: String,
            screenName: String? = null,
            spaceId: Long? = null
        ): WebPageFragment = WebPageFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_TYPE, "WEB_PAGE")
                putString(KEY_URL, url)
                putString(KEY_ARG, title)
                if (screenName != null) {
                    putString(KEY_SCREENNAME, screenName)
                }
                if (spaceId != null) {
                    putLong(KEY_SPACEID, spaceId)
                }
            }
        }

        @JvmStatic
        fun createNavigationArgs(from: String?): Bundle? {
            // A null origin gives null, so the home page stores no navigation bundle.
            from ?: return null
            return Bundle().apply {
                putString(NAVI_ARGS_KEY_FROM, from)
            }
        }

        @JvmStatic
        fun getCustomHomeUrl(context: Context, defaultValue: String = ""): String {
            customHomeUrl?.run {
                return if (!TextUtils.isEmpty(this)) {
                    this
                } else {
                    defaultValue
                }
            }
            return (
                PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(KEY_CUSTOM_HOME_URL, defaultValue) ?: defaultValue
                ).also {
                customHomeUrl = it
            }
        }

        @JvmStatic
        fun setCustomHomeUrl(context: Context, url: String) {
            // Writes only when the value differs from the cache, which a null cache always does;
            // apply() saves in the background while the cache updates at once.
            if (customHomeUrl != url) {
                PreferenceManager.getDefaultSharedPreferences(context)
                    .edit().apply {
                        putString(KEY_CUSTOM_HOME_URL, url)
                        apply()
                    }
                customHomeUrl = url
            }
        }

        @JvmStatic
        fun setEnableConsoleLog(context: Context, enable: Boolean) {
            // Same rule as setCustomHomeUrl: write only on change, cache at once.
            if (enableConsoleLog != enable) {
                PreferenceManager.getDefaultSharedPreferences(context)
                    .edit().apply {
                        putBoolean(KEY_ENABLE_CONSOLE_LOG, enable)
                        apply()
                    }
                enableConsoleLog = enable
            }
        }

        @JvmStatic
        fun shouldShowConsoleLog(context: Context): Boolean {
            // Reads the preference once, defaulting to false, then answers from the cache.
            if (enableConsoleLog == null) {
                enableConsoleLog =
                    PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                        KEY_ENABLE_CONSOLE_LOG,
                        false
                    )
            }
            return enableConsoleLog == true
        }

        /**
         * Shared by all instances; the WebView and chrome clients compare loads against it to
         * decide which ones count toward cold-start timing.
         */
        private var customHomeUrl: String? = null
        private var enableConsoleLog: Boolean? = null
        /**
         * Shared by all instances: written by the latest onWebViewReady of any instance and read
         * by shouldConsumeUrlLoading.
         */
        private var firstLandingUri: Uri? = null
    }

    @Suppress("ktlint:standard:property-naming")
    fun logcat(msg: Any?) {
    }
}
