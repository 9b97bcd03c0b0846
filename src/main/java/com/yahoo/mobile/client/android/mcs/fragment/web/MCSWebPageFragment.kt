/*
 * Hosts one web page in a WebView and ties it to the surrounding MCS screens. The fragment is
 * built with a start URL in its arguments, loads that URL once its view exists, and passes itself
 * to the WebView through setCustomSetting. It handles page events through its
 * MCSWebViewEventListener methods. Each started page shows the loading indicator and refreshes the
 * toolbar title, and each finished page hides the indicator and logs a screen event chosen by the
 * URL's deep link type. Back presses first step back through the WebView history, and login, home,
 * payment and unrecognised links are handed off instead of loading in place.
 */
package com.yahoo.mobile.client.android.mcs.fragment.web

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.mcs.MCSActivity
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.MCSPageProvider
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.deeplink.MCSDeepLinkType
import com.yahoo.mobile.client.android.mcs.deeplink.MCSDeepLinkType.Companion.parse
import com.yahoo.mobile.client.android.mcs.fragment.MCSFragment
import com.yahoo.mobile.client.android.mcs.logger.MCSLog
import com.yahoo.mobile.client.android.mcs.model.MCSWebPageMeta
import com.yahoo.mobile.client.android.mcs.tracking.MCSScreen
import com.yahoo.mobile.client.android.mcs.tracking.MCSTracker
import com.yahoo.mobile.client.android.mcs.util.MCSHtmlUtils
import com.yahoo.mobile.client.android.mcs.util.MCSUrlUtils
import com.yahoo.mobile.client.android.mcs.util.withMcsTheme

internal open class MCSWebPageFragment : MCSFragment(), MCSWebViewEventListener {

    companion object {
        private const val TAG = "MCSWebPageFragment"
        const val ARG_WEB_URL = "arg_web_url"

        private const val ARG_TAB_ID = "arg_tab_id"
        private const val ARG_TAB_NAME = "arg_tab_name"

        /**
         * The URL is stored in the arguments bundle so it survives fragment recreation; tab info
         * is added to the same bundle later by setTabInfo.
         */
        fun newInstance(url: String): MCSWebPageFragment {
            return MCSWebPageFragment().apply {
                arguments = bundleOf(ARG_WEB_URL to url)
            }
        }
    }

    /**
     * This writes into the existing arguments bundle. If no arguments were set, nothing is stored,
     * and the tracking lookups fall back to "none".
     */
    fun setTabInfo(tabId: String?, tabName: String?) {
        arguments?.apply {
            putString(ARG_TAB_ID, tabId)
            putString(ARG_TAB_NAME, tabName)
        }
    }

    private lateinit var loadingIndicatorView: View

    /**
     * The URL is read lazily from the arguments, and a missing URL becomes an empty string instead
     * of failing.
     */
    private val initialUrl: String by lazy { requireArguments().getString(ARG_WEB_URL) ?: "" }

    lateinit var webView: WebView

    /**
     * Open Graph metadata of initialUrl, fetched on the first share and reused for later shares.
     */
    private var webPageMeta: MCSWebPageMeta? = null

