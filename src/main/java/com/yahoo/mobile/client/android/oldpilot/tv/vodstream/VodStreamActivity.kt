/*
 * Hosts a full-screen video-on-demand stream. It builds a request from the launching intent, loads
 * the stream through VodStreamViewModel and shows the items in a RecyclerView whose adapter lights
 * up one video at a time for playback. When a scroll settles, it logs impressions, loads more
 * items and picks which video may play. On non-square screens, rotation switches between a
 * vertical list and a horizontal snapping fullscreen pager through setUiByFullscreen, and back
 * press can also leave fullscreen. Before the first list is shown it asks LiveChat whether the
 * first video has an open chat room, and hands off to LiveActivity if so. onCreate must call the
 * init methods in order, since later ones read lateinit fields that earlier ones set.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dratemex.mobile.client.android.player.ui.UiTelemetryManager
import com.dratemex.mobile.client.android.player.ui.util.DeviceUtils
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaConfig
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaHelper
import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.common.canvass.CanvassLauncher
import com.yahoo.mobile.client.android.abu.core.comments.CommentsPresenter
import com.yahoo.mobile.client.android.abu.common.i13n.ImpressionUtil
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.utils.DarkModeStyle
import com.yahoo.mobile.client.android.abu.common.utils.EdgeToEdgeUtils
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastHost
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.common.utils.isVisibleEnough
import com.yahoo.mobile.client.android.abu.common.utils.setOrientationPortrait
import com.yahoo.mobile.client.android.abu.common.utils.unlockOrientation
import com.yahoo.mobile.client.android.abu.common.utils.unlockOrientationAfterDelay
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager
import com.yahoo.mobile.client.android.abu.video.playerview.AbuPlayerView
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.livechat.core.LiveChat
import com.yahoo.mobile.client.android.livechat.core.model.firebase.ChatRoomInfo
import com.yahoo.mobile.client.android.livechat.core.model.firebase.ModerationType
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.livechat.LiveActivity
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VodHistoryEntity
import com.yahoo.mobile.client.android.oldpilot.tv.episodes.EpisodeDrawer
import com.yahoo.mobile.client.android.oldpilot.tv.episodes.EpisodeSelectorView
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.tv.model.VodHistory
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoEpisodes
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.repository.NcpVideoRepositoryImpl
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.VodStreamAdapter
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata.VodStreamVideoData
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.viewholder.VideoViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.viewholder.VodStreamTaboolaAdViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.VideoChallengeViewModel
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.VideoChallengeViewModelFactory
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.vodChallengeControlType
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.VodHistoryDbHelper
import com.yahoo.mobile.client.android.yvideosdk.ui.android.CustomRecyclerView
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VodStreamActivity : BaseActivity(), ToastHost {
    /**
     * Holds impression and screen-view logging until the first list has been submitted and laid
     * out. onResume, onPause, onDestroy and the scroll listener all send their logging through it.
     */
    internal val i13nLogHelper = I13nLogHelper()

    /**
     * Stays enabled for the activity's whole life. To exit, it disables itself briefly and
     * re-dispatches the back press, so the dispatcher passes to the next handler instead of
     * calling this one again.
     */
    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when {
                    // Under manually-controlled fullscreen, back press while in
                    // fullscreen: unlock fullscreen
                    !isAutoFullscreenByOrientationEnabled -> {
                        if (isFullscreen) {
                            setUiByFullscreen(false)
                            return
                        }
                    }

                    // Under auto fullscreen by screen orientation: check if we really
                    // need to switch to the normal view first
                    isLandscape -> {
                        // Forces portrait so that onConfigurationChanged leaves fullscreen. The
                        // orientation request is released after RESET_ORIENTATION_DELAY (1500 ms)
                        // so the user can rotate again.
                        setOrientationPortrait()
                        unlockOrientationAfterDelay(
                            RESET_ORIENTATION_DELAY,
                            viewModel.viewModelScope
                        )
                        return
                    }
                }

                // Otherwise, when user is already in portrait, exits Activity as usual
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                // Re-enabled right away, so the next back press is caught here again.
                isEnabled = true
            }
        }

    /**
     * True on screens whose longer side is more than 1.2 times the shorter. Only then do rotations
     * drive fullscreen; otherwise fullscreen depends only on setUiByFullscreen calls and is left
     * by back press.
     */
    internal val isAutoFullscreenByOrientationEnabled: Boolean
        get() = !isSquareLikeScreen()

    /**
     * Written only by setUiByFullscreen. Read by the inset conditions, the smooth scroller, the
     * back handler and the scroll handler.
     */
    internal var isFullscreen: Boolean = false

    /**
     * UUIDs whose chat-room query is still in flight. launchChatRoomIfNeed skips any video already
     * in here, so the same video is never queried twice at once.
     */
    private var checkingChatRoomIdSet: MutableSet<String> = LinkedHashSet()

    /**
     * Set to false; this activity applies window insets to individual views in initViews instead.
     */
    override val defaultHandleEdgeToEdge: Boolean = false

    /**
     * Ad unit handed to the view model and cleared in onDestroy.
     */
    private val taboolaAdUnit = TaboolaConfig.TABOOLA_VOD_VIDEO_STREAM_UNIT

    /**
     * Delayed scroll that is pending after a switch to portrait. Every orientation change cancels
     * it, so only the latest one can run.
     */
    private var scrollingActionForScreenOrientationChangedToPortrait: Job? = null
    internal var hasHandledFirstVideoPlayingAdCase = false
    internal lateinit var request: VodStreamRequest
    internal lateinit var viewModel: VodStreamViewModel
    private lateinit var videoStreamPlayerController: AbuVideoStreamPlayerController
    private lateinit var mediaSessionCompat: MediaSessionCompat
    internal lateinit var layoutManager: LinearLayoutManager
    internal lateinit var recyclerView: CustomRecyclerView
    private lateinit var smoothScroller: LinearSmoothScroller
    private lateinit var windowInsetsController: WindowInsetsControllerCompat
    private lateinit var landscapeSnapHelper: PagerSnapHelper
    private lateinit var spaceItemDecoration: VerticalSpaceItemDecoration
    internal lateinit var vodStreamAdapter: VodStreamAdapter
    private lateinit var muteControlView: ImageView
    private lateinit var impressionUtil: ImpressionUtil
    private lateinit var rootView: View
    private lateinit var container: ConstraintLayout
    private lateinit var episodeTitle: TextView
    internal lateinit var episodeSelector: EpisodeSelectorView
    private lateinit var toolbarBackground: View
    private lateinit var toolbar: View
    private lateinit var errorView: ErrorEmptyView
    private lateinit var progressBar: ProgressBar

    // Comments
    internal lateinit var canvassLauncher: CanvassLauncher
    internal lateinit var commentsPresenter: CommentsPresenter
    /**
     * Latest insets seen by the list's insets listener; null until the first pass.
     */
    private var windowInsets: WindowInsetsCompat? = null

    internal lateinit var challengeViewModel: VideoChallengeViewModel

    private val uiTelemetryManager: UiTelemetryManager = UiTelemetryManager()

    /**
     * Dividing the longer side by the shorter keeps the ratio at 1 or above in either orientation.
     * For example, 1080x1200 gives about 1.11, which is within 1.2 and counts as square-like,
     * while 1080x2400 gives 2.22 and does not.
     */
    private fun isSquareLikeScreen(): Boolean {
        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels.toFloat()
        val screenHeight = displayMetrics.heightPixels.toFloat()

        // Check if the screen dimensions are 0
        if (screenWidth == 0f || screenHeight == 0f) {
            return false // No valid screen dimensions, cannot be square
        }

        val aspectRatio = if (screenWidth > screenHeight) {
            screenWidth / screenHeight
        } else {
            screenHeight / screenWidth
        }

        // Set to a certain threshold to determine if the aspect ratio is close to 1.0
        return aspectRatio <= SQUARE_SCREEN_ASPECT_RATIO_THRESHOLD
    }

    /**
     * Selecting an episode goes through openEpisode, which scrolls to it or restarts the activity.
     * The start label opens an EpisodeDrawer and returns true to mark the click as handled; the
     * end label returns false.
     */
    private fun createEpisodeSelectorListener(): EpisodeSelectorView.ClickListener {
        return object : EpisodeSelectorView.ClickListener {
            override fun onEpisodeSelected(
                context: Context,
                ncpEpisodes: NCPVideoEpisodes,
                index: Int
            ) {
                openEpisode(ncpEpisodes.episodes[index].uuid, ncpEpisodes)
            }

            override fun onEpisodeStartLabelClicked(
                context: Context,
                ncpEpisodes: NCPVideoEpisodes
            ): Boolean {
                EpisodeDrawer.newInstance(ncpEpisodes, true).apply {
                    episodeClickListener = EpisodeStartLabelClickListener(this@VodStreamActivity)
                    show(supportFragmentManager, "episode_drawer")
                }
                return true
            }

            override fun onEpisodeEndLabelClicked(
                context: Context,
                ncpEpisodes: NCPVideoEpisodes
            ) = false
        }
    }

    private fun createRecyclerViewScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            /**
             * All work waits until the scroll settles at idle, so impressions, paging and playback
             * choices happen once per gesture rather than on every frame.
             */
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastPos = layoutManager.findLastVisibleItemPosition()
                    // Queued instead of run until the first list is laid out.
                    i13nLogHelper.enqueueOrExecute { logImpression(lastPos) }
                    // Passes the current item count and the last visible position so the view
                    // model can decide whether to fetch the next page. Failures there are only
                    // logged.
                    viewModel.loadMoreIfNeed(
                        recyclerView.context,
                        vodStreamAdapter.itemCount,
                        lastPos,
                        this@VodStreamActivity::onLoadMoreError
                    )
                    val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
                    // Chooses which visible video may play, or stops playback when an ad fills the
                    // screen.
                    handleVideoPlayStateAndScreenRotationLockByScrolling(
                        recyclerView,
                        firstVisiblePos,
                        lastPos
                    )
                }
            }
        }
    }

    private fun createStreamItemCallback(): StreamItemCallback {
        return StreamItemCallback(this)
    }

    private val isLandscape: Boolean
        get() {
            return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        }

    /**
     * Supplies the first item's top spacing. The view and parent are unused; only whether the
     * episode views are shown matters, which is why the observers invalidate item decorations
     * after the episode views appear.
     */
    private fun getItemTopSpacing(view: View, parent: RecyclerView): Int {
        return getTopSpacing(isEpisodeViewsVisible)
    }

    /**
     * Supplies the last item's bottom spacing. The loading spinner row gets none, and any other
     * last item gets the dimension read in initRecyclerView.
     */
    private fun getItemBottomSpacing(bottomSpacing: Int, view: View, parent: RecyclerView): Int {
        return if (view.id == R.id.progress_loading_spin) 0 else bottomSpacing
    }

    /**
     * Null when nothing is lit up (position -1), or when the holder at that position is not a
     * bound VideoViewHolder, for example while it is scrolled off screen.
     */
    private val currentPlayerView: AbuPlayerView?
        get() {
            val currentLightUpPos = vodStreamAdapter.currentLightUpPosition
            if (currentLightUpPos == -1) {
                return null
            }
            val viewHolder = (recyclerView.findViewHolderForAdapterPosition(currentLightUpPos) as? VideoViewHolder)
            return viewHolder?.playerView
        }

    /**
     * Logs each newly seen video once. Only positions after impressionUtil.loggedIndex, up to
     * lastPos, are visited; non-video items are skipped, and each position is sent 1-based. For
     * example, with loggedIndex 2 and lastPos 5, positions 3, 4 and 5 are logged as 4, 5 and 6,
     * and loggedIndex becomes 5. Scrolling back to a lower lastPos logs nothing.
     */
    internal fun logImpression(lastPos: Int) {
        // -1 means no item is visible.
        if (lastPos == -1) {
            return
        }
        var firstNewPos = impressionUtil.loggedIndex
        if (firstNewPos < lastPos) {
            val adapterDataList = vodStreamAdapter.adapterDataList
            firstNewPos++
            for (itemsIterator in firstNewPos..lastPos) {
                val data = adapterDataList.getOrNull(itemsIterator)
                if (data is VodStreamVideoData) {
                    val video = data.streamCardViewModel.video
                    impressionUtil.setLog(itemsIterator + 1, data.videoId, video.host.id, "ca")
                }
            }
            impressionUtil.loggedIndex = lastPos
        }
    }

    /**
     * Shows the spinner, then asks the view model for the first page. Results arrive through the
     * adapterDataList observer and errors through onFirstLoadError.
     */
    private fun fetchData() {
        onDisplayPageResultView(PageResultViewType.PAGE_LOADING)
        viewModel.loadStream(this, this::onFirstLoadError)
    }

    /**
     * Only a failed first load replaces the page with the retryable error view. Failures while
     * paging are just logged in onLoadMoreError.
     */
    internal fun onFirstLoadError(e: Throwable) {
        Log.e(TAG, "${request.key} to error load stream", e)
        onDisplayPageResultView(PageResultViewType.PAGE_ERROR_EMPTY)
        FujiToastUtils.showErrorMessage(darkMode = DarkModeStyle.FORCE_DARK)
    }

    internal fun onLoadMoreError(e: Throwable) {
        Log.e(TAG, "${request.key} to error inflate stream", e)
    }

    /**
     * Episode mode uses its own top-spacing dimension, so the first item sits under the episode
     * selector.
     */
    private fun getTopSpacing(isEpisodeViewsVisible: Boolean): Int {
        return resources.getDimensionPixelSize(
            if (isEpisodeViewsVisible)
                R.dimen.entity_vod_stream_item_decoration_spacing_top_for_episodes_mode
            else
                R.dimen.entity_vod_stream_item_decoration_spacing_top
        )
    }

    /**
     * Scans the visible rows from top to bottom and stops at the first row that settles the state,
     * so an earlier row wins. A fully visible video becomes the lit-up item, is allowed to play
     * and releases the orientation lock. An ad row at least 90% visible in both directions, or any
     * ad row while already fullscreen, stops playback, forces portrait and clears the episode
     * highlight. If no row qualifies, nothing changes.
     */
    private fun handleVideoPlayStateAndScreenRotationLockByScrolling(
        recyclerView: RecyclerView,
        firstVisiblePos: Int,
        lastPos: Int
    ) {
        // Read once before the loop, so every ad check uses the fullscreen state from when the
        // scroll settled.
        val alreadyFullscreen: Boolean = isFullscreen
        for (position in firstVisiblePos..lastPos) {
            val viewHolder = recyclerView.findViewHolderForLayoutPosition(position)
            if (viewHolder is VideoViewHolder) {
                val videoViewHolder: VideoViewHolder = viewHolder
                if (videoViewHolder.isVideoCompletelyVisible()) {
                    vodStreamAdapter.currentLightUpId = videoViewHolder.videoId
                    videoStreamPlayerController.canPlay = true

                    unlockOrientation()
                    return // breaks the for loop
                }
            }
            if (viewHolder is VodStreamTaboolaAdViewHolder) {
                val adViewHolder: VodStreamTaboolaAdViewHolder = viewHolder
                if (
                    alreadyFullscreen ||
                    adViewHolder.itemView.isVisibleEnough(
                        Rect(),
                        0.9f,
                        0.9f
                    )
                ) {
                    videoStreamPlayerController.canPlay = false
                    setOrientationPortrait()
                    episodeSelector.setCurrentEpisode(null)
                    return
                }
            }
        }
    }

    /**
     * Visibility set here also drives the first item's top spacing through isEpisodeViewsVisible.
     */
    internal fun hideEpisodeViews() {
        episodeTitle.isVisible = false
        episodeSelector.isVisible = false
    }

    /**
     * Creates the challenge view model with the account helper, the terms-of-service manager and
     * the challenge control type, then forwards watch-time and action records to the adapter. A
     * toast appears only when a record names a last finished action and has a result for it.
     */
    private fun initChallengeViewModel() {
        challengeViewModel = ViewModelProvider(
            this,
            VideoChallengeViewModelFactory(
                AccountHelper.getInstance(),
                TosManager.getInstance(this),
                vodChallengeControlType
            )
        )[VideoChallengeViewModel::class.java]
        challengeViewModel.videoWatchTimeRecords.observe(this) { newRecord ->
            vodStreamAdapter.onVideoWatchTimeRecordsUpdated(newRecord)
        }
        challengeViewModel.videoActionRecords.observe(this) { newRecord ->
            vodStreamAdapter.onVideoActionRecordsUpdated(newRecord)
            val lastActionId: String? = newRecord?.lastActionDoneId
            if (lastActionId != null) {
                val lastActionResult = newRecord?.getActionResult(lastActionId)
                if (lastActionResult != null) {
                    showVideoChallengeActionResultToast(lastActionResult)
                }
            }
        }
    }

    /**
     * The canvass launcher is the stream-specific VodStreamCommentCanvassLauncher, bound to this
     * activity.
     */
    private fun initComment() {
        commentsPresenter =
            CommentsPresenter(this, null)
        canvassLauncher = VodStreamCommentCanvassLauncher(this)
    }

    /**
     * Called once, from the episodes observer, with the current video id, the episode list and
     * whatever watch history has loaded so far. Later history changes reach the selector through
     * the vodHistoryEntities observer.
     */
    private fun initEpisodeViews(
        currentId: String,
        episodes: NCPVideoEpisodes,
        vodHistory: List<VodHistoryEntity>?
    ) {
        showEpisodeViews()

        episodeTitle.text = episodes.channelName

        episodeSelector.i13nEventParams =
            EpisodeSelectorView.I13nEventParams(
                spaceId = VodI13nUtil.spaceId,
                pSec = VodI13nUtil.VOD_P_SEC,
                pSubsec = VodI13nUtil.VOD_P_SUBSEC
            )
        episodeSelector.setScrollingItemsUsingDark(true)
        episodeSelector.setEpisodes(currentId, episodes, vodHistory)
        episodeSelector.setHorizontalMargin(
            resources.getDimensionPixelSize(R.dimen.entity_vod_stream_item_horizontal_spacing))
        episodeSelector.setStartLabel(
            R.string.entity_vod_stream_episode_selector_start_label,
            R.style.CommonTextAppearance_PrimaryText_DarkMode,
            R.drawable.common_ic_chevron_right,
            R.color.common_icon_primary_color_dark
        )
        episodeSelector.clickListener = createEpisodeSelectorListener()
    }

    /**
     * Must run after initVideo, because the adapter takes the player controller. Builds the
     * spacing decoration and the landscape snap helper but attaches neither;
     * setRecyclerViewByScreenOrientation adds or removes them for each layout.
     */
    private fun initRecyclerView() {
        layoutManager = VodStreamLayoutManager(this)
        recyclerView.layoutManager = layoutManager

        vodStreamAdapter =
            VodStreamAdapter(
                videoStreamPlayerController,
                initialFadingAlpha = INITIAL_OVERLAY_ALPHA,
                challengeControlType = vodChallengeControlType,
                eventListener = createStreamItemCallback()
            )
        recyclerView.adapter = vodStreamAdapter

        val othersTopSpacing =
            resources.getDimensionPixelSize(R.dimen.entity_vod_stream_item_decoration_spacing_others)
        val bottomSpacing =
            resources.getDimensionPixelSize(R.dimen.entity_vod_stream_item_decoration_spacing_bottom)
        spaceItemDecoration =
            VerticalSpaceItemDecoration(
                spacingOfOthersTop = othersTopSpacing,
                firstTopSpacingProvider = ::getItemTopSpacing,
                lastBottomSpacingProvider = { view, parent -> getItemBottomSpacing(bottomSpacing, view, parent) }
            )

        landscapeSnapHelper = PagerSnapHelper()

        recyclerView.addOnScrollListener(createRecyclerViewScrollListener())

        smoothScroller =
            object : LinearSmoothScroller(this@VodStreamActivity) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // The base value is time per pixel, so tripling it makes smooth scrolls three
                    // times slower.
                    return super.calculateSpeedPerPixel(displayMetrics) * 3f
                }

                override fun getVerticalSnapPreference() = SNAP_TO_START

                // With SNAP_TO_START the base result moves the item's start to the box start;
                // adding the top spacing stops it that many pixels lower, leaving the same gap as
                // the decoration. For example, viewStart 300 and boxStart 0 give -300; with 16 px
                // of spacing this becomes -284, so the item settles 16 px from the top. In PiP or
                // fullscreen no gap is left.
                override fun calculateDtToFit(
                    viewStart: Int,
                    viewEnd: Int,
                    boxStart: Int,
                    boxEnd: Int,
                    snapPreference: Int
                ): Int {
                    val topSpacing = if (isInPiP || isFullscreen) 0 else othersTopSpacing
                    return super.calculateDtToFit(
                        viewStart,
                        viewEnd,
                        boxStart,
                        boxEnd,
                        snapPreference
                    ) + topSpacing
                }
            }
    }

    /**
     * Needs muteControlView from initViews. The controller follows this activity's lifecycle and
     * starts muted or unmuted as the request says.
     */
    private fun initVideo() {
        videoStreamPlayerController = AbuVideoStreamPlayerController(this.lifecycle)

        videoStreamPlayerController.isMuted = request.isMuted
        updateMuteControlIcon(videoStreamPlayerController.isMuted)
        // The media session carries play and pause from the picture-in-picture controls to the
        // lit-up player, then reports the new state back.
        mediaSessionCompat = MediaSessionCompat(this, "VodStreamActivity")
        mediaSessionCompat.setCallback(object : MediaSessionCompat.Callback() {
            override fun onPause() {
                super.onPause()
                pausePiPVideo()
                setMediaSessionState(PlaybackStateCompat.STATE_PAUSED)
            }

            override fun onPlay() {
                super.onPlay()
                playPiPVideo()
                setMediaSessionState(PlaybackStateCompat.STATE_PLAYING)
            }
        })
    }

    /**
     * The view model receives the request, a repository, a history database helper and the ad
     * unit. Because it is obtained through ViewModelProvider, it survives configuration changes,
     * and a rotation does not reload the stream.
     */
    private fun initVideoViewModel() {
        viewModel =
            ViewModelProvider(
                this,
                VodStreamViewModelFactory(
                    request =
                    request,
                    repository =
                    NcpVideoRepositoryImpl(),
                    vodHistoryDbHelper =
                    VodHistoryDbHelper(this),
                    taboolaAdUnit = taboolaAdUnit
                )
            )[VodStreamViewModel::class.java]

        // Removes itself on the first value, so the episode views are set up only once per
        // activity even if episodes are posted again.
        val episodesObserver = object : Observer<Pair<String, NCPVideoEpisodes>> {
            override fun onChanged(pair: Pair<String, NCPVideoEpisodes>) {
                viewModel.episodes.removeObserver(this)
                initEpisodeViews(
                    pair.first,
                    pair.second,
                    viewModel.vodHistoryEntities.value
                )
                // The first item's top spacing depends on the episode views that are now shown, so
                // decorations are recomputed.
                recyclerView.invalidateItemDecorations()
            }
        }
        viewModel.episodes.observe(this, episodesObserver)

        // An empty list is ignored, so the spinner stays until real items or an error arrive.
        viewModel.adapterDataList.observe(this) { items ->
            if (items.isEmpty()) {
                return@observe
            }
            onDisplayPageResultView(PageResultViewType.PAGE_FETCHED)
            // Later updates only diff in the new list. Decorations are refreshed after layout
            // because the last item may have changed from the spinner to a card.
            if (vodStreamAdapter.itemCount > 0) {
                vodStreamAdapter.submitList(items) {
                    recyclerView.post {
                        recyclerView.invalidateItemDecorations()
                    }
                }
            } else {
                // On the first submission, after layout, the logger is marked ready, which runs
                // every queued impression and screen-view action.
                val firstTimeInit = {
                    vodStreamAdapter.submitList(items) {
                        recyclerView.post {
                            i13nLogHelper.setReadyToLog(true)
                            recyclerView.invalidateItemDecorations()
                        }
                    }
                }
                // Lights up the first item only if it is a video; otherwise currentLightUpId is
                // null.
                val video: Video? = (items.first() as? VodStreamVideoData)?.video
                vodStreamAdapter.currentLightUpId = video?.uuid
                vodStreamAdapter.isVodChallengeValid = viewModel.isVodChallengeValid
                // If a chat-room check was started, the list waits for the answer: a live room
                // opens LiveActivity and finishes this activity, while no room or an error submits
                // the list. If no check was started (no video, or a check already pending), the
                // list is submitted at once.
                if (!launchChatRoomIfNeed(
                        video,
                        { finish() },
                        firstTimeInit
                    )
                ) {
                    firstTimeInit()
                }
            }
        }

        // Keeps the selector's watched marks in step with the stored history.
        viewModel.vodHistoryEntities.observe(this) { history ->
            episodeSelector.onVodHistoryUpdated(history)
        }
    }

    /**
     * Top and bottom insets become margins on the list only outside fullscreen. The insets
     * listener keeps the latest insets for getExtraBottomMargin and returns them unchanged.
     */
    private fun initViews() {
        recyclerView = findViewById(R.id.recyclerView)
        with(EdgeToEdgeUtils) {
            recyclerView.applyWindowInset(
                topInsetType = EdgeToEdgeUtils.InsetType.MARGIN,
                topCondition = { !isFullscreen },
                bottomInsetType = EdgeToEdgeUtils.InsetType.MARGIN,
                bottomCondition = { !isFullscreen }
            )
        }
        rootView = findViewById(R.id.rootView)
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView) { _, insets ->
            windowInsets = insets
            insets
        }
        container = findViewById(R.id.container)
        with(EdgeToEdgeUtils) {
            container.applyWindowInsetTop(EdgeToEdgeUtils.InsetType.MARGIN)
        }
        toolbarBackground = findViewById(R.id.toolbarBackground)
        toolbar = findViewById(R.id.toolbar)
        findViewById<View>(R.id.close).setOnClickListener {
            finish()
        }
        muteControlView = findViewById<ImageView>(R.id.muteControl).apply {
            setOnClickListener {
                val isMuted = !videoStreamPlayerController.isMuted
                updateMuteControlIcon(isMuted)
                videoStreamPlayerController.isMuted = isMuted
            }
        }

        // Retry reloads both the stream and the challenge data.
        errorView = findViewById<ErrorEmptyView>(R.id.errorView).apply {
            setParams(
                ErrorEmptyView.NetWorkErrorParams.createParam(this.context) {
                    fetchData()
                    challengeViewModel.fetch()
                }
            )
            setForceDarkMode()
        }

        progressBar = findViewById(R.id.progressBar)
        episodeTitle = findViewById(R.id.episodeTitle)
        episodeSelector = findViewById(R.id.episodeSelector)
    }

    private fun isCheckingChatRoomStatus(video: Video): Boolean {
        return checkingChatRoomIdSet.contains(video.uuid)
    }

    /**
     * Reads the selector's visibility, which showEpisodeViews and hideEpisodeViews set.
     */
    internal val isEpisodeViewsVisible: Boolean
        get() = episodeSelector.isVisible

    /**
     * Requires both that the device allows picture-in-picture and that the activity is in that
     * mode now.
     */
    internal val isInPiP: Boolean
        get() {
            return DeviceUtils.isPictureInPictureEnabled(this) &&
                isInPictureInPictureMode
        }

    /**
     * Launch the chat room for this video if the chat room exists
     * @param actionWhenChatRoomIsNotAvailable performed if the specified video has no chat room or chat room not yet available
     * @param actionAfterChatRoomLaunched performed after chat room launched
     * @return True if the chat room info will be queried for checking chat room existence. It
     *          does not necessarily indicates the chat room will be launched
     */
    internal fun launchChatRoomIfNeed(
        video: Video?,
        actionAfterChatRoomLaunched: () -> Unit,
        actionWhenChatRoomIsNotAvailable: () -> Unit
    ): Boolean {
        // A null video has nothing to check, and a video already being checked also returns false,
        // so the caller goes on without waiting.
        if (video == null) {
            return false
        }
        if (isCheckingChatRoomStatus(video)) {
            return false
        }
        // Marked before the query and unmarked in both callbacks, so a later call for the same
        // video can query again.
        markCheckingChatRoomStatus(video)
        // Only act on the query result while the activity is alive and the user
        // still watches this video (or no video is lit up yet)
        val isUiAliveAndUserStillWatchingTheSameVideo = {
            isVideoStillCurrent(this, video)
        }
        Log.d(TAG, "check chat room for ${video.uuid}")
        LiveChat.getInstance()
            .queryInfo(
                video.uuid,
                object : LiveChat.ValueCallBack<ChatRoomInfo> {
                    override fun onGetValue(chatRoomInfo: ChatRoomInfo) {
                        unmarkCheckingChatRoomStatus(video)
                        // If the activity is gone, or another video is now lit up, the answer is
                        // dropped and neither action runs.
                        if (!isUiAliveAndUserStillWatchingTheSameVideo()) {
                            Log.d(
                                TAG,
                                "chat room info ready but UI not there: ${video.uuid}"
                            )
                            return
                        }
                        if (isAvailable(chatRoomInfo)) {
                            Log.d(
                                TAG,
                                "chat room available: ${video.uuid}"
                            )
                            LiveActivity.launch(
                                this@VodStreamActivity,
                                video
                            )
                            actionAfterChatRoomLaunched()
                            return
                        }

                        Log.d(TAG, "no chat room: ${video.uuid}")
                        actionWhenChatRoomIsNotAvailable()
                    }

                    // A room counts only if it has no end time (endTime 0) and is pre- or
                    // post-moderated. Any other moderation type is treated as no room.
                    private fun isAvailable(chatRoomInfo: ChatRoomInfo): Boolean {
                        // Allow pre-moderated or post-moderated chat room to show
                        return chatRoomInfo.endTime == 0L && (
                            chatRoomInfo.moderationType == ModerationType.PRE ||
                                chatRoomInfo.moderationType == ModerationType.POST
                            )
                    }

                    // On error the not-available action runs, but again only if the UI is alive
                    // and the video is still current.
                    override fun getError() {
                        unmarkCheckingChatRoomStatus(video)
                        Log.d(TAG, "no chat room (or error): ${video.uuid}")
                        if (isUiAliveAndUserStillWatchingTheSameVideo()) {
                            actionWhenChatRoomIsNotAvailable()
                        }
                    }
                }
            )
        // True only means a query was sent; the outcome arrives later through the callbacks.
        return true
    }

    /**
     * A null currentLightUpId counts as the same video. This covers the first load, when nothing
     * may be lit up yet.
     */
    private fun isVideoStillCurrent(vodStreamActivity: VodStreamActivity, video: Video): Boolean {
        val currentLightUpId = vodStreamActivity.vodStreamAdapter.currentLightUpId
        return (
            !vodStreamActivity.isDestroyed &&
                !vodStreamActivity.isFinishing &&
                (currentLightUpId == null || currentLightUpId == video.uuid)
            )
    }

    private fun markCheckingChatRoomStatus(video: Video) {
        checkingChatRoomIdSet.add(video.uuid)
    }

    /**
     * Hides all three views first, so exactly one state shows. The mute button stays hidden while
     * loading or on error; once data is fetched, the toolbar and mute button follow the fullscreen
     * state.
     */
    private fun onDisplayPageResultView(type: PageResultViewType) {
        errorView.isVisible = false
        progressBar.isVisible = false
        muteControlView.isVisible = false

        when (type) {
            PageResultViewType.PAGE_LOADING -> progressBar.isVisible = true
            PageResultViewType.PAGE_ERROR_EMPTY -> errorView.isVisible = true
            PageResultViewType.PAGE_FETCHED ->
                setButtonsByFullscreen(isFullscreen)
        }
    }

    /**
     * Runs only on non-square screens. Applies the fullscreen layout first, so the scrolls below
     * use the new orientation, and cancels any pending portrait scroll. A lit-up ad is jumped to
     * in landscape and scrolled to smoothly in portrait. A lit-up video is jumped to with zero
     * offset in landscape. In portrait the jump waits 500 ms and is skipped if the device turned
     * back to landscape meanwhile. Nothing scrolls when nothing is lit up.
     */
    private fun onScreenOrientationChanged(isLandscape: Boolean) {
        setUiByFullscreen(isLandscape)
        scrollingActionForScreenOrientationChangedToPortrait?.cancel()
        if (vodStreamAdapter.isCurrentLightUpAnAd) {
            val position = vodStreamAdapter.currentLightUpPosition
            if (position != -1) {
                if (isLandscape) {
                    recyclerView.scrollToPosition(position)
                    // Releases the orientation request after 1500 ms so the user can rotate again.
                    unlockOrientationAfterDelay(
                        RESET_ORIENTATION_DELAY,
                        viewModel.viewModelScope
                    )
                } else {
                    recyclerView.scrollToPositionSmoothly(position)
                }
            }
        } else {
            val position: Int = vodStreamAdapter.currentLightUpPosition
            if (position != -1) {
                if (isLandscape) {
                    layoutManager.scrollToPositionWithOffset(position, 0)
                } else {
                    scrollingActionForScreenOrientationChangedToPortrait = viewModel.viewModelScope.launch {
                        // Scroll back to the lit-up item after a short delay, if still in portrait
                        delay(SCROLLING_DELAY_AFTER_CHANGING_TO_PORTRAIT)
                        if (!this@VodStreamActivity.isLandscape) {
                            layoutManager.scrollToPositionWithOffset(position, 0)
                        }
                    }
                    unlockOrientationAfterDelay(
                        RESET_ORIENTATION_DELAY,
                        viewModel.viewModelScope
                    )
                }
            }
        }
    }

    /**
     * If the episode is already in the loaded stream, it is highlighted and scrolled to the top.
     * Otherwise the activity restarts with an intent for that episode and its list.
     */
    internal fun openEpisode(uuid: String, episodes: NCPVideoEpisodes) {
        val index: Int = vodStreamAdapter.adapterDataList.indexOfFirst {
            (it is VodStreamVideoData) && (it as VodStreamVideoData).videoId == uuid
        }
        if (index != -1) {
            episodeSelector.setCurrentEpisode(uuid)
            layoutManager.scrollToPositionWithOffset(index, 0)
        } else {
            restartSelfWithoutTransition(getIntentForEpisode(this, uuid, episodes))
        }
    }

    /**
     * Does nothing when no player view is lit up. Also logs the tap as a pause for telemetry.
     */
    private fun pausePiPVideo() {
        currentPlayerView?.player?.also {
            it.pause()
            uiTelemetryManager.logPlayPauseTap(it, false)
        }
    }

    private fun playPiPVideo() {
        currentPlayerView?.player?.also {
            // A finished video is rewound, so play starts over instead of staying at the end.
            if (it.engineState.inCompleteState()) {
                // complete state, start from beginning.
                it.seek(0)
            }
            it.play()
            uiTelemetryManager.logPlayPauseTap(it, true)
        }
    }

    /**
     * Inside this extension, layoutManager is the RecyclerView's own and is nullable, so nothing
     * happens before one is set. It reuses the activity's shared smoothScroller.
     */
    internal fun RecyclerView.scrollToPositionSmoothly(position: Int) {
        layoutManager?.apply {
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }
    }

    private fun setButtonsByFullscreen(isFullscreen: Boolean) {
        val visibility = if (isFullscreen) View.GONE else View.VISIBLE
        toolbar.visibility = visibility
        muteControlView.visibility = visibility
    }

    /**
     * Does nothing while the selector has no episodes. In fullscreen, the scrolling items and both
     * episode views are hidden. Otherwise the items come back, and the start label shows only with
     * at least five items: three items hide it, five show it.
     */
    private fun setEpisodeViewsByFullscreen(isFullscreen: Boolean) {
        if (episodeSelector.scrollingItemsCount == 0) {
            return
        }

        if (isFullscreen) {
            episodeSelector.hideScrollingItems()
            episodeSelector.showStartLabel()
            hideEpisodeViews()
        } else {
            episodeSelector.showScrollingItems()
            if (episodeSelector.scrollingItemsCount >= EPISODE_SELECTOR_CLICK_MORE_VISIBLE_THRESHOLD) {
                episodeSelector.showStartLabel()
            } else {
                episodeSelector.hideStartLabel()
            }
            showEpisodeViews()
        }
    }

    // Sets the playback state of the media session.
    private fun setMediaSessionState(state: Int) {
        // Position is unknown and speed is 0. The listed actions let system controls offer play,
        // pause and play/pause.
        val stateBuilder = PlaybackStateCompat.Builder()
            .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0f)
            .setActions(
                PlaybackStateCompat.ACTION_PLAY_PAUSE
                    or PlaybackStateCompat.ACTION_PLAY
                    or PlaybackStateCompat.ACTION_PAUSE
            )
        mediaSessionCompat.setPlaybackState(stateBuilder.build())
    }

    /**
     * Landscape turns the list into a horizontal pager: the spacing is removed, the snap helper is
     * attached, both scroll directions are switched off on the custom view, and the list's top is
     * pinned to the parent so it sits under the episode selector. Portrait restores the vertical
     * layout, the spacing, vertical scrolling and the list's place below the selector. The
     * decoration count checks keep the spacing from being added twice.
     */
    private fun setRecyclerViewByScreenOrientation(isLandscape: Boolean) {
        if (isLandscape) {
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            if (recyclerView.itemDecorationCount > 0) {
                recyclerView.removeItemDecoration(spaceItemDecoration)
            }

            landscapeSnapHelper.attachToRecyclerView(recyclerView)

            recyclerView.enableHorizontalScrolling(false)
            recyclerView.enableVerticalScrolling(false)

            // Let recyclerView hide below episode selector by attaching its top to the parent
            ConstraintSet().apply {
                clone(container)
                connect(recyclerView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            }.applyTo(container)
        } else {
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(spaceItemDecoration)
            }

            landscapeSnapHelper.attachToRecyclerView(null)

            recyclerView.enableHorizontalScrolling(false)
            recyclerView.enableVerticalScrolling(true)

            // Let recyclerView below episode selector
            ConstraintSet().apply {
                clone(container)
                connect(recyclerView.id, ConstraintSet.TOP, episodeSelector.id, ConstraintSet.BOTTOM)
            }.applyTo(container)
        }

        // The adapter is told as well, so its items can lay out for the current mode.
        vodStreamAdapter.isLandscape = isLandscape
    }

    /**
     * The list layout follows the fullscreen flag passed in, not the real orientation, so
     * fullscreen always uses the horizontal pager.
     */
    internal fun setUiByFullscreen(isFullscreen: Boolean) {
        this.isFullscreen = isFullscreen
        setWindowByFullscreen(isFullscreen)
        setButtonsByFullscreen(isFullscreen)
        setEpisodeViewsByFullscreen(isFullscreen)
        setRecyclerViewByScreenOrientation(isFullscreen)
    }

    /**
     * Fullscreen hides all system bars and lets a swipe show them briefly. Otherwise only the
     * status bar stays hidden, the navigation bar is shown with a set color, and the legacy
     * visibility flags are set as well.
     */
    private fun setWindowByFullscreen(isFullscreen: Boolean) {
        if (isFullscreen) {
            windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )
        } else {
            window.navigationBarColor = Color.parseColor("#80000000")
            windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
            windowInsetsController.show(WindowInsetsCompat.Type.navigationBars())
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
    }

    /**
     * On success the data must be non-null, or requireNotNull throws. Positive points show a
     * two-part toast with an icon; zero or fewer show the quota message. A failed result shows the
     * generic error toast.
     */
    private fun showVideoChallengeActionResultToast(result: Result<Int>) {
        if (result.isSuccess) {
            val earnedPoints = requireNotNull(result.data)
            if (earnedPoints > 0) {
                val message0 =
                    getString(R.string.membership_member_panel_video_challenge_action_result_complete)
                val message1 = getString(R.string.membership_popup_top_points, earnedPoints)
                val icon = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.common_ic_kimochi_normal,
                    null
                )!!
                FujiToastUtils.showMessageWithBothEnds(
                    message0,
                    message1,
                    icon,
                    darkMode = DarkModeStyle.FORCE_DARK
                )
            } else {
                val message =
                    getString(R.string.membership_member_panel_video_challenge_action_result_exceeds_quota)
                FujiToastUtils.showMessage(
                    message = message,
                    type = ToastType.INFO,
                    darkMode = DarkModeStyle.FORCE_DARK
                )
            }
        } else {
            FujiToastUtils.showErrorMessage(darkMode = DarkModeStyle.FORCE_DARK)
        }
    }

    internal fun showEpisodeViews() {
        episodeTitle.isVisible = true
        episodeSelector.isVisible = true
    }

    /**
     * A non-empty video id takes precedence over an alias. With an episodes extra it becomes an
     * EpisodeRequest, otherwise an IdRequest; failing that, a non-empty alias gives an
     * AliasRequest. With neither, null is returned and onCreate finishes the activity. Every
     * request starts unmuted.
     */
    private fun toVodStreamRequest(intent: Intent): VodStreamRequest? {
        var request: VodStreamRequest? = null

        val videoId: String? = intent.getStringExtra(KEY_VIDEO_ID)
        val fromNotification: Boolean = intent.getBooleanExtra(KEY_FROM_NOTIFICATION, false)
        if (videoId?.isNotEmpty() == true) {
            val episodes: NCPVideoEpisodes? = intent.getParcelableExtra(KEY_EPISODES)
            request = when (episodes != null) {
                true -> EpisodeRequest(
                    currentId = videoId,
                    ncpEpisodes = episodes,
                    isMuted = false
                )
                else -> IdRequest(
                    id = videoId,
                    isMuted = false
                )
            }
        } else {
            val videoAlias: String? = intent.getStringExtra(KEY_VIDEO_ALIAS)
            if (videoAlias?.isNotEmpty() == true) {
                request = AliasRequest(
                    alias = videoAlias,
                    isMuted = false
                )
            }
        }

        return request
    }

    private fun unmarkCheckingChatRoomStatus(video: Video) {
        checkingChatRoomIdSet.remove(video.uuid)
    }

    private fun updateMuteControlIcon(isMute: Boolean) {
        muteControlView.setImageResource(
            if (isMute) IMG_MUTE_CONTROL_ICON_FOR_MUTED else IMG_MUTE_CONTROL_ICON_FOR_UN_MUTED
        )
    }

    /**
     * Registers the back callback before super.onCreate, then runs the init steps in a fixed
     * order: views, comments, stream view model, challenge view model, player, list. Each later
     * step reads lateinit fields set by an earlier one. The LiveData observers registered here use
     * the adapter, which initRecyclerView assigns, and receive values only after the activity
     * starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        super.onCreate(savedInstanceState)

        windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)

        val request = toVodStreamRequest(intent)
        // Finishing here leaves the lateinit fields unset, which onDestroy checks for.
        if (request == null) {
            finish()
            return
        }
        this.request = request

        impressionUtil = ImpressionUtil(spaceId = VodI13nUtil.spaceId).apply {
            setEventName(VodI13nUtil.customizeEventImpression)
        }

        setContentView(R.layout.entity_activity_vod_stream)
        initViews()
        initComment()
        initVideoViewModel()
        initChallengeViewModel()
        initVideo()
        initRecyclerView()
        fetchData()
        // Starts in fullscreen only when launched in landscape on a non-square screen.
        setUiByFullscreen(isLandscape && isAutoFullscreenByOrientationEnabled)
        VideoNetworkHintHelper.showCostHintIfNeed(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Nothing was set up when onCreate finished early without a request
        if (!this::request.isInitialized) {
            return
        }
        recyclerView.adapter = null
        // Sends pending impressions, or queues them if the first list never arrived.
        i13nLogHelper.enqueueOrExecute { impressionUtil.triggerLog() }
        mediaSessionCompat.setCallback(null)
        mediaSessionCompat.release()
        TaboolaHelper.clearManager(taboolaAdUnit, null)
    }

    override fun onPause() {
        super.onPause()

        // Saves history and sends pending impressions each time the activity leaves the
        // foreground.
        viewModel.saveAllVideoHistory()
        i13nLogHelper.enqueueOrExecute { impressionUtil.triggerLog() }
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // The session is active only in picture-in-picture. Each change reports the state as
        // playing and hides the player's on-screen controls.
        setMediaSessionState(PlaybackStateCompat.STATE_PLAYING)
        mediaSessionCompat.isActive = isInPictureInPictureMode
        currentPlayerView?.hideControls()
    }

    override fun onResume() {
        super.onResume()

        // Logs a screen view for the first video at or after the first visible row; if no row is
        // visible, nothing is logged. On first launch this waits in the queue until the list is
        // ready.
        i13nLogHelper.enqueueOrExecute {
            val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
                .takeIf { it != -1 } ?: return@enqueueOrExecute
            val firstVideoData = vodStreamAdapter.currentList
                .subList(firstVisiblePos, vodStreamAdapter.currentList.size)
                .filterIsInstance<VodStreamVideoData>()
                .firstOrNull()
            VodI13nUtil.logScreenView(firstVideoData?.video)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Square-like screens ignore rotation, because fullscreen there is not tied to
        // orientation.
        if (isAutoFullscreenByOrientationEnabled) {
            onScreenOrientationChanged(isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Releasing a volume key while muted unmutes by clicking the mute button, which updates
        // both the icon and the controller. The event still goes to super, so the volume changes
        // as usual.
        if (event.keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || event.keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (event.action == KeyEvent.ACTION_UP) {
                if (videoStreamPlayerController.isMuted) {
                    muteControlView.performClick()
                }
            }
        }

        return super.dispatchKeyEvent(event)
    }

    /**
     * Anchor view for toasts.
     */
    override fun getAnchorView(): ViewGroup? {
        return rootView as? ViewGroup
    }

    /**
     * Keeps toasts above the bottom window inset.
     */
    override fun getExtraBottomMargin(): Int {
        // Zero until the list has received its first insets.
        return windowInsets?.let { with(EdgeToEdgeUtils) { it.getInsets() } }?.bottom ?: 0
    }

    enum class PageResultViewType {
        PAGE_LOADING,
        PAGE_ERROR_EMPTY,
        PAGE_FETCHED
    }

    /**
     * Buffers log actions until setReadyToLog(true) is called, then runs them in the order queued,
     * and runs any later action at once. Only a true argument has an effect, so once ready it
     * stays ready.
     */
    class I13nLogHelper {
        private val queue = ArrayList<() -> Unit>()
        private var isReadyToLog = false
        fun enqueueOrExecute(logAction: () -> Unit) {
            if (isReadyToLog) {
                logAction.invoke()
            } else {
                queue.add(logAction)
            }
        }

        fun isReadyToLog(): Boolean {
            return isReadyToLog
        }

        fun setReadyToLog(isReadyToLog: Boolean) {
            if (isReadyToLog) {
                this.isReadyToLog = isReadyToLog
                queue.forEach { f: () -> Unit -> f.invoke() }
                queue.clear()
            }
        }
    }

    companion object {
        private const val TAG: String = "VodStreamActivity"

        /**
         * Builds the intent from the history's video id and stored view time.
         */
        @JvmStatic
        fun getIntentForHistory(context: Context, vodHistory: VodHistory): Intent {
            return getIntentForHistory(
                context,
                vodHistory.video.uuid,
                vodHistory.videoViewTime
            )
        }

        @JvmStatic
        fun getIntentForHistory(context: Context, videoId: String, viewTime: Long): Intent {
            return Intent(context, VodStreamActivity::class.java).also { intent ->
                intent.putExtra(KEY_VIDEO_ID, videoId)
                // The view time goes under the first-start-position key.
                intent.putExtra(KEY_FIRST_START_POSITION, viewTime)
            }
        }

        @JvmStatic
        fun getIntentByVideo(context: Context, video: Video): Intent {
            // Videos with episodes open in episode mode; the rest open by id.
            return when (val episodes = video.episodes) {
                null -> getIntentForVideoId(context, video.uuid)
                else -> getIntentForEpisode(context, video.uuid, episodes)
            }
        }

        @JvmStatic
        fun getIntentForEpisode(context: Context, videoId: String, ncpEpisodes: NCPVideoEpisodes): Intent {
            return Intent(context, VodStreamActivity::class.java).also { intent ->
                intent.putExtra(KEY_VIDEO_ID, videoId)
                intent.putExtra(KEY_EPISODES, ncpEpisodes)
            }
        }

        @JvmStatic
        fun getIntentForVideoAlias(
            context: Context,
            alias: String,
            fromNotification: Boolean? = false
        ): Intent {
            return Intent(context, VodStreamActivity::class.java).also { intent ->
                intent.putExtra(KEY_VIDEO_ALIAS, alias)
                intent.putExtra(KEY_FROM_NOTIFICATION, fromNotification)
            }
        }

        @JvmStatic
        fun getIntentForVideoId(
            context: Context,
            videoId: String,
            fromNotification: Boolean? = false
        ): Intent {
            return Intent(context, VodStreamActivity::class.java).also { intent ->
                intent.putExtra(KEY_VIDEO_ID, videoId)
                intent.putExtra(KEY_FROM_NOTIFICATION, fromNotification)
            }
        }

        /**
         * Keys shared by the intent builders and toVodStreamRequest.
         */
        private const val KEY_VIDEO_ID = "video_id"
        private const val KEY_EPISODES = "episodes"
        private const val KEY_FIRST_START_POSITION = "first_start_pos"
        private const val KEY_VIDEO_ALIAS = "video_alias"
        private const val KEY_FROM_NOTIFICATION = "from_notification"
        private val IMG_MUTE_CONTROL_ICON_FOR_MUTED = R.drawable.ic_fuji_volume_un_muted
        private val IMG_MUTE_CONTROL_ICON_FOR_UN_MUTED = R.drawable.ic_fuji_volume_muted

        /**
         * Milliseconds before the orientation request is released after a forced change.
         */
        private const val RESET_ORIENTATION_DELAY = 1500L
        /**
         * Milliseconds to wait before scrolling back to the lit-up item after turning to portrait.
         */
        private const val SCROLLING_DELAY_AFTER_CHANGING_TO_PORTRAIT = 500L

        /**
         * Screens whose long side is at most 1.2 times the short side count as square-like and do
         * not use rotation-driven fullscreen.
         */
        private const val SQUARE_SCREEN_ASPECT_RATIO_THRESHOLD: Float = 1.2f

        /**
         * Passed to the adapter as its initial fading alpha.
         */
        private const val INITIAL_OVERLAY_ALPHA = 0.5f
        /**
         * Minimum number of episodes for the start label to show outside fullscreen.
         */
        private const val EPISODE_SELECTOR_CLICK_MORE_VISIBLE_THRESHOLD = 5
    }
}
