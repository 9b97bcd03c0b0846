/*
 * Plays a live stream identified by a uuid, with a chat page beside or below the player, and lays
 * both out according to the stream's shape and the device orientation. onCreate builds the player
 * and sets its media source. It then checks for a chat room, and on error hands off to
 * VodStreamActivity. When the intent carries a video with a width, chat and the status updater are
 * set up at once; otherwise setup waits for the player's size callback. The fields
 * streamOrientation, enableCleanMode and isCleanMode are shared by resetComponents and
 * toggleCleanMode. A status update of 11, combined with play completion, shows a finish toast and
 * reloads the player.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerViewEventListener
import com.dratemex.mobile.client.android.player.ui.PopOutControlView
import com.dratemex.mobile.client.android.player.ui.UiTelemetryManager
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.i13n.ShareAppReceiver
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.common.utils.encodeUrl
import com.yahoo.mobile.client.android.abu.common.utils.setOrientationLandscape
import com.yahoo.mobile.client.android.abu.common.utils.setOrientationPortrait
import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuButton
import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuData
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager
import com.yahoo.mobile.client.android.abu.membership.tos.isAgreed
import com.yahoo.mobile.client.android.abu.video.playerview.AbuFullscreenToggleControlView
import com.yahoo.mobile.client.android.abu.video.playerview.AbuPlayerView
import com.yahoo.mobile.client.android.abu.video.playerview.AbuShareControlView
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerBehavior
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.apactv.MembershipShareAppReceiver
import com.yahoo.mobile.client.android.livechat.core.LiveChat
import com.yahoo.mobile.client.android.livechat.core.model.firebase.ChatRoomInfo
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.common.video.VideoWrapper
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.menubutton.GenericMenuData
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.menubutton.ShareMenuData
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideo
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toVideo
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.repository.NcpVideoRepository
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.repository.NcpVideoRepositoryImpl
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class LiveActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set only by resetComponents, and true only when the video container fills the screen
     * (landscape stream on a landscape device, or portrait stream on a portrait device); it gates
     * toggleCleanMode and whether the chat container is clickable.
     */
    private var enableCleanMode = false
    private var isCleanMode = false

    private lateinit var rootContainer: RelativeLayout
    private lateinit var outContainer: VideoWrapper
    private lateinit var chatPageContainer: FrameLayout
    private lateinit var actionBar: View
    private lateinit var menuButton: MenuButton

    /**
     * Null until initChat runs, and stays null if the fragment commit throws
     * IllegalStateException, so every use is null-safe.
     */
    var chatPageFragment: ChatPageFragment? = null

    lateinit var playerView: AbuPlayerView

    /**
     * Filled lazily the first time the player adds a child view that contains the toggle;
     * resetComponents uses it to keep the toggle icon in step with orientation.
     */
    var fullscreenToggleControl: AbuFullscreenToggleControlView? = null
        private set

    /**
     * Lets the status listener run the finish action at once when playback has already ended.
     */
    var playerComplete = false

    /**
     * A one-shot action, run either by onPlayComplete or directly by the status listener, and
     * cleared after running so it fires only once.
     */
    var runnableOnPauseVideo: Runnable? = null

    private lateinit var videoStreamPlayerController: AbuVideoStreamPlayerController

    private lateinit var uuid: String

    /**
     * The setter keeps the share button visible only while video metadata is known.
     */
    private var video: Video? = null
        set(value) {
            field = value
            shareControlView?.visibility = if (value != null) View.VISIBLE else View.GONE
        }

    private var shareControlView: AbuShareControlView? = null
    private var title: String? = null

    private lateinit var popoutControlView: PopOutControlView
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0

    private val playerViewEventListener = object : PlayerViewEventListener {
        override fun onPlayComplete() {
            runnableOnPauseVideo?.run()
            runnableOnPauseVideo = null
            playerComplete = true
        }

        override fun onPlayerSizeAvailable(h: Long, w: Long) {
            // A non-null statusUpdater means setup already happened, either in onCreate from
            // intent dimensions or in an earlier callback, so chat is not created twice.
            if (statusUpdater != null) return
            // The callback supplies (h, w) while onVideoSizeAvailable takes (width, height), hence
            // the swapped order. This must run before initChat, because the fragment and the
            // layout read streamOrientation.
            onVideoSizeAvailable(w.toInt(), h.toInt())

            initChat()

            val appContext = applicationContext
            initStatusUpdater(appContext, uuid)
        }
    }

    private val uiTelemetryManager = UiTelemetryManager()

    private lateinit var mediaSessionCompat: MediaSessionCompat

    /**
     * Stays -1 until onCreate. The setter enables the back callback only in landscape, so there
     * back rotates to portrait instead of leaving the activity.
     */
    var currentOrientation = -1
        private set(value) {
            field = value
            onBackPressedCallback.isEnabled = value == Configuration.ORIENTATION_LANDSCAPE
        }

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            this@LiveActivity.setOrientationPortrait()
        }
    }

    // 0: portrait stream, 1: landscape stream
    private var streamOrientation = 1

    /**
     * Created by initStatusUpdater and used as the "already set up" flag by the player size
     * callback.
     */
    private var statusUpdater: ClientStatusUpdater? = null

    private val statusListener = object : ConnectionStatusUpdater.Listener {

        override fun onConnectionCreated(data: Bundle) {
            // No-Op
        }

        override fun onStatusUpdate(status: Int) {
            Log.d(TAG, "onStatusUpdate status = $status")
            // If playback has not completed yet, the runnable is only stored, and onPlayComplete
            // runs it later.
            if (status == 11) {
                // Once playback completes, tell the user the live stream has finished
                runnableOnPauseVideo = Runnable {
                    FujiToastUtils.showMessage(getString(R.string.entity_live_finish), ToastType.INFO)
                    chatPageFragment?.enableInputs(false)
                    resetPlayer()
                }
                if (playerComplete) {
                    runnableOnPauseVideo?.run()
                    runnableOnPauseVideo = null
                }
            }
        }

    }

    /**
     * Captured before onCreate forces MODE_NIGHT_NO, so that onPause can restore the caller's
     * night mode.
     */
    private var originNightMode = delegate.localNightMode

    private val onMenuItemClickListener: MenuItem.OnMenuItemClickListener =
        MenuItem.OnMenuItemClickListener { item ->
            when (item.itemId) {
                // The clean-mode item (chat fragment menu) and the text-mode item (action bar
                // menu) both route to the same toggle.
                R.id.entity_menu_clean_mode, R.id.entity_menu_text_mode -> {
                    toggleCleanMode()
                    true
                }
                else -> false
            }
        }

    internal val ncpVideoRepository: NcpVideoRepository = NcpVideoRepositoryImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The night mode and the back callback are set before super.onCreate.
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        super.onCreate(savedInstanceState)

        val uuid = intent.getStringExtra(KEY_UUID)
        // Finishing inside onCreate skips onStart and onResume, so the lateinit views stay
        // uninitialised; onDestroy guards for this.
        if (uuid == null) {
            finish()
            return
        }
        setContentView(R.layout.entity_activity_live_video)

        this.uuid = intent.getStringExtra(KEY_UUID)!!
        this.video = intent.getParcelableExtra(KEY_VIDEO)

        rootContainer = findViewById(R.id.root_container)
        outContainer = findViewById(R.id.out_container)
        actionBar = findViewById(R.id.action_bar)
        menuButton = actionBar.findViewById(R.id.menu_button)
        playerView = findViewById(R.id.simple_arrowplayer_view)
        chatPageContainer = findViewById(R.id.chat_page)
        chatPageContainer.setOnClickListener(this)

        val config = resources.configuration
        // This first assignment runs the setter, which enables the back callback when the activity
        // starts in landscape.
        currentOrientation = config.orientation

        initPlayerView(intent.getBooleanExtra(KEY_FORCE_AUTOPLAY, false))
        setPlayerViewMediaSource(this.uuid)

        checkChatRoom()

        // There are three paths. With no video, metadata is fetched. With a video whose width is
        // 0, only the title is stored. In both of these, chat setup waits for
        // onPlayerSizeAvailable. Otherwise everything is set up here.
        this.video.let {
            if (it == null || it.width == 0) {
                if (this.video == null) {
                    fetchVideo(this.uuid, ::handleVideoLoaded)
                } else {
                    title = this.video?.title
                    // chatPageFragment is still null at this point, so the title takes effect
                    // later through createChatPageFragment.
                    chatPageFragment?.setVideoTitle(title)
                }
                return
            }

            title = it.title
            // For example, 1920×1080 gives a ratio of 1.78 > 1, so streamOrientation becomes 1
            // (landscape).
            onVideoSizeAvailable(it.width, it.height)

            initChat()

            val appContext = applicationContext
            initStatusUpdater(appContext, this.uuid)
        }
    }

    /**
     * This can run before or after initChat. If it runs before, the fragment is absent, but
     * initChat's own enableMenu later includes the share entry for it.
     */
    private fun handleVideoLoaded(video: Video) {
        this.video = video
        title = video.title
        chatPageFragment?.setVideoTitle(title)
        enableMenu(this.video)
    }

    /**
     * Runs the fetch as an async job in lifecycleScope and awaits it in a second coroutine, so
     * both are cancelled with the lifecycle. Any exception, including get(0) on an empty list,
     * only shows an error toast.
     */
    private fun fetchVideo(uuid: String, action: (Video) -> Unit) {
        val videoContentFetcher = lifecycleScope.async {
            ncpVideoRepository.fetchVideoMeta(listOf(uuid)) { ncpVideo: NCPVideo -> ncpVideo.toVideo() }
        }
        lifecycleScope.launch {
            try {
                action(videoContentFetcher.await().get(0))
            } catch (e: Exception) {
                FujiToastUtils.showErrorMessage()
            }
        }
    }

    private fun initPlayerView(forceAutoPlay: Boolean) {
        videoStreamPlayerController = AbuVideoStreamPlayerController(lifecycle)
        videoStreamPlayerController.register(playerView)
        if (forceAutoPlay) {
            videoStreamPlayerController.isForceAutoPlay = true
            (playerView.playerViewBehavior as AbuVideoStreamPlayerBehavior).updateNetworkConnectionRule(NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_ALWAYS)
        }
        (playerView.playerViewBehavior as AbuVideoStreamPlayerBehavior).disableStreamRule()
        playerView.addPlayerViewEventListener(playerViewEventListener)
        // Player controls are added as children after registration, so the toggle is searched for
        // on each child addition until it is found and cached.
        playerView.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View) {
                getFullscreenToggle()?.let {
                    // The toggle icon reflects the current device orientation, and taps go to
                    // applyFullscreenOrientation, which rotates the screen.
                    it.setFullscreenState(currentOrientation == Configuration.ORIENTATION_LANDSCAPE)
                    it.setOnToggleFullscreenListener(
                        ::applyFullscreenOrientation
                    )
                }
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
            }

            private fun getFullscreenToggle(): AbuFullscreenToggleControlView? {
                fullscreenToggleControl?.let { return it }
                playerView.findViewById<AbuFullscreenToggleControlView>(R.id.entity_vodstream_playerview_fullscreen_toggle)
                    ?.let { fullScreenToggleControlView: AbuFullscreenToggleControlView
                        ->
                        fullscreenToggleControl = fullScreenToggleControlView
                        return fullScreenToggleControlView
                    }
                return null
            }
        })

        shareControlView = playerView.findViewById(R.id.abu_playerview_share_button)
        shareControlView?.setOnClickListener {
            onVideoShareClicked(video)
        }
        shareControlView?.visibility = if (video != null) View.VISIBLE else View.GONE

        popoutControlView = playerView.findViewById(R.id.pop_out_control_view)

        // This session serves Picture-in-Picture controls; each callback drives the player and
        // then publishes the new playback state.
        mediaSessionCompat = MediaSessionCompat(this@LiveActivity, TAG)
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

    private fun setMediaSessionState(state: Int) {
        // The position is reported as unknown with speed 0, and play, pause and play/pause are
        // advertised as the available actions.
        val playbackStateBuilder = PlaybackStateCompat.Builder()
            .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0.0f)
            .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE
                    or PlaybackStateCompat.ACTION_PLAY
                    or PlaybackStateCompat.ACTION_PAUSE)
        mediaSessionCompat.setPlaybackState(playbackStateBuilder.build())
    }

    private fun initChat() {
        // replace() commits into R.id.chat_page. If the commit throws IllegalStateException, the
        // layout reset and menu binding below still run.
        chatPageFragment = try {
            createChatPageFragment().also {
                supportFragmentManager.beginTransaction().replace(R.id.chat_page, it)
                    .commit()
            }
        } catch (e: IllegalStateException) {
            null
        }
        // resetComponents ends with toggleCleanMode, so the new fragment's visibility matches the
        // layout.
        resetComponents(resources.configuration.orientation)
        enableMenu(video)
    }

    private fun initStatusUpdater(context: Context, uuid: String) {
        // The updater is obtained per uuid, and its listener is attached before start(); both are
        // undone in onDestroy.
        statusUpdater = ClientStatusUpdater.getInstance(context, uuid)
        statusUpdater?.setListener(statusListener)
        statusUpdater?.start()
    }

    private fun checkChatRoom() {
        // On error, the same uuid is reopened in VodStreamActivity without autoplay, and this
        // activity finishes. The isDestroyed check stops that hand-off once this activity is
        // already gone.
        LiveChat.getInstance().queryInfo(uuid, object : LiveChat.ValueCallBack<ChatRoomInfo> {
            override fun onGetValue(value: ChatRoomInfo) {
                Log.i(TAG, "got chat room")
            }

            override fun getError() {
                Log.i(TAG, "no chat room")

                if (isDestroyed) {
                    return
                }
                startActivity(VodStreamActivity.getIntentForVideoId(this@LiveActivity, uuid, false))
                finish()
            }
        })
    }

    /**
     * Sizes the video container and places the chat page according to streamOrientation and the
     * device orientation. Portrait device with landscape stream on a 1080px-wide display: height =
     * (9×1080/16 + 0.5) = 608, with chat below. Landscape device with portrait stream and 1080px
     * height: width = 608, with chat to the right.
     */
    private fun resetComponents(orientation: Int) {
        val outContainerParams = outContainer.layoutParams
        val chatPageParams = chatPageContainer.layoutParams as RelativeLayout.LayoutParams
        // Both placement rules are cleared first because each case adds at most one of them;
        // otherwise a rule left from the previous orientation would linger.
        chatPageParams.removeRule(RelativeLayout.BELOW)
        chatPageParams.removeRule(RelativeLayout.RIGHT_OF)

        enableCleanMode = false

        if (streamOrientation == 1) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                outContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                outContainerParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                enableCleanMode = true
            } else {
                outContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                outContainerParams.height =
                    (9f * ContextUtils.getDisplayWidthPixels(this) / 16 + 0.5f).toInt()

                chatPageParams.addRule(RelativeLayout.BELOW, R.id.out_container)
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                outContainerParams.width =
                    (9f * ContextUtils.getDisplayHeightPixels(
                        this, false, false
                    ) / 16 + 0.5f).toInt()
                outContainerParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                chatPageParams.addRule(RelativeLayout.RIGHT_OF, R.id.out_container)
            } else {
                outContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                outContainerParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                enableCleanMode = true
            }
        }

        outContainer.setRequestSize(outContainerParams.width, outContainerParams.height)
        outContainer.layoutParams = outContainerParams

        chatPageContainer.layoutParams = chatPageParams
        chatPageContainer.setPadding(0, 0, 0, 0)
        // The chat area is clickable only in full-screen layouts, where a tap goes through onClick
        // to toggleCleanMode.
        chatPageContainer.isClickable = enableCleanMode

        fullscreenToggleControl?.setFullscreenState(
            orientation == Configuration.ORIENTATION_LANDSCAPE
        )
        toggleCleanMode()
    }

    /**
     * Reads streamOrientation and title at call time, so it must follow onVideoSizeAvailable.
     */
    private fun createChatPageFragment(): ChatPageFragment {
        return ChatPageFragment.newInstance(
            uuid,
            streamOrientation,
            0
        ).apply {
            setVideoTitle(title)
        }
    }

    private fun resetPlayer() {
        // Clears the current source and reloads the same uuid, leaving the player ready to start
        // over.
        playerView.clearMediaSource()
        setPlayerViewMediaSource(uuid)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.chat_page) {
            toggleCleanMode()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reacts only to a real orientation change; the assignment also updates the back callback.
        if (currentOrientation != newConfig.orientation) {
            currentOrientation = newConfig.orientation
            resetComponents(currentOrientation)
        }
    }

    private fun setPlayerViewMediaSource(uuid: String) {
        val sapiMediaItem = SapiMediaItem()
        sapiMediaItem.setMediaItemIdentifier(
            SapiMediaItemIdentifier.builder().id(uuid).build()
        )
        // The item is identified only by the uuid, plus a fixed experience name.
        sapiMediaItem.experienceName = "feed-content"
        playerView.setMediaSource(sapiMediaItem)
    }

    /**
     * Does nothing while the fragment is null. In full-screen layouts it hides player controls and
     * alternates between two states: chat shown with action bar hidden (isCleanMode true), and
     * chat hidden with action bar shown (isCleanMode false). In other layouts it forces
     * isCleanMode false, shows the controls, hides the action bar and keeps the chat visible.
     */
    private fun toggleCleanMode() {
        var targetVisibility = View.VISIBLE
        val chatPageFragmentTemp: Fragment? = chatPageFragment
        if (chatPageFragmentTemp != null) {
            val fragmentView: View? = chatPageFragmentTemp.view
            if (enableCleanMode) {
                playerView.hideControls()
                isCleanMode =
                    if (isCleanMode) {
                        targetVisibility = View.GONE
                        actionBar.visibility = View.VISIBLE
                        !isCleanMode
                    } else {
                        actionBar.visibility = View.GONE
                        true
                    }
            } else {
                isCleanMode = false
                playerView.showControls(false)
                actionBar.visibility = View.GONE
            }
            fragmentView?.visibility = targetVisibility
        }
    }

    /**
     * Builds two menus. The chat fragment gets share plus the clean-mode item; the action bar
     * button gets share plus the text-mode item. Share is left out while video is null.
     */
    private fun enableMenu(video: Video?) {
        val shareMenuData: ShareMenuData? = video?.let {
            ShareMenuData(
                getString(R.string.entity_video_menu_share),
                R.id.common_menu_share,
                it.title,
                convertToTvLink(it.link),
                SpaceIdUtils.getSpaceIdGroup().spaceIdVideoChat,
                HashMap<String, String>()
            )
        }

        chatPageFragment?.enableMenu(ArrayList<MenuData>().apply {
            if (shareMenuData != null) {
                add(shareMenuData)
            }
            add(
                GenericMenuData(
                    getString(R.string.entity_menu_clean_mode),
                    R.id.entity_menu_clean_mode,
                    onMenuItemClickListener
                )
            )
        })

        menuButton.bind(ArrayList<MenuData>().apply {
            if (shareMenuData != null) {
                add(shareMenuData)
            }
            add(
                GenericMenuData(
                    getString(R.string.entity_menu_text_mode),
                    R.id.entity_menu_text_mode,
                    onMenuItemClickListener
                )
            )
        }, window.decorView)
    }

    private fun convertToTvLink(url: String): String {
        // Swaps the region-prefixed news host for the matching tv host, so "x.news.yahoo.com/abc"
        // becomes "x.tv.yahoo.com/abc" when the region name is "X". Links without that host are
        // returned unchanged.
        var tvLink = url.replace(DOMAIN_HOST_NEWS, DOMAIN_HOST_TV)
        return tvLink
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQ_MEMBERSHIP_SHARE_LOGIN_POPUP) {
            onMembershipShareLoginPopupReturned(resultCode)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // These guards are needed because onCreate can finish before the player and media session
        // exist.
        if (::playerView.isInitialized) {
            playerView.removePlayerViewEventListener(playerViewEventListener)
        }
        if (::mediaSessionCompat.isInitialized) {
            mediaSessionCompat.setCallback(null)
            mediaSessionCompat.release()
        }
        // The listener is detached before stopping, so no status callbacks reach this activity
        // after destruction.
        statusUpdater?.setListener(null)
        statusUpdater?.stop()
    }

    override fun onPause() {
        super.onPause()
        // Restores the night mode captured at construction; onResume forces day mode again.
        delegate.localNightMode = originNightMode
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // The session reports playing on every change but is active only in Picture-in-Picture,
        // where the chat is hidden.
        setMediaSessionState(PlaybackStateCompat.STATE_PLAYING)
        mediaSessionCompat.isActive = isInPictureInPictureMode
        chatPageContainer.visibility = if (!isInPictureInPictureMode) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        logScreenView()
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
    }

    private fun logScreenView() {
        val extra: MutableMap<String, String> = HashMap()
        // The uuid is sent as the section parameter on every resume.
        extra[Yi13nParam.P_SEC] = uuid

        Yi13nUtil.logScreenView(
            Yi13nParam.SCREEN_NAME_LIVE_CHAT, true,
            SpaceIdUtils.getSpaceIdGroup().spaceIdVideoChat, extra
        )
    }

    private fun onVideoSizeAvailable(videoWidth: Int, videoHeight: Int) {
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight
        // A width/height ratio of 1 or less gives 0 (portrait), so square video counts as
        // portrait. For example, 720×1280 gives 0.5625, so 0. A zero dimension gives 1.
        streamOrientation =
            if (videoHeight != 0 && videoWidth != 0 && videoWidth.toFloat() / videoHeight <= 1) 0
            else 1
    }

    // PiP player start
    private fun pausePiPVideo() {
        val player: VDMSPlayer? = playerView.player
        if (player != null) {
            player.pause()
            uiTelemetryManager.logPlayPauseTap(player, false)
        }
    }

    private fun playPiPVideo() {
        val player: VDMSPlayer? = playerView.player
        if (player != null) {
            val engineState = player.engineState
            // A completed stream is rewound to 0 so that play restarts it.
            if (engineState.inCompleteState()) player.seek(0)
            player.play()
            uiTelemetryManager.logPlayPauseTap(player, true)
        }
    }

    private fun applyFullscreenOrientation(isFullscreen: Boolean): Boolean {
        if (isFullscreen) {
            setOrientationLandscape()
        } else {
            setOrientationPortrait()
        }
        // Always reports the toggle as handled.
        return true
    }

    companion object {
        private const val TAG = "LiveActivity"
        const val KEY_UUID = "key_uuid"
        const val KEY_VIDEO = "key_video"
        const val KEY_DATA = "key_data"
        private const val KEY_FORCE_AUTOPLAY = "key_auto_play"

        /**
         * Both hosts are built from the lowercased region name when the companion object is
         * initialised.
         */
        private val DOMAIN_HOST_NEWS = CommonModule.app.region.name.lowercase() + ".news.yahoo.com"
        private val DOMAIN_HOST_TV = CommonModule.app.region.name.lowercase() + ".tv.yahoo.com"

        private const val REQ_MEMBERSHIP_SHARE_LOGIN_POPUP = 1

        fun launch(
            context: Context,
            video: Video,
            flags: Int = 0,
            forceAutoPlay: Boolean = false
        ) {
            val intent = Intent(context, LiveActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra(KEY_UUID, video.uuid)
                putExtra(KEY_VIDEO, video)
                putExtra(KEY_FORCE_AUTOPLAY, forceAutoPlay)
                // A non-zero flags argument replaces all flags, including NEW_TASK and CLEAR_TOP
                // added above.
                if (flags != 0) {
                    this.flags = flags
                }
            }
            context.startActivity(intent)
        }

        /**
         * Carries only the uuid, so onCreate fetches the video metadata itself.
         */
        fun getLaunchIntent(context: Context?, uuid: String): Intent {
            return Intent(context, LiveActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra(KEY_UUID, uuid)
            }
        }
    }

    // share
    private val shareAppReceiverClazz: Class<*>
        get() {
            // Evaluated on each access, so the receiver follows the current terms-of-service
            // agreement.
            val tosManager = TosManager.getInstance(this@LiveActivity)
            return if (tosManager.tosData.isAgreed()) {
                MembershipShareAppReceiver::class.java
            } else ShareAppReceiver::class.java
        }

    private fun onMembershipShareLoginPopupReturned(resultCode: Int) {
        // On RESULT_OK a login is requested; otherwise the share is started again for the current
        // video.
        if (resultCode == RESULT_OK) {
            AccountHelper.getInstance().requestLogIn()
        } else {
            onVideoShareClicked(video)
        }
    }

    private fun onVideoShareClicked(video: Video?) {
        if (video == null) return

        val title = video.title
        // The shared text is the title, a newline, then the encoded tv link.
        val textToShare = StringBuilder(title)
            .append("\n").append(encodeUrl(convertToTvLink(video.link))).toString()

        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, textToShare)
        }

        val intent = Intent(applicationContext, shareAppReceiverClazz).apply {
            action = "soc_share"
            setPackage(getPackageName())
            val intentExtras: HashMap<String, Any?> = HashMap()
            intentExtras[Yi13nParam.SCREEN_NAME] = Yi13nParam.SCREEN_NAME_LIVE_CHAT
            // Uses the activity's title field, which was set from the video's title.
            intentExtras[Yi13nParam.TITLE] = this@LiveActivity.title
            intentExtras[Yi13nParam.PSTAID] = video.uuid
            val bundle = Bundle()
            bundle.putSerializable(Yi13nParam.PARAMS, intentExtras)
            putExtras(bundle)
            putExtra("SPACE_ID", SpaceIdUtils.getSpaceIdGroup().spaceIdVideoChat)
        }

        // FLAG_UPDATE_CURRENT with request code 0 makes each share overwrite the previous pending
        // intent's extras. FLAG_MUTABLE lets the system add the chosen target when the chooser
        // reports back.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE

        val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
            applicationContext, 0, intent, flags
        )

        // The chooser notifies the receiver through this IntentSender after the user picks a
        // target.
        val shareIntent = Intent.createChooser(
            sendIntent, getString(R.string.common_share_chooser_title), pendingIntent.intentSender
        )
        startActivity(shareIntent)
    }


}
