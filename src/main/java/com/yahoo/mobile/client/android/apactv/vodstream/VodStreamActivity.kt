/*
 * Shows a full-screen stream of videos that starts at one video, named by id or alias in the
 * launch intent, and has the view model fill the list page by page. onCreate builds the request,
 * views, comments, view models, auto-play manager, recycler view and ad fetcher in that order,
 * since later steps read fields set by earlier ones; it then observes the stream and starts the
 * first load. When scrolling settles, impressions are logged, the next page is asked for and
 * auto-play resumes. Rotation switches the list between vertical scrolling and sideways paging.
 */
package com.yahoo.mobile.client.android.apactv.vodstream

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.flurry.android.internal.YahooNativeAd
import com.yahoo.mobile.client.android.abu.common.ad.YMadLiteFetcher
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.abu.core.comments.CommentsPresenter
import com.yahoo.mobile.client.android.abu.core.i13n.ImpressionUtil
import com.yahoo.mobile.client.android.abu.core.utils.ListInsertFrequency
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager
import com.yahoo.mobile.client.android.abu.video.getCurrentTime
import com.yahoo.mobile.client.android.abu.video.getVideoUuid
import com.yahoo.mobile.client.android.apactv.BaseActivity
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.apactv.common.canvass.CanvassLauncher
import com.yahoo.mobile.client.android.apactv.model.VodHistory
import com.yahoo.mobile.client.android.apactv.model.content.Video
import com.yahoo.mobile.client.android.apactv.ncp.repository.NcpVideoRepositoryImpl
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.VodStreamAdapter
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata.VodStreamVideoData
import com.yahoo.mobile.client.android.apactv.vodstream.autoplaymanager.GlobalVideoStateCache
import com.yahoo.mobile.client.android.apactv.vodstream.autoplaymanager.GlobalVideoStateCache.setToGlobal
import com.yahoo.mobile.client.android.apactv.vodstream.autoplaymanager.VodStreamAutoPlayManager
import com.yahoo.mobile.client.android.apactv.vodstream.videochallenge.VideoChallengeViewModel
import com.yahoo.mobile.client.android.apactv.vodstream.videochallenge.VideoChallengeViewModelFactory
import com.yahoo.mobile.client.android.livechat.core.LiveChat
import com.yahoo.mobile.client.android.livechat.core.model.firebase.ChatRoomInfo
import com.yahoo.mobile.client.android.livechat.core.model.firebase.ModerationType
import com.yahoo.mobile.client.android.oldpilot.livechat.LiveActivity
import com.yahoo.mobile.client.android.yvideosdk.manager.YVideoStateCache
import com.yahoo.mobile.client.android.yvideosdk.ui.android.CustomRecyclerView
import java.lang.ref.WeakReference

/**
 * Full-screen stream of videos that starts at one video (by id or alias) and continues with the
 * videos the server relates to it; the requested video plays first, the next one is played when
 * it ends. A live video with an open chat room is handed to the live screen instead.
 */
class VodStreamActivity : BaseActivity() {

    /**
     * Impression log actions wait here until readyToLog is set; the layout listener below logs
     * only after that.
     */
    internal val i13nLogHelper = I13nLogHelper()

    /**
     * These fields are set during onCreate. When the intent has no usable id or alias, onCreate
     * finishes before setting any of them, which is why the lifecycle methods test request first.
     */
    internal lateinit var request: VodStreamViewModel.Request
    internal lateinit var viewModel: VodStreamViewModel
    internal lateinit var challengeViewModel: VideoChallengeViewModel
    internal lateinit var layoutManager: LinearLayoutManager
    internal lateinit var recyclerView: CustomRecyclerView
    internal lateinit var vodStreamAdapter: VodStreamAdapter
    internal lateinit var canvassLauncher: CanvassLauncher

    private lateinit var commentsPresenter: CommentsPresenter
    private lateinit var autoPlayManager: VodStreamAutoPlayManager
    private lateinit var autoPlayCallback: AutoPlayCallback
    private lateinit var smoothScroller: LinearSmoothScroller
    private lateinit var impressionUtil: ImpressionUtil
    private lateinit var errorView: ErrorEmptyView
    private lateinit var progressBar: ProgressBar
    private lateinit var muteControl: View
    private lateinit var adFetcher: YMadLiteFetcher

