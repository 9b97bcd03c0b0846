/*
 * Shows one tab of news story items in a list that can be paged and refreshed, inside a parent
 * host fragment. onCreate reads the tab arguments and the host, then onViewCreated builds the
 * list, its spacing, the scroll listeners and the logger. It then observes the view model's state
 * and data, and starts a refresh. State changes switch which views are shown, and data changes go
 * to the list adapter. After each list update, onStreamReady puts the item animator back and may
 * log a screen view. Navigation calls are passed on to childTabImpl.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.newsstory

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.edgetoedge.EdgeToEdgeFragment
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledInfoProvider
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.abu.common.utils.isAtStreamTop
import com.yahoo.mobile.client.android.abu.common.utils.smoothScrollToTop
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.common.NewslandChildTab
import com.yahoo.mobile.client.android.oldpilot.newsland.common.NewslandChildTabHost
import com.yahoo.mobile.client.android.oldpilot.newsland.common.NewslandChildTabImpl
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter.NewsStoryStreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter.NewsStoryTabListAdapter

class NewsStoryTabFragment :
    EdgeToEdgeFragment(),
    NewslandChildTab,
    ContentScrolledInfoProvider {

    companion object {
        private const val ARG_KEY_TAB_ID = "arg_key_tab_id"
        private const val ARG_KEY_SPACE_ID = "arg_space_id"
        private const val ARG_KEY_TAB_INDEX = "arg_key_tab_index"
        /**
         * Load more starts when the last visible position is within this many items of the end;
         * with 10 items, position 8 or higher triggers it.
         */
        private const val START_LOADMORE_AMOUNT = 2

        /**
         * The bundle keys must match the ones read in onCreate, or the defaults there are used.
         */
        fun newInstance(tabId: String, tabIndex: Int, spaceId: Long): NewsStoryTabFragment {
            return NewsStoryTabFragment().apply {
                arguments = bundleOf(
                    ARG_KEY_TAB_ID to tabId,
                    ARG_KEY_TAB_INDEX to tabIndex,
                    ARG_KEY_SPACE_ID to spaceId
                )
            }
        }
    }

    private val childTabImpl = NewslandChildTabImpl()

    /**
     * Set in onCreate and null when the parent fragment does not implement the host interface;
     * scroll callbacks are then skipped and isHostVisible returns true.
     */
    private var newslandChildTabHost: NewslandChildTabHost? = null

    private var tabId: String = ""

    private var spaceId: Long = 0L

    private var tabIndex: Int = -1

    private lateinit var listAdapter: NewsStoryTabListAdapter

    internal lateinit var recyclerView: RecyclerView

    /**
     * The factory builds the view model with no arguments; it is scoped to this fragment, so it
     * outlives view recreation.
     */
    val viewModel: NewsStoryTabViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = NewsStoryTabViewModel() as T
        }
    }

    private lateinit var logger: NewsStoryStreamLogger

    private lateinit var emptyView: ErrorEmptyView

    private lateinit var progressBar: ProgressBar

    private lateinit var swipeRefresh: ABUSwipeRefreshLayout

    /**
     * Handed to the adapter in onViewCreated; both callbacks call requireContext, so they only
     * work while the fragment is attached.
     */
    private val eventListener = object : NewsStoryTabListAdapter.Listener {
        override fun onItemClicked(item: NewsStoryStreamAdapterItem.NewsStoryItem) {
            logger.logStoryItemClick(item)
            CommonModule.app.handleDeepLink(requireContext(), item.url)
        }

        @SuppressLint("InflateParams")
        override fun onSubTitleClicked(view: View) {
            // The popup is inflated with no parent, so it fills the width and wraps its content
            // height. It is anchored just below the clicked subtitle view.
            val popupWindow = PopupWindow(
                LayoutInflater.from(requireContext()).inflate(
                    R.layout.view_newsland_newsstory_popup,
                    null,
                    false
                ),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
                .apply {
                    // Lets the popup receive touch events that fall outside its window.
                    isOutsideTouchable = true
                }

            popupWindow.showAsDropDown(view)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A safe cast, so a parent that is not a host leaves this null and does not throw.
        newslandChildTabHost = parentFragment as? NewslandChildTabHost
        // Missing arguments leave the field defaults: an empty tab id, a space id of 0 and a tab
        // index of -1.
        arguments?.let { bundle ->
            tabId = bundle.getString(ARG_KEY_TAB_ID, "")
            spaceId = bundle.getLong(ARG_KEY_SPACE_ID, 0L)
            tabIndex = bundle.getInt(ARG_KEY_TAB_INDEX, -1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_newsland_newsstory_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // swipeRefresh is enabled here, but onStateChanged sets it again for each state.
        swipeRefresh = view.findViewById<ABUSwipeRefreshLayout>(R.id.newsland_newsstory_tab_swipe_refresh).apply {
            setEnabled(true)
            setOnRefreshListener(::onPullRefresh)
        }
        listAdapter = NewsStoryTabListAdapter(eventListener)
        recyclerView = view.findViewById<RecyclerView>(R.id.newsland_newsstory_tab_recycler_view).apply {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(context)
            // Each row gets 24dp on the left and right, and the last row gets 20dp below it. The
            // gaps between rows come from getItemSpacing.
            addItemDecoration(
                VerticalSpaceItemDecoration(
                    0,
                    0,
                    spacingOfLeftRight = 24.getDpInt(),
                    middleSpacingProvider = ::getItemSpacing,
                    spacingOfLastBottom = 20.getDpInt()
                )
            )
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // If the last visible item reaches the "START_LOADMORE_AMOUNT" item from the last,
                    // then perform loadmore.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The cast holds because a LinearLayoutManager is set just above.
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val itemCount = recyclerView.adapter?.itemCount ?: 0
                        // Load more only runs after a first page with content. This keeps it from
                        // firing while loading, or when the list is empty or failed.
                        if (viewModel.state.value == NewsStoryTabViewModel.State.FIRST_PAGE_LOAD_COMPLETE_WITH_CONTENT) {
                            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                            if (lastVisibleItemPosition >= itemCount - START_LOADMORE_AMOUNT) {
                                viewModel.loadMore()
                            }
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The first argument is true when the list can still scroll up, that is, when
                    // it is not at the top.
                    newslandChildTabHost?.onPageScrolled(
                        recyclerView.canScrollVertically(-1),
                        false,
                        getYScrollPosition(),
                        dy
                    )
                }
            })
        }
        // This must come after recyclerView is assigned, and it is the first read of the lazy
        // basicParams, which takes tabId from onCreate.
        logger = NewsStoryStreamLogger(recyclerView, spaceId, basicParams, tabId)
        emptyView = view.findViewById<ErrorEmptyView>(R.id.newsland_newsstory_tab_empty_view)
        progressBar = view.findViewById<ProgressBar>(R.id.newsland_newsstory_tab_progress_bar)

        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and are added again on recreation.
        viewModel.state.observe(viewLifecycleOwner) { state -> onStateChanged(state) }
        viewModel.data.observe(viewLifecycleOwner) { items -> handleStreamUpdate(items) }
        // Each time the view is created, the first page is requested again.
        refresh()
    }

    override fun onResume() {
        super.onResume()
        // Screen logging on resume is skipped while the host reports the page as hidden.
        if (isHostVisible()) {
            logScreenIfNeed(isFromOnResume = true)
        }
    }

    override fun onNavigationReselected() {
        childTabImpl.onNavigationReselected()
    }

    override fun onNewNavigationArgs(args: Bundle) {
        childTabImpl.onNewNavigationArgs(args)
    }

    override fun shouldKeepScreenOn() = childTabImpl.shouldKeepScreenOn()

    /**
     * Becoming visible logs the screen, but only if logScreenIfNeed's state and lifecycle checks
     * pass.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            logScreenIfNeed()
        }
    }

    override fun onBackToTopClicked() {
        recyclerView.smoothScrollToTop()
    }

    override fun isAtStreamTop(): Boolean {
        return getYScrollPosition().isAtStreamTop()
    }

    /**
     * Returns 0 until recyclerView exists, because the host can ask for the offset before
     * onViewCreated.
     */
    override fun getYScrollPosition(): Int = if (::recyclerView.isInitialized) {
            recyclerView.computeVerticalScrollOffset()
        } else {
            0
        }

    override val targetRecyclerView: RecyclerView
        get() = recyclerView

    /**
     * No plain SwipeRefreshLayout is offered; the ABU refresh layout below is used instead.
     */
    override val adjustRefreshLayout: SwipeRefreshLayout?
        get() = null

    override val adjustABURefreshLayout: ABUSwipeRefreshLayout?
        get() = swipeRefresh

    override val adjustErrorEmptyView: View
        get() = emptyView

    override val contentFeedbackInfo: Triple<String, Long, String>?
        get() = childTabImpl.contentFeedbackInfo

    /**
     * A single animator instance is kept, so it can be taken off while the skeleton shows and put
     * back later.
     */
    private val defaultItemAnimator = DefaultItemAnimator()

    /**
     * Spacing above story and empty rows: position 1 gets 12dp, any other position gets 20dp, and
     * other view types get 0. For example, a story row at position 3 gets 20dp.
     */
    private fun getItemSpacing(child: View, parent: RecyclerView): Int {
        val position = parent.getChildAdapterPosition(child)
        val viewType = parent.adapter?.getItemViewType(position)
        return when (viewType) {
            NewsStoryStreamAdapterItem.Type.STORY_ITEM.ordinal,
            NewsStoryStreamAdapterItem.Type.EMPTY_ITEM.ordinal -> {
                if (position == 1) {
                    12.getDpInt()
                } else {
                    20.getDpInt()
                }
            }
            else -> 0
        }
    }

    private fun handleStreamUpdate(items: List<NewsStoryStreamAdapterItem>) {
        // Without an animator, the skeleton rows are replaced by real rows in one step instead of
        // animating.
        if (isShowingLoadingSkeleton()) {
            recyclerView.itemAnimator = null
        }
        (recyclerView.adapter as NewsStoryTabListAdapter).submitList(items) { onStreamReady() }
    }

    private fun isHostVisible(): Boolean {
        return newslandChildTabHost?.isPageVisible() ?: true
    }

    private fun isShowingLoadingSkeleton(): Boolean {
        // Only the first 10 items are checked. Any NewsStoryEmptyItem among them counts as
        // skeleton placeholders still showing.
        return viewModel.data.value.orEmpty().take(10).any { it is NewsStoryStreamAdapterItem.NewsStoryEmptyItem }
    }

    private fun logPullToRefresh() {
        logger.logPullToRefresh()
    }

    /**
     * Computed once on first use, so a later change to tabId would not reach the params.
     */
    private val basicParams by lazy {
        hashMapOf<String, String>().apply {
            this[Yi13nParam.P_SEC] = "newsland"
            this[Yi13nParam.P_SUBSEC] = tabId
        }
    }

    /**
     * During onResume the lifecycle may not yet report RESUMED, so the flag lets onResume skip
     * that check. Every other caller must be RESUMED and have a first page with content.
     */
    private fun logScreenIfNeed(isFromOnResume: Boolean = false) {
        // Only log when is FIRST_PAGE_LOAD_COMPLETE_WITH_CONTENT and
        // the fragment is in Lifecycle.State.RESUMED
        if (viewModel.state.value == NewsStoryTabViewModel.State.FIRST_PAGE_LOAD_COMPLETE_WITH_CONTENT &&
            (isFromOnResume || lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
        ) {
            logger.logScreen()
            logger.log(true)
        }
    }

    private fun onPullRefresh() {
        logPullToRefresh()
        refresh()
    }

    /**
     * A null state, or any state not listed, throws. Pull to refresh is enabled only once a first
     * page with content is shown.
     */
    private fun onStateChanged(state: NewsStoryTabViewModel.State?) {
        when (state) {
            NewsStoryTabViewModel.State.FIRST_PAGE_LOAD_LOADING -> {
                // While loading, the list stays visible and the progress bar is hidden, so the
                // skeleton rows in the list act as the loading indicator.
                progressBar.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
                swipeRefresh.setEnabled(false)
            }
            NewsStoryTabViewModel.State.FIRST_PAGE_LOAD_COMPLETE_WITH_CONTENT -> {
                progressBar.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
                swipeRefresh.setEnabled(true)
            }
            NewsStoryTabViewModel.State.FIRST_PAGE_LOAD_EMPTY -> {
                progressBar.visibility = View.GONE
                recyclerView.visibility = View.GONE
                // The empty state uses a no-content image and message, with the boolean and the
                // two nulls passed as given.
                emptyView.setParams(
                    ErrorEmptyView.Params(
                        R.drawable.common_img_no_content,
                        getString(R.string.cozyland_entity_no_content),
                        false,
                        null,
                        null
                    )
                )
                emptyView.visibility = View.VISIBLE
                swipeRefresh.setEnabled(false)
            }
            NewsStoryTabViewModel.State.FIRST_PAGE_LOAD_ERROR -> {
                progressBar.visibility = View.GONE
                recyclerView.visibility = View.GONE
                // The network error view gets onRetryClicked as its retry callback.
                emptyView.setParams(
                    ErrorEmptyView.NetWorkErrorParams.createParam(
                        requireContext(),
                        ::onRetryClicked
                    )
                )
                emptyView.visibility = View.VISIBLE
                swipeRefresh.setEnabled(false)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun onStreamReady() {
        // Both branches put the animator back once no skeleton rows remain. The content branch
        // also logs the screen through ScopeHelper, using the view lifecycle LiveData.
        when (viewModel.state.value) {
            NewsStoryTabViewModel.State.FIRST_PAGE_LOAD_COMPLETE_WITH_CONTENT -> {
                ScopeHelper.runInScope(viewLifecycleOwnerLiveData, this) {
                    logScreenIfNeed()
                }
                if (!isShowingLoadingSkeleton() && recyclerView.itemAnimator == null) {
                    recyclerView.itemAnimator = defaultItemAnimator
                }
            }
            else -> {
                if (!isShowingLoadingSkeleton()) {
                    if (recyclerView.itemAnimator == null) { // set item animation after loading skeleton items displayed
                        recyclerView.itemAnimator = defaultItemAnimator
                    }
                }
            }
        }
    }

    /**
     * The clicked view is not used; a retry just reloads the first page.
     */
    private fun onRetryClicked(view: View) {
        refresh()
    }

    /**
     * The initial load, pull to refresh and retry all come through here to the view model.
     */
    private fun refresh() {
        viewModel.refresh()
    }
}
