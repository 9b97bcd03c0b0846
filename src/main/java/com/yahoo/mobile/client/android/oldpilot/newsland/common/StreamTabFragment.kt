/*
 * Hosts one scrollable stream tab: it reads tab settings from its arguments, builds the list,
 * swipe-to-refresh, error and progress views, and renders the list that the abstract `viewModel`
 * publishes through `streamList`. Each emission either shows a network error view with a retry
 * action or is submitted to the adapter; the screen is logged and refresh hooks run only after
 * that submission completes. When scrolling stops near the end of the list, the next widget is
 * requested from the view model, and the vertical spacing between items is computed from the view
 * types of neighbouring rows. Subclasses supply view ids, the adapter, the impression logger and
 * the screen logging, and hook in through the open `doWhen…` methods.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.common

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.CallSuper
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yahoo.mobile.client.android.abu.common.app.StreamStyleManager
import com.yahoo.mobile.client.android.abu.common.edgetoedge.EdgeToEdgeFragment
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledInfoProvider
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.abu.common.utils.isAtStreamTop
import com.yahoo.mobile.client.android.abu.common.utils.smoothScrollToTop
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandStreamContentFeedbackHandler
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandStreamContentReader
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.NewslandStreamAdapter
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.NewslandStreamAdapterEventListener
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.isEmptyItem
import com.yahoo.mobile.client.android.oldpilot.newsland.logger.NewsLandUserLogger
import com.yahoo.mobile.client.android.oldpilot.newsland.logger.NewslandStreamImpressionLogger
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab
import com.yahoo.mobile.client.android.oldpilot.newsland.model.StreamItemPosition
import java.lang.ref.WeakReference

abstract class StreamTabFragment : EdgeToEdgeFragment(), NewslandChildTab, ContentScrolledInfoProvider {
    /**
     * Navigation args and keep-screen-on are forwarded to this delegate unchanged.
     */
    private val newslandChildTabImpl = NewslandChildTabImpl()

    /**
     * Must be available before `onViewCreated`, because the stream observer, the scroll listener
     * and the visibility callbacks all read it.
     */
    abstract val viewModel: StreamTabViewModel

    abstract fun getSwipeRefreshViewId(): Int

    abstract fun getRecyclerViewId(): Int

    abstract fun getEmptyViewId(): Int

    abstract fun getProgressBarViewId(): Int

    private lateinit var progressBar: ProgressBar
    private lateinit var emptyView: ErrorEmptyView
    lateinit var swipeRefresh: ABUSwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    /**
     * Stays true until the first screen log after a (re)load; `refresh()` sets it back. While it
     * is true, `onResume` and `onVisibilityChanged` skip logging, so the stream observer is the
     * only path that logs the first screen.
     */
    private var shouldLogScreenWhenObserveStreamList = true

    lateinit var newslandStreamAdapter: NewslandStreamAdapter
    var newslandChildTabHost: NewslandChildTabHost? = null

    /**
     * Set in `onCreate` from the arguments; when the key is absent or null it becomes "newsland".
     */
    lateinit var eventPrefix: String
    var tabId = ""
    var spaceId = 0L
    var tabIndex = -1
    lateinit var widgets: List<NewslandTab.Widget>


    lateinit var userLogger: NewsLandUserLogger

    lateinit var impressionLogger: NewslandStreamImpressionLogger

    lateinit var notifyUserAction: NotifyUserAction

    lateinit var videoStreamPlayerController: AbuVideoStreamPlayerController
    /**
     * 20 dp is converted to pixels once, when the fragment is constructed, and is the default gap
     * between rows.
     */
    private val itemDefaultVerticalPadding = 20.dpInt

    /**
     * Exposes the private spacing rule as a function value, so code outside this class can ask for
     * the gap above a child.
     */
    val middleStreamSpaceProvider: (View, RecyclerView) -> Int = { child, parent ->
        computeMiddleStreamSpace(child, parent)
    }

    /**
     * Decodes the JSON map written by `putCommonArgs`. When none was given, it falls back to
     * section "newsland" with `tabId` as subsection; `onCreate` calls this after reading `tabId`,
     * so the fallback carries the real tab id.
     */
    open fun getBasicParams(): Map<String, String> {
        return arguments?.getString(ARG_KEY_BASE_PARAMS)?.let {
            Gson().fromJson<Map<String, String>>(it, object : TypeToken<Map<String, String>>() {}.type)
        } ?: mapOf(
            Yi13nParam.P_SEC to "newsland",
            Yi13nParam.P_SUBSEC to tabId
        )
    }

    /**
     * Returns the gap in pixels above `child`. A first value is chosen from the class of the row
     * before it, then empty-item and embed-block rules can override it; for example, Shortcuts
     * followed by a WidgetHeader gives 16 dp, and Shortcuts followed by anything else gives 20 dp.
     */
    private fun computeMiddleStreamSpace(child: View, parent: RecyclerView): Int {
        val position = parent.getChildAdapterPosition(child)
        val itemViewType = parent.adapter?.getItemViewType(position)
        val previousItemViewType = parent.adapter?.getItemViewType(position - 1)

        val paddingResult = if (previousItemViewType != null) {
            val itemClass = StreamAdapterItem.getClazzFromViewType(previousItemViewType)
            when {
                // below item should have place holder
                itemClass == StreamAdapterItem.StoryItem::class.java -> itemDefaultVerticalPadding
                itemClass == StreamAdapterItem.EcProductItem::class.java -> itemDefaultVerticalPadding
                itemClass == StreamAdapterItem.Banner::class.java -> itemDefaultVerticalPadding
                itemClass == StreamAdapterItem.VideoItem::class.java -> itemDefaultVerticalPadding
                // After Shortcuts or SMAd, a following WidgetHeader gets a tighter 16 dp. When the
                // current view type cannot be read (no adapter), the gap is 0.
                itemClass == StreamAdapterItem.Shortcuts::class.java -> {
                    if (itemViewType != null) {
                        if (StreamAdapterItem.getClazzFromViewType(itemViewType) == StreamAdapterItem.WidgetHeader::class.java) {
                            16.dpInt
                        } else {
                            itemDefaultVerticalPadding
                        }
                    } else {
                        0
                    }
                }
                itemClass == StreamAdapterItem.SMAd::class.java -> {
                    if (itemViewType != null) {
                        if (StreamAdapterItem.getClazzFromViewType(itemViewType) == StreamAdapterItem.WidgetHeader::class.java) {
                            16.dpInt
                        } else {
                            itemDefaultVerticalPadding
                        }
                    } else {
                        0
                    }
                }
                itemClass == StreamAdapterItem.WidgetHeader::class.java -> 12.dpInt
                itemClass == StreamAdapterItem.BreakingNews::class.java -> 16.dpInt
                // The belt already draws its own bottom padding, so that padding is subtracted to
                // leave a visible gap of 16 dp. At density 2, for example, 32 px minus a 10 px
                // padding gives 22 px.
                itemClass == StreamAdapterItem.Belt::class.java -> {
                    // add normal height then remove bottom-padding same as height
                    16.dpInt - parent.resources.getDimensionPixelOffset(R.dimen.superhome_belt_bottom_padding)
                }
                itemClass == StreamAdapterItem.HomeTabSuperNtk::class.java -> 12.dpInt
                else -> 0
            }
        } else {
            0
        } ?: 0

        // These rules win over `paddingResult`. An empty (skeleton) row gets 0 under
        // CategoryTabNtk and the default gap otherwise, and an EmbedBlock on either side forces 8
        // dp.
        return when {
            itemViewType != null && StreamAdapterItem.getClazzFromViewType(itemViewType) == StreamAdapterItem.StreamEmptyItem::class.java -> {
                if (previousItemViewType != null && StreamAdapterItem.getClazzFromViewType(previousItemViewType) == StreamAdapterItem.CategoryTabNtk::class.java) {
                    0
                } else {
                    itemDefaultVerticalPadding
                }
            }
            previousItemViewType != null && StreamAdapterItem.getClazzFromViewType(previousItemViewType) == StreamAdapterItem.EmbedBlock::class.java -> 8.dpInt
            itemViewType != null && StreamAdapterItem.getClazzFromViewType(itemViewType) == StreamAdapterItem.EmbedBlock::class.java -> 8.dpInt
            else -> paddingResult
        }
    }

    /**
     * Kept so the animator can be put back after it is removed while the loading skeleton is
     * shown.
     */
    private val defaultItemAnimator = DefaultItemAnimator()

    override val targetRecyclerView: RecyclerView
        get() = recyclerView

    override val contentFeedbackInfo get() = Triple("newsland", spaceId, tabId)

    /**
     * Derived from the vertical scroll offset, which `getYScrollPosition` reports as 0 before the
     * view exists.
     */
    override fun isAtStreamTop(): Boolean = getYScrollPosition().isAtStreamTop()

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the parent does not implement the host interface; then scroll events are not
        // forwarded and `isHostVisible` treats the page as visible.
        newslandChildTabHost = parentFragment as? NewslandChildTabHost

        arguments?.let { bundle ->
            tabId = bundle.getString(ARG_KEY_TAB_ID, "")
            spaceId = bundle.getLong(ARG_KEY_SPACE_ID, 0L)
            tabIndex = bundle.getInt(ARG_KEY_TAB_INDEX, -1)
            widgets = bundle.getParcelableArrayList(ARG_KEY_WIDGETS) ?: emptyList()
            eventPrefix = bundle.getString(ARG_KEY_EVENT_PREFIX, "newsland")
        }
        // Built after the arguments are read, so the logger receives this tab's space id and event
        // prefix.
        userLogger = NewsLandUserLogger(getBasicParams(), spaceId, eventPrefix)
    }

    /**
     * Final, so the setup order cannot change. The video controller and NotifyUserAction must
     * exist before any callback uses them, the adapter is attached before `doWhenViewCreated` so
     * subclasses can use it, and the observer is registered last, once every view is bound.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVideo()
        initOthers()
        swipeRefresh = view.findViewById(getSwipeRefreshViewId())
        recyclerView = view.findViewById(getRecyclerViewId())
        emptyView = view.findViewById(getEmptyViewId())
        progressBar = view.findViewById(getProgressBarViewId())
        // `refresh()` re-arms first-screen logging before the subclass reloads, and
        // `doWhenSwipeToRefreshTriggered` arms NotifyUserAction, which `doWhenRefreshFinish` later
        // runs.
        swipeRefresh.setOnRefreshListener {
            doWhenSwipeToRefreshTriggered()
            refresh()
            userLogger.logPullToRefresh()
        }
        initRecycleView()
        doWhenViewCreated(view, savedInstanceState)
        observeStreamData()
        // Registers the list with StreamStyleManager under the view lifecycle, so the registration
        // ends when the view is destroyed.
        with(StreamStyleManager) { recyclerView.observeStreamStyleToRecreateAllItemsWhenChanged(viewLifecycleOwner) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter along with the view; `initRecycleView` creates a fresh one on the
        // next `onViewCreated`.
        recyclerView.adapter = null
    }

    abstract fun doWhenViewCreated(view: View, savedInstanceState: Bundle?)

    @CallSuper
    override fun onResume() {
        super.onResume()
        // Video may play only while the host page is visible. Read and feedback marks are
        // re-applied to rows that are already bound, and the screen is logged here only after the
        // observer has done the first log; `isFromOnResume` skips the RESUMED check in
        // `logScreenIfNeed`.
        val isVisible = isHostVisible()
        videoStreamPlayerController.canPlay = isVisible
        if (isVisible) {
            NewslandStreamContentReader.updateReadStateAndRefreshUiIfNeed(newslandStreamAdapter)
            NewslandStreamContentFeedbackHandler.updateFeedbackAndRefreshUiIfNeed(newslandStreamAdapter)
            if (!shouldLogScreenWhenObserveStreamList) {
                logScreenIfNeed(true)
            }
        }
    }

    @CallSuper
    override fun onVisibilityChanged(visible: Boolean) {
        videoStreamPlayerController.canPlay = visible
        // Logs on becoming visible only if the fragment is resumed and the first screen log has
        // already happened.
        if (visible && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && !shouldLogScreenWhenObserveStreamList) {
            logScreenIfNeed()
        }
    }

    private fun initOthers() {
        // Without a context this returns early and `notifyUserAction` stays uninitialized.
        val context = this.context ?: return
        notifyUserAction = NotifyUserAction(context)
    }

    private fun initVideo() {
        // Tied to the view lifecycle rather than the fragment's, starts muted, and holds this
        // fragment only through a weak reference.
        videoStreamPlayerController = AbuVideoStreamPlayerController(this.viewLifecycleOwner.lifecycle)
        videoStreamPlayerController.isMuted = true
        videoStreamPlayerController.fragmentRef = WeakReference(this)
    }

    private fun initRecycleView() {
        val recyclerView = recyclerView
        newslandStreamAdapter = createNewslandStreamAdapter()
        recyclerView.adapter = newslandStreamAdapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private val rect = Rect()
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                newslandChildTabHost?.let {
                    val isScrolledOverDarkRegion = isScrolledOverDarkRegion(recyclerView, dx, dy)
                    it.onPageScrolled(
                        shouldShowAppBarElevationWhenPageScroll(recyclerView, dx, dy),
                        isScrolledOverDarkRegion,
                        getYScrollPosition(),
                        dy
                    )
                }

                // Gives the player the list's current top edge on screen, recomputed on every
                // scroll step.
                recyclerView.getGlobalVisibleRect(rect)
                videoStreamPlayerController.screenTopY = rect.top
            }

            // Paging is checked only once scrolling settles. With 30 items and a threshold of 10,
            // reaching position 20 requests the next widget, unless all data is loaded, the
            // initial widgets are still loading, or the skeleton is showing.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return
                }

                // Safe as long as the layout manager set in `initRecycleView` is not replaced.
                val lm = recyclerView.layoutManager as LinearLayoutManager
                if (!viewModel.isAllDataCompleted() &&
                    viewModel.isInitWidgetsAllLoaded() &&
                    lm.findLastVisibleItemPosition() >= newslandStreamAdapter.itemCount - LOAD_MORE_THRESHOLD &&
                    !isShowingLoadingSkeleton()
                ) {
                    viewModel.loadNextWidget()
                }
            }
        })
        impressionLogger = createNewslandStreamImpressionLogger()
    }

    abstract fun createNewslandStreamImpressionLogger(): NewslandStreamImpressionLogger

    abstract fun createNewslandStreamAdapter(): NewslandStreamAdapter

    private fun observeStreamData() {
        viewModel.streamList.observe(viewLifecycleOwner) {
            progressBar.visibility = View.GONE

            // An empty list, or one that starts with a Loader, counts as "no content yet" and
            // shows the error view.
            val notInitialized = it.isEmpty() || it.first() is StreamAdapterItem.Loader

            // Animations are turned off while skeleton rows are shown, and the else-branch turns
            // them back on once real rows arrive.
            if (isShowingLoadingSkeleton()) {
                recyclerView.itemAnimator = null
            }

            if (notInitialized) {
                emptyView.setParams(ErrorEmptyView.NetWorkErrorParams.createParam(requireContext()) {
                    performErrorEmptyViewClickAction()
                })
                emptyView.visibility = View.VISIBLE
                // Covers the first screen log when loading ends in the error state.
                if (shouldLogScreenWhenObserveStreamList && !isShowingLoadingSkeleton()) {
                    shouldLogScreenWhenObserveStreamList = false
                    logScreenIfNeed()
                }
                swipeRefresh.isRefreshing = false
            } else {
                (recyclerView.adapter as NewslandStreamAdapter).submitList(it) {
                    // make sure doing only after list data submitted
                    doAfterStreamDataSubmitToAdapter()
                    // Runs in the submit callback, so the diff has been applied. The screen log is
                    // posted 100 ms later through `ScopeHelper`, and only once the initial widgets
                    // are all loaded.
                    if (shouldLogScreenWhenObserveStreamList && viewModel.isInitWidgetsAllLoaded() && !isShowingLoadingSkeleton()) {
                        shouldLogScreenWhenObserveStreamList = false
                        with(ScopeHelper) {
                            recyclerView.postDelayedInScope(action = { logScreenIfNeed() }, delayMillis = 100L)
                        }
                    } else if (!isShowingLoadingSkeleton() && recyclerView.itemAnimator == null) {
                        recyclerView.itemAnimator = defaultItemAnimator
                    }
                    swipeRefresh.isRefreshing = false
                    doWhenRefreshFinish()
                }
                // Hidden right away, without waiting for the diff to finish.
                emptyView.visibility = View.GONE
            }

            // Called for every emission, including the error case.
            doWhenStreamObserved(it)
        }
    }

    open fun isScrolledOverDarkRegion(recyclerView: RecyclerView, dx: Int, dy: Int): Boolean = false

    open fun shouldShowAppBarElevationWhenPageScroll(recyclerView: RecyclerView, dx: Int, dy: Int): Boolean {
        // Elevation shows whenever the list can still scroll up, that is, whenever it is not at
        // the top.
        return recyclerView.canScrollVertically(-1)
    }

    open fun doAfterStreamDataSubmitToAdapter() {}

    abstract fun getAdapterListener(): NewslandStreamAdapterEventListener

    @CallSuper
    open fun refresh() {
        shouldLogScreenWhenObserveStreamList = true
    }

    @CallSuper
    open fun doWhenSwipeToRefreshTriggered() {
        // Paired with `doWhenRefreshFinish`, which runs whatever `enable()` armed once the
        // refreshed list is submitted.
        notifyUserAction.enable()
    }

    @CallSuper
    open fun doWhenRefreshFinish() {
        notifyUserAction.executeIfNeed()
    }

    open fun doWhenStreamObserved(streamList: List<StreamAdapterItem>) {}

    /**
     * Retry from the error view: shows the progress bar and forces a reload of the initial
     * widgets.
     */
    private fun performErrorEmptyViewClickAction() {
        emptyView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        viewModel.loadInitWidgets(isRefresh = true)
    }

    /**
     * Defaults to visible when there is no host.
     */
    fun isHostVisible() = newslandChildTabHost?.isPageVisible() ?: true

    @CallSuper
    override fun onBackToTopClicked() {
        recyclerView.smoothScrollToTop()
    }

    /**
     * The position is looked up before the read mark is applied and the row redrawn.
     */
    fun handleItemClicked(item: StreamAdapterItem, streamContent: StreamContent) {
        logStreamItemClicked(item, streamContent, viewModel.getStreamItemPosition(item, streamContent))
        NewslandStreamContentReader.markReadStateAndRefreshUi(newslandStreamAdapter, item, streamContent)
    }

    private fun logStreamItemClicked(streamAdapterItem: StreamAdapterItem, streamContent: StreamContent, streamItemPosition: StreamItemPosition) {
        userLogger.logContentItemClick(streamAdapterItem, streamContent, streamItemPosition)
    }

    override fun onNewNavigationArgs(args: Bundle) {
        newslandChildTabImpl.onNewNavigationArgs(args)
    }

    override fun onNavigationReselected() {
        onBackToTopClicked()
    }

    override fun shouldKeepScreenOn(): Boolean {
        return newslandChildTabImpl.shouldKeepScreenOn()
    }

    /**
     * Safe before `onViewCreated`, when it returns 0.
     */
    override fun getYScrollPosition() = if (::recyclerView.isInitialized) recyclerView.computeVerticalScrollOffset() else 0

    private fun logScreenIfNeed(isFromOnResume: Boolean = false) {
        // Outside `onResume`, nothing is logged unless the lifecycle is at least RESUMED.
        if (!isFromOnResume && !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        logScreen()
    }

    override val adjustABURefreshLayout: ABUSwipeRefreshLayout? get() = swipeRefresh

    override val adjustRefreshLayout: SwipeRefreshLayout? get() = null

    override val adjustErrorEmptyView: View get() = emptyView

    abstract fun logScreen()

    private fun isShowingLoadingSkeleton(): Boolean {
        // The skeleton counts as showing if any of the first 10 rows is an empty placeholder; a
        // missing value counts as not showing.
        return viewModel.streamList.value.orEmpty().take(10).any { it.isEmptyItem() }
    }

    companion object {
        /**
         * Number of rows from the end at which the next widget is requested.
         */
        private const val LOAD_MORE_THRESHOLD = 10
        private const val ARG_KEY_BASE_PARAMS = "arg_key_base_params"
        private const val ARG_KEY_TAB_ID = "arg_key_tab_id"
        private const val ARG_KEY_SPACE_ID = "arg_space_id"
        private const val ARG_KEY_TAB_INDEX = "arg_key_tab_index"
        private const val ARG_KEY_WIDGETS = "arg_key_widgets"
        private const val ARG_KEY_EVENT_PREFIX = "arg_key_event_prefix"

        /**
         * Writes the keys that `onCreate` and `getBasicParams` read back; `baseParams` is stored
         * as a JSON string. A null `eventPrefix` is stored as null, which `getString` with a
         * default turns into "newsland".
         */
        fun Bundle.putCommonArgs(tabId: String, tabIndex: Int, spaceId: Long, widgets: List<NewslandTab.Widget>, baseParams: Map<String, String>? = null, eventPrefix: String? = null) {
            putAll(
                bundleOf(
                    ARG_KEY_TAB_ID to tabId,
                    ARG_KEY_TAB_INDEX to tabIndex,
                    ARG_KEY_SPACE_ID to spaceId,
                    ARG_KEY_WIDGETS to widgets,
                    ARG_KEY_BASE_PARAMS to baseParams?.let { Gson().toJson(it) },
                    ARG_KEY_EVENT_PREFIX to eventPrefix
                )
            )
        }
    }
}
