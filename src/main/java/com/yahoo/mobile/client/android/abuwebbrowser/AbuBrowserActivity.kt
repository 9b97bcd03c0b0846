package com.yahoo.mobile.client.android.abuwebbrowser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.featurehint.FeatureHintConfig
import com.yahoo.mobile.client.android.abuwebbrowser.databinding.BrowserActivityBrowserBinding
import com.yahoo.mobile.client.android.abuwebbrowser.databinding.BrowserHeaderBarBinding
import com.yahoo.search.nativesearch.SearchSdkManager

/**
 * The in-app browser: one WebView under a header bar (back, forward, close, title and URL) and
 * above a navigation bar (home, the article's news story, bookmark, share and an optional tail
 * action). Links that the host app handles ([AbuWebBrowserConfiguration.linkInterceptor]) leave
 * the browser; other web links load in place.
 *
 * Start it with [launch], or build its intent with [getDataIntent].
 */
open class AbuBrowserActivity : BaseActivity() {

    private lateinit var binding: BrowserActivityBrowserBinding
    private lateinit var headerBinding: BrowserHeaderBarBinding

    private val webView: AbuWebView
        get() = binding.webView

    private var isFromNotification = false
    private var newsStory: WebNewsStory? = null
    private var tailAction: NavigationTailAction? = null

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                close()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BrowserActivityBrowserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        headerBinding = BrowserHeaderBarBinding.bind(binding.headerBar.inflate())

        headerBinding.headerBack.setOnClickListener { goBackFromHeader(this, it) }
        headerBinding.headerForward.setOnClickListener { goForwardFromHeader(this, it) }
        headerBinding.headerClose.setOnClickListener { closeFromHeader(this, it) }
        headerBinding.headerDeviceInfo.setOnClickListener { showDeviceInfoFromHeader(this, it) }
        binding.browserNavigationHome.setOnClickListener {
            onHomeButtonClicked(this, binding.browserNavigationHome, it)
        }
        binding.browserNavigationNewsStoryIcon.setOnClickListener {
            onNewsStoryClicked(this, binding.browserNavigationNewsStoryTitle, it)
        }
        binding.browserNavigationNewsStoryTitle.setOnClickListener {
            onNewsStoryClicked(this, binding.browserNavigationNewsStoryTitle, it)
        }
        binding.browserNavigationTailAction.setOnClickListener { onViewClicked(this, it) }
        binding.refresher.setOnRefreshListener { webView.reload() }

        setupWebView()
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        dispatchIntentAction(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        dispatchIntentAction(this)
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onPause() {
        webView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    private fun setupWebView() {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
        }
        webView.webViewClient = object : AbuWebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return url != null && handleUrl(url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.progressBar.enableLoading()
                showPage(url, view?.title)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.progressBar.disableLoading()
                binding.refresher.isRefreshing = false
                showPage(url, view?.title)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                binding.progressBar.setLoadProgress(newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                showPage(view?.url, title)
            }
        }
    }

    /**
     * Reads the page to open, and the article's extras, from the current intent.
     */
    private fun dispatchIntentAction() {
        val intent = intent ?: return
        val url = intent.getStringExtra(EXTRA_URL)
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        isFromNotification = intent.getBooleanExtra(EXTRA_IS_FROM_NOTIFICATION, false)
        intent.getStringExtra(EXTRA_TITLE)?.let { headerBinding.root.setTitle(it) }
        val iconResId = intent.getIntExtra(EXTRA_YAHOO_ICON_RES_ID, 0)
        if (iconResId != 0) {
            ContextCompat.getDrawable(this, iconResId)?.let { headerBinding.root.setUrlIcon(it) }
        }
        val bundle = intent.getBundleExtra(EXTRA_CUSTOM_BUNDLE)
        newsStory = bundle?.getParcelable(KEY_NEWS_STORY)
        tailAction = bundle?.getParcelable(KEY_NAVIGATION_TAIL_ACTION)
        showNavigationBar()

        loadRedirectUrl(this, AbuWebBrowserConfiguration.urlTransformer?.transform(url) ?: url)
    }

    private fun showNavigationBar() {
        val story = newsStory
        val storyVisibility = if (story != null) View.VISIBLE else View.GONE
        binding.browserNavigationNewsStoryTitle.text = story?.displayName
        binding.browserNavigationNewsStoryTitle.visibility = storyVisibility
        binding.browserNavigationNewsStoryIcon.visibility = storyVisibility

        val action = tailAction
        binding.browserNavigationTailAction.visibility = if (action != null) View.VISIBLE else View.GONE
        if (action != null) {
            binding.browserNavigationTailAction.setImageResource(action.iconResId)
            action.hintText?.let {
                binding.browserNavigationTailAction.post {
                    showFeatureHint(binding.browserNavigationTailAction, FeatureHintConfig(it), false)
                }
            }
        }
    }

    private fun showPage(url: String?, title: String?) {
        headerBinding.root.setUrl(url?.let { Uri.parse(it).host } ?: url)
        if (!title.isNullOrEmpty()) {
            headerBinding.root.setTitle(title)
        }
        headerBinding.root.setForwardButtonEnabled(webView.canGoForward())
        binding.browserNavigationShare.url = url
        binding.browserNavigationShare.title = title
        binding.browserNavigationBookmark.url = url
    }

    /**
     * Decides where a link the page navigates to is opened.
     *
     * @return true when it left the WebView (an app screen, another app, or a redirect).
     */
    private fun handleUrl(url: String): Boolean {
        val launchData = AbuWebBrowserConfiguration.linkInterceptor?.getLaunchData(this, url)
        when (launchData) {
            is RedirectData -> {
                loadRedirectUrl(this, launchData.toUrl)
                return true
            }
            is IntentData, is ChromeTabLinkData, is FirebaseDynamicLinkData -> {
                if (launchData.consume(this)) return true
            }
            else -> Unit
        }
        val scheme = Uri.parse(url).scheme
        if (scheme == "http" || scheme == "https") {
            return false
        }
        // Other schemes (tel:, mailto:, intent:, app links) go to the apps that handle them.
        return try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            true
        } catch (e: android.content.ActivityNotFoundException) {
            true
        }
    }

