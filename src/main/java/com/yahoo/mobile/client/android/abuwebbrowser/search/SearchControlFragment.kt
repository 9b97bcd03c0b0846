/*
 * Builds the search screen, made of a search bar, a suggestion list, a search-engine selector and
 * a child fragment with default content. onCreate reads the engine template argument, onCreateView
 * binds the views and decides whether results launch a browser or are handed back, and
 * onViewCreated wires the listeners and installs the child fragment. Every path that opens a page
 * builds an intent with AbuBrowserActivity.getDataIntent, and shouldLaunch decides whether to
 * start it or return it as the activity result. searchEngineUrlTemplate is shared state:
 * engine-bar clicks update it, and typed searches, suggestion clicks and outgoing intents read it.
 * The lateinit views are only assigned in onCreateView, so every listener and init step must run
 * after that.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import com.github.library.bubbleview.BubbleTextView
import com.google.android.material.appbar.MaterialToolbar
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.core.network.SearchServiceClient
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.core.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.core.view.SearchBarView
import com.yahoo.mobile.client.android.abu.core.view.SearchHintView
import com.yahoo.mobile.client.android.abu.core.view.adapter.AssistRecyclerAdapter
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebBrowserConfiguration
import com.yahoo.mobile.client.android.abuwebbrowser.R
import com.yahoo.mobile.client.android.abuwebbrowser.search.adapter.WebAssistRecyclerAdapter
import com.yahoo.mobile.client.android.abuwebbrowser.search.model.SearchItemModel
import com.yahoo.mobile.client.android.abuwebbrowser.search.ui.SearchEngineBar
import com.yahoo.mobile.client.android.abuwebbrowser.search.utils.SearchEngineUtils
import com.yahoo.mobile.client.android.abuwebbrowser.search.utils.WebSearchTrackingUtils
import com.yahoo.mobile.client.android.abuwebbrowser.search.utils.WebSearchTrackingUtils.Source
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class SearchControlFragment : Fragment() {

    companion object {

        @JvmStatic
        val TAG: String = "SearchControlFragment"
    }

    /**
     * Set to false in onCreateView when the key_action argument is ACTION_SEARCH_RESULT; then each
     * navigation path sets RESULT_OK with its intent and finishes the activity instead of
     * launching a browser.
     */
    private var shouldLaunch = true
    /**
     * A single lazy instance, so repeated transferFragment calls install or reuse the same child
     * object.
     */
    private val searchDefaultFragment by lazy { SearchDefaultFragment() }
    /**
     * These views are assigned in onCreateView; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bubbleTextView: BubbleTextView
    private lateinit var searchBar: SearchBarView
    private lateinit var searchHintView: SearchHintView
    private lateinit var searchEngineBar: SearchEngineBar
    private lateinit var toolbar: MaterialToolbar
    private val KEY_SEARCH_ENGINE_TIP_DISPLAYED = "search_engine_tip_displayed"
    private var preference: SharedPreferences? = null
    /**
     * The no-argument Handler binds to the looper of the thread that first reads it; here only the
     * bubble runnable reads it, from onPause and text callbacks on the main thread.
     */
    private val handler: Handler by lazy {
        Handler()
    }

    /**
     * Empty until onCreateView fills it; it is used to map URLs back to keywords and pstaId values
     * for tracking.
     */
    private var searchEngineItems: List<SearchItemModel> = listOf()
    /**
     * Starts as the configured default, may be replaced by an argument in onCreate, and is
     * replaced again on each engine-bar click.
     */
    private var searchEngineUrlTemplate = AbuWebBrowserConfiguration.searchDefaultEngineUrlTemplate

    /**
     * Called directly rather than posted, so the bubble hides at once; removeCallbacks also drops
     * any copy of this runnable still queued on the handler.
     */
    private val invisibleBubbleTextRunnable: Runnable = object : Runnable {
        override fun run() {
            handler.removeCallbacks(this)
            bubbleTextView.visibility = View.GONE
        }
    }

    /**
     * Uses the focused view's window token when one exists; otherwise it focuses the decor view
     * and uses its token, because hideSoftInputFromWindow needs a token from the window. Does
     * nothing once the fragment is detached.
     */
    private fun closeSoftInput() {
        val act = activity ?: return
        val inputManager = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val curFocus = act.currentFocus
        if (curFocus != null) {
            inputManager.hideSoftInputFromWindow(
                curFocus.windowToken,
                0
            )
        } else {
            // activity window
            val view = act.window.decorView
            view.requestFocus()
            inputManager.hideSoftInputFromWindow(
                view.windowToken,
                0
            )
        }
    }

    /**
     * Read once from the arguments and then cached, falling back to an empty string when absent;
     * it seeds the initial bar text and the hint shown on focus.
     */
    private val keyword: String by lazy { arguments?.getString("search_keyword") ?: "" }

    /**
     * Given to the child fragment; a hottest keyword with a null displayTerm leaves the current
     * hint unchanged.
     */
    private val hotKeywordsCallback = object : SearchDefaultFragment.HotKeywordsCallback {
        override fun onGetHottestKeyword(keyword: SearchServiceClient.HotKeyword) {
            keyword.displayTerm?.let {
                searchBar.setHintText(it)
            }
        }
    }

    /**
     * Switches the active engine: it stores the model's template, logs the choice, highlights the
     * entry and shows the popular-keywords area only for Yahoo search.
     */
    private val onSearchEngineBarClick = object : SearchItemModel.OnClickedListener {
        override fun onClick(model: SearchItemModel) {
            searchEngineUrlTemplate = model.getSearchUrl()
            // The keyword is recovered from the chosen engine's own URL via the engine list, not
            // from the bar text; a null result becomes an empty string.
            val keyword = SearchEngineUtils.getKeywordFromSearchUrl(model.getSearchUrl(), searchEngineItems).orEmpty()
            // add tracking
            val searchUrlWithTsrcCode = WebSearchTrackingUtils.getUrlWithTsrcCode(
                model.getSearchUrl().replace("{{keyword}}", keyword),
                Source.SMART_KEYBOARD
            )
            Yi13nUtil.logEvent(
                Yi13nParam.EVENT_HOME_SEARCH_CHOICE_CLICK,
                SpaceIdUtils.getSpaceId("spaceIdHomeSearch"),
                mapOf(
                    Yi13nParam.PSTAID to SearchEngineUtils.getPstaIdForI13n(searchUrlWithTsrcCode, searchEngineItems),
                    Yi13nParam.KEYWORD to keyword,
                    Yi13nParam.SCREEN_NAME to Yi13nParam.SCREEN_NAME_WEB_SEARCH
                )
            )

            searchEngineBar.select(model.index)
            // If the fragment has no view, this returns after the template change and selection
            // but before the visibility toggle.
            val host =
                view?.findViewById<View>(R.id.popularKeywords) ?: return
            if (model.isYahooSearch()) {
                host.visibility = View.VISIBLE
            } else {
                host.visibility = View.GONE
            }
        }
    }

    /**
     * Only SearchDefaultFragment.TAG maps to a fragment; any other tag leaves the child fragments
     * unchanged.
     */
    private fun transferFragment(tagName: String) {
        val targetFragment: SearchDefaultFragment? =
            when (tagName) {
                SearchDefaultFragment.TAG -> searchDefaultFragment
                else -> null
            }
        if (targetFragment != null) {
            val childFragmentManager = childFragmentManager
            val childFragment: Fragment? =
                childFragmentManager.findFragmentById(R.id.search_container)
            // The callback is set on every call, so the child reports hot keywords to this
            // fragment even when it was already attached.
            targetFragment.setHotKeywordsCallback(hotKeywordsCallback)
            // With an empty container, commitNowAllowingStateLoss attaches the child
            // synchronously, so it exists before the next lines of onViewCreated run, and it does
            // not throw if state was already saved.
            if (childFragment == null) {
                childFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.search_container,
                        targetFragment,
                        tagName
                    )
                    .commitNowAllowingStateLoss()
            } else if (childFragment.tag != tagName &&
                SearchDefaultFragment.TAG != tagName
            ) {
                // If a fragment with this tag is already known, the code pops back to its entry
                // rather than adding another; flag 0 keeps that named entry on the stack.
                if (childFragmentManager.findFragmentByTag(tagName) == null) {
                    childFragmentManager
                        .beginTransaction()
                        .replace(
                            R.id.search_container,
                            targetFragment,
                            tagName
                        )
                        .addToBackStack(tagName)
                        .commit()
                } else {
                    childFragmentManager.popBackStack(tagName, 0)
                }
            }
        }
    }

    /**
     * Hides the keyboard, then treats the bar text, or the hint when the text is empty, as either
     * a web address or a search query before navigating and logging.
     */
    private fun fireSearch() {
        closeSoftInput()

        val currentActivity = activity ?: return

        var keyword = searchBar.getText()

        if (TextUtils.isEmpty(keyword)) {
            keyword = searchBar.getHintText()
        }
        val urlWithTsrcCode: String
        // The ASCII check runs first, so text with non-ASCII characters always goes to search even
        // if Patterns.WEB_URL would accept it as a host.
        if (StandardCharsets.US_ASCII.newEncoder().canEncode(keyword) && Patterns.WEB_URL.matcher(
                keyword
            ).matches()
        ) {
            val validUri =
                if (keyword.startsWith("http://") || keyword.startsWith("https://")) keyword else "https://$keyword"
            urlWithTsrcCode = WebSearchTrackingUtils.getUrlWithTsrcCode(
                validUri,
                Source.KEYBOARD
            )
            val intent = AbuBrowserActivity.getDataIntent(
                currentActivity,
                urlWithTsrcCode,
                title = keyword,
                isFromNotification = false,
                searchEngineUrlTemplate = searchEngineUrlTemplate,
                enableNativeReading = true
            )
            if (shouldLaunch) {
                AbuBrowserActivity.launchFromSearch(currentActivity, intent)
            } else {
                currentActivity.setResult(Activity.RESULT_OK, intent)
                currentActivity.finish()
            }
        } else {
            // The query goes through the current engine template, so an earlier engine-bar choice
            // decides where plain text is searched.
            val searchUrl = SearchEngineUtils.getSearchUrl(searchEngineUrlTemplate, keyword)
            urlWithTsrcCode = WebSearchTrackingUtils.getUrlWithTsrcCode(
                searchUrl,
                Source.KEYBOARD
            )
            val intent = AbuBrowserActivity.getDataIntent(
                currentActivity,
                urlWithTsrcCode,
                R.drawable.ic_yahoo_logo_white,
                keyword,
                false,
                searchEngineUrlTemplate = searchEngineUrlTemplate,
                enableNativeReading = true
            )
            if (shouldLaunch) {
                AbuBrowserActivity.launchFromSearch(currentActivity, intent)
            } else {
                currentActivity.setResult(Activity.RESULT_OK, intent)
                currentActivity.finish()
            }
        }
        // Runs after either branch, even after finish(), because finish() does not stop execution;
        // urlWithTsrcCode is definitely assigned on both branches.
        Yi13nUtil.logEvent(
            Yi13nParam.EVENT_HOME_SEARCH_SEARCHSTART_CLICK,
            SpaceIdUtils.getSpaceId("spaceIdHomeSearch"),
            mapOf(
                Yi13nParam.PSTAID to SearchEngineUtils.getPstaIdForI13n(urlWithTsrcCode, searchEngineItems),
                Yi13nParam.KEYWORD to keyword
            )
        )
    }

    /**
     * Click handler for the engine items built in onCreateView: it searches the bar text on the
     * clicked engine at once, without changing the stored template.
     */
    private val onSearchEngineClicked = object : SearchItemModel.OnClickedListener {
        override fun onClick(model: SearchItemModel) {
            val currentActivity = activity ?: return
            // The text is URL-encoded before it is substituted into the template, as
            // setSearchEngineListener below does with its keyword.
            val searchUrl = model.getSearchUrl()
                .replace("{{keyword}}", URLEncoder.encode("${searchBar.getText()}", "UTF-8"))
            // add tracking
            val searchUrlWithTsrcCode = WebSearchTrackingUtils.getUrlWithTsrcCode(
                searchUrl,
                Source.SMART_KEYBOARD
            )
            // The intent carries the clicked model's template rather than the field, so the opened
            // page uses this engine.
            val intent = AbuBrowserActivity.getDataIntent(
                currentActivity,
                searchUrlWithTsrcCode,
                title = searchBar.getText(),
                isFromNotification = false,
                searchEngineUrlTemplate = model.getSearchUrl(),
                enableNativeReading = true
            )
            if (shouldLaunch) {
                AbuBrowserActivity.launchFromSearch(currentActivity, intent)
            } else {
                currentActivity.setResult(Activity.RESULT_OK, intent)
                currentActivity.finish()
            }
            // The pstaId comes straight from the model here, whereas fireSearch looks it up from
            // the final URL.
            val mapEvent = HashMap<String, String>()
            mapEvent[Yi13nParam.PSTAID] = model.pstaIdForI13n()
            mapEvent[Yi13nParam.SCREEN_NAME] = Yi13nParam.SCREEN_NAME_ASSIST
            mapEvent[Yi13nParam.KEYWORD] = searchBar.getText()
            Yi13nUtil.logEvent(Yi13nParam.EVENT_HOME_SEARCH_CHOICE_CLICK, SpaceIdUtils.getSpaceId("spaceIdHomeSearch"), mapEvent)
        }
    }

    private fun initSearchBar() {
        val HINT = R.string.portal_search_hint
        searchBar.setHintText(HINT)
        // SEARCH or ENTER fires only on ACTION_UP and consumes that event; the matching
        // ACTION_DOWN returns false, so each key press gives one search.
        searchBar.setEditTextOnKeyListener { _, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_SEARCH, KeyEvent.KEYCODE_ENTER -> {
                    if (event != null && event.action == KeyEvent.ACTION_UP) {
                        fireSearch()
                        return@setEditTextOnKeyListener true
                    }
                }
            }
            false
        }
        // Runs on any focus change, gained or lost, and shows hints for the initial argument
        // keyword rather than the current text.
        searchBar.setOnFocusChangeListener { _, _ ->
            searchHintView.visibility = View.VISIBLE
            searchHintView.showHint(keyword)
        }

        searchBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Hints are refreshed for every change; when the text becomes empty the list is hidden
            // again and an AssistRecyclerAdapter is cleared, so stale suggestions do not reappear.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchHintView.run {
                    visibility = View.VISIBLE
                    showHint(s.toString())
                }

                if (s != null && s.isNotEmpty()) {
                    searchHintView.visibility = View.VISIBLE
                } else {
                    searchHintView.visibility = View.GONE
                    searchHintView.adapter?.let {
                        if (it is AssistRecyclerAdapter) {
                            it.clear()
                        }
                    }
                }
            }

            // Clearing the text hides the bubble at once through the shared runnable.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (TextUtils.isEmpty(it.toString())) {
                        invisibleBubbleTextRunnable.run()
                    }
                }
            }
        })

        searchBar.setActionListener(
            object : SearchBarView.SearchActionListener {
                override fun onBackClicked() {
                    // Hides the keyboard from the focused view, if any, before passing back
                    // navigation to the activity.
                    val inputManager =
                        activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
                    activity?.onBackPressed()
                }
            }
        )

        // The clear button callback only logs a tracking event here.
        searchBar.setCallbasks(
            object : SearchBarView.Callbacks {
                override fun onClearButtonClick() {
                    Yi13nUtil.logEvent(Yi13nParam.EVENT_HOME_SEARCH_DELETE_CLICK, SpaceIdUtils.getSpaceId("spaceIdHomeSearch"))
                }
            }
        )

        // get parameters from bundle
        arguments?.let {
            // Arguments override the defaults: with no key_hot_keyword the hint falls back to the
            // portal_search_hint string.
            val text = it.getString("key_search_title") ?: ""
            searchBar.setText(text)
            val hint = it.getString("key_hot_keyword") ?: getString(HINT)
            searchBar.setHintText(hint)
        }

        // Puts focus in the input at the end of setup so the user can type straight away.
        searchBar.requestSearchInputFocus()
    }

    private fun initToolBar() {
        // Skipped when the fragment is not attached to an activity.
        val currentActivity = activity ?: return
        currentActivity.setupCommonToolbar(toolbar, true, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so the toolbar home button reaches onOptionsItemSelected.
        setHasOptionsMenu(true)
        preference = PreferenceManager.getDefaultSharedPreferences(context)
        // A template passed in arguments replaces the default before any view or listener reads
        // it.
        arguments?.getString("search_engine_url_template")?.let {
            searchEngineUrlTemplate = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.home_fragment_search_control,
            container,
            false
        )
        // Pads the root by the top inset so content sits below the status bar; requestApplyInsets
        // asks for an insets pass so the listener runs.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            view.setPadding(0, insets.systemWindowInsetTop, 0, 0)
            insets
        }
        ViewCompat.requestApplyInsets(view)

        arguments?.let {
            // Only this exact action string switches the screen into result-returning mode.
            if ("com.yahoo.mobile.client.android.abuwebbrowser.search.ACTION_SEARCH_RESULT" == it.getString("key_action")) {
                shouldLaunch = false
            }
        }

        bubbleTextView = view.findViewById(R.id.bubbleTextView)
        searchBar = view.findViewById(R.id.searchBar)
        searchHintView = view.findViewById(R.id.searchHintView)
        searchEngineBar = view.findViewById(R.id.searchEngineBar)
        toolbar = view.findViewById(R.id.toolbar)

        // Each engine item gets onSearchEngineClicked as its click handler, and the list also
        // serves the tracking lookups.
        searchEngineItems = SearchEngineUtils.getSearchEngineItem(onSearchEngineClicked)

        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Home goes back and then logs a cancel event; returning true marks the item as
            // handled.
            android.R.id.home -> {
                activity?.onBackPressed()
                Yi13nUtil.logEvent(Yi13nParam.EVENT_HOME_SEARCH_CANCEL_CLICK, SpaceIdUtils.getSpaceId("spaceIdHomeSearch"))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the bubble whenever the screen leaves the foreground.
        invisibleBubbleTextRunnable.run()
    }

    /**
     * Always returns false, so a caller never treats back as consumed by this fragment.
     */
    fun onBackPressed(): Boolean {
        return false
    }

    /**
     * Lazy because it needs the context and searchHintView; its first read in onViewCreated comes
     * after both exist.
     */
    private val webAssistRecyclerAdapter by lazy { WebAssistRecyclerAdapter(context, searchHintView) }

    /**
     * Order matters: the toolbar and search bar are set up first, then the child fragment and hint
     * adapter, then the listeners, and finally the initial text.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initToolBar()
        initSearchBar()

        transferFragment(SearchDefaultFragment.TAG)
        searchHintView.updateAdapter(webAssistRecyclerAdapter)

        val dividerItemDecoration = DividerItemDecoration(
            view.context,
            DividerItemDecoration.VERTICAL
        )
        // The divider is added only when the drawable resolves; otherwise the list has no divider.
        ContextCompat.getDrawable(view.context, R.drawable.browser_assist_diveder)?.let {
            dividerItemDecoration.setDrawable(it)
            searchHintView.addItemDecoration(dividerItemDecoration)
        }
        // Removing the item animator stops change animations as suggestions refresh on each
        // keystroke.
        searchHintView.itemAnimator = null

        searchHintView.setHintViewListener(object : SearchHintView.HintViewListener {
            // Copies the suggestion into the bar with the cursor at its end and logs it, without
            // starting a search.
            override fun onHintCopySelected(hintMsg: String?) {
                searchBar.setText(hintMsg)
                searchBar.setSelection(hintMsg?.length ?: 0)
                val mapEvent = HashMap<String, String>()
                mapEvent[Yi13nParam.KEYWORD] = hintMsg.orEmpty()
                Yi13nUtil.logEvent(Yi13nParam.EVENT_HOME_SEARCH_ASSIST_SELECT, SpaceIdUtils.getSpaceId("spaceIdHomeSearch"), mapEvent)
            }

            override fun onHintItemClicked(hintMsg: String?) {
                closeSoftInput()

                val currentActivity = activity ?: return
                // Suggestions are searched with the stored template and tagged with the ASSIST
                // source; icon 0 is passed instead of the logo used by fireSearch.
                val searchUrl = SearchEngineUtils.getSearchUrl(searchEngineUrlTemplate, hintMsg)
                val searchUrlWithTsrcCode = WebSearchTrackingUtils.getUrlWithTsrcCode(searchUrl, Source.ASSIST)

                val intent = AbuBrowserActivity.getDataIntent(
                    currentActivity,
                    searchUrlWithTsrcCode,
                    0,
                    hintMsg,
                    false,
                    searchEngineUrlTemplate = searchEngineUrlTemplate,
                    enableNativeReading = true
                )
                if (shouldLaunch) {
                    AbuBrowserActivity.launchFromSearch(currentActivity, intent)
                } else {
                    currentActivity.setResult(Activity.RESULT_OK, intent)
                    currentActivity.finish()
                }
                val mapEvent = HashMap<String, String>()
                mapEvent[Yi13nParam.KEYWORD] = hintMsg.orEmpty()
                Yi13nUtil.logEvent(Yi13nParam.EVENT_HOME_SEARCH_ASSIST_CLICK, SpaceIdUtils.getSpaceId("spaceIdHomeSearch"), mapEvent)
            }

            override fun onHistoryItemClicked(urlMsg: String?) {
                closeSoftInput()
                val currentActivity = activity ?: return
                // History entries are opened as URLs directly, tagged HISTORY and given an empty
                // title.
                val dataIntent: Intent? = urlMsg?.let {
                    val urlWithTsrcCode = WebSearchTrackingUtils.getUrlWithTsrcCode(it, Source.HISTORY)
                    AbuBrowserActivity.getDataIntent(
                        currentActivity,
                        urlWithTsrcCode,
                        0,
                        "",
                        false,
                        searchEngineUrlTemplate = searchEngineUrlTemplate,
                        enableNativeReading = true
                    )
                }
                if (shouldLaunch) {
                    AbuBrowserActivity.launchFromSearch(currentActivity, dataIntent!!)
                } else {
                    currentActivity.setResult(Activity.RESULT_OK, dataIntent)
                    currentActivity.finish()
                }
            }
        })
        // Here searchUrl is a prefix, not a {{keyword}} template: the encoded keyword is appended,
        // so "a b" is added as "a+b".
        searchHintView.setSearchEngineListener { searchUrl, keyword ->
            val postKeyword = URLEncoder.encode(keyword, "UTF-8")
            val currentActivity = activity ?: return@setSearchEngineListener
            val searchUrlWithTsrcCode = WebSearchTrackingUtils.getUrlWithTsrcCode(
                "$searchUrl$postKeyword",
                Source.SMART_KEYBOARD
            )
            val intent = AbuBrowserActivity.getDataIntent(
                currentActivity,
                searchUrlWithTsrcCode,
                title = keyword,
                isFromNotification = false,
                searchEngineUrlTemplate = searchEngineUrlTemplate,
                enableNativeReading = true
            )
            if (shouldLaunch) {
                // Unlike the other paths, this one starts the intent with startActivity rather
                // than launchFromSearch.
                startActivity(intent)
            } else {
                currentActivity.setResult(Activity.RESULT_OK, intent)
                currentActivity.finish()
            }
        }
        // The suggestion list starts hidden until text or focus changes show it.
        searchHintView.visibility = View.GONE

        val keyword = keyword
        // This runs after initSearchBar, so search_keyword replaces any key_search_title text,
        // even with an empty string when it is absent.
        searchBar.setText(keyword)
        searchBar.setSelection(keyword.length)
        searchBar.requestFocus()

        // The engine bar gets its own listener, which changes the template instead of opening a
        // page.
        searchEngineBar.setOnSearchItemClickListener(onSearchEngineBarClick)
        bubbleTextView.visibility = View.GONE

        (searchHintView.layoutParams as? RelativeLayout.LayoutParams)?.bottomMargin = 0
    }
}
