/*
 * Builds the default search screen: a vertical list of section headers, the recent browsing
 * history, bookmark shortcuts, and a row of popular-keyword chips above them. The history and
 * shortcut lists are returned empty and filled later by LiveData observers, which then notify the
 * shared adapter. The header models decide their own visibility by reading the list-model fields,
 * so `createItemList` must fill those fields before the adapter binds. Each click either launches
 * the in-app browser or, when the hosting activity was started with the search-result action,
 * hands a data intent back through `setResult` and finishes. Hot keywords come from a process-wide
 * timed cache, or else from a coroutine fetch that stores its result in that cache.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.yahoo.mobile.client.android.abu.core.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.core.network.SearchServiceClient
import com.yahoo.mobile.client.android.abu.core.network.SearchServiceClient.HotKeyword
import com.yahoo.mobile.client.android.abu.core.utils.ArrayUtils
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebBrowserConfiguration
import com.yahoo.mobile.client.android.abuwebbrowser.R
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.BookmarkDecoration
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.BookmarkUtil
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.adapter.BookmarkCollectionAdapter
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.adapter.BookmarkCollectionAdapter.SearchBookmarkModel
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.model.BookmarkItemModel
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder.BookmarkItemViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder.HeaderItemViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder.RecyclerViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.db.dao.BookmarkViewModel
import com.yahoo.mobile.client.android.abuwebbrowser.db.dao.BrowsedHistoryViewModel
import com.yahoo.mobile.client.android.abuwebbrowser.model.BrowsedHistory
import com.yahoo.mobile.client.android.abuwebbrowser.search.utils.TimedCache
import com.yahoo.mobile.client.android.abuwebbrowser.search.utils.WebSearchTrackingUtils
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

/**
 * Clicks behave in one of two modes, chosen once in `onViewCreated` through `shouldLaunch`: open
 * the browser directly, or return the chosen URL to the calling activity.
 */
class SearchDefaultFragment : Fragment() {

    /**
     * Receives the first keyword of each batch rendered by `handleHotKeywords`. Register it before
     * the view is created, because a cache hit renders the keywords synchronously inside
     * `onViewCreated`.
     */
    interface HotKeywordsCallback {
        fun onGetHottestKeyword(keyword: HotKeyword)
    }

    /**
     * Resolved on first access and kept afterwards. It serves only as the parent used when
     * inflating keyword chips, so it is null if the view does not exist at that moment.
     */
    private val searchDefaultContainer by lazy {
        view?.findViewById<NestedScrollView>(R.id.search_default_container)
    }

    private var adapter : BookmarkCollectionAdapter? = null
    private var pref: SharedPreferences? = null
    /**
     * True unless the activity intent carries the search-result action. When false, clicks call
     * `setResult` and `finish` instead of launching a new browser screen.
     */
    private var shouldLaunch = true

    /**
     * Holds the same mutable list instance that the history observer clears and refills, so the
     * list model below always sees the latest entries.
     */
    private var currentBrowserList: List<BookmarkItemViewHolder.Model> = mutableListOf()
    private var currentBrowserListModel : RecyclerViewHolder.Model? = null
    private var shortcutListModel : RecyclerViewHolder.Model? = null
    private var trendingListModel : RecyclerViewHolder.Model? = null
    private var lastBrowseHeader : HeaderItemViewHolder.Model? = null
    private var trendingHeader : HeaderItemViewHolder.Model? = null
    private var shortHeader : HeaderItemViewHolder.Model? = null

    private lateinit var popularKeywords: FlexboxLayout
    private lateinit var recyclerView: RecyclerView
    private var hotKeywordsCallback: HotKeywordsCallback? = null
    private var fetchHotKeywordsJob : Job? = null

    private fun clearBrowserHistory() {
        val browserHistoryViewModel = ViewModelProvider(this).get(BrowsedHistoryViewModel::class.java)
        browserHistoryViewModel.clearAll()
    }