    // Kept here so the weakly held global cache lives as long as this screen.
    private lateinit var videoStateCache: YVideoStateCache
    /**
     * A single instance is reused across rotations: landscape attaches it to the list and portrait
     * detaches it by attaching null.
     */
    private val landscapeSnapHelper = PagerSnapHelper()
    /**
     * Holds the ids of videos whose chat room query is still running, so a second query for the
     * same id is refused until the answer or an error arrives.
     */
    private val checkingChatRoomIdSet: MutableSet<String> = LinkedHashSet()
    /**
     * Holds the ad given to the list. It is destroyed when a newer ad replaces it and again in
     * onDestroy.
     */
    private var currentAd: YahooNativeAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With neither a non-empty video id nor a non-empty alias there is nothing to show, so the
        // screen closes. The early return leaves every lateinit field unset.
        val request = toRequest(intent)
        if (request == null) {
            finish()
            return
        }
        this.request = request

        impressionUtil = ImpressionUtil(VodI13nUtil.spaceId).apply {
            setEventName(VodI13nUtil.customizeEventImpression)
        }

        setContentView(R.layout.entity_activity_vod_stream)
        // Order matters: initVideo reads muteControl from initViews and the view model's scope,
        // initRecyclerView needs autoPlayManager and challengeViewModel, and the orientation setup
        // needs the layout manager and the adapter.
        initViews()
        initComment()
        initViewModels()
        initVideo()
        initRecyclerView()
        initAds()
        setRecyclerViewByScreenOrientation(isLandscape())

