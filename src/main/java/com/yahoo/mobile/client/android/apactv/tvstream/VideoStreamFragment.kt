/*
 * Runs a vertical stream of auto-playing videos with native ads, pull-to-refresh, comments and
 * impression logging. onCreateView builds everything in a fixed order (views, comments, view model
 * strategy, ad fetcher, autoplay manager, recycler view) and then calls fetchData. fetchData
 * resets state, then asks the strategy for the stream and the fetcher for an ad. Each stream
 * emission passes through StreamObserver, which sends it to refreshData on the first load and
 * appendData on later loads. Scrolling to idle logs impressions and may trigger a load-more.
 * Autoplay runs only while this page is the current pager tab and its parent is visible, and
 * queued impression logs are flushed whenever the page pauses, leaves or loses its view.
 */
package com.yahoo.mobile.client.android.apactv.tvstream

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.doOnNextLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.flurry.android.internal.YahooNativeAd
import com.yahoo.mobile.client.android.abu.core.ad.YMadLiteFetcher
import com.yahoo.mobile.client.android.abu.core.comments.CommentsPresenter
import com.yahoo.mobile.client.android.abu.core.featurecue.FeatureCueManager
import com.yahoo.mobile.client.android.abu.core.featurecue.FeatureCueMessage
import com.yahoo.mobile.client.android.abu.core.i13n.ImpressionUtil
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.core.utils.ListInsertFrequency
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.core.view.ABUSwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.core.view.ErrorEmptyView
import com.yahoo.mobile.client.android.abu.video.VideoSettings
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.common.canvass.CanvassLauncher
import com.yahoo.mobile.client.android.apactv.common.video.videosdk.manager.TvStreamAutoPlayManager
import com.yahoo.mobile.client.android.apactv.model.content.Video
import com.yahoo.mobile.client.android.apactv.model.stream.Entity
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStream
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStreamAdData
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStreamAdapterData
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStreamRetryHintData
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStreamVideoData
import com.yahoo.mobile.client.android.apactv.tvstream.strategy.TvStreamViewModelStrategy
import com.yahoo.mobile.client.android.apactv.tvstream.strategy.VideoStreamViewModelStrategy
import com.yahoo.mobile.client.android.apactv.vodstream.autoplaymanager.GlobalVideoStateCache
import com.yahoo.mobile.client.android.yvideosdk.manager.YVideoStateCache
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Pager page whose arguments come from newInstance; groupId, spaceId and screenName are inherited
 * fields filled in onCreate.
 */