    /**
     * Attached only when `shouldLaunch` is false, through `setClickCallback`. It prefers the
     * deeplink, falls back to the plain URL, and in both cases returns the result to the caller.
     */
    private val itemClickListener = object : BookmarkItemModel.OnClickedListener {
        override fun onClick(view: View, deeplink: String, url: String) {

            // without a deeplink, hand the in-app browser intent back to the calling activity
            if (deeplink.isEmpty()) {
                val dataIntent = AbuBrowserActivity.getDataIntent(view.context, url, logInHostApp = true)
                activity?.setResult(Activity.RESULT_OK, dataIntent)
                activity?.finish()
            } else {
                // `startActivity` throws `ActivityNotFoundException` when no app handles the
                // deeplink URI, and that exception is what reaches the fallback below.
                try {
                    // try launch deeplink directly.
                    val webIntent = Intent(Intent.ACTION_VIEW)
                    webIntent.data = Uri.parse(deeplink)
                    view.context.startActivity(webIntent)
                } catch (e: Exception) {
                    Log.d(TAG, e.message);

                    // deeplink failed and a url is provided: hand the browser intent back
                    if (url.isNotEmpty()) {
                        val dataIntent = AbuBrowserActivity.getDataIntent(view.context, url, logInHostApp = true)
                        activity?.setResult(Activity.RESULT_OK, dataIntent)
                        activity?.finish()
                    }
                }
            }
        }
    }

    /**
     * Assigns the header and list fields before returning them, because each header's
     * `shouldDisplay` reads the matching list-model field at bind time.
     */
    private fun createItemList()
            : List<SearchBookmarkModel> {

        lastBrowseHeader = createLastBrowseHeader()
        currentBrowserListModel = createCurrentBrowserListModel()
        shortHeader = createShortcutHeader()
        shortcutListModel = createShortcutListModel()

        // The order fixes adapter positions: the last-browse header is at 0 and the history list
        // at 1. The history observer relies on this when it removes the range 0 to 2.
        return mutableListOf(lastBrowseHeader!!, currentBrowserListModel!!, shortHeader!!, shortcutListModel!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_search_default, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * `viewLifecycleOwner` is valid from this point, which both observers need. The history
     * observer is registered before the adapter exists and tolerates that through `adapter?.let`.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.recyclerView)
        popularKeywords = view.findViewById(R.id.popularKeywords)
        currentBrowserList = getCurrentBrowserHistory()
        val context = activity?.applicationContext
        if (context != null) {
            pref = PreferenceManager.getDefaultSharedPreferences(context)
        }
        val action = activity?.intent?.action
        // Compares the intent action with a fixed string. A null action also counts as "not
        // equal", so `shouldLaunch` stays true.
        shouldLaunch = !("com.yahoo.mobile.client.android.abuwebbrowser.search.ACTION_SEARCH_RESULT" == action)
        adapter = BookmarkCollectionAdapter(createItemList())
        recyclerView.adapter = adapter
        val layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setItemAnimator(SearchDefaultItemAnimator())
        recyclerView.addItemDecoration(BookmarkDecoration(requireContext()))
        recyclerView.setNestedScrollingEnabled(false)
        initHotKeywords()
    }

    /**
     * Its delete action clears the whole browsing history. The rows are updated afterwards only
     * through the history observer reacting to changed data.
     */
    private fun createLastBrowseHeader() : HeaderItemViewHolder.Model {
        return object : HeaderItemViewHolder.Model {
            override fun getTitle(): String {
                return context?.getString(R.string.browser_bookmark_last_browse_text).orEmpty()
            }

            override fun hasAction(): Boolean {
                return true
            }

            override fun onActionClicked(context: Context) {
                clearBrowserHistory()
                Yi13nUtil.logEvent(
                    Yi13nParam.EVENT_HOME_SEARCH_LATEST_CLEAN_CLICK, SpaceIdUtils.getSpaceId("spaceIdHomeSearch")
                )
            }

            override fun getActionText():String {
                return context?.getString(R.string.browser_bookmark_action_delete_text).orEmpty()
            }

            /**
             * Reads the field rather than a captured value, so the header hides whenever the
             * history list is empty or has not been created yet.
             */
            override fun shouldDisplay(): Boolean {
                return currentBrowserListModel?.getList()?.isNotEmpty() ?: false
            }

        }
    }