    /**
     * Leaves the browser; one opened from a notification goes back to the host app's root page.
     */
    private fun close() {
        if (isFromNotification && isTaskRoot) {
            AbuWebBrowserConfiguration.linkInterceptor?.backToRootPage(this)
        }
        finish()
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_YAHOO_ICON_RES_ID = "yahoo_icon_res_id"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_IS_FROM_NOTIFICATION = "is_from_notification"
        private const val EXTRA_TAB_STACK_KEY = "tab_stack_key"
        private const val EXTRA_SEARCH_VALUE = "search_value"
        private const val EXTRA_IS_MANUAL = "is_manual"
        private const val EXTRA_THROUGH_URL = "through_url"
        private const val EXTRA_LOG_IN_HOST_APP = "log_in_host_app"
        private const val EXTRA_CREATE_NEW_TAB = "create_new_tab"
        private const val EXTRA_CUSTOM_BUNDLE = "custom_bundle"
        private const val EXTRA_ENABLE_NATIVE_READING = "enable_native_reading"
        private const val KEY_NEWS_STORY = "news_story"
        private const val KEY_NAVIGATION_TAIL_ACTION = "navigation_tail_action"

        /**
         * The intent that opens [url] in the browser.
         *
         * @param yahooIconResId icon shown before the URL in the header; 0 for none.
         * @param title shown in the header until the page has its own.
         * @param isFromNotification closing the browser then returns to the host app's root page.
         * @param createTabTime key of the browser tab the page belongs to.
         * @param searchValue, isManual, throughUrl: the search that led to the page.
         * @param logInHostApp the page is also recorded in the host app's browse history.
         * @param createNewTab the page starts a new browser tab.
         * @param bundle the article's extras, see [createCustomBundle].
         * @param searchEngineUrlTemplate the search engine the page's search came from.
         */
        @JvmStatic
        @JvmOverloads
        fun getDataIntent(
            context: Context,
            url: String,
            @DrawableRes yahooIconResId: Int = 0,
            title: String? = null,
            isFromNotification: Boolean = false,
            createTabTime: Long? = null,
            searchValue: String? = null,
            isManual: Boolean = true,
            throughUrl: String? = null,
            logInHostApp: Boolean = false,
            createNewTab: Boolean = false,
            bundle: Bundle? = null,
            searchEngineUrlTemplate: String? = null,
            enableNativeReading: Boolean = false
        ): Intent = Intent(context, AbuBrowserActivity::class.java).apply {
            putExtra(EXTRA_URL, url)
            putExtra(EXTRA_YAHOO_ICON_RES_ID, yahooIconResId)
            putExtra(EXTRA_TITLE, title)
            putExtra(EXTRA_IS_FROM_NOTIFICATION, isFromNotification)
            createTabTime?.let { putExtra(EXTRA_TAB_STACK_KEY, it) }
            putExtra(EXTRA_SEARCH_VALUE, searchValue)
            putExtra(EXTRA_IS_MANUAL, isManual)
            putExtra(EXTRA_THROUGH_URL, throughUrl)
            putExtra(EXTRA_LOG_IN_HOST_APP, logInHostApp)
            putExtra(EXTRA_CREATE_NEW_TAB, createNewTab)
            putExtra(EXTRA_CUSTOM_BUNDLE, bundle)
            putExtra(BrowserConstant.EXTRA_SEARCH_ENGINE_URL_TEMPLATE, searchEngineUrlTemplate)
            putExtra(BrowserConstant.EXTRA_SEARCH_KEYWORD, searchValue)
            putExtra(EXTRA_ENABLE_NATIVE_READING, enableNativeReading)
        }

        /**
         * Opens [url] in the browser.
         */
        @JvmStatic
        @JvmOverloads
        fun launch(
            context: Context,
            url: String,
            @DrawableRes yahooIconResId: Int = 0,
            title: String? = null,
            isFromNotification: Boolean = false,
            bundle: Bundle? = null,
            logInHostApp: Boolean = false
        ) {
            val intent = getDataIntent(
                context, url, yahooIconResId, title, isFromNotification,
                bundle = bundle, logInHostApp = logInHostApp
            )
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Opens the browser with an intent from [getDataIntent]; the search screen stays open
         * under it.
         */
        @JvmStatic
        fun launchFromSearch(context: Context, dataIntent: Intent) {
            if (context !is Activity) {
                dataIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(dataIntent)
        }

        /**
         * Opens the search SDK's search screen; its result comes back to [context] with
         * [requestCode].
         */
        @JvmStatic
        @JvmOverloads
        fun launchSearchbySearchSDK(
            context: Context,
            query: String,
            requestCode: Int,
            isVoiceSearch: Boolean = false,
            voiceSearchHint: String? = null
        ) {
            val activity = context as? Activity ?: return
            val settings = SearchSdkManager.SettingsBuilder()
                .setGroupSearchAssistResults(false)
                .setQueryString(query)
                .showAppSuggestions(false)
                .showContactSuggestions(false)
                .setInlinePermissionRequest(false)
                .showFooterView(false)
                .showVoiceSearch(isVoiceSearch)
                .showVoiceSearchFeatureCue(voiceSearchHint != null, voiceSearchHint, VOICE_SEARCH_HINT_MILLIS)
                .setYTCookie(AccountHelper.getYTCookie(context))
            AbuWebBrowserConfiguration.searchSdkEnvProvider?.let { settings.setEnv(it.getSearchSdkEnv()) }
            SearchSdkManager.getInstance().startSearchActivity(activity, settings, requestCode)
        }

        private const val VOICE_SEARCH_HINT_MILLIS = 3000

        /**
         * The article's extras for [getDataIntent]: its news story and the navigation bar's tail
         * action. Null when there is neither.
         */
        @JvmStatic
        fun createCustomBundle(newsStory: WebNewsStory?, tailAction: NavigationTailAction?): Bundle? {
            if (newsStory == null && tailAction == null) return null
            return Bundle().apply {
                putParcelable(KEY_NEWS_STORY, newsStory)
                putParcelable(KEY_NAVIGATION_TAIL_ACTION, tailAction)
            }
        }

        /**
         * Loads [url] in the browser's WebView.
         */
        @JvmStatic
        fun loadRedirectUrl(activity: AbuBrowserActivity, url: String) {
            activity.webView.loadUrl(url)
        }

        /**
         * Reads the intent of [activity] and opens its page.
         */
        @JvmStatic
        fun dispatchIntentAction(activity: AbuBrowserActivity) {
            activity.dispatchIntentAction()
        }

        /**
         * The MIME type of a file input's accept type such as ".jpg"; a MIME type is returned as
         * it is.
         */
        @JvmStatic
        fun mimeTypeForAcceptType(mimeTypeMap: MimeTypeMap, acceptType: String): String? =
            if (acceptType.startsWith(".")) {
                mimeTypeMap.getMimeTypeFromExtension(acceptType.substring(1))
            } else {
                acceptType
            }

        @JvmStatic
        fun goBackFromHeader(activity: AbuBrowserActivity, view: View) {
            activity.onBackPressedCallback.handleOnBackPressed()
        }

        @JvmStatic
        fun goForwardFromHeader(activity: AbuBrowserActivity, view: View) {
            if (activity.webView.canGoForward()) {
                activity.webView.goForward()
            }
        }

        @JvmStatic
        fun closeFromHeader(activity: AbuBrowserActivity, view: View) {
            activity.close()
        }

        /**
         * Shows the WebView's user agent and the page's URL.
         */
        @JvmStatic
        fun showDeviceInfoFromHeader(activity: AbuBrowserActivity, view: View) {
            AlertDialog.Builder(activity)
                .setMessage("${activity.webView.settings.userAgentString}\n\n${activity.webView.url}")
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }

        /**
         * The home button leaves the browser for the host app's root page.
         */
        @JvmStatic
        fun onHomeButtonClicked(activity: AbuBrowserActivity, homeButton: View, view: View) {
            AbuWebBrowserConfiguration.linkInterceptor?.backToRootPage(activity)
            activity.finish()
        }

        /**
         * Opens the article's news story.
         */
        @JvmStatic
        fun onNewsStoryClicked(activity: AbuBrowserActivity, titleView: TextView, view: View) {
            val story = activity.newsStory ?: return
            val launchData = AbuWebBrowserConfiguration.linkInterceptor?.getLaunchData(activity, story.url)
            if (!launchData.consume(activity)) {
                loadRedirectUrl(activity, story.url)
            }
        }

        /**
         * Opens the navigation bar's tail action.
         */
        @JvmStatic
        fun onViewClicked(activity: AbuBrowserActivity, view: View) {
            val action = activity.tailAction ?: return
            if (action.useLinkInterceptor) {
                val launchData = AbuWebBrowserConfiguration.linkInterceptor?.getLaunchData(activity, action.link)
                if (launchData.consume(activity)) return
            }
            loadRedirectUrl(activity, action.link)
        }
    }
}