class VideoStreamFragment : TvStreamBaseFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: ABUSwipeRefreshLayout
    private lateinit var itemDecoration: DividerItemDecoration
    private lateinit var progressBar: ProgressBar

    private lateinit var errorEmptyView: ErrorEmptyView
    /**
     * Replaced in initRecyclerView by a subclass that logs impressions after each completed
     * layout, so items visible without any scrolling are logged too.
     */
    internal lateinit var layoutManager: LinearLayoutManager
    private lateinit var smoothScroller: LinearSmoothScroller
    private lateinit var commentsPresenter: CommentsPresenter
    private lateinit var canvassLauncher: CanvassLauncher
    private lateinit var autoPlayManager: TvStreamAutoPlayManager
    private lateinit var streamObserver: StreamObserver
    private lateinit var streamAdapter: VideoStreamAdapter
    private lateinit var viewModelStrategy: TvStreamViewModelStrategy
    private lateinit var yMadLiteFetcher: YMadLiteFetcher

    private lateinit var i13nUtil: VideoStreamI13NUtil
    /**
     * Set to null in onCreate; while it stays null, logImpression returns at once and every
     * triggerLog call is skipped by the safe call.
     */
    private var impressionUtil: ImpressionUtil? = null

    internal lateinit var videoStateCache: YVideoStateCache
    private var currentAd: YahooNativeAd? = null
    /**
     * Set only by onPageIn and onPageOut; onResume and onFragmentVisibilityChanged check it so
     * autoplay does not restart on a page the user cannot see.
     */
    private var isCurrentViewPagerTab = false

    // time of the last onStart, used to decide whether a click-more item may still be inserted
    private var lastOnStartTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The empty-string fallback covers both a missing key and a null arguments bundle.
        groupId = arguments?.getString(KEY_GROUP_ID, "") ?: ""
        // Bundle.getLong returns 0 for a missing key, so the SpaceIdUtils fallback applies only
        // when arguments itself is null.
        spaceId = arguments?.getLong(KEY_SPACE_ID) ?: SpaceIdUtils.getSpaceId("spaceIdTv")
        i13nUtil = VideoStreamI13NUtil(spaceId, screenName)
        impressionUtil = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The order below matters: initRecyclerView reads viewModelStrategy and autoPlayManager,
        // and fetchData uses streamObserver, streamAdapter and yMadLiteFetcher, so each must
        // already be set.
        val view = inflater.inflate(R.layout.view_simple_recyclerview, container, false)
        initViews(view)
        initComment()

        initViewModel()
        initAds()
        initVideo()

        initRecyclerView(viewModelStrategy.launchScope, autoPlayManager)
        fetchData()

        return view
    }

    override fun onStart() {
        // Recorded before super.onStart so canInsertClickMoreItem can measure the time since the
        // page became started.
        lastOnStartTime = System.currentTimeMillis()
        super.onStart()
    }

    override fun onPageIn() {
        isCurrentViewPagerTab = true
        autoPlayManager.onResume()
        i13nUtil.logScreenView()
    }

    override fun onPageOut() {
        isCurrentViewPagerTab = false
        autoPlayManager.onPause()
        impressionUtil?.triggerLog()
    }

    override fun onResume() {
        super.onResume()
        // Runs even when this page is not the current tab, so a changed network setting is in
        // place before autoplay next resumes.
        updateAutoPlayNetworkPrefs()

        if (!isCurrentViewPagerTab) {
            return
        }

        // the page may still be in the background if the parent is not visible
        val parent = parentFragment
        // With no parent fragment nothing resumes here; onPageIn or onFragmentVisibilityChanged
        // must restart playback instead.
        if (parent != null && parent.isVisible) {
            autoPlayManager.onResume()
            i13nUtil.logScreenView()
        }
    }

    override fun onPause() {
        super.onPause()
        autoPlayManager.onPause()
        impressionUtil?.triggerLog()
    }

    override fun onFragmentVisibilityChanged(isVisible: Boolean) {
        // Any other combination pauses: hidden, or visible but not the selected tab.
        if (isVisible && isCurrentViewPagerTab) {
            autoPlayManager.onResume()
            i13nUtil.logScreenView()
        } else {
            autoPlayManager.onPause()
            impressionUtil?.triggerLog()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The manager and the held ad are released with the view; currentAd is cleared so a later
        // onAdLoaded does not destroy a released ad again.
        autoPlayManager.onDestroy()
        impressionUtil?.triggerLog()
        currentAd?.destroy()
        currentAd = null
    }
/**
     * ViewModel implementation to load stream data
     */
    private fun initViewModel() {
        // The strategy owns loading and the coroutine scope; this fragment only reacts to what it
        // emits through observableData.
        viewModelStrategy = VideoStreamViewModelStrategy(this, groupId)

        streamObserver = StreamObserver(
            onFirstLoadSuccess = { data, shouldBeLoading ->
                val isFirstInflateOnly = data.any { it is VideoStreamRetryHintData }
                if (isFirstInflateOnly) {
                    // if error hint existed, remove DividerItemDecoration
                    removeItemDecoration()
                } else {
                    addItemDecoration()
                }

                streamAdapter.refreshData(data, shouldBeLoading)
                onDisplayPageResultView(PageResultViewType.PAGE_FETCHED)

                recyclerView.doOnNextLayout {
                    processRequestedFrom()
                }
            },
            onFirstLoadEmpty = { onFirstLoadEmpty() },
            onLoadMoreSuccess = { data, shouldBeLoading ->
                streamAdapter.appendData(data, shouldBeLoading)
            }
        )

        // Tied to viewLifecycleOwner so emissions stop when the view is destroyed and a recreated
        // view registers a fresh observer.
        viewModelStrategy.observableData.observe(viewLifecycleOwner, streamObserver)
    }

    private fun initAds() {
        // With no context the fetcher stays unset, and the later fetchData call would touch an
        // uninitialised lateinit.
        val context = context ?: return

        yMadLiteFetcher = YMadLiteFetcher(
            lifecycle = viewLifecycleOwner.lifecycle,
            ctx = context,
            spaceIdList = listOf(getString(R.string.ad_tv_p13n_stream_page))
        )
        // Success and failure callbacks both go through currentAd, so at most one ad is held at a
        // time.
        yMadLiteFetcher.getAdCallback = { ad ->
            onAdLoaded(ad)
        }
        yMadLiteFetcher.failAdCallback = {
            onAdError()
        }
    }

    /**
     * The adapter is told about the failure so it can handle its ad slots without an ad.
     */
    private fun onAdError() {
        currentAd?.destroy()
        currentAd = null
        streamAdapter.onAdsFetcherError()
    }

    private fun initVideo() {
        // A shared cache from GlobalVideoStateCache, so video state is kept across screens that
        // use the same cache.
        videoStateCache = GlobalVideoStateCache.getOrCreateCache()

        autoPlayManager = TvStreamAutoPlayManager(context, videoStateCache).also {
            it.setAutoplayEnabled(true)
            it.setCheckVerticalPositionToPlay(true)
            // When a video ends, the list smoothly scrolls to the item after it, which then
            // becomes the autoplay candidate.
            it.setOnVideoCompletedListener { video -> scrollToNextOf(video) }
        }
    }

    private fun initRecyclerView(scope: CoroutineScope, videoAutoPlayManager: TvStreamAutoPlayManager) {
        val appContext = context ?: return // safely get this context

        layoutManager = object : LinearLayoutManager(appContext) {
            override fun onLayoutCompleted(state: RecyclerView.State?) {
                super.onLayoutCompleted(state)
                logImpression(findLastVisibleItemPosition())
            }
        }
        recyclerView.layoutManager = layoutManager

        // Ad placement is handed to the adapter through ListInsertFrequency, built from the two
        // companion constants AD_INSERT_FREQUENCY and AD_INSERT_FIRST_POSITION.
        val insertPolicy = ListInsertFrequency(AD_INSERT_FREQUENCY, AD_INSERT_FIRST_POSITION)
        val clickListener = VideoStreamClickListener(
            appContext, canvassLauncher, i13nUtil, { canInsertClickMoreItem() }, { fetchData() })

        streamAdapter = VideoStreamAdapter(viewLifecycleOwner.lifecycle, scope, videoAutoPlayManager,
                insertPolicy, i13nUtil, clickListener)
        recyclerView.adapter = streamAdapter

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Playback resumes only once scrolling settles, so the manager picks its video
                    // from the final scroll position.
                    videoAutoPlayManager.onResume()
                }
            }
        })
        // A second, separate listener handles impressions and load-more at the same idle point.
        recyclerView.addOnScrollListener(createRecyclerViewScrollListener())

        val decoration = DividerItemDecoration(appContext, RecyclerView.VERTICAL)
        ContextCompat.getDrawable(appContext, R.drawable.bg_p13n_stream_divider)?.let {
            decoration.setDrawable(it)
        }
        // Only built here; it is attached or detached later by the first-load callback, depending
        // on whether a retry hint is shown.
        itemDecoration = decoration

        smoothScroller = object : LinearSmoothScroller(appContext) {
            // Smooth scrolls align the target item's top with the top of the list instead of
            // scrolling the least distance.
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }
    }

    private fun removeItemDecoration() {
        recyclerView.removeItemDecoration(itemDecoration)
    }

    private fun addItemDecoration() {
        // The count check stops repeated successful first loads from adding the same divider more
        // than once.
        if (recyclerView.itemDecorationCount <= 0) {
            recyclerView.addItemDecoration(itemDecoration)
        }
    }

    /**
     * Example: onStart at time t, lifecycle now RESUMED. A check at t+2000 ms returns true, and a
     * check at t+5000 ms returns false, because 5000 exceeds the 3000 ms threshold. A check while
     * only STARTED returns true whatever the time.
     */
    private fun canInsertClickMoreItem(): Boolean {
        val lifecycleState = viewLifecycleOwner.lifecycle.currentState
        Log.d(TAG, "checking insert, lifecycleState: $lifecycleState")
        val currentTime = System.currentTimeMillis()
        // allowed before start, while started, or within the threshold after onStart
        return !lifecycleState.isAtLeast(Lifecycle.State.STARTED) ||
            !(lifecycleState != Lifecycle.State.STARTED &&
                currentTime - lastOnStartTime > CLICK_MORE_DROP_THRESHOLD_MS)
    }

    private fun createRecyclerViewScrollListener() =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    // logging
                    logImpression(lastVisibleItem)
                    // load more if current position area
                    val context = recyclerView.context
                    // The loading row is excluded so the strategy compares the real content count
                    // with the last visible position.
                    val contentsCount = streamAdapter.countWithoutLoadingItem
                    val startLoadingMore: (Throwable) -> Unit = { e -> onLoadMoreError(e) }
                    // Returns whether a load actually began; the loading row is shown only then,
                    // and onLoadMoreError removes it if the load fails.
                    val loadingStarted = viewModelStrategy.loadMoreIfNeed(
                        context, contentsCount, lastVisibleItem, startLoadingMore)
                    if (loadingStarted) {
                        streamAdapter.startLoading()
                    }
                }
            }
        }

    private fun initComment() {
        // Needs the activity rather than an application context because the comments page is
        // opened on screen through the presenter.
        val appContext = activity ?: return // safely get this context

        commentsPresenter = CommentsPresenter(appContext, null)
        canvassLauncher = CanvassLauncher { contextId, contextUrl, title, namespace ->
            val commentLayout = commentsPresenter.openCommentsPage(contextId, contextUrl, title, namespace)
            // The comments layout takes focus so it receives key events, which lets the back key
            // close it before the activity sees it.
            commentLayout.isFocusableInTouchMode = true
            commentLayout.requestFocus()
            commentLayout.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    // Returns the presenter's result as the handled flag; on back-key down, and on
                    // every other key, false is returned so the event carries on normally.
                    commentsPresenter.closeCommentsPage()
                } else {
                    false
                }
            }
        }
    }

    private fun initViews(view: View) {

        refreshLayout = view.findViewById(R.id.refresher)
        // A pull reloads from scratch and logs a new screen view; pending impressions are flushed
        // and the logged index is reset, so the new list is logged from the top again.
        refreshLayout.setOnRefreshListener {
            fetchData()
            i13nUtil.logScreenView()
            impressionUtil?.let {
                it.triggerLog()
                it.resetLoggedIndex()
            }
        }
        refreshLayout.isEnabled = true

        recyclerView =  view.findViewById(R.id.recyclerView)

        errorEmptyView = view.findViewById(R.id.errorView)
        errorEmptyView.setParams(ErrorEmptyView.NetWorkErrorParams.createParam(view.context) { fetchData() })

        progressBar = view.findViewById(R.id.progressBar)
    }

    /* ----------------------------- Load Data ---------------------------------------------------*/

    internal fun fetchData(){
        val context = context ?: return

        // Shown before the reload; if the user pulled to refresh, the refresh spinner already
        // stands in for the progress bar.
        onDisplayPageResultView(PageResultViewType.PAGE_LOADING)

        // Both resets make the next emission count as a first load, so the adapter data is
        // replaced rather than appended.
        streamObserver.resetForRefresh()
        streamAdapter.resetForRefresh()
        // Loading errors come back through onFirstLoadError; success and empty results arrive
        // through streamObserver.
        viewModelStrategy.loadStream(context) { e: Throwable -> onFirstLoadError(e) }
        yMadLiteFetcher.fetchAd()
    }

    internal fun onFirstLoadEmpty() {
        Log.e(TAG, "empty load stream")
        onDisplayPageResultView(PageResultViewType.PAGE_ERROR_EMPTY)
        FujiToastUtils.showErrorMessage()
    }

    internal fun onFirstLoadError(e: Throwable) {
        // The view update runs inside the strategy's launchScope rather than directly in the error
        // callback's own context.
        viewModelStrategy.launchScope.launch {
            Log.e(TAG, "error load stream", e)
            onDisplayPageResultView(PageResultViewType.PAGE_ERROR_EMPTY)
        }
    }

    internal fun onLoadMoreError(e: Throwable) {
        Log.e(TAG, "error inflate stream", e)
        streamAdapter.stopLoading()
    }

    internal fun onAdLoaded(ad: YahooNativeAd) {
        currentAd?.destroy()
        currentAd = ad
        streamAdapter.setAd(ad)
    }

    /* ----------------------------- View Control ------------------------------------------------*/

    internal fun onDisplayPageResultView(type: PageResultViewType) {
        // Both views are hidden first, so each state below shows at most one of them.
        errorEmptyView.visibility = View.GONE
        progressBar.visibility = View.GONE
        when (type) {
            PageResultViewType.PAGE_LOADING -> {
                // swipe to refresh already shows loading, only show the progress bar on first loading
                if (!refreshLayout.isRefreshing) {
                    progressBar.visibility = View.VISIBLE
                }
            }
            PageResultViewType.PAGE_FETCHED -> {
                refreshLayout.setRefreshing(false, true)
            }
            PageResultViewType.PAGE_ERROR_EMPTY -> {
                errorEmptyView.visibility = View.VISIBLE
                refreshLayout.setRefreshing(false, false)
            }
        }
    }

    override fun scrollToTop() {
        // Callable before onCreateView has run, so it does nothing until the list exists.
        if (::recyclerView.isInitialized) {
            recyclerView.scrollToPosition(0)
        }
    }

    private fun scrollToPositionSmoothly(target: RecyclerView, position: Int) {
        val lm = target.layoutManager ?: return
        // One scroller instance is reused, so a new target replaces the previous one.
        smoothScroller.targetPosition = position
        lm.startSmoothScroll(smoothScroller)
    }

    /* ----------------------------- Internal Event ----------------------------------------------*/

    private fun scrollToNextOf(video: Video) {
        // Matching is by reference (===), so only the exact Video instance from the completion
        // callback is found, not an equal copy. Example: a match at index 4 gives target 5, and
        // the scroll happens only if 5 is below the count without the loading row.
        val adapterDataList = streamAdapter.adapterDataList
        // get index of this video
        val currentPosition = adapterDataList
                .indexOfFirst {
                    // returns -1 if not found
                    if (it is VideoStreamVideoData) {
                        it.video === video
                    } else {
                        false
                    }
                }
        if (currentPosition == -1) {
            // not found the current video in the list
            return
        }
        val nextVideoPosition = currentPosition + 1
        if (nextVideoPosition < streamAdapter.countWithoutLoadingItem) {
            scrollToPositionSmoothly(recyclerView, nextVideoPosition)
        }
    }

    internal fun processRequestedFrom() {
        // Returns when the key is absent or already consumed.
        val requestedFrom = arguments?.getString(KEY_REQUESTED_FROM) ?: return
        // consume the value so it is handled only once
        arguments?.putString(KEY_REQUESTED_FROM, null)
        if (requestedFrom == REQUESTED_FROM_TASK_LIST) {
            showFeatureCueForVideoChallenge()
        }
    }

    private fun showFeatureCueForVideoChallenge() {
        // Does nothing if position 1 has no laid-out view holder, for example when the list holds
        // fewer than two items.
        val itemView = recyclerView.findViewHolderForLayoutPosition(1)?.itemView ?: return
        val message = getString(R.string.apactv_vod_stream_feature_cue_for_video_challenge)
        FeatureCueManager.request(itemView,
            FeatureCueMessage(message, R.drawable.ic_kimochi_normal, dismissOnClick = true))
    }

    /* ----------------------------- I13N --------------------------------------------------------*/

    /**
     * Logs impressions of the items up to the last visible position
     */
    internal fun logImpression(lastVisibleItem: Int){
        // loggedIndex is the highest position already logged, so each call logs only newly
        // revealed items. Example: loggedIndex 2 and lastVisibleItem 5 visit indices 3, 4 and 5,
        // send positions 4, 5 and 6 (one-based), and then store 5.
        val impressionUtil = impressionUtil ?: return

        if (lastVisibleItem == RecyclerView.NO_POSITION) return
        if (impressionUtil.loggedIndex >= lastVisibleItem) return
        val adapterDataList = streamAdapter.adapterDataList
        for (index in impressionUtil.loggedIndex + 1..lastVisibleItem) {
            if (index < adapterDataList.size) { // Handle the loading view; within bound
                val data = adapterDataList[index]
                when (data) {
                    is VideoStreamVideoData -> {
                        // Items carrying an insert label are passed over and get no log entry, but
                        // loggedIndex still moves past them.
                        if (data.insertLabelText == null) {
                            // If not insert
                            val entity = data.streamCardViewModel.data as Entity
                            impressionUtil.setLog(index + 1,
                                data.videoId, entity.entityId, entity.source)
                        }
                    }
                    is VideoStreamAdData -> {
                        // ad
                        impressionUtil.setLog(index + 1,
                            "Nativeads_", "Nativeads_", "Nativeads_")
                    }
                }
            }
        }
        impressionUtil.loggedIndex = lastVisibleItem
    }

    // Handling the update of network preferences of the auto play manager
    // Will be called onResume
    private fun updateAutoPlayNetworkPrefs() {
        val context = context ?: return
        val networkPreference = VideoSettings.getAutoplayNetworkPreference(context)
        // The setting is read on every resume, so a change made elsewhere takes effect without
        // recreating the fragment.
        if (autoPlayManager.autoplayNetworkPreference != networkPreference) {
            // If the state is different now, then update the autoPlayManager with the correct state
            autoPlayManager.autoplayNetworkPreference = networkPreference
        }
    }

    /*---------------------------------------------------------------------------------------------*/
    companion object {
        private const val TAG = "VideoStreamFragment"

        private const val AD_INSERT_FREQUENCY = 3
        private const val AD_INSERT_FIRST_POSITION = 3

        private const val KEY_GROUP_ID = "group_id"
        private const val KEY_SPACE_ID = "space_id"
        private const val KEY_REQUESTED_FROM = "req_from"
        private const val REQUESTED_FROM_TASK_LIST = "task_list"
        /**
         * How long after onStart, once resumed, a click-more item may still be inserted; see
         * canInsertClickMoreItem.
         */
        private const val CLICK_MORE_DROP_THRESHOLD_MS = 3000L

        @JvmStatic
        fun newInstance(groupId: String, spaceId: Long, requestedFrom: String?): VideoStreamFragment {
            val args = bundleOf(
                KEY_GROUP_ID to groupId,
                KEY_SPACE_ID to spaceId,
                KEY_REQUESTED_FROM to requestedFrom
            )
            return VideoStreamFragment().apply { arguments = args }
        }
    }

    /*---------------------------------------------------------------------------------------------*/
    /**
     * Kind of page result to display in [onDisplayPageResultView]
     */
    enum class PageResultViewType {
        PAGE_LOADING,
        PAGE_ERROR_EMPTY,
        PAGE_FETCHED
    }

    /*---------------------------------------------------------------------------------------------*/
    /**
     * Splits stream updates into first load and load more results
     */
    class StreamObserver (
        private val onFirstLoadSuccess: (List<VideoStreamAdapterData>, Boolean) -> Unit,
        private val onFirstLoadEmpty: () -> Unit,
        private val onLoadMoreSuccess: (List<VideoStreamAdapterData>, Boolean) -> Unit
    ) : Observer<VideoStream> {

        /**
         * Zero means the next emission is a first load; it stays zero after an empty first load,
         * because that path returns before the update.
         */
        private var lastInflatedSize = 0

        override fun onChanged(videoStream: VideoStream) {
            val data = videoStream.inflatedContents
            // True while contents remain un-inflated; the adapter uses it to decide whether to
            // keep its loading row.
            val shouldBeLoading = videoStream.unInflatedContents.isNotEmpty()

            if (lastInflatedSize == 0) {
                // The first time to inflate using loadStream,
                // Will call firstLoad
                if (data.isEmpty()) {
                    onFirstLoadEmpty()
                    return
                }

                onFirstLoadSuccess(data, shouldBeLoading)
            } else {
                // Otherwise, this should be a result of loadMore
                val extractData = data.subList(lastInflatedSize, data.size)
                onLoadMoreSuccess(extractData, shouldBeLoading)
            }

            lastInflatedSize = data.size
        }

        fun resetForRefresh() {
            // Called by fetchData before a new loadStream, so the next emission replaces the list
            // instead of being sliced as a load-more.
            lastInflatedSize = 0
        }
    }
    /*---------------------------------------------------------------------------------------------*/
}
