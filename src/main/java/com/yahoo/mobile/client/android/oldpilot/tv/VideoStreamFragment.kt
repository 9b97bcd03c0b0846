/*
 * Shows a vertical stream of TV videos in one of two modes, a personalised stream or a single
 * category stream, picked by the PageType stored in the fragment arguments. onCreate reads the
 * arguments and builds the tracking helpers. onViewCreated then wires the views, comments,
 * view-model strategy, player controller and RecyclerView in a fixed order and starts the first
 * load. Loaded lists arrive through the strategy's LiveData, go into VideoStreamAdapter, and after
 * each commit any pending navigation arguments (task-list cue, second-page launch) are handled.
 * Scroll-idle events drive impression logging and load-more, and a finished video scrolls the list
 * to the next item.
 */
package com.yahoo.mobile.client.android.oldpilot.tv

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.doOnNextLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaConfig
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaHelper
import com.yahoo.mobile.client.android.abu.common.canvass.CanvassLauncher
import com.yahoo.mobile.client.android.abu.core.comments.CommentsPresenter
import com.yahoo.mobile.client.android.abu.common.featurehint.FeatureHintConfig
import com.yahoo.mobile.client.android.abu.common.featurehint.FeatureHintManager
import com.yahoo.mobile.client.android.abu.common.i13n.ImpressionUtil
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.navigation.BackToTop
import com.yahoo.mobile.client.android.abu.common.navigation.BaseNavigationItemPage
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPage
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPageHost
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.abu.common.utils.DarkModeStyle
import com.yahoo.mobile.client.android.abu.common.utils.ForceDarkUtils
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.abu.common.utils.isAtStreamTop
import com.yahoo.mobile.client.android.abu.common.utils.smoothScrollToTop
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.common.NotifyUserAction
import com.yahoo.mobile.client.android.oldpilot.tv.category.TvCategoryStreamActivity
import com.yahoo.mobile.client.android.oldpilot.tv.category.TvCategoryStreamViewModelStrategy
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.vhmodel.TvVideoViewModel
import com.yahoo.mobile.client.android.oldpilot.tv.episodes.EpisodeDrawer
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity
import com.yahoo.mobile.client.android.oldpilot.tv.episodes.EpisodeSelectorView
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoEpisodes
import com.yahoo.mobile.client.android.oldpilot.tv.p13n.P13NStreamViewModelStrategy
import com.yahoo.mobile.client.android.oldpilot.tv.stream.ClickMoreViewModelStrategy
import com.yahoo.mobile.client.android.oldpilot.tv.stream.TvStreamBaseFragment
import com.yahoo.mobile.client.android.oldpilot.tv.stream.TvStreamViewModelStrategy
import com.yahoo.mobile.client.android.oldpilot.tv.stream.VideoStreamAdapter
import com.yahoo.mobile.client.android.oldpilot.tv.stream.VideoStreamI13NUtil
import com.yahoo.mobile.client.android.oldpilot.tv.stream.VideoStreamViewHolderListener
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamCategory
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamCategoryEntryData
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamVideoData
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.VodHistoryDbHelper
import com.yahoo.mobile.client.share.logging.Log
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.launch

/**
 * NavigationItemPage calls are forwarded to the page passed in. forceDark is handed to the
 * adapter, the episode drawer and the error toast, and it also turns on force-dark styling for the
 * refresh layout, progress bar and error view.
 */
