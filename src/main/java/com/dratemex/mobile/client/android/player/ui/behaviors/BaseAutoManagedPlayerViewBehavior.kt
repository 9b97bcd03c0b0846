/*
 * Drives a PlayerView's player automatically from its window attachment and media changes. The
 * constructor reads the view's XML attributes to build keep-screen-on, network auto-play and scrub
 * rules and registers them on the base behavior. Setting media or attaching to a window registers
 * the view with the shared PlayerRepository in one of three ways: at once, after the view settles,
 * or after the first media item is resolved when preloading is allowed. Detaching, clearing or
 * swapping media unregisters the view and cancels any pending request or settle listener. Video
 * API telemetry is buffered until a player is bound and then replayed to it.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.analytics.events.player.VideoApiEvent
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemRequest
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiFailureData
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiSuccessData
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerStateSnapshot
import com.dratemex.mobile.client.android.player.ui.PlaybackUseCase
import com.dratemex.mobile.client.android.player.ui.PlayerRepository
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.R
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil
import com.dratemex.mobile.client.android.player.ui.widget.PlayerStateCache
import com.dratemex.mobile.client.android.player.ui.widget.ViewSettleListener
import java.lang.ref.WeakReference
import java.util.Objects
import kotlin.jvm.JvmStatic

/**
 * Holds per-view playback state (playerId, mediaItems, vdmsPlayer, pending request and settle
 * listener) that the register, bind and clear paths read and reset.
 */