    /**
     * Item pages log a back-click event first. If neither the WebView history nor the parent
     * handles the press, the callback disables itself and re-dispatches it so the activity's
     * default handling runs. Without disabling first, the press would come back into this
     * callback.
     */
    open val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (parse(webView.url ?: "", true) == MCSDeepLinkType.ITEM) {
                val tabId = requireArguments().getString(ARG_TAB_ID, "none")
                MCSTracker.logEvent(MCSScreen.ITEM_PAGE,
                    "mcs_item_back_click",
                    tabId = tabId)
            }
            if (!onBackPressed()) {
                isEnabled = false
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * The title is derived from the current WebView URL. Known deep link types map to fixed
     * titles. Any other URL gets the pay-ok title only when MCSUrlUtils.isPayOK returns non-null,
     * and null otherwise, including when the WebView has no URL yet.
     */
    override val fragmentTitle: String? get() = webView.url?.let { urlString ->
        val uri = Uri.parse(urlString) ?: return@let null
        when (parse(urlString, true)) {
            MCSDeepLinkType.ITEM -> string(R.string.mcs_title_item_page)
            MCSDeepLinkType.PAYMENT -> string(R.string.mcs_title_payment)
            MCSDeepLinkType.WATCH_LIST -> string(R.string.mcs_title_favorite)
            MCSDeepLinkType.ORDER_INQUIRY -> string(R.string.mcs_title_order_list)
            else -> if (MCSUrlUtils.isPayOK(uri) != null) {
                string(R.string.mcs_title_pay_ok)
            } else {
                null
            }
        }
    }

    /**
     * Returns true after stepping back in the WebView history; otherwise the decision is left to
     * MCSFragment.
     */
    override fun onBackPressed(): Boolean {
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses are only handled here when hosted directly by MCSActivity
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        backPressedCallback.isEnabled = requireActivity() is MCSActivity
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is chosen by the initial URL, not the current one, so it stays the same while
        // the user navigates inside the page.
        if (parse(initialUrl, true) == MCSDeepLinkType.ITEM) {
            inflater.inflate(R.menu.mcs_menu_item_page, menu)
        } else {
            menu.clear()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.withMcsTheme()
            .inflate(R.layout.mcs_fragment_web_page, container, false).also {
                // Both views are assigned here and must exist before any listener callback or
                // onViewCreated touches them.
                loadingIndicatorView = it.findViewById(R.id.mcs_loading_indicator_view)
                webView = it.findViewById(R.id.mcs_web_view)
                webView.setCustomSetting(this)
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.mcs_item_share) {
            // The block runs only while the fragment is resumed. The indicator covers the metadata
            // fetch, which happens only once. If the fetch yields null, the share text is built
            // with a null title.
            lifecycleScope.launchWhenResumed {
                loadingIndicatorView.isVisible = true
                if (webPageMeta == null) {
                    webPageMeta = MCSHtmlUtils.parseOgTag(initialUrl)
                }
                showShareIntent(string(R.string.mcs_share_item, webPageMeta?.title, initialUrl))
                loadingIndicatorView.isVisible = false
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        loadingIndicatorView.isVisible = false
        val uri = Uri.parse(url)
        // Every screen log carries the finished URL under "tar_uri"; item and payment pages add
        // fields taken from the query string.
        val payload = mutableMapOf(
            "tar_uri" to url
        )
        when (parse(url, true)) {
            MCSDeepLinkType.ITEM -> {
                // For example, a URL with gdid=123 logs paid as "123", and a URL without the
                // parameter logs "none".
                val paid = uri.getQueryParameter("gdid")
                payload += "p_subsec" to requireArguments().getString(ARG_TAB_ID, "none")
                payload += "sec" to requireArguments().getString(ARG_TAB_NAME, "none")
                payload += "paid" to (paid ?: "none")
                MCSTracker.logScreen(MCSScreen.ITEM_PAGE,
                    payload,
                    requireArguments().getString(ARG_TAB_ID, "none"))
            }
            MCSDeepLinkType.PAYMENT -> {
                // For example, item=P123 or item=p9 gives "store", while any other value or a
                // missing parameter gives "shopping".
                val paid = runCatching { uri.getQueryParameter("item") }.getOrNull()
                payload += "pct" to if (paid?.startsWith(
                        "p",
                        ignoreCase = true) == true
                ) "store" else "shopping"
                MCSTracker.logScreen(MCSScreen.PAYMENT,
                    payload,
                    requireArguments().getString(ARG_TAB_ID, "none"))
            }
            MCSDeepLinkType.WATCH_LIST -> {
                MCSTracker.logScreen(MCSScreen.FAVORITES,
                    payload,
                    requireArguments().getString(ARG_TAB_ID, "none"))
            }
            MCSDeepLinkType.ORDER_INQUIRY -> {
                MCSTracker.logScreen(MCSScreen.ORDER_INQUIRY,
                    payload,
                    requireArguments().getString(ARG_TAB_ID, "none"))
            }
            else -> {
                MCSTracker.logScreen(MCSScreen.OTHER_WEB_VIEW, payload,
                    requireArguments().getString(ARG_TAB_ID, "none"))
            }
        }
    }

    override fun onPageStarted(view: WebView, url: String) {
        updateToolbarTitle()
        loadingIndicatorView.isVisible = true
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        MCSLog.d(TAG, "$title for ${view.url}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any change to the user profile reloads the page currently shown.
        MCSCore.userProfileLiveData.observe(viewLifecycleOwner) {
            webView.reload()
        }
        // The first load happens only here, after onCreateView has assigned webView.
        webView.loadUrl(initialUrl)
        loadingIndicatorView.isVisible = true
    }

    /**
     * Returning true stops the WebView from loading the URL itself, and false lets it load. Logout
     * URLs on the login hosts are still blocked, but without a sign-in request. When the fragment
     * is not attached, every URL is blocked.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        val host = uri.host.orEmpty()
        val path = uri.path.orEmpty()
        if (host.equals("login.yahoo.com", true) ||
            host.equals("mlogin.yahoo.com", true)
        ) {
            // Login pages are not loaded here; the host app's sign-in flow is requested instead
            if (!path.equals("/account/logout", true)) {
                MCSCore.config.behaviorDelegate.requestUserSignIn(null)
            }
            return true
        } else if (isAdded && context != null) {
            // Home and payment links open as separate pages, URLs that parse to no deep link type
            // open in a custom tab, and other known types stay in this WebView.
            return when (parse(url, true)) {
                MCSDeepLinkType.HOME, MCSDeepLinkType.PAYMENT -> {
                    // Nothing is started when no page intent is found.
                    MCSPageProvider.getPageIntent(requireContext(), url, isFromMCS = true)?.let {
                        startActivity(it)
                    }

                    true
                }
                null -> {
                    CustomTabsIntent.Builder().build().launchUrl(requireContext(),
                        Uri.parse(url))
                    true
                }
                else -> false
            }
        }
        return true
    }


    /**
     * The text is wrapped in a plain-text ACTION_SEND intent and shown through the system chooser
     * with no title.
     */
    private fun showShareIntent(text: String) {
        val intent = Intent().apply {
            type = "text/plain"
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivity(Intent.createChooser(intent, null))
    }
}