open class VideoStreamFragment(
    // NavigationItemPage methods are delegated to this page
    navigationItemPage: NavigationItemPage,
    val forceDark: Boolean = false
) : TvStreamBaseFragment(),
    BackToTop,
    NavigationItemPage by navigationItemPage {

    /**
     * Android recreates fragments through a public no-argument constructor. In that case a fresh
     * BaseNavigationItemPage is used and forceDark is false.
     */
    constructor() : this(BaseNavigationItemPage())

    /**
     * Assigned in initViewModel by createViewModelStrategy, which picks the concrete type from
     * pageType.
     */
    private lateinit var viewModelStrategy: TvStreamViewModelStrategy
    /**
     * Non-null only for P13N_STREAM pages. loadClickMoreItemIfNeed does nothing while it is null.
     */
    private var clickMoreStrategy: ClickMoreViewModelStrategy? = null

    /**
     * Built in initVideo against the view lifecycle. canPlay is switched by onResume and
     * onVisibilityChanged, so playback follows whether the page is visible.
     */
    private lateinit var videoStreamPlayerController: AbuVideoStreamPlayerController

    private lateinit var streamAdapter: VideoStreamAdapter

    private lateinit var pageType: PageType

    private lateinit var alias: String

    private lateinit var refreshLayout: ABUSwipeRefreshLayout

    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var smoothScroller: LinearSmoothScroller

    private lateinit var errorEmptyView: ErrorEmptyView
    private lateinit var progressBar: ProgressBar

    private lateinit var i13nUtil: VideoStreamI13NUtil
    /**
     * Exists only when groupId equals RECOMMAND_GROUP_ID. When it is null, every impression call
     * in this class does nothing.
     */
    private var impressionUtil: ImpressionUtil? = null

    private lateinit var notifyUserAction: NotifyUserAction

    private lateinit var canvassLauncher: CanvassLauncher
    private lateinit var commentsPresenter: CommentsPresenter

    /**
     * Wall-clock time of the last onStart, read by canInsertClickMoreItem to judge how recently
     * the page started.
     */
    private var lastOnStartTime = 0L

    /**
     * Gate passed to ClickMoreViewModelStrategy. It allows an insert when the view lifecycle is
     * below STARTED, is exactly STARTED, or is RESUMED within 3000 ms of onStart. Example: onStart
     * at t=10000 and RESUMED at now=12500 gives 2500 <= 3000, so the insert is allowed; at
     * now=14000 it is dropped.
     */
    private fun canInsertClickMoreItem(): Boolean {
        val lifecycleState = viewLifecycleOwner.lifecycle.currentState
        Log.d(TAG, "checking insert, lifecycleState: $lifecycleState")
        val now = System.currentTimeMillis()

        val isStarted = lifecycleState.isAtLeast(Lifecycle.State.STARTED)
        // once past STARTED, inserting is only allowed shortly after onStart
        val isJustStarted = lifecycleState == Lifecycle.State.STARTED
            || now - lastOnStartTime <= CLICK_MORE_DROP_THRESHOLD_MS

        val result = !isStarted || isJustStarted

        if (!result) {
            Log.d(TAG, "canInsertClickMoreItem: drop")
        }

        return result
    }

    /**
     * Reacts only to SCROLL_STATE_IDLE, so impression logging and the load-more check run once
     * each time scrolling stops, not on every scroll frame.
     */
    private fun createRecyclerViewScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // calculate pos index
                    val lastPos = layoutManager.findLastVisibleItemPosition()

                    logImpression(lastPos)

                    val context = recyclerView.context
                    // The strategy decides from the item count and the last visible position
                    // whether to fetch the next page. A failure goes to onLoadMoreError, which
                    // only logs it.
                    viewModelStrategy.loadMoreIfNeed(
                        context,
                        streamAdapter.itemCount,
                        lastPos,
                        ::onLoadMoreError
                    )
                }
            }
        }
    }

    /**
     * Each call creates a new VodHistoryDbHelper. For P13N_STREAM it also sets clickMoreStrategy
     * as a side effect. The when covers every PageType value, so adding a value forces a new
     * branch here.
     */
    private fun createViewModelStrategy(): TvStreamViewModelStrategy {
        val context = requireContext()
        val unwatchedEpisodeStatusSyncHelper = VodHistoryDbHelper(context)

        return when (pageType) {
            PageType.P13N_STREAM -> {
                val taboolaUnit = getTaboolaAdUnit()
                val taboolaTabIndex = getTaboolaTabIndex()

                val strategy = P13NStreamViewModelStrategy(
                    this,
                    unwatchedEpisodeStatusSyncHelper,
                    taboolaUnit,
                    taboolaTabIndex
                )
                // The click-more strategy shares the stream strategy's viewModel, so items it
                // inserts land in the same list the observer in initViewModel receives.
                clickMoreStrategy = ClickMoreViewModelStrategy(strategy.viewModel)
                strategy
            }
            PageType.TV_CATEGORY_STREAM -> {
                val alias = this.alias
                val taboolaUnit = getTaboolaAdUnit()
                val taboolaTabIndex = getTaboolaTabIndex()

                TvCategoryStreamViewModelStrategy(
                    this,
                    alias,
                    unwatchedEpisodeStatusSyncHelper,
                    taboolaUnit,
                    taboolaTabIndex
                )
            }
        }
    }

    /**
     * Returns quietly when the fragment is detached. Otherwise it shows the loading state, clears
     * the adapter and asks the strategy to load. Results come back through observableData, and a
     * first-load failure is sent to onFirstLoadError.
     */
    private fun fetchData() {
        val context = context ?: return
        onDisplayPageResultView(PageResultViewType.PAGE_LOADING)
        streamAdapter.resetForRefresh()
        viewModelStrategy.loadStream(context, ::onFirstLoadError)
    }

    /**
     * Returns the first category-entry row in the adapter data, or null if none is loaded yet.
     */
    private fun findCategoryAdapterData(): VideoStreamCategoryEntryData? {
        return streamAdapter.getAdapterDataList().firstNotNullOfOrNull {
            it as? VideoStreamCategoryEntryData
        }
    }

    private fun getTaboolaAdUnit() = when (pageType) {
        PageType.P13N_STREAM -> TaboolaConfig.TABOOLA_TV_VIDEO_STREAM_UNIT
        PageType.TV_CATEGORY_STREAM -> TaboolaConfig.TABOOLA_TV_CATEGORY_VIDEO_STREAM_UNIT
    }

    /**
     * Only category pages have a tab index. It is read from KEY_INDEX and falls back to 0 when
     * there are no arguments or the key is missing.
     */
    private fun getTaboolaTabIndex(): Int? {
        return when (pageType) {
            PageType.P13N_STREAM -> null
            PageType.TV_CATEGORY_STREAM -> {
                val args = arguments
                val index = args?.getInt(KEY_INDEX) ?: 0
                index
            }
        }
    }

    /**
     * The tap event is logged before the context check, so it is recorded even if the fragment has
     * already detached and the activity is never started. The launch passes null as requestedFrom.
     */
    private fun handleCategoryItemClicked(itemData: VideoStreamCategory, index: Int) {
        Yi13nUtil.logEvent(
            Yi13nParam.EVENT_TV_STREAM_CATEGORY_ENTRY_CLICKED,
            spaceId,
            mapOf(
                Yi13nParam.P_SEC to pageType.i13nPSec,
                Yi13nParam.P_SUBSEC to pageType.i13nPSubSec,
                Yi13nParam.SLK to itemData.id
            ),
            true,
            Yi13nUtil.EventTrigger.TAP
        )

        val context = context ?: return
        val intent = TvCategoryStreamActivity.getIntent(
            context,
            itemData.id,
            itemData.displayName,
            itemData.spaceId,
            index,
            null
        )
        context.startActivity(intent)
    }

    /**
     * Both commentsPresenter and canvassLauncher are assigned only when the fragment has an
     * activity. initRecyclerView reads canvassLauncher afterwards.
     */
    private fun initComment() {
        val activity = activity ?: return

        commentsPresenter = CommentsPresenter(activity, null)
        canvassLauncher = object : CanvassLauncher {
            override fun launchCanvass(contextId: String, contextUrl: String?, title: String, namespace: String) {
                val canvassView = commentsPresenter.openCommentsPage(
                    contextId,
                    contextUrl,
                    title,
                    namespace
                )
                // take focus so the back key reaches the comments page
                canvassView.isFocusableInTouchMode = true
                canvassView.requestFocus()

                // Back is handled on ACTION_UP only. Whether the event is consumed depends on
                // closeCommentsPage's result, and every other key falls through unconsumed.
                canvassView.setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                        return@setOnKeyListener commentsPresenter.closeCommentsPage()
                    }

                    return@setOnKeyListener false
                }
            }
        }
    }

    private fun initOthers() {
        notifyUserAction = NotifyUserAction(requireContext())
    }

    /**
     * The custom layout manager logs impressions after every completed layout, so rows visible on
     * first display are counted without any scroll.
     */
    private fun initRecyclerView(videoStreamPlayerController: AbuVideoStreamPlayerController) {
        val context = context ?: return

        layoutManager = object : LinearLayoutManager(context) {
            override fun onLayoutCompleted(state: RecyclerView.State?) {
                super.onLayoutCompleted(state)
                logImpression(findLastVisibleItemPosition())
            }
        }
        recyclerView.layoutManager = layoutManager

        val viewHolderListener = VideoStreamViewHolderListener(
            context,
            canvassLauncher,
            i13nUtil,
            ::fetchData,
            ::loadClickMoreItemIfNeed,
            ::onStreamVideoCompleted,
            ::showEpisodeDrawer,
            ::handleCategoryItemClicked
        )
        // The adapter receives an Executor backed by the Default coroutine dispatcher, plus the
        // player controller, i13n helper, listener callbacks and the force-dark flag.
        streamAdapter =
            VideoStreamAdapter(
                videoStreamPlayerController,
                i13nUtil,
                viewHolderListener,
                Dispatchers.Default.asExecutor(),
                forceDark
            )

        recyclerView.adapter = streamAdapter

        // The video player follows scrolling by itself: each registered player view's stream rule
        // listens to scroll and layout changes and picks the player to play.

        // load more scroll listener - handles loading more items
        recyclerView.addOnScrollListener(createRecyclerViewScrollListener())

        // The personalised stream uses the shared layer-1 top padding resource. Category streams
        // use a fixed 16dp.
        val topPadding = when (pageType) {
            PageType.P13N_STREAM -> pixelOffset(R.dimen.common_layer_1_page_top_padding)
            else -> getDpInt(16)
        }

        val bottomPadding = getDpInt(20)
        val neighboringPadding = getDpInt(20)

        recyclerView.addItemDecoration(
            VerticalSpaceItemDecoration(
                topPadding,
                bottomPadding,
                neighboringPadding
            )
        )

        // SNAP_TO_START lines the target row's top up with the list's top.
        // scrollToPositionSmoothly reuses this one scroller and only changes its targetPosition.
        smoothScroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }
    }

    /**
     * The controller starts muted. It holds the fragment through a WeakReference, which does not
     * by itself keep the fragment from being collected.
     */
    private fun initVideo() {
        videoStreamPlayerController = AbuVideoStreamPlayerController(viewLifecycleOwner.lifecycle)
        // muted by default
        videoStreamPlayerController.isMuted = true
        videoStreamPlayerController.fragmentRef = WeakReference(this)
    }

    /**
     * LiveData delivers values only once the view lifecycle is started, which is after
     * onViewCreated has created streamAdapter, even though this observer is registered first.
     */
    private fun initViewModel() {
        viewModelStrategy = createViewModelStrategy()
        viewModelStrategy.observableData.observe(viewLifecycleOwner) {
            // The commit callback runs after the adapter has applied the new list. Pending
            // arguments are then posted to the RecyclerView, so a category row or view holder they
            // need can already be found.
            streamAdapter.submitList(it) {
                with(ScopeHelper) {
                    recyclerView.postInScope {
                        processRequestedFrom()
                        processSecondPageArgs()
                    }
                }
            }
            // The empty/fetched decision is made at once from the incoming list and does not wait
            // for the commit callback.
            if (it.isEmpty()) {
                onFirstLoadEmpty()
            } else {
                onDisplayPageResultView(PageResultViewType.PAGE_FETCHED)
            }
        }
        viewModelStrategy.vodHistoryEntities.observe(viewLifecycleOwner) {
            streamAdapter.vodHistoryEntities = it
        }

        // observableTitle may be null. The title is applied only when the host is an
        // AppCompatActivity with a support action bar.
        viewModelStrategy.observableTitle?.observe(viewLifecycleOwner) { newTitle ->
            (activity as? AppCompatActivity)?.supportActionBar?.title = newTitle
        }
    }

    private fun initViews(view: View) {
        refreshLayout = view.findViewById(R.id.refresher)
        // Pull-to-refresh reloads the stream and logs a screen view. It also flushes pending
        // impressions and then resets the logged index, so rows are counted again from the top
        // after the refresh.
        refreshLayout.setOnRefreshListener {
            notifyUserAction.enable()
            fetchData()
            logScreen()
            impressionUtil?.let {
                it.triggerLog()
                it.resetLoggedIndex()
            }
        }
        refreshLayout.isEnabled = true

        recyclerView = view.findViewById(R.id.recyclerView)

        errorEmptyView = view.findViewById(R.id.errorView)
        // The error view's retry action runs the same full reload as the initial load.
        errorEmptyView.setParams(
            ErrorEmptyView.NetWorkErrorParams.createParam(
                view.context
            ) {
                fetchData()
            }
        )

        progressBar = view.findViewById(R.id.progressBar)

        if (forceDark) {
            ForceDarkUtils.setForceDefaultDarkMode(refreshLayout)
            with(ForceDarkUtils) { progressBar.setForceDark() }
            errorEmptyView.setForceDarkMode()
        }
    }

    /**
     * A fragment without a NavigationItemPageHost parent is treated as visible. Otherwise the host
     * decides.
     */
    private fun isHostVisible(): Boolean {
        val host = (parentFragment as? NavigationItemPageHost) ?: return true
        return host.isPageVisible()
    }

    /**
     * Does nothing on category pages. canInsertClickMoreItem is passed as a gate the strategy can
     * check when its result is ready.
     */
    private fun loadClickMoreItemIfNeed(clicked: TvVideoViewModel) {
        clickMoreStrategy ?: return

        val context = context ?: return
        clickMoreStrategy?.loadClickMore(context, clicked, ::canInsertClickMoreItem)
    }

    /**
     * Logs each row that has newly come into view since the last call. Example: loggedIndex 2 and
     * lastPos 5 check rows 3, 4 and 5 and report them as impression indexes 4, 5 and 6. Rows that
     * are not videos, carry an insertLabelText, or lie past the list end are skipped, yet
     * loggedIndex still moves to 5. If lastPos is not above loggedIndex, nothing happens.
     */
    private fun logImpression(lastPos: Int) {
        if (impressionUtil == null || lastPos == RecyclerView.NO_POSITION) return
        // Rebinding the property to a local gives a non-null value that stays stable for the rest
        // of the method.
        val impressionUtil = impressionUtil ?: return

        val loggedIndex = impressionUtil.loggedIndex

        if (loggedIndex < lastPos) {
            val itemDataList = streamAdapter.getAdapterDataList()
            // log the items in [loggedIndex + 1, lastPos]
            var i = loggedIndex + 1
            while (i <= lastPos) {
                if (i < itemDataList.size) {
                    val data = itemDataList[i]
                    if (data is VideoStreamVideoData) {
                        if (data.insertLabelText == null) {
                            val vm = data.streamCardViewModel
                            val id = data.videoId
                            val uuid = (vm.video as Video).uuid
                            val impIndex = i + 1 // start with 1
                            impressionUtil.setLog(impIndex, id, uuid, "ca")
                        }
                    }
                }
                i++
            }
            impressionUtil.loggedIndex = lastPos
        }
    }

    /**
     * Both page types log a Yi13n screen view. Only the personalised stream also reports the first
     * visible video to Google Analytics.
     */
    private fun logScreen() {
        when (pageType) {
            PageType.P13N_STREAM -> {
                Yi13nUtil.logScreenView(
                    "video_screen",
                    true,
                    spaceId,
                    mapOf(
                        Yi13nParam.P_SEC to pageType.i13nPSec,
                        Yi13nParam.P_SUBSEC to pageType.i13nPSubSec
                    )
                )

                val firstPos = layoutManager.findFirstVisibleItemPosition()
                val list = streamAdapter.currentList
                // indexOf returns the first matching element's index. If firstPos is NO_POSITION
                // (-1), every row qualifies and the first video in the list is chosen.
                val firstVisibleVideoData = list.firstOrNull {
                    list.indexOf(it) >= firstPos && it is VideoStreamVideoData
                } as? VideoStreamVideoData
                if (firstVisibleVideoData != null) {
                    GoogleAnalyticsLogger.logContentScreenView(
                        "video_tvtab",
                        "video",
                        firstVisibleVideoData.video.uuid
                    )
                }
            }
            PageType.TV_CATEGORY_STREAM -> {
                Yi13nUtil.logScreenView(
                    "tvcategory_screen",
                    true,
                    spaceId,
                    mapOf(
                        Yi13nParam.P_SEC to pageType.i13nPSec,
                        Yi13nParam.P_SUBSEC to pageType.i13nPSubSec
                    )
                )
            }
        }
    }

    /**
     * Both the error view and the progress bar are hidden first, then the requested state is
     * shown. Error and fetched states also stop the refresh spinner and let notifyUserAction run.
     */
    private fun onDisplayPageResultView(viewType: PageResultViewType) {
        errorEmptyView.visibility = View.GONE
        progressBar.visibility = View.GONE

        when (viewType) {
            PageResultViewType.PAGE_LOADING -> {
                // While a pull-to-refresh spinner is showing, the centre progress bar stays hidden
                // so only one indicator appears.
                if (!refreshLayout.isRefreshing) {
                    progressBar.visibility = View.VISIBLE
                }
            }
            PageResultViewType.PAGE_ERROR_EMPTY -> {
                errorEmptyView.visibility = View.VISIBLE
                refreshLayout.isRefreshing = false
                notifyUserAction.executeIfNeed()
            }
            PageResultViewType.PAGE_FETCHED -> {
                refreshLayout.isRefreshing = false
                notifyUserAction.executeIfNeed()
            }
        }
    }

    /**
     * An empty first result is treated like an error: the error view is shown along with an error
     * toast styled for the page's dark mode.
     */
    private fun onFirstLoadEmpty() {
        Log.e(TAG, "empty load stream")
        onDisplayPageResultView(PageResultViewType.PAGE_ERROR_EMPTY)
        FujiToastUtils.showErrorMessage(
            darkMode = if (forceDark) DarkModeStyle.FORCE_DARK else DarkModeStyle.FOLLOW_SYSTEM
        )
    }

    private fun onFirstLoadError(e: Throwable) {
        // The view update runs inside the strategy's launchScope rather than directly in the
        // failure callback.
        viewModelStrategy.launchScope.launch {
            Log.e(TAG, "error load stream", e)
            onDisplayPageResultView(PageResultViewType.PAGE_ERROR_EMPTY)
        }
    }

    private fun onLoadMoreError(e: Throwable) {
        Log.e(TAG, "error inflate stream", e)
    }

    /**
     * The strategy is told the video finished, then the list scrolls to the row after it.
     */
    private fun onStreamVideoCompleted(video: TvVideoViewModel) {
        viewModelStrategy.onVideoCompleted(video.video)
        scrollToNextOf(video.video)
    }

    /**
     * A task-list request shows the feature cue and leaves clearing the key to
     * showFeatureCueForVideoChallenge. Any other value is cleared here so later list updates do
     * not repeat it.
     */
    private fun processRequestedFrom() {
        val args = arguments ?: return
        val requestedFrom = args.getString(KEY_REQUESTED_FROM)
            ?: return

        if (requestedFrom == REQUESTED_FROM_TASK_LIST) {
            showFeatureCueForVideoChallenge()
            return
        }

        args.putString(KEY_REQUESTED_FROM, null)
    }

    /**
     * If no category row is loaded yet, the arguments stay in place and the next list commit tries
     * again. Once a category row exists, the request is removed before the alias and category are
     * checked, so an unknown alias drops it.
     */
    private fun processSecondPageArgs() {
        val context = context ?: return

        val args = arguments ?: return
        val bundle = args.getBundle(KEY_SECOND_PAGE_ARGS) ?: return
        // Bundle.get returns null for a missing key, and as? turns a value of another type into
        // null, so either case ends the method.
        val secondPageType = bundle[KEY_SECOND_PAGE_TYPE] as? SecondPageType ?: return

        when (secondPageType) {
            SecondPageType.TV_CATEGORY_STREAM -> {
                val categoryAdapterData = findCategoryAdapterData() ?: return

                // remove to prevent duplicate execution
                args.remove(KEY_SECOND_PAGE_ARGS)

                val targetAlias = bundle.getString(KEY_ALIAS) ?: return
                val title = bundle.getString(KEY_TITLE)
                val requestedFrom = bundle.getString(KEY_REQUESTED_FROM)

                val targetCategory = categoryAdapterData.categories.firstOrNull {
                    it.id == targetAlias
                } ?: return
                // The category was just found in the same list, so indexOf is not negative.
                // coerceAtLeast(0) only guards that assumption.
                val index = categoryAdapterData.categories.indexOf(targetCategory).coerceAtLeast(0)
                val spaceId = targetCategory.spaceId

                context.startActivity(
                    TvCategoryStreamActivity.getIntent(
                        context,
                        targetAlias,
                        title,
                        spaceId,
                        index,
                        requestedFrom
                    )
                )
            }
        }
    }

    /**
     * Matches by identity (===), so the Video must be the same instance the adapter holds.
     * Example: the finished video at row 4 scrolls to row 5 when itemCount is above 5, whatever
     * kind of row 5 is.
     */
    private fun scrollToNextOf(video: Video) {
        val videoPos = streamAdapter.getAdapterDataList().indexOfFirst {
            it is VideoStreamVideoData && it.video === video
        }
        if (videoPos == RecyclerView.NO_POSITION) return

        val nextPos = videoPos + 1
        if (nextPos < streamAdapter.itemCount) {
            scrollToPositionSmoothly(recyclerView, nextPos)
        }
    }

    private fun scrollToPositionSmoothly(view: RecyclerView, pos: Int) {
        val manager = view.layoutManager ?: return

        smoothScroller.targetPosition = pos
        manager.startSmoothScroll(smoothScroller)
    }

    /**
     * The drawer is shown in the child fragment manager, and a tapped episode opens
     * VodStreamActivity through the context passed in.
     */
    private fun showEpisodeDrawer(context: Context, ncpEpisodes: NCPVideoEpisodes) {
        val drawer = EpisodeDrawer.newInstance(ncpEpisodes, forceDark)
        drawer.episodeClickListener = object : EpisodeDrawer.EpisodeClickListener {
            override fun onEpisodeClicked(uuid: String, ncpVideoEpisodes: NCPVideoEpisodes) {
                context.startActivity(VodStreamActivity.getIntentForEpisode(context, uuid, ncpVideoEpisodes))
            }
        }
        drawer.show(childFragmentManager, "episode_drawer")
    }

    /**
     * The cue goes on the row just after the first category entry. Example: entry at 3 gives row
     * 4, and no entry (-1 coerced to 0) gives row 1.
     */
    private fun showFeatureCueForVideoChallenge() {
        val list = streamAdapter.getAdapterDataList()

        val showPos = (list.indexOfFirst {
            it is VideoStreamCategoryEntryData
        }.coerceAtLeast(0)) + 1

        // Returns null when that row is not laid out. In that case no cue is shown, requested_from
        // is kept, and a later list commit retries.
        val viewHolder = recyclerView.findViewHolderForLayoutPosition(showPos)
        val itemView = viewHolder?.itemView
        itemView?.let {
            it.post {
                val desc = getString(R.string.entity_vod_stream_feature_cue_for_video_challenge)
                val iconResId = R.drawable.common_ic_kimochi_normal

                FeatureHintManager.request(
                    it,
                    FeatureHintConfig(
                        msg = desc,
                        iconResId = iconResId,
                        // No countdown: the hint keeps showing until it is dismissed.
                        countdownMilli = 0L,
                    )
                )
            }
            // clear requested_from
            arguments?.putString(KEY_REQUESTED_FROM, null)
        }
    }

    /**
     * This page uses the ABU refresh layout, so the plain SwipeRefreshLayout slot is left empty.
     */
    override val adjustRefreshLayout: SwipeRefreshLayout? get() {
        return null
    }

    override val adjustABURefreshLayout: ABUSwipeRefreshLayout? get() {
        return refreshLayout
    }

    override val adjustErrorEmptyView: View get() {
        return errorEmptyView
    }

    override val targetRecyclerView: RecyclerView get() {
        return recyclerView
    }

    /**
     * Returns 0 when recyclerView has not been assigned yet, instead of throwing on an
     * uninitialised lateinit.
     */
    override fun getYScrollPosition(): Int {
        val top = if (this::recyclerView.isInitialized) {
            recyclerView.computeVerticalScrollOffset()
        } else {
            0
        }
        return top
    }

    override fun isAtStreamTop(): Boolean {
        return getYScrollPosition().isAtStreamTop()
    }

    override fun onBackToTopClicked() {
        recyclerView.smoothScrollToTop()
    }

    /**
     * requireArguments throws when there are no arguments. KEY_PAGE_TYPE must hold a PageType or
     * the cast fails. A missing space id falls back to the TV category space id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = requireArguments()
        pageType = args.getSerializable(KEY_PAGE_TYPE) as PageType
        groupId = args.getString(KEY_GROUP_ID, "")
        spaceId = args.getLong(KEY_SPACE_ID, SpaceIdUtils.getSpaceIdGroup().spaceIdTvCategory)
        alias = args.getString(KEY_ALIAS, "")

        val screen = getScreenName()
        val pSec = pageType.i13nPSec
        val pSubSec = pageType.i13nPSubSec

        val param = EpisodeSelectorView.I13nEventParams(spaceId, pSec, pSubSec)
        i13nUtil = VideoStreamI13NUtil(spaceId, screen, param)

        // Only the recommendation group gets impression logging. createArgsForP13nStream sets that
        // group, and createArgsForTvCategoryStream sets none.
        impressionUtil = if (RECOMMAND_GROUP_ID == groupId) {
            val pair = i13nUtil.spaceId
            ImpressionUtil(pair).apply {
                setEventName("sdimp-tv_recommendation")
            }
        } else {
            null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.common_view_refresher_and_recyclerview,
            container,
            false
        )
    }

    /**
     * Clears the Taboola manager for the same unit and tab index that createViewModelStrategy
     * used.
     */
    override fun onDestroy() {
        super.onDestroy()

        // taboola
        val unit = getTaboolaAdUnit()
        val index = getTaboolaTabIndex()
        TaboolaHelper.clearManager(unit, index)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pending impressions are flushed when the view goes away, just as in onPause and on hide.
        impressionUtil?.triggerLog()
    }

    /**
     * New arguments are merged over the existing ones. With a view they are handled at once;
     * without one, the observer in initViewModel handles them after the next list commit.
     */
    override fun onNewNavigationArgs(args: Bundle) {
        val curArgs = arguments ?: Bundle()
        curArgs.putAll(args)
        arguments = curArgs

        if (view != null) {
            processRequestedFrom()
            processSecondPageArgs()
        }
    }

    override fun onPause() {
        super.onPause()

        impressionUtil?.triggerLog()
    }

    override fun onResume() {
        super.onResume()

        val isHostVisible = isHostVisible()
        // Playback is allowed only when the host page is visible, and the screen view is logged
        // only then.
        videoStreamPlayerController.canPlay = isHostVisible
        if (isHostVisible) {
            logScreen()
        }
    }

    override fun onStart() {
        // Recorded first, before the base class runs its start logic.
        lastOnStartTime = System.currentTimeMillis()
        super.onStart()
    }

    /**
     * The order matters: initRecyclerView needs the views, canvassLauncher and the controller.
     * fetchData runs last because it touches the adapter, the strategy and notifyUserAction.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view)
        initComment()

        initViewModel()

        initVideo()
        initRecyclerView(videoStreamPlayerController)

        initOthers()

        fetchData()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Hiding stops playback and flushes impressions. Showing logs a screen view only when the
        // fragment is already resumed, and onResume covers the other case.
        videoStreamPlayerController.canPlay = visible

        if (visible) {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                logScreen()
            }
        } else {
            impressionUtil?.triggerLog()
        }
    }

    enum class PageResultViewType {
        PAGE_LOADING,
        PAGE_ERROR_EMPTY,
        PAGE_FETCHED
    }

    companion object {
        private const val TAG = "VideoStreamFragment"

        const val RECOMMAND_GROUP_ID = "recommendation"

        private const val KEY_PAGE_TYPE = "page_type"
        private const val KEY_GROUP_ID = "group_id"
        private const val KEY_SPACE_ID = "space_id"
        private const val KEY_ALIAS = "alias"
        private const val KEY_INDEX = "index"
        private const val KEY_TITLE = "title"

        private const val KEY_REQUESTED_FROM = "req_from"
        private const val REQUESTED_FROM_TASK_LIST = "task_list"

        private const val KEY_SECOND_PAGE_ARGS = "second_page_args"
        private const val KEY_SECOND_PAGE_TYPE = "second_page_type"

        /**
         * Window after onStart during which a resumed page still accepts click-more inserts.
         */
        private const val CLICK_MORE_DROP_THRESHOLD_MS = 3 * 1000L

        /**
         * The navigation page is passed to the constructor and is not restored by the no-argument
         * path.
         */
        fun newInstance(args: Bundle, navigationItemPage: NavigationItemPage): VideoStreamFragment {
            val vsf = VideoStreamFragment(navigationItemPage)
            vsf.arguments = args
            return vsf
        }

        /**
         * Sets the recommendation group, which turns on impression logging in onCreate.
         */
        fun createArgsForP13nStream(spaceId: Long, requestedFrom: String?): Bundle {
            return bundleOf(
                KEY_PAGE_TYPE to PageType.P13N_STREAM,
                KEY_GROUP_ID to RECOMMAND_GROUP_ID,
                KEY_SPACE_ID to spaceId,
                KEY_REQUESTED_FROM to requestedFrom
            )
        }

        fun createArgsForTvCategoryStream(
            alias: String,
            spaceId: Long,
            index: Int,
            requestedFrom: String?
        ): Bundle {
            return bundleOf(
                KEY_PAGE_TYPE to PageType.TV_CATEGORY_STREAM,
                KEY_ALIAS to alias,
                KEY_SPACE_ID to spaceId,
                KEY_INDEX to index,
                KEY_REQUESTED_FROM to requestedFrom
            )
        }

        /**
         * Carries only requested_from, for example to be merged by onNewNavigationArgs.
         */
        fun createFromArgs(from: String?): Bundle {
            return bundleOf(
                KEY_REQUESTED_FROM to from
            )
        }

        /**
         * Builds the nested bundle that processSecondPageArgs reads to open a category page once
         * the category row is loaded.
         */
        fun createArgsForOpenTvCategoryStreamPage(categoryId: String, title: String? = null, from: String?): Bundle {
            return bundleOf(
                KEY_SECOND_PAGE_ARGS to bundleOf(
                    KEY_SECOND_PAGE_TYPE to SecondPageType.TV_CATEGORY_STREAM,
                    KEY_ALIAS to categoryId,
                    KEY_TITLE to title,
                    KEY_REQUESTED_FROM to from
                )
            )
        }
    }

    /**
     * Each value carries the p_sec and p_subsec values attached to this page's tracking events.
     */
    enum class PageType(val i13nPSec: String, val i13nPSubSec: String) {
        P13N_STREAM("video", "tv"),
        TV_CATEGORY_STREAM("video", "category")
    }

    enum class SecondPageType {
        TV_CATEGORY_STREAM
    }
}