    private fun createCurrentBrowserListModel() : RecyclerViewHolder.Model {
        return object : RecyclerViewHolder.Model {

            override fun getList(): List<BookmarkItemViewHolder.Model> {
                return currentBrowserList
            }

            override fun shouldDisplay(): Boolean {
                return getList().isNotEmpty()
            }
        }
    }

    /**
     * Returns an empty list right away. The observer fills it on each emission and then refreshes
     * the adapter, so the caller keeps a live reference rather than a snapshot.
     */
    private fun getCurrentBrowserHistory() : List<BookmarkItemViewHolder.Model> {
        val currentBrowserList = mutableListOf<BookmarkItemViewHolder.Model>()

        val browserHistoryViewModel = ViewModelProvider(this).get(BrowsedHistoryViewModel::class.java)
        browserHistoryViewModel.getLastHistories(4).observe(viewLifecycleOwner,
            object : Observer<List<BrowsedHistory>> {
                override fun onChanged(historyList: List<BrowsedHistory>) {
                    // clear the list first and populate again to prevent duplicates
                    currentBrowserList.clear()

                    for(browsedHistory in historyList) {

                        currentBrowserList.add(object : BookmarkItemViewHolder.Model {
                            override val data: String
                                get() {
                                return browsedHistory.url
                            }

                            override val iconUrl: String
                                get() {
                                return browsedHistory.touchIconUrl ?: ""
                            }

                            override val icon: Int
                                get() {
                                return 0
                            }

                            override val iconTitle: String
                                get() {
                                // Produces one letter for the icon: a page title "News" gives "N".
                                // With an empty title and host "example.org" it gives "e", and
                                // with neither it gives an empty string.
                                return when {
                                    browsedHistory.pageTitle.isNotEmpty() -> {
                                        browsedHistory.pageTitle[0].toString()
                                    }
                                    browsedHistory.host != null && browsedHistory.host.isNotEmpty() -> {
                                        browsedHistory.host[0].toString()
                                    }
                                    else -> ""
                                }
                            }

                            override val name: String
                                get() {
                                // Shows the full page title when present, otherwise the host,
                                // otherwise an empty string.
                                return when {
                                    browsedHistory.pageTitle != null && browsedHistory.pageTitle.isNotEmpty() -> {
                                        browsedHistory.pageTitle
                                    }
                                    browsedHistory.host != null -> {
                                        browsedHistory.host
                                    }
                                    else -> ""
                                }
                            }

                            override val type: Int
                                get() {
                                return BookmarkItemViewHolder.TYPE_SHORTCUT
                            }

                            override fun onClicked(view: View) {
                                // Does nothing without a URL or an attached context. The
                                // `context!!` below relies on this check.
                                if (!browsedHistory.url.isNullOrEmpty() && context != null) {
                                    val dataIntent = AbuBrowserActivity.getDataIntent(
                                        view.context, browsedHistory.url, logInHostApp = true
                                    )
                                    if (shouldLaunch) {
                                        // launch the in-app browser from search
                                        Yi13nUtil.logEvent(
                                            Yi13nParam.EVENT_HOME_SEARCH_LATEST_VIEW_CLICK,
                                            SpaceIdUtils.getSpaceId("spaceIdHomeSearch"),
                                            hashMapOf<String, String>().apply {
                                                put(Yi13nParam.PSTAID, browsedHistory.url)
                                            }
                                        )
                                        AbuBrowserActivity
                                                .launchFromSearch(context!!, dataIntent)
                                    } else {
                                        // otherwise hand the intent back to the calling activity
                                        activity?.setResult(Activity.RESULT_OK, dataIntent)
                                        activity?.finish()
                                    }
                                }
                            }
                        })
                    }

                    // when empty, remove the top header rows
                    // otherwise refresh all items
                    adapter?.let {
                        if (currentBrowserList.size == 0) {
                            // An empty history makes both the header and the history row hide, so
                            // positions 0 and 1 are reported as removed. Any other case rebinds
                            // every item so the headers can re-evaluate visibility.
                            it.notifyItemRangeRemoved(0, 2)
                        } else {
                            it.notifyItemRangeChanged(0, it.getItemCount())
                        }
                    }
                }
            })

        return currentBrowserList
    }