open class BaseAutoManagedPlayerViewBehavior @JvmOverloads constructor(
    playerView: PlayerView,
    attrs: AttributeSet?,
    fragmentRef: WeakReference<Fragment>? = null,
    keepScreenOnSpecAttrOverride: KeepScreenOnSpec? = null,
    activity: Activity? = ActivityUtil.scanForActivity(playerView.context),
    /**
     * Tells the behavior whether it was created via a builder
     * (not an XML inflation)
     */
    val isCreatedViaBuilder: Boolean = false
) : AutoManagedPlayerViewBehavior(playerView, attrs, fragmentRef) {

    companion object {
        const val TAG = "BaseAutoManagedBehavior"

        /**
         * This call back is fired when the media items of a player view have been resolved.
         */
        @JvmStatic
        fun onMediaItemsResolved(
            mediaItems: List<MediaItem<*, *, *, *, *, *>>,
            behavior: BaseAutoManagedPlayerViewBehavior,
            runningPlayerView: PlayerView,
            requestedPlayerId: String?,
            originalMediaItemList: List<MediaItem<*, *, *, *, *, *>>
        ) {

            // The combined list keeps the original items and appends every resolved item after the
            // first; for example, original [A,B,C] and resolved [A',X,Y] give [A,B,C,X,Y].
            val mediaItemList = ArrayList(originalMediaItemList)

            // A resolved list of one item adds nothing, so the combined list equals the original.
            if (mediaItems.size > 1) {
                val remainingMediaItems = mediaItems.subList(1, mediaItems.size)
                mediaItemList.addAll(remainingMediaItems)
            }

            // The cache is filled before loadPlayer runs, and loadPlayer registers with the
            // resolved list, not the combined one.
            behavior.playerRepository.cache(runningPlayerView, mediaItems, mediaItemList)

            // No longer need the request now that the media items have been resolved.
            behavior.mediaItemRequest = null

            // Now we resolve the player properly.
            behavior.loadPlayer(runningPlayerView, requestedPlayerId, mediaItems)
        }
    }

    /**
     * Every behavior uses the same PlayerRepository.INSTANCE, so registrations from different
     * views meet in one place.
     */
    internal val playerRepository: PlayerRepository = PlayerRepository.INSTANCE
    val playerScrubRule = PlayerScrubRule() // Scrub functionality
    /**
     * Snapshots are looked up by player id in getSaveState and setPlayerId and written in
     * restoreSaveState.
     */
    private val playerStateCache: PlayerStateCache

    var backgroundAudioPreference = BackgroundAudioPreference.NEVER
    val backgroundAudioPreferenceManager: BackgroundAudioPreferenceManager

    var networkAutoPlayConnectionRule: NetworkAutoPlayConnectionRule?
    var keepScreenOnRule: KeepScreenOnRule? = null
    var mediaItems: ArrayList<MediaItem<*, *, *, *, *, *>>? = null

    /**
     * Set by bind, onRestoreInstanceState and setPlayerId, and reset to null by clearMedia.
     */
    private var playerId: String? = null

    var mediaItemRequest: MediaItemRequest? = null
    var vdmsPlayer: VDMSPlayer? = null
    val defaultNetworkAutoPlayConnectionRuleType: NetworkAutoPlayConnectionRule.Type =
        NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_NEVER
    var allowPreload = false
    /**
     * A value above zero makes loadPlayer preload at once and register only when the
     * ViewSettleListener fires; zero or less registers immediately.
     */
    var registerDelay = 0L
    var viewSettleListener: ViewSettleListener? = null

    init {
        playerStateCache = PlayerStateCache.get(playerView.context)
        val keepScreenOnSpec: KeepScreenOnSpec
        var networkAutoPlayConnectionRuleType: NetworkAutoPlayConnectionRule.Type

        // Each attribute integer is used as an index into values(), so a value outside the enum's
        // range throws; recycle runs in finally even then.
        playerView.context.obtainStyledAttributes(attrs, R.styleable.PlayerView).apply {
            try {
                // A non-null override takes precedence over the keepScreenOn attribute, whose
                // default is KeepScreenOnSpec.default.
                keepScreenOnSpec = keepScreenOnSpecAttrOverride
                    ?: KeepScreenOnSpec.values()[getInteger(
                        R.styleable.PlayerView_keepScreenOn,
                        KeepScreenOnSpec.default.ordinal
                    )]
                networkAutoPlayConnectionRuleType = NetworkAutoPlayConnectionRule.Type.values()[getInteger(
                    R.styleable.PlayerView_autoPlay, 0
                )]
                backgroundAudioPreference = BackgroundAudioPreference.values()[getInteger(R.styleable.PlayerView_backgroundAudio, 0)]
            } finally {
                recycle()
            }
        }

        backgroundAudioPreferenceManager = BackgroundAudioPreferenceManager(playerView.context)

        // Only the VIDEO use case gets a network rule; otherwise getCanVideoPlayBasedOnNetworkRule
        // returns false and getNetworkConnectionRuleType returns AUTO_PLAY_NEVER.
        networkAutoPlayConnectionRule = if (PlaybackUseCase.VIDEO == playerView.playbackUseCase) {
            NetworkAutoPlayConnectionRule(autoPlayControls, networkAutoPlayConnectionRuleType)
        } else {
            null
        }


        // The keep-screen-on rule, when created, is registered before the network and scrub rules.
        initKeepScreenOnRule(keepScreenOnSpec, activity)

        // Register the network and scrub rules.
        registerRule(networkAutoPlayConnectionRule)
        registerRule(playerScrubRule)
    }

    /**
     * Stores the player id and identifier-only copies of the media items under the keys that
     * onRestoreInstanceState reads; null mediaItems save an empty list.
     */
    override fun onSaveInstanceState(): Bundle {
        val bundle = Bundle()
        bundle.putString("CURRENT_PLAYER", playerId)
        val copiedMediaItems = ArrayList<MediaItem<*, *, *, *, *, *>>()
        mediaItems?.forEach {
            copiedMediaItems.add(
                it.copyWithIdentifierOnly
            )
        }
        bundle.putParcelableArrayList("MEDIA_ITEMS", copiedMediaItems)
        return bundle
    }

    /**
     * Nulling after cancel makes a second call a no-op.
     */
    private fun cancelAndNullMediaItemRequest() {
        mediaItemRequest?.cancel()
        mediaItemRequest = null
    }

    private fun destroyAndNullViewSettleListener() {
        viewSettleListener?.destroy()
        viewSettleListener = null
    }

    /**
     * No rule is created for the Never spec or when no Activity was found for the view.
     */
    private fun initKeepScreenOnRule(keepScreenOnSpec: KeepScreenOnSpec, activity: Activity?) {
        if (keepScreenOnSpec == KeepScreenOnSpec.Never) {
            keepScreenOnRule = null
            return
        }

        if (activity == null) {
            keepScreenOnRule = null
            return
        }

        activity.toString()
        Objects.toString(keepScreenOnSpec)
        keepScreenOnRule = KeepScreenOnRule(activity, keepScreenOnSpec)
        registerRule(keepScreenOnRule as KeepScreenOnRule)
    }

    /**
     * Any earlier settle listener is destroyed first, so at most one delayed registration is
     * pending.
     */
    private fun loadPlayer(
        playerView: PlayerView,
        playerId: String?,
        mediaItems: List<MediaItem<*, *, *, *, *, *>>
    ) {
        destroyAndNullViewSettleListener()
        if (registerDelay > 0) {
            val playerRegistrator = object : SafeRunnable() {
                override fun safeRun() {
                    playerRepository.register(playerView, playerId, mediaItems)
                }
            }
            playerRepository.preload(playerView, playerId, mediaItems)
            viewSettleListener = ViewSettleListener(playerView, registerDelay, playerRegistrator)
        } else {
            playerRepository.register(playerView, playerId, mediaItems)
        }
    }

    /**
     * Buffered telemetry is replayed to the new player in arrival order and then cleared; setting
     * the relay's player sends later events straight to it.
     */
    override fun bind(player: VDMSPlayer?) {
        super.bind(player)
        player?.let {
            videoAPITelemetryListener?.let { listener ->
                val events = listener.pendingEvents
                listener.player = it
                for (event in events) {
                    it.logEvent(event)
                }
                events.clear()
            }
        }
        this.vdmsPlayer = player
        // The preference manager is bound even when the player is null.
        backgroundAudioPreferenceManager.bind(player)

        player?.let {
            playerId = it.playerId

            // vdmsPlayer was just set to player, so its id is used here.
            playerView.playbackUseCase.startNotificationService(
                playerView.context,
                vdmsPlayer?.playerId ?: playerId
            )
        }
    }

    /**
     * Unregisters under the bound player's id when one exists, otherwise the stored id, and drops
     * telemetry not yet delivered; vdmsPlayer itself is left as it is.
     */
    override fun clearMedia() {
        cancelAndNullMediaItemRequest()
        destroyAndNullViewSettleListener()
        playerRepository.unregister(
            playerView,
            vdmsPlayer?.playerId ?: playerId
        )
        playerId = null
        mediaItems = null
        videoAPITelemetryListener?.pendingEvents?.clear()
    }

    fun getCanVideoPlayBasedOnNetworkRule(): Boolean =
        networkAutoPlayConnectionRule?.videoCanPlay() ?: false

    /**
     * Returns the network auto play connection rule type, falling back to the default type
     * when no rule is set.
     *
     * @return auto play connection rule type
     */
    fun getNetworkConnectionRuleType(): NetworkAutoPlayConnectionRule.Type =
        networkAutoPlayConnectionRule?.let {
            // A rule whose type is null also falls back to the default type.
            it.type ?: defaultNetworkAutoPlayConnectionRuleType
        } ?: defaultNetworkAutoPlayConnectionRuleType

    /**
     * Prefers the live player's state, then the cached snapshot for playerId; a null or empty id
     * gives null.
     */
    override fun getSaveState(): VDMSPlayerStateSnapshot? {
        vdmsPlayer?.let {
            return it.playerState
        }

        if (!TextUtils.isEmpty(playerId)) {
            return playerStateCache.get(playerId)
        }

        return null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        backgroundAudioPreferenceManager.onAttachedToWindow()

        // With media set but no bound player, the view is unregistered first so a stale request or
        // settle listener does not outlive the new registration.
        if (vdmsPlayer == null) {
            val runningMediaItems = mediaItems
            if (runningMediaItems != null) {
                unregister()
                register(playerView, playerId, runningMediaItems)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // VIDEO fully unregisters; AUDIO keeps its repository registration and only drops the
        // settle listener; any other use case does nothing more.
        when (playerView.playbackUseCase) {
            PlaybackUseCase.VIDEO -> {
                backgroundAudioPreferenceManager.onDetachedFromWindow()
                unregister()
            }
            PlaybackUseCase.AUDIO -> {
                backgroundAudioPreferenceManager.onDetachedFromWindow()
                destroyAndNullViewSettleListener()
            }
            else -> return
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Any Parcelable other than a Bundle throws ClassCastException here.
        val savedInstanceState = state as Bundle

        playerId = savedInstanceState.getString("CURRENT_PLAYER", null)

        val savedMediaItems =
            savedInstanceState.getParcelableArrayList<MediaItem<*, *, *, *, *, *>>(
                "MEDIA_ITEMS"
            )
        if (savedMediaItems != null) {
            playerView.setMediaSource(savedMediaItems)
        }
    }

    override fun recreatePlayer() {
        playerRepository.recreatePlayer(playerView)
    }

    /**
     * Takes the preload path only when preloading is allowed, no player id is given, the
     * repository has not loaded these items and the list is not empty; otherwise it goes straight
     * to loadPlayer.
     */
    fun register(
        playerView: PlayerView,
        playerId: String?,
        mediaItems: List<MediaItem<*, *, *, *, *, *>>
    ) {

        if (allowPreload && TextUtils.isEmpty(playerId) && !playerRepository.hasLoaded(
                playerView,
                mediaItems
            ) && !mediaItems.isEmpty()
        ) {
            // Resolve the first media item before the player is loaded.
            val appMediaItem = mediaItems[0]

            // Relays video API telemetry events to the player once it is bound.
            videoAPITelemetryListener = VideoApiEventRelay(appMediaItem)

            // The request is kept so clearMedia and unregister can cancel it; onMediaItemsResolved
            // clears it on success.
            mediaItemRequest = appMediaItem.mediaItemDelegate.getMediaItem(
                videoAPITelemetryListener,
                appMediaItem,
                // Only the first media item is requested here.
                PlayerViewMediaItemsListener(playerView, this, playerId, mediaItems)
            )

            playerRepository.preload(playerView, playerId, mediaItems)
        } else {
            loadPlayer(playerView, playerId, mediaItems)
        }
    }

    /**
     * The snapshot is cached under its id first, so the lookup in setPlayerId finds it.
     */
    override fun restoreSaveState(savedState: VDMSPlayerStateSnapshot) {
        playerStateCache.save(savedState.id, savedState)
        setPlayerId(savedState.id)
    }

    override fun setMedia(mediaItems: ArrayList<MediaItem<*, *, *, *, *, *>>) {
        clearMedia()
        this.mediaItems = mediaItems

        if (ViewCompat.isAttachedToWindow(playerView)) {
            register(playerView, playerId, mediaItems)
        }
    }

    override fun setPlayerId(playerId: String) {
        // Clearing first unregisters the previous player and resets playerId and mediaItems.
        clearMedia()
        val savedPlayerState = playerStateCache.get(playerId)
        // Without a cached snapshot, a non-empty id is registered with null media and playerId
        // stays null; an empty id registers nothing.
        if (savedPlayerState == null) {
            if (!TextUtils.isEmpty(playerId)) {
                PlayerRepository.INSTANCE.register(playerView, playerId, null)
            }
            return
        }

        this.playerId = playerId
        // Copies the snapshot's list so later changes to mediaItems do not touch the cached
        // snapshot.
        mediaItems = ArrayList(savedPlayerState.mediaItems)

        loadPlayer(playerView, playerId, mediaItems!!)
    }

    /**
     * Uses only the stored playerId, unlike clearMedia, which prefers the bound player's id.
     */
    fun unregister() {
        playerRepository.unregister(
            playerView,
            playerId
        )
        cancelAndNullMediaItemRequest()
        destroyAndNullViewSettleListener()
    }

    fun updateBackgroundAudioPreference(backgroundAudioPreference: BackgroundAudioPreference) {
        this.backgroundAudioPreference = backgroundAudioPreference
        backgroundAudioPreferenceManager.updateBackgroundAudioPreference(backgroundAudioPreference)
    }

    fun updateNetworkConnectionRule(networkConnectionTypeRule: NetworkAutoPlayConnectionRule.Type?) {
        // Does nothing when no rule exists, as for non-video use cases.
        networkAutoPlayConnectionRule?.updateRule(networkConnectionTypeRule)
    }

    /**
     * Created in register's preload path, flushed in bind and emptied in clearMedia.
     */
    private var videoAPITelemetryListener: VideoApiEventRelay? = null

    /**
     * Turns video API success and failure callbacks into VideoApiEvents, logging them to player
     * when set and buffering them otherwise.
     */
    inner class VideoApiEventRelay(val mediaItem: MediaItem<*, *, *, *, *, *>?) :
        VideoAPITelemetryListener<MediaItem<*, *, *, *, *, *>> {
        var player: VDMSPlayer? = null
        val pendingEvents = ArrayList<VideoApiEvent>()
        override fun onVideoApiCalled(
            mediaItem: MediaItem<*, *, *, *, *, *>?,
            videoApiSuccessData: VideoApiSuccessData
        ) {
            val event = VideoApiEvent(mediaItem)
            event.networkLatency = videoApiSuccessData.networkLatency
            event.requestUrl = videoApiSuccessData.requestedUrl
            event.statusCode = videoApiSuccessData.statusCode
            // The response length is stored as a string.
            event.responseLength = videoApiSuccessData.responseLength.toString()
            event.rawString = videoApiSuccessData.rawString
            event.videoSrc = videoApiSuccessData.srcType

            player?.let { it.logEvent(event) } ?: pendingEvents.add(event)
        }

        override fun onVideoApiError(
            mediaItem: MediaItem<*, *, *, *, *, *>?,
            videoApiFailureData: VideoApiFailureData
        ) {
            val event = VideoApiEvent(mediaItem)
            event.requestUrl = videoApiFailureData.requestedUrl
            event.errorCode = videoApiFailureData.errorCode
            // Failure events carry isError and error fields instead of latency and status data.
            event.isError = true
            event.errorDetails = videoApiFailureData.errorDetails
            event.videoSrc = videoApiFailureData.srcType
            player?.let { it.logEvent(event) } ?: pendingEvents.add(event)
        }
    }
}