        viewModel.vodStream.observe(this, VideoListObserver(this))
        // The spinner is shown before the first load is started.
        onDisplayPageResultView(PageResultViewType.PAGE_LOADING)
        viewModel.loadStream(this)
        adFetcher.fetchAd()
        VideoNetworkHintHelper.showCostHintIfNeed(this)
        VodI13nUtil.logScreenView(request.key)
    }

    override fun onResume() {
        super.onResume()
        // Skipped when onCreate finished early, because autoPlayManager was never created.
        if (!this::request.isInitialized) return
        autoPlayManager.onResume()
    }

    override fun onPause() {
        super.onPause()
        if (!this::request.isInitialized) return
        // The history is saved from the current presentation's play time before the player is
        // paused.
        saveCurrentVideoHistory()
        autoPlayManager.onPause()
        // Impressions gathered so far are sent on each pause, or queued if logging is not ready
        // yet.
        i13nLogHelper.enqueueOrExecute { impressionUtil.triggerLog() }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!this::request.isInitialized) return
        // The adapter is detached from the list before the auto-play manager and the ad are
        // released.
        recyclerView.adapter = null
        autoPlayManager.onDestroy()
        currentAd?.destroy()
        currentAd = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!this::request.isInitialized) return
        setRecyclerViewByScreenOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        // Keeps the playing item in view after the list changes direction.
        val position = vodStreamAdapter.getCurrentLightUpPosition()
        // -1 means no item is playing, so in that case the list keeps whatever position the layout
        // change gave it.
        if (position != -1) {
            layoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        GlobalVideoStateCache.onLowMemory(TAG)
    }

    private fun toRequest(intent: Intent): VodStreamViewModel.Request? {
        // The id wins over the alias: when both extras are non-empty, the request is by id. An
        // intent that carries only an alias gives a BY_VIDEO_ALIAS request for that alias. Empty
        // strings count as missing, and null comes back when neither extra is usable.
        val isMuted = intent.getBooleanExtra(KEY_IS_MUTED, false)
        intent.getStringExtra(KEY_VIDEO_ID)?.takeIf { it.isNotEmpty() }?.let {
            return VodStreamViewModel.Request(VodStreamViewModel.RequestType.BY_VIDEO_ID, it, isMuted)
        }
        intent.getStringExtra(KEY_VIDEO_ALIAS)?.takeIf { it.isNotEmpty() }?.let {
            return VodStreamViewModel.Request(VodStreamViewModel.RequestType.BY_VIDEO_ALIAS, it, isMuted)
        }
        return null
    }

    private fun initViews() {
        findViewById<View>(R.id.close).setOnClickListener { finish() }
        recyclerView = findViewById(R.id.recyclerView)
        progressBar = findViewById(R.id.progressBar)
        errorView = findViewById(R.id.errorView)
        // Retry from the error view shows the spinner again and repeats the first load.
        errorView.setParams(ErrorEmptyView.NetWorkErrorParams.createParam(this) {
            onDisplayPageResultView(PageResultViewType.PAGE_LOADING)
            viewModel.loadStream(this)
        })
        muteControl = findViewById(R.id.muteControl)
        muteControl.setOnClickListener {
            // Flips mute on the player and then mirrors the player's resulting state in the
            // button's selected state.
            autoPlayManager.setMute(!autoPlayManager.isMute)
            muteControl.isSelected = autoPlayManager.isMute
        }
    }

    private fun initComment() {
        commentsPresenter = CommentsPresenter(this, null)
        canvassLauncher = object : CanvassLauncher {
            override fun launchCanvass(contextId: String, contextUrl: String?, title: String, namespace: String) {
                commentsPresenter.openCommentsPage(contextId, contextUrl, title, namespace)
            }
        }
    }

    private fun initViewModels() {
        // ViewModelProvider reuses a view model already stored for this activity, so each factory
        // runs only when no view model exists yet.
        viewModel = ViewModelProvider(
            this,
            VodStreamViewModelFactory(request, FirstLoadErrorHandler(this), NcpVideoRepositoryImpl())
        )[VodStreamViewModel::class.java]
        challengeViewModel = ViewModelProvider(
            this,
            VideoChallengeViewModelFactory(AccountHelper.getInstance(), TosManager.getInstance(this))
        )[VideoChallengeViewModel::class.java]
    }

    private fun initVideo() {
        videoStateCache = GlobalVideoStateCache.getOrCreateCache()
        autoPlayCallback = AutoPlayCallback(this)
        autoPlayManager = VodStreamAutoPlayManager(
            this,
            viewModel.viewModelScope,
            videoStateCache,
            null,
            RESET_ORIENTATION_DELAY,
            HIDE_PLAY_CONTROLS_INTERVAL,
            request.isMuted,
            autoPlayCallback
        )
        // The button starts out matching the muted state that the request asked for.
        muteControl.isSelected = autoPlayManager.isMute
    }

    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        vodStreamAdapter = VodStreamAdapter(
            viewModel.viewModelScope,
            autoPlayManager,
            INITIAL_OVERLAY_ALPHA,
            ListInsertFrequency(AD_INSERT_FIRST_POSITION, AD_INSERT_FREQUENCY),
            StreamItemCallback(this)
        )
        recyclerView.adapter = vodStreamAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // This work runs only after scrolling settles, not during a drag or a fling.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val lastPos = layoutManager.findLastVisibleItemPosition()
                // Logs impressions up to the last visible item, or queues the action until logging
                // is ready.
                i13nLogHelper.enqueueOrExecute(ScrollImpressionAction(this@VodStreamActivity, lastPos))
                // The loading item is left out of the count given to the view model. When the view
                // model reports that it started a load, the adapter shows its loading item until
                // data or an error arrives.
                val loadingStarted = viewModel.loadMoreIfNeed(
                    recyclerView.context,
                    vodStreamAdapter.getCountWithoutLoadingItem(),
                    lastPos,
                    LoadMoreErrorAction(this@VodStreamActivity)
                )
                if (loadingStarted) {
                    vodStreamAdapter.startLoading()
                }
                autoPlayManager.onResume()
            }
        })
        // Each layout pass logs the completed layout, but only once logging is ready.
        recyclerView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (i13nLogHelper.readyToLog) LayoutCompletedLogger(this).invoke()
        }
        // Snaps the target to the start edge in both directions, so a smooth scroll ends with the
        // item at the top in portrait or at the left in landscape.
        smoothScroller = object : LinearSmoothScroller(this) {
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
            override fun getHorizontalSnapPreference(): Int = SNAP_TO_START
        }
        // Video challenge records from the challenge view model are pushed into the adapter each
        // time they change.
        challengeViewModel.getVideoActionRecords().observe(this) {
            vodStreamAdapter.onVideoActionRecordsUpdated(it)
        }
        challengeViewModel.getVideoTimeRecords().observe(this) {
            vodStreamAdapter.onVideoTimeRecordsUpdated(it)
        }
    }

    private fun initAds() {
        // The fetcher is tied to this activity's lifecycle and asks for the ad unit named by the
        // string resource; AdLoadedHandler receives each loaded ad.
        adFetcher = YMadLiteFetcher(lifecycle, this, listOf(getString(R.string.ad_tv_p13n_stream_page)))
        adFetcher.getAdCallback = AdLoadedHandler(this)
    }

    /**
     * Landscape shows one video a page, paged sideways; portrait is a vertical list.
     */
    private fun setRecyclerViewByScreenOrientation(isLandscape: Boolean) {
        if (isLandscape) {
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            landscapeSnapHelper.attachToRecyclerView(recyclerView)
            // The list's own flags allow scrolling along the paging axis only, so each orientation
            // moves in just one direction.
            recyclerView.enableVerticalScrolling(false)
            recyclerView.enableHorizontalScrolling(true)
        } else {
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            landscapeSnapHelper.attachToRecyclerView(null)
            recyclerView.enableHorizontalScrolling(false)
            recyclerView.enableVerticalScrolling(true)
        }
        vodStreamAdapter.isLandscape = isLandscape
    }

    private fun saveCurrentVideoHistory() {
        // If any step is missing (no presentation, no uuid, or no video item with that id),
        // nothing is saved.
        val presentation = autoPlayManager.currentPresentationRef?.get() ?: return
        val uuid = presentation.getVideoUuid() ?: return
        val data = vodStreamAdapter.getAdapterDataList()
            .firstOrNull { (it as? VodStreamVideoData)?.videoId == uuid } as? VodStreamVideoData ?: return
        // The play time is read from the presentation at the moment of the save.
        viewModel.saveVideoHistory(WeakReference(this), data, presentation.getCurrentTime())
    }

    internal fun isLandscape(): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    internal fun scrollToPositionSmoothly(target: RecyclerView, position: Int) {
        // All calls share one scroller whose target is reset each time; without a layout manager
        // nothing happens.
        val lm = target.layoutManager ?: return
        smoothScroller.targetPosition = position
        lm.startSmoothScroll(smoothScroller)
    }

    /**
     * Logs the videos from the last logged position up to lastPos; positions are one-based.
     */
    internal fun logImpression(lastPos: Int) {
        // Positions up to loggedIndex are already logged, so nothing happens unless lastPos moves
        // past it. With loggedIndex 2 and lastPos 5, positions 3, 4 and 5 are checked and sent as
        // 4, 5 and 6. Non-video items are skipped but still count as logged once loggedIndex
        // becomes 5.
        if (lastPos == RecyclerView.NO_POSITION || impressionUtil.loggedIndex >= lastPos) return
        val adapterDataList = vodStreamAdapter.getAdapterDataList()
        for (position in impressionUtil.loggedIndex + 1..lastPos) {
            val data = adapterDataList.getOrNull(position) as? VodStreamVideoData ?: continue
            impressionUtil.setLog(position + 1, data.videoId, data.channelInfo?.id, "ca")
        }
        impressionUtil.loggedIndex = lastPos
    }

    internal fun onFirstLoadError(throwable: Throwable?) {
        // Logs the failure with the request key and shows the error view, whose retry repeats the
        // load.
        Log.e(TAG, "${request.key}: error loading stream", throwable)
        onDisplayPageResultView(PageResultViewType.PAGE_ERROR_EMPTY)
    }

    internal fun onLoadMoreError(throwable: Throwable?) {
        Log.e(TAG, "${request.key}: error inflating stream", throwable)
        // Only the loading item goes away; the videos already in the list stay.
        vodStreamAdapter.stopLoading()
    }

    internal fun onAdLoaded(ad: YahooNativeAd) {
        // The previous ad is destroyed before the adapter gets the new one.
        currentAd?.destroy()
        currentAd = ad
        vodStreamAdapter.ad = ad
    }

    internal fun onDisplayPageResultView(type: PageResultViewType) {
        // Everything is hidden first, so afterwards exactly one of the spinner, the error view or
        // the mute button is visible.
        errorView.isVisible = false
        progressBar.isVisible = false
        muteControl.isVisible = false
        when (type) {
            PageResultViewType.PAGE_LOADING -> progressBar.isVisible = true
            PageResultViewType.PAGE_ERROR_EMPTY -> errorView.isVisible = true
            PageResultViewType.PAGE_FETCHED -> muteControl.isVisible = true
        }
    }

    /**
     * Asks the chat service whether the video has an open, moderated chat room; if so the live
     * screen is started and [onError] runs (this screen cannot play it), otherwise [onNoChatRoom].
     * Results that arrive after the user moved on to another video are dropped.
     *
     * @return true if the chat room was queried, false for no video or a query already running
     */
    internal fun launchChatRoomIfNeed(
        video: Video?,
        onError: () -> Unit,
        onNoChatRoom: () -> Unit
    ): Boolean {
        if (video == null) return false
        val uuid = video.uuid
        // add returns false while a query for this uuid is still running, so a second call for the
        // same video returns false until the first one is answered.
        if (!checkingChatRoomIdSet.add(uuid)) return false
        // Evaluated when the answer arrives: the activity must still be alive, and the list must
        // still be on this video or have no current video.
        val isStillCurrent = {
            val currentId = vodStreamAdapter.currentLightUpId
            !isDestroyed && !isFinishing && (currentId == null || currentId == uuid)
        }
        LiveChat.getInstance().queryInfo(uuid, object : LiveChat.ValueCallBack<ChatRoomInfo> {
            override fun onGetValue(chatRoomInfo: ChatRoomInfo) {
                // Removed before any check, so the same video can be queried again later whatever
                // the outcome.
                checkingChatRoomIdSet.remove(uuid)
                if (!isStillCurrent()) return
                // An endTime of 0 with PRE or POST moderation counts as an open, moderated room.
                // For example, endTime 0 with PRE starts the live screen, while a nonzero endTime
                // with PRE goes to onNoChatRoom.
                if (chatRoomInfo.endTime == 0L &&
                    (chatRoomInfo.moderationType == ModerationType.PRE ||
                        chatRoomInfo.moderationType == ModerationType.POST)
                ) {
                    startActivity(LiveActivity.getLaunchIntent(this@VodStreamActivity, uuid))
                    onError()
                } else {
                    onNoChatRoom()
                }
            }

            override fun getError() {
                checkingChatRoomIdSet.remove(uuid)
                // A failed query is treated the same as having no chat room.
                if (isStillCurrent()) onNoChatRoom()
            }
        })
        return true
    }

    enum class PageResultViewType {
        PAGE_LOADING,
        PAGE_ERROR_EMPTY,
        PAGE_FETCHED
    }

    /**
     * Holds impression logging until the first page is in the list; queued actions then run in
     * order. Once ready it stays ready.
     */
    class I13nLogHelper {
        /**
         * Holds the closures that wait for readyToLog and runs them in the order they were added.
         */
        private val queue = ArrayList<() -> Unit>()

        var readyToLog: Boolean = false
            set(value) {
                // Setting false is ignored, so once true the flag stays true. Each later set to
                // true runs an already empty queue.
                if (!value) return
                field = true
                queue.forEach { it.invoke() }
                queue.clear()
            }

        fun enqueueOrExecute(logAction: () -> Unit) {
            // Runs the action at once when ready; otherwise it waits for readyToLog to be set.
            if (readyToLog) logAction.invoke() else queue.add(logAction)
        }
    }

    companion object {
        private const val TAG = "VodStreamActivity"
        private const val KEY_VIDEO_ID = "video_id"
        private const val KEY_VIDEO_ALIAS = "video_alias"
        private const val KEY_FIRST_START_POSITION = "first_start_pos"
        private const val KEY_FROM_NOTIFICATION = "from_notification"
        private const val KEY_IS_MUTED = "is_muted"
        /**
         * Both delays are in milliseconds and are passed to the auto-play manager.
         */
        private const val RESET_ORIENTATION_DELAY = 1500L
        private const val HIDE_PLAY_CONTROLS_INTERVAL = 3000L
        private const val INITIAL_OVERLAY_ALPHA = 0.5f
        private const val AD_INSERT_FIRST_POSITION = 3
        private const val AD_INSERT_FREQUENCY = 5

        /**
         * The caller's video state cache, if any, becomes the global one this screen plays from, so
         * a video playing inline resumes where it was.
         */
        @JvmStatic
        @JvmOverloads
        fun getIntentForVideoId(
            context: Context,
            videoId: String,
            videoStateCache: YVideoStateCache? = null,
            fromNotification: Boolean? = false
        ): Intent {
            // The cache becomes global as soon as the intent is built, before the activity starts.
            videoStateCache?.setToGlobal()
            // fromNotification is nullable, and only an explicit true is stored as true; null
            // counts as false.
            return Intent(context, VodStreamActivity::class.java)
                .putExtra(KEY_VIDEO_ID, videoId)
                .putExtra(KEY_FROM_NOTIFICATION, fromNotification == true)
        }

        @JvmStatic
        @JvmOverloads
        fun getIntentForVideoAlias(
            context: Context,
            alias: String,
            videoStateCache: YVideoStateCache? = null,
            fromNotification: Boolean? = false
        ): Intent {
            // Same as the id variant: the given cache becomes global while the intent is being
            // built.
            videoStateCache?.setToGlobal()
            return Intent(context, VodStreamActivity::class.java)
                .putExtra(KEY_VIDEO_ALIAS, alias)
                .putExtra(KEY_FROM_NOTIFICATION, fromNotification == true)
        }

        /**
         * Opens the watched video and starts it where the user left it.
         */
        @JvmStatic
        fun getIntentForHistory(context: Context, vodHistory: VodHistory): Intent =
            Intent(context, VodStreamActivity::class.java)
                .putExtra(KEY_VIDEO_ID, vodHistory.video.uuid)
                .putExtra(KEY_FIRST_START_POSITION, vodHistory.videoViewTime)
    }
}