    private fun createShortcutHeader(): HeaderItemViewHolder.Model {
        return object : HeaderItemViewHolder.Model {
            override fun getTitle(): String {
                return context?.getString(R.string.browser_bookmark_header).orEmpty()
            }

            override fun hasAction(): Boolean {
                return false
            }

            override fun onActionClicked(context: Context) {}

            override fun getActionText(): String {
                return ""
            }

            override fun shouldDisplay(): Boolean {
                return shortcutListModel?.getList()?.isNotEmpty() ?: false
            }
        }
    }

    private fun createTrendingHeader(): HeaderItemViewHolder.Model {
        return object : HeaderItemViewHolder.Model {
            override fun getTitle(): String {
                return context?.getString(R.string.browser_bookmark_recommend).orEmpty()
            }

            override fun hasAction(): Boolean {
                return false
            }

            override fun onActionClicked(context: Context) {}

            override fun getActionText(): String {
                return ""
            }

            override fun shouldDisplay(): Boolean {
                return trendingListModel?.getList()?.isNotEmpty() ?: false
            }
        }
    }

    /**
     * `getShortcuts` registers a new observer on every call, so caching its first result means
     * there is exactly one observer and one shared list instance per model.
     */
    private fun createShortcutListModel(): RecyclerViewHolder.Model {
        return object : RecyclerViewHolder.Model {
            var cachedList : List<BookmarkItemViewHolder.Model>? = null

            override fun getList() : List<BookmarkItemViewHolder.Model> {
                // cache the list so it is not re-created on every call
                if (cachedList == null) {
                    cachedList = getShortcuts()
                }
                return cachedList!!
            }

            override fun shouldDisplay(): Boolean {
                return getList().isNotEmpty()
            }
        }
    }

    private fun createTrendingListModel(): RecyclerViewHolder.Model {
        return object : RecyclerViewHolder.Model {
            var cachedList : List<BookmarkItemViewHolder.Model>? = null

            override fun getList() : List<BookmarkItemViewHolder.Model> {
                if (cachedList == null) {
                    cachedList = getShortcutTrendingList()
                }
                return cachedList!!
            }

            override fun shouldDisplay(): Boolean {
                return getList().isNotEmpty()
            }
        }
    }

    /**
     * Returns an empty list when the fragment has no context. Click listeners are rewired only in
     * result-returning mode.
     */
    private fun getShortcutTrendingList(): List<BookmarkItemViewHolder.Model> {
        var shortcutTrending: List<BookmarkItemViewHolder.Model> = mutableListOf()

        context?.let {
            shortcutTrending = BookmarkUtil.getShortcutTrending()
            if (!shouldLaunch) {
                setClickCallback(shortcutTrending)
            }
        }

        return shortcutTrending
    }

    /**
     * Same pattern as the history list: the returned list is filled asynchronously and the adapter
     * is refreshed after each emission.
     */
    private fun getShortcuts(): List<BookmarkItemViewHolder.Model> {
        val shortcuts = mutableListOf<BookmarkItemViewHolder.Model>()
        val bookmarkVM = ViewModelProvider(this).get(BookmarkViewModel::class.java)

        // Observed with the view as owner, so updates stop when the fragment's view is
        // destroyed.
        bookmarkVM.getBookmarks(true)?.observe(viewLifecycleOwner) { list ->
            val hasUpdated = pref?.getBoolean("key_bookmark_updated", false) ?: false
            // Each emission carries the complete bookmark set, so the list is rebuilt rather than
            // appended to. The default shortcuts appear only while the user has no bookmarks and
            // the "key_bookmark_updated" flag is unset. After that, an empty list stays empty.
            shortcuts.clear()

            // If there is no bookmark and the bookmarks were never updated, use the default shortcuts
            if (list.isEmpty() && !hasUpdated && context != null) {
                shortcuts.addAll(BookmarkUtil.getDefaultShortcuts())
            } else {
                shortcuts.addAll(list)
            }

            // Runs after the list is refilled, because the new item instances would otherwise keep
            // their default click handling.
            if (!shouldLaunch) {
                setClickCallback(shortcuts)
            }

            // A full refresh is used because the number of shortcuts can change between emissions.
            adapter?.notifyDataSetChanged()
        }

        return shortcuts
    }

    /**
     * Only `BookmarkItemModel` instances get the listener. Other model types keep whatever click
     * behaviour they already have.
     */
    private fun setClickCallback(list: List<BookmarkItemViewHolder.Model>?) {
        list?.forEach {
            if (it is BookmarkItemModel) it.setOnclickListener(itemClickListener)
        }
    }

    /**
     * A non-empty cached list is rendered immediately without a network call. Otherwise a fetch
     * starts, and the chips stay hidden until a non-empty response arrives.
     */
    private fun initHotKeywords() {
        val keywords = timedCache.get(CACHE_KEY_HOTKEYWORD)

        if (keywords is List<*> && keywords.isNotEmpty()) {
            popularKeywords.visibility = View.VISIBLE
            @Suppress("UNCHECKED_CAST")
            handleHotKeywords(keywords as List<HotKeyword>)
        } else {
            // Cancels the previous fetch only while it is still active, mapping a finished job to
            // null so `cancel` is skipped.
            fetchHotKeywordsJob?.run {
                if (!isActive) {
                    null
                } else {
                    this
                }
            }?.cancel()

            // Tied to the fragment's lifecycle, so the request is cancelled when the fragment is
            // destroyed. Failures go to the shared exception handler instead of crashing.
            fetchHotKeywordsJob = lifecycleScope.launch(defaultCoroutineExceptionHandler()) {
                // `isAdded` guards against a response that arrives after the fragment was
                // detached. Empty responses are neither cached nor shown.
                SearchServiceClient.getInstance().getHotKeywordResult()?.let { response ->
                    if (isAdded && !ArrayUtils.isEmpty(response)) {
                        popularKeywords.visibility = View.VISIBLE
                        timedCache.put(CACHE_KEY_HOTKEYWORD, response)
                        handleHotKeywords(response)
                    }
                }
            }
        }
    }

    /**
     * Renders at most eight chips: with twelve keywords, only the first eight are inflated, and
     * only the first of them reaches the callback. Chips are appended without clearing, so
     * repeated calls add more views.
     */
    private fun handleHotKeywords(keywords: List<HotKeyword>?) {
        val hotKeywords = keywords?.take(8) ?: emptyList()
        hotKeywords.forEachIndexed { index, hotKeyword ->
            if (index == 0) {
                hotKeywordsCallback?.onGetHottestKeyword(hotKeyword)
            }

            // The container is passed only so the inflater can build layout params; `attachToRoot`
            // is false, so the chip is attached by `addView` below.
            val view = LayoutInflater.from(context).inflate(R.layout.browser_assist_popular_keyword, searchDefaultContainer, false) as CardView
            // A 12dp gap is converted to pixels for the current display density and applied to the
            // right and bottom edges, which spaces chips horizontally and between wrapped rows.
            val margin = DisplayUtils.toPixels(context, 12f)
            view.findViewById<TextView>(R.id.tvPopularKeyword).text = hotKeyword.displayTerm
            view.setOnClickListener { onHotKeywordClicked(this, hotKeyword, it) }
            popularKeywords.addView(view)
            // The cast follows `addView` because the Flexbox layout replaces params it does not
            // accept with its own type when a child is added.
            val params = view.layoutParams as FlexboxLayout.LayoutParams
            params.setMargins(0, 0, margin, margin)
            view.layoutParams = params
        }
        // Logs one impression for the whole batch, with the display terms joined by commas. A null
        // term contributes an empty entry, as in "a,,c".
        Yi13nUtil.logEvent(
            "home_srch_hotkeyword_view", SpaceIdUtils.getSpaceId("spaceIdHomeSearch"),
            mapOf(Yi13nParam.CONTENT_NAME to hotKeywords.joinToString(",") { it.displayTerm.orEmpty() })
        )
    }

    /**
     * The callback is held in a plain field and is not cleared by the fragment.
     */
    fun setHotKeywordsCallback(callback: HotKeywordsCallback) {
        hotKeywordsCallback = callback
    }

    companion object {
        /**
         * Passed to `TimedCache` as its size argument.
         */
        private const val DEFAULT_CACHE_SIZE = 10 * 1024
        /**
         * 10 × 60 × 1000 = 600,000 ms, so a cached keyword list is reused for ten minutes.
         */
        private const val DEFAULT_CACHE_TIME_IN_MILLIS = 10 * 60 * 1000L
        private const val CACHE_KEY_HOTKEYWORD = "hot_keyword"

        /**
         * Lives in the companion, so every instance of this fragment shares it, and reopening the
         * screen within the window skips the network fetch.
         */
        private val timedCache = TimedCache<String, Any>(
            DEFAULT_CACHE_SIZE, DEFAULT_CACHE_TIME_IN_MILLIS
        )

        @JvmStatic
        val TAG = "SearchDefaultFragment"

        /**
         * Does nothing when the fragment is no longer attached to an activity. The click is logged
         * only after navigation has been triggered.
         */
        @JvmStatic
        private fun onHotKeywordClicked(
            searchDefaultFragment: SearchDefaultFragment, hotKeyword: HotKeyword, view: View) {
            val activity = searchDefaultFragment.activity ?: return
            // Fills the `{{keyword}}` placeholder of the configured engine template. For example,
            // ".../search?p={{keyword}}" with term "rain" becomes ".../search?p=rain", and a null
            // term leaves the slot empty.
            val throughUrl =
                AbuWebBrowserConfiguration.searchDefaultEngineUrlTemplate.replace("{{keyword}}", hotKeyword.searchTerm.orEmpty())
            val url = WebSearchTrackingUtils.getUrlWithTsrcCode(throughUrl, WebSearchTrackingUtils.Source.HOT_KEYWORD)

            val dataIntent = AbuBrowserActivity.getDataIntent(
                activity, url, searchValue = hotKeyword.searchTerm, isManual = false,
                throughUrl = throughUrl, logInHostApp = true
            )

            // Reads the fragment's mode through the passed instance, because this function is
            // static and has no receiver of its own.
            if (searchDefaultFragment.shouldLaunch) {
                AbuBrowserActivity.launchFromSearch(activity, dataIntent)
            } else {
                activity.setResult(Activity.RESULT_OK, dataIntent)
                activity.finish()
            }
            Yi13nUtil.logEvent(
                Yi13nParam.EVENT_HOME_SEARCH_HOTKEYWORD_CLICK,
                SpaceIdUtils.getSpaceId("spaceIdHomeSearch"),
                hashMapOf<String, String>().apply {
                    put(Yi13nParam.KEYWORD, hotKeyword.searchTerm.orEmpty())
                }
            )
        }
    }
}
