/*
 * Wraps the Media3 player held by the SimpleVDMSPlayer superclass and turns its callbacks into
 * listener channels, telemetry events and engine states. setSource keeps only items with an
 * exoMediaId, resets the player and has a MediaItemResolver load them. onLoadSuccess then moves
 * the engine to STATE_INITIALIZED, after which play prepares the player and starts the media
 * clock. Media3 callbacks update shared flags (prepared, buffering, seeking, playbackBegun) and
 * fan events out through Base listener aggregators and the de-duplicating ContentChangedListener.
 * Errors either rebuild the source through retry or resolveSource, or end in STATE_ERROR, and
 * release tears everything down in a fixed order.
 */
package com.dratemex.mobile.client.android.player

import android.content.Context
import android.media.MediaFormat
import android.os.SystemClock
import android.support.v4.media.session.MediaSessionCompat
import android.text.TextUtils
import android.util.Pair
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.View

import androidx.annotation.VisibleForTesting
import androidx.media3.common.AdViewProvider
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.ParserException
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.source.BehindLiveWindowException
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.session.MediaSession

import com.google.common.collect.ImmutableList
import com.google.common.primitives.Ints
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.analytics.TelemetryEventBroadcaster
import com.dratemex.mobile.client.android.analytics.TelemetryEventDecorator
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.AdsLoaderInitializedEvent
import com.dratemex.mobile.client.android.analytics.events.player.ClearVideoSurfaceEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.MuteChangeEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerReleasedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.SurfaceChangedEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.log.BreadcrumbWithTag
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.filterBreakItemsMatchingSource
import com.dratemex.mobile.client.android.mediaitemprovider.pal.NoOpManagerWrapper
import com.dratemex.mobile.client.android.mediaitemprovider.pal.PalManagerWrapper
import com.dratemex.mobile.client.android.mediaitemprovider.utils.MediaItemPalUtil
import com.dratemex.mobile.client.android.player.cue.CueManager
import com.dratemex.mobile.client.android.player.cue.Id3CueManager
import com.dratemex.mobile.client.android.player.error.ErrorCode
import com.dratemex.mobile.client.android.player.error.VDMSPlayerError
import com.dratemex.mobile.client.android.player.extensions.DefaultMediaItemResponseListener
import com.dratemex.mobile.client.android.player.extensions.MediaItemResponseCallback
import com.dratemex.mobile.client.android.player.extensions.MediaItemResponseListener
import com.dratemex.mobile.client.android.player.listeners.AdLoaderAdErrorListener
import com.dratemex.mobile.client.android.player.listeners.AdLoaderAdEventListener
import com.dratemex.mobile.client.android.player.listeners.AdRequestCanceler
import com.dratemex.mobile.client.android.player.listeners.ClosedCaptionsEventListener
import com.dratemex.mobile.client.android.player.listeners.CueListener
import com.dratemex.mobile.client.android.player.listeners.MultiAudioLanguageListener
import com.dratemex.mobile.client.android.player.listeners.MultiAudioTrackListener
import com.dratemex.mobile.client.android.player.listeners.PlayBackStartDelayListener
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.listeners.PlaybackPerformanceListener
import com.dratemex.mobile.client.android.player.listeners.PlaybackPlayTimeChangedListener
import com.dratemex.mobile.client.android.player.listeners.QoSEventListener
import com.dratemex.mobile.client.android.player.listeners.TelemetryManager
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener
import com.dratemex.mobile.client.android.player.listeners.VideoFrameMetadataListener
import com.dratemex.mobile.client.android.player.listeners.VideoTrackListener
import com.dratemex.mobile.client.android.player.listeners.WatchDurationListener
import com.dratemex.mobile.client.android.player.ui.PlaybackSurface
import com.dratemex.mobile.client.android.player.ui.ViewPlaybackSurface
import com.dratemex.mobile.client.android.player.util.Clock
import com.dratemex.mobile.client.android.player.util.MediaItemInteractionUtil
import com.dratemex.mobile.client.android.player.util.URLPathUtil

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import okhttp3.OkHttpClient

/**
 * Every constructor leads into the one taking forceCustom arguments except the test-only
 * no-argument one. That constructor builds engine state, clocks, cue managers and telemetry in the
 * order setupTelemetry depends on. Many public members first check isPlayerInitialized and return
 * a neutral value (0, -1, null or false) when the underlying player is missing.
 */
@UnstableApi
@InternalApi
open class VDMSPlayerImpl : SimpleVDMSPlayer, VDMSPlayer, MediaTrackUpdater, MediaItemResponseListener {

    /**
     * Assigned by resolveSource and replaced by retry. Members that use it check
     * ::mediaItemResolver.isInitialized first, because nothing assigns it before a source is set.
     */
    lateinit var mediaItemResolver: MediaItemResolver

    /**
     * Mirrors the value last reported by onPlayWhenReadyChanged. onPlaybackStateChanged reads it
     * to choose between playing, paused and an early return.
     */
    private var playWhenReady = false
    /**
     * Set the first time playback reaches STATE_READY with playWhenReady, so onPlaybackBegun fires
     * once per source; resetPlaybackState clears it. isLive also requires it, so a live stream
     * counts as live only after playback has begun.
     */
    var playbackBegun = false
    override fun hasPlaybackBegun() = playbackBegun
    /**
     * Set on entering Player.STATE_BUFFERING and cleared at STATE_READY, so each buffering stretch
     * yields one onBufferStart and one onBufferComplete.
     */
    var buffering = false
    /**
     * Follows onIsLoadingChanged. engineState reports it as the preparing state, and
     * isReadyToSetDataSource answers false while it is true.
     */
    var loading = false
    /**
     * Becomes true on the first STATE_READY after a reset, which is when onPrepared is dispatched;
     * inPreparedState returns it directly.
     */
    var prepared = false
    /**
     * Raised by seek for non-live content and lowered at the next STATE_READY, where
     * onSeekComplete is sent.
     */
    var seeking = false
    /**
     * Set when the wrapped error in onLoadError was handled. The next play that cannot prepare
     * directly calls retry instead and clears this flag.
     */
    var retryOnPlay = false
    /**
     * Set by the STATE_RELEASED transition and cleared by resetPlaybackState; inAliveState treats
     * true as not alive.
     */
    var released = false

    /**
     * Reads the telemetry session, so it throws if telemetryEventDecorator was never set, as
     * happens with the no-argument constructor.
     */
    fun isAutoPlay() = telemetryEventDecorator.videoSession.isAutoplay

    /**
     * Running total added to by onDroppedFrames and zeroed by resetPlaybackState, so it counts
     * frames dropped since the last source change or retry.
     */
    private var droppedFrameCount = 0
    /**
     * Replaced only when onTracksChanged finds at least one audio track. It stays null until then
     * and otherwise keeps the last non-empty list.
     */
    private var audioTracks: ArrayList<MediaTrack>? = null
    private lateinit var telemetryManager: TelemetryManager
    private lateinit var telemetryEventDecorator: TelemetryEventDecorator
    private lateinit var adRequestCanceler: AdRequestCanceler
    /**
     * Last resolved wrapper for the current item. getCurrentMediaItem returns this same instance
     * while the identifier matches, so reference checks in ContentChangedListener stay stable. It
     * also supplies break items and receives the PAL mute state.
     */
    private var currentMediaItemCache: MediaItem<*, *, *, *, *, *>? = null
    /**
     * Media3 playback state from the previous onPlaybackStateChanged call. It lets STATE_ENDED be
     * handled once per entry and gates onPlayWhenReadyChanged on STATE_READY.
     */
    private var lastPlaybackState = 0
    private lateinit var isOmEnabledProvider: IsOMEnabledProvider
    /**
     * Copy of player.isPlayingAd taken at timeline changes and position discontinuities;
     * isPlayingAd combines it with the live in-stream break manager.
     */
    private var playingAdFromTimeline = false
    /**
     * Set by retry and consumed by onLoadSuccess, which calls play once the rebuilt source reaches
     * STATE_INITIALIZED.
     */
    private var retryPending = false

    /**
     * Maps each caller's PlaybackEventListener to the wrapper actually registered on the
     * dispatcher. Removal can therefore find the wrapper, and a second add of the same listener is
     * ignored.
     */
    private val playbackEventListenerMap =
        WeakHashMap<PlaybackEventListener, PlayerEventListenerOnContentChangedDeDuperAndIncompleteEnricher>()
    /**
     * Playback events from this class and from liveInStreamBreakManager go through this
     * dispatcher, which suppresses repeated onContentChanged calls for the same type, item and
     * break.
     */
    private val playbackEventDispatcher = ContentChangedListener()
    private val playTimeChangedListener = PlaybackPlayTimeChangedListener.Base()
    private val closedCaptionsListener = ClosedCaptionsEventListener.Base()
    private val qoSListener = QoSEventListener.Base()
    /**
     * Registered in the constructor as a play-time listener; getDurationWatchedMs reads its
     * running total.
     */
    private val watchDurationListener = WatchDurationListener(this)
    private val performanceListener = PlaybackPerformanceListener.Base()
    private val multiAudioTrackListener = MultiAudioTrackListener.Base()
    /**
     * Holds the available and selected audio languages; addMultiAudioLanguageListener replays them
     * to listeners added later.
     */
    private val multiAudioLanguageListenerAdapter = MultiAudioLanguageListenerAdapter(this)
    private val videoTrackListener = VideoTrackListener.Base()
    private val videoAPITelemetryListener = VideoAPITelemetryListener.Base()
    private val videoFrameMetadataListener = VideoFrameMetadataListener.Base()
    private val playBackStartDelayListener = PlayBackStartDelayListener(this)
    private var mediaItemResponseListener: MediaItemResponseListener = DefaultMediaItemResponseListener()
    private var mediaItems = ArrayList<MediaItem<*, *, *, *, *, *>>()
    /**
     * Posted by pause and removed by play, stop and release, so it runs only after a pause has
     * lasted the configured timeout.
     */
    private val livePauseTimeoutRunnable = LivePauseTimeoutRunnable()
    /**
     * Random per instance. restorePlayerState overwrites it with the saved id, so the restored
     * player reports the same id.
     */
    private var playerId: String = UUID.randomUUID().toString()
    private val adEventListener = AdLoaderAdEventListener(this)
    private val adErrorListener = AdLoaderAdErrorListener(this)
    /**
     * Coroutine scope on the IO dispatcher, handed to each MediaItemResolver built here.
     */
    var task: CoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Defaults to a no-op wrapper. Only the constructor taking a PalManagerWrapper replaces it,
     * and only after the delegated constructor has run.
     */
    private var palManagerWrapper: PalManagerWrapper = NoOpManagerWrapper()
    /**
     * Read only when getAdsLoader builds a new ImaAdsLoader, so setMaxAdsBitRateBps affects only
     * loaders built after the call.
     */
    private var maxAdsBitRateBps: Int = PlayerConfig.DEFAULT.exoMaxAdsBitRateBpsWifi
    private val imaVastLoadTimeoutMs: Int = PlayerConfig.DEFAULT.imaVastLoadTimeOutMs
    private val imaMediaLoadTimeoutMs: Int = PlayerConfig.DEFAULT.imaMediaLoadTimeOutMs

    private lateinit var context: Context
    private lateinit var engineState: ExoPlayerEngineState
    /**
     * Reused by getCurrentPositionMs as the out parameter of Timeline.getPeriod instead of
     * allocating a Period per call.
     */
    lateinit var period: Timeline.Period
    /**
     * prepareToPlay gives it playTimeChangedListener and subscribes it to mediaClock;
     * setPlayerConfig pushes changed configs to it.
     */
    private lateinit var playbackClock: PlaybackClock
    /**
     * Started by play and seek and stopped by pause, stop, STATE_ENDED and release. Its tick
     * interval comes from playbackClockTickIntervalMs.
     */
    private lateinit var mediaClock: Clock

    @get:VisibleForTesting
    lateinit var cueManager: CueManager
        private set
    private lateinit var id3CueManager: Id3CueManager
    private lateinit var telemetryEventBroadcaster: TelemetryEventBroadcaster
    lateinit var liveInStreamBreakManager: LiveInStreamBreakManager
        private set
    lateinit var playlistInstrumentationHandler: PlaylistInstrumentationHandler
        private set

    /**
     * Leaves every lateinit field unset, so members that read one throw
     * UninitializedPropertyAccessException.
     */
    @VisibleForTesting
    constructor() : super()

    /**
     * Uses no playback surface, video cache or OkHttp client. Java callers that omit the config
     * get PlayerConfig.DEFAULT through the generated overload.
     */
    @JvmOverloads
    constructor(
        applicationContext: Context,
        playerConfig: PlayerConfig = PlayerConfig.DEFAULT
    ) : this(
        applicationContext,
        null,
        playerConfig,
        null,
        null
    )

    /**
     * Passes -1 for all three forceCustom arguments of the main constructor.
     */
    constructor(
        applicationContext: Context,
        playbackSurface: PlaybackSurface?,
        playerConfig: PlayerConfig,
        videoCacheManager: VideoCacheManager?,
        okHttpClient: OkHttpClient?
    ) : this(
        applicationContext,
        playbackSurface,
        playerConfig,
        -1,
        -1,
        -1,
        videoCacheManager,
        okHttpClient
    )

    /**
     * palManagerWrapper is assigned only after the main constructor has finished, so everything
     * that constructor does still sees the no-op default.
     */
    constructor(
        applicationContext: Context,
        playbackSurface: PlaybackSurface?,
        playerConfig: PlayerConfig,
        videoCacheManager: VideoCacheManager?,
        okHttpClient: OkHttpClient?,
        palManagerWrapper: PalManagerWrapper
    ) : this(
        applicationContext,
        playbackSurface,
        playerConfig,
        -1,
        -1,
        -1,
        videoCacheManager,
        okHttpClient
    ) {
        this.palManagerWrapper = palManagerWrapper
    }

    /**
     * Order matters here: cueManager, telemetryEventBroadcaster and liveInStreamBreakManager must
     * exist before setupTelemetry. That method registers cueManager as a telemetry listener and
     * hands the dispatcher to the break manager.
     */
    constructor(
        applicationContext: Context,
        playbackSurface: PlaybackSurface?,
        playerConfig: PlayerConfig,
        forceCustomAdaption: Int,
        forceCustomBandwidthMeter: Int,
        forceCustomLoadControl: Int,
        videoCacheManager: VideoCacheManager?,
        okHttpClient: OkHttpClient?
    ) : super(
        applicationContext,
        playbackSurface,
        playerConfig,
        videoCacheManager,
        okHttpClient
    ) {
        context = applicationContext
        engineState = ExoPlayerEngineState()
        period = Timeline.Period()
        // PlaybackClock receives this player and the config; it is attached to mediaClock later,
        // in prepareToPlay.
        playbackClock = PlaybackClock(this, playerConfig)
        // A named clock whose interval comes from playbackClockTickIntervalMs; play and seek
        // restart it with the value current at that moment.
        mediaClock = Clock("MediaClock", playbackClockTickIntervalMs)

        addPlaybackPlayTimeChangedListener(watchDurationListener)

        // Must exist before setupTelemetry, which registers it as a telemetry listener, and before
        // any addCueListener call.
        cueManager = CueManager(this)
        id3CueManager = Id3CueManager(player)

        /**************** TELEMETRY *******************************************/
        telemetryEventBroadcaster = TelemetryEventBroadcaster()
        liveInStreamBreakManager = LiveInStreamBreakManager(this)
        playlistInstrumentationHandler = PlaylistInstrumentationHandler(this)
        // A fresh decorator wraps the broadcaster; restorePlayerState may later swap in a saved
        // one through setupTelemetry.
        val telemetryEventDecorator = TelemetryEventDecorator(telemetryEventBroadcaster)
        setupTelemetry(telemetryEventDecorator)

        VideoAdsTelemetry(this)

        playerConfig.isYCrashManagerEnabled
    }

    /**
     * Called from the constructor and again from restorePlayerState, after the previous
     * TelemetryManager has been unregistered. Each call emits a PlayerRequestedEvent and builds a
     * new TelemetryManager and AdRequestCanceler wired to the given decorator.
     */
    private fun setupTelemetry(telemetryEventDecorator: TelemetryEventDecorator) {
        // Stored first because TelemetryManager is built from this.telemetryEventDecorator just
        // below.
        this.telemetryEventDecorator = telemetryEventDecorator

        telemetryEventDecorator.onEvent(PlayerRequestedEvent(SystemClock.elapsedRealtime()))

        telemetryManager = TelemetryManager(this, this.telemetryEventDecorator)

        // addPlaybackEventListener ignores a listener already present in playbackEventListenerMap,
        // so repeated setup does not register the start-delay listener twice.
        addPlaybackEventListener(playBackStartDelayListener)
        addPlaybackEventListener(telemetryManager)
        addQoSEventListener(telemetryManager)
        addPlaybackPerformanceListener(telemetryManager)
        addPlaybackPlayTimeChangedListener(telemetryManager)
        addCueListener(telemetryManager)
        addVideoAPITelemetryListener(telemetryManager)

        addTelemetryListener(cueManager)

        // The break manager sends its playback events through the same de-duplicating dispatcher
        // as the player.
        liveInStreamBreakManager.playbackEventListener = playbackEventDispatcher

        // Built from mPlayerConfig. cancelAd and mayCancelAd hand it the current adsLoader before
        // each use.
        adRequestCanceler = AdRequestCanceler(this, mPlayerConfig)
        addTelemetryListener(adRequestCanceler)
    }

    /************************************************************************************
     * Passes the current content manifest to the app                                   *
     ************************************************************************************/
    fun currentManifest(): Any? {
        // Returns null before the player exists; otherwise it returns whatever manifest Media3
        // holds for the current item, which can itself be null.
        if (isPlayerInitialized)
            return player.currentManifest
        return null
    }

    /**
     * Moves the engine to STATE_INITIALIZING, which dispatches onInitializing only if the state
     * changed. It then releases and sets up the ads loader around emptying and stopping the
     * player, and clears the per-source flags. resolveSource and retry call it before loading, so
     * onLoadSuccess later finds the engine initializing and advances it.
     */
    private fun resetPlaybackState() {
        engineState.setState(STATE_INITIALIZING, null)
        if (isPlayerInitialized) {
            releaseAdsLoader()
            player.clearMediaItems()
            player.stop()
            setupAdLoaderProvider()
        }
        playbackBegun = false
        prepared = false
        buffering = false
        seeking = false
        // Clearing released lets inAliveState report true again after a reset.
        released = false
        droppedFrameCount = 0
    }

    /**
     * A null item is ignored; otherwise it becomes a one-item list with reload false.
     */
    override fun setSource(mediaItem: MediaItem<*, *, *, *, *, *>?) {
        if (mediaItem == null) return
        setSource(listOf(mediaItem))
    }

    /** setSource 方法
     * 作用：设置媒体集合资源
     * 1.检查传入的参数mediaItems是否为空，如果为空，直接退出函数
     * 2.创建新的ArrayList<MediaItem<*, *, *, *, *, *>>用以存储媒体项
     * 3.调用addMediaItemsIfValid(mediaItems)方法，将带有exoMediaId的媒体项添加到新的ArrayList中
     * 4.调用resolveSource(this.mediaItems, false)函数，处理媒体项。
     * 目的：将媒体集合资源设置到播放器中
     */
    override fun setSource(mediaItems: List<MediaItem<*, *, *, *, *, *>>?) {
        if (mediaItems == null) return
        // The list is replaced rather than cleared, so a list handed out earlier by getMediaItems
        // keeps its items.
        this.mediaItems = ArrayList()
        addMediaItemsIfValid(mediaItems)
        resolveSource(this.mediaItems, false)
    }

    /**
     * Same as the one-list overload except that reload is passed to the resolver;
     * restorePlayerState calls it with true.
     */
    override fun setSource(mediaItems: List<MediaItem<*, *, *, *, *, *>>?, reload: Boolean) {
        if (mediaItems == null) return
        this.mediaItems = ArrayList()
        addMediaItemsIfValid(mediaItems)
        resolveSource(this.mediaItems, reload)
    }

    /** resolveSource
     * 作用：初始化MediaItemResolver，完成媒体项解析，准备播放数据源
     * 1.判断媒体列表和播放器是否初始化
     * 2.调用MediaItemResolver的构造函数，传入参数：当前上下文、媒体播放器实例、遥测监听器、媒体项列表等，以初始化mediaItemResolver
     * 3.调用resetPlaybackState()，重置播放器状态
     * 4.调用mediaItemResolver.resolve(0)函数，解析媒体项并准备播放
     * 5.如果有播放表面，将其有效性标志设置为false
     * 6.设置媒体数据不受DRM保护
     */
    fun resolveSource(mediaItems: List<MediaItem<*, *, *, *, *, *>>, reload: Boolean) {
        // Nothing happens, and the engine state is unchanged, when no item passed the exoMediaId
        // filter or the player is not initialized. The resolver is built from this.mediaItems; the
        // parameter is only checked for emptiness.
        if (mediaItems.isEmpty() || !isPlayerInitialized) {
            return
        }

        try {
            // The resolver is created before resetPlaybackState. If its constructor throws
            // IllegalStateException, the player is not reset and the catch below sets the error.
            mediaItemResolver = MediaItemResolver(
                this,
                player,
                videoAPITelemetryListener,
                this,
                playbackEventDispatcher,
                this.mediaItems,
                task,
                palManagerWrapper,
                reload)
            resetPlaybackState()
            // Starts resolution from the first item of the list.
            mediaItemResolver.resolve(0)

            // Any attached surface is marked invalid for the new source.
            playbackSurface?.setIsValid(false)

            setContentProtectedLocal(false)

        } catch (ex: IllegalStateException) {
            // An error of type 1 makes ExoPlayerEngineState.setState release the underlying player
            // after dispatching onPlayerErrorEncountered.
            engineState.setState(STATE_ERROR, VDMSPlayerError(1, "17", "failed setSource"))
        }
    }

    /**
     * Appends, in order, only items whose exoMediaId is non-null; duplicates are not checked, and
     * a null list adds nothing. Example: items A (id set), B (null id) and C (id set) add A and C.
     */
    fun addMediaItemsIfValid(mediaItemsToAppend: List<MediaItem<*, *, *, *, *, *>>?) {
        mediaItemsToAppend?.forEach {
            val exoMediaId = it.exoMediaId
            if (exoMediaId != null) {
                mediaItems.add(it)
            }
        }
    }

    override fun addClosedCaptionsEventListener(closedCaptionsEventListener: ClosedCaptionsEventListener) {
        closedCaptionsListener.registerListener(closedCaptionsEventListener)
    }

    override fun addCueListener(cueListener: CueListener) {
        cueManager.registerListener(cueListener)
        id3CueManager.registerListener(cueListener)
    }

    override fun addCueListenerFirst(cueListener: CueListener) {
        cueManager.registerListenerFirst(cueListener)
        id3CueManager.registerListenerFirst(cueListener)
    }

    /**
     * Only appends to the list kept here, without starting resolution. Items without an exoMediaId
     * are skipped, as in setSource.
     */
    override fun addMediaSources(mediaItemsToAppend: List<MediaItem<*, *, *, *, *, *>>) {
        addMediaItemsIfValid(mediaItemsToAppend)
    }

    /**
     * A listener added after languages were found is told at once, but only when more than one
     * language exists; with one or none, nothing is sent here.
     */
    override fun addMultiAudioLanguageListener(multiAudioLanguageListener: MultiAudioLanguageListener) {
        val adapter = multiAudioLanguageListenerAdapter
        val listenerBase = adapter.languageListener
        listenerBase.registerListener(multiAudioLanguageListener)

        if (adapter.availableLanguages.size > 1)
            listenerBase.onMultiAudioLanguageAvailable(adapter.availableLanguages, adapter.selectedLanguage)
    }

    override fun addMultiAudioTrackListener(multiAudioTrackListener: MultiAudioTrackListener) {
        this.multiAudioTrackListener.registerListener(multiAudioTrackListener)
    }

    override fun addPlaybackEventListener(playbackEventListener: PlaybackEventListener?) {
        if (playbackEventListener == null) return

//        WeakHashMap是以弱引用作为key的哈希表，即在map中保存了key的弱引用，虚拟机的垃圾回收器查看到key有没有强引用，
//        如果只有若引用，那么就回收，从Map中移除整个实体。
// Entry（key,value）的生命周期是由key来控制的。当外部的key没有强引用后，
// 当前的Entry就应该要被从WeakHashMap中移除。

        if (!playbackEventListenerMap.containsKey(playbackEventListener)) {
            // Each caller listener gets its own wrapper. The dispatcher holds the wrapper, and the
            // weakly keyed map lets removePlaybackEventListener find it again.
            val pairEntry = PlayerEventListenerOnContentChangedDeDuperAndIncompleteEnricher(playbackEventListener)
            playbackEventListenerMap[playbackEventListener] = pairEntry
            playbackEventDispatcher.registerListener(pairEntry)
        }
    }

    override fun addPlaybackPerformanceListener(playbackPerformanceListener: PlaybackPerformanceListener) {
        performanceListener.registerListener(playbackPerformanceListener)
    }

    override fun addPlaybackPlayTimeChangedListener(playbackPlayTimeChangedListener: PlaybackPlayTimeChangedListener?) {
        playbackPlayTimeChangedListener ?: return
        playTimeChangedListener.registerListener(playbackPlayTimeChangedListener)
    }

    override fun addQoSEventListener(qoSEventListener: QoSEventListener?) {
        qoSEventListener ?: return

        qoSListener.registerListener(qoSEventListener)
    }

    override fun addTelemetryListener(telemetryListener: TelemetryListener) {
        telemetryEventBroadcaster.addTelemetryListener(telemetryListener)
    }

    /**
     * Registers one object on all twelve channels; removeVDMSPlayerListener undoes each of them in
     * the same order.
     */
    override fun addVDMSPlayerListener(playerListener: VDMSPlayerListener) {
        addPlaybackEventListener(playerListener)
        addQoSEventListener(playerListener)
        addPlaybackPlayTimeChangedListener(playerListener)
        addPlaybackPerformanceListener(playerListener)
        addClosedCaptionsEventListener(playerListener)
        addCueListener(playerListener)
        addMultiAudioLanguageListener(playerListener)
        addMultiAudioTrackListener(playerListener)
        addVideoTrackListener(playerListener)
        addTelemetryListener(playerListener)
        addVideoAPITelemetryListener(playerListener)
        addVideoFrameMetaDataListener(playerListener)
    }

    override fun addVideoAPITelemetryListener(videoAPITelemetryListener: VideoAPITelemetryListener<*>) {
        this.videoAPITelemetryListener.registerListener(videoAPITelemetryListener)
    }

    override fun addVideoFrameMetaDataListener(videoFrameMetadataListener: VideoFrameMetadataListener) {
        this.videoFrameMetadataListener.registerListener(videoFrameMetadataListener)
    }

    override fun addVideoTrackListener(multiAudioTrackListener: VideoTrackListener) {
        videoTrackListener.registerListener(multiAudioTrackListener)
    }

    /**
     * Returns true when the error was consumed here: by resolving the items again, by retrying
     * with captions off, or by setting a typed error state. onPlayerError then reports nothing
     * more. Only Media3 source errors are considered; every other type returns false at once.
     */
    private fun handlePlaybackException(error: PlaybackException?): Boolean {
        if (error == null || error !is ExoPlaybackException
            || error.type != ExoPlaybackException.TYPE_SOURCE
        ) {
            return false
        }

        val sourceException = error.sourceException

        // Falling behind a live window is recovered by resolving the same items again from
        // scratch.
        if (sourceException is BehindLiveWindowException) {
            resolveSource(mediaItems, false)
            return true

        } else if (sourceException is HttpDataSource.HttpDataSourceException) {
            val uriEncodedPath = sourceException.dataSpec.uri.encodedPath
            // When URLPathUtil classifies the path as VTT, text renderers are disabled and a retry
            // runs only if something actually changed. A second failure with captions already off
            // falls through to the response-code check.
            if (URLPathUtil.DEFAULT.isUriEncodedPathVtt(uriEncodedPath)) {
                // Captions exception
                if (setTextRendererDisabled(true)) {
                    // Captions are optional, retry so the caption failure doesn't result an app error
                    retry()
                    return true
                }
            }

            // The 400 to 500 range check is applied to the HTTP response code of the source
            // exception. Errors without a response code never fall in that range.
            val responseCode = (sourceException as? HttpDataSource.InvalidResponseCodeException)?.responseCode ?: -1
            val responseMessage = sourceException.message.toString()
            val uri = sourceException.dataSpec.uri
            // The range is 400 through 500 inclusive. A 404 or 500 sets an error of type 2, which
            // dispatches without releasing the player. A 503, or a missing code (-1), falls
            // through and returns false so that onPlayerError handles it.
            if (400 <= responseCode && responseCode < 501) {
                engineState.setState(
                    STATE_ERROR,
                    VDMSPlayerError(
                        2,
                        "551",
                        "response code: $responseCode, message: $responseMessage, uri: $uri"
                    )
                )
                return true
            }

        } else if (sourceException is ParserException) {
            // Captions exception
            if (!setTextRendererDisabled(true)) {
                // If no text renderer changed, the error is left to onPlayerError. Otherwise it is
                // logged with the item's breadcrumb and the player is retried without captions.
                return false
            }
            val currentMediaItem = getCurrentMediaItem()
            if (currentMediaItem != null) {
                TinyLoggerBase.logBreadcrumbWithTag(BreadcrumbWithTag(TAG, currentMediaItem.breadcrumb))
            }

            TinyLoggerBase.logE(TAG, "ParserException", sourceException)
            retry()
            return true
        }

        // Source exceptions of other kinds are not handled here, so onPlayerError reports them.
        return false
    }

    /**
     * Enables or disables every text renderer.
     *
     * @return true if any renderer changed its state.
     */
    private fun setTextRendererDisabled(isDisabled: Boolean): Boolean {
        // Each text renderer whose disabled flag differs from the request is flipped, and the new
        // parameters go to both trackSelector and the player. Example: with renderers video, audio
        // and text, and text enabled, disabling flips index 2 and returns true; a second call
        // returns false. ContentChangedListener re-enables captions when the media item changes.
        if (!isPlayerInitialized) {
            return false
        }
        val rendererCount = player.rendererCount
        var changed = false
        for (i in 0 until rendererCount) {
            if (player.getRendererType(i) == C.TRACK_TYPE_TEXT &&
                trackSelector.parameters.getRendererDisabled(i) != isDisabled
            ) {
                val builder = trackSelector.buildUponParameters().setRendererDisabled(i, isDisabled)
                trackSelector.setParameters(builder.build())
                player.setTrackSelectionParameters(trackSelector.parameters)
                changed = true
            }
        }
        return changed
    }

    /**
     * Silent no-op until both the canceler and the ads loader exist. The canceler is handed the
     * current adsLoader on every call rather than once.
     */
    override fun cancelAd() {
        if (!::adRequestCanceler.isInitialized || !isAdsLoaderInitialized)
            return

        adRequestCanceler.adsLoader = adsLoader
        adRequestCanceler.cancelAd()
    }

    /**
     * Only the two Surface-based clears log a ClearVideoSurfaceEvent; the holder, view and texture
     * variants below do not.
     */
    override fun clearVideoSurface() {
        if (isPlayerInitialized) {
            player.clearVideoSurface()
            logEvent(ClearVideoSurfaceEvent())
        }
    }

    override fun clearVideoSurface(surface: Surface) {
        if (isPlayerInitialized) {
            player.clearVideoSurface(surface)
            logEvent(ClearVideoSurfaceEvent())
        }
    }

    override fun clearVideoSurfaceHolder(surfaceHolder: SurfaceHolder) {
        if (isPlayerInitialized)
            player.clearVideoSurfaceHolder(surfaceHolder)
    }

    override fun clearVideoSurfaceView(surfaceView: SurfaceView) {
        if (isPlayerInitialized)
            player.clearVideoSurfaceView(surfaceView)
    }

    override fun clearVideoTextureView(textureView: TextureView) {
        if (isPlayerInitialized)
            player.clearVideoTextureView(textureView)
    }

    override fun connectToMediaSession(mediaSession: MediaSessionCompat) {
        if (!isPlayerInitialized || getCurrentMediaItem() == null) {
            return
        }

        val builder = MediaSession.Builder(context, player)
        getPlayerId()?.let { builder.setId(it) }
    }

    /**
     * Each call returns a new listener object. setPlaybackSurface stores the latest one in
     * mPlaybackSurfaceListener so it can remove it from the surface later.
     */
    override fun createSurfaceListener(): PlaybackSurface.Listener {
        return object : PlaybackSurface.Base() {
            override fun onSurfacesCreated(surfaces: Array<out Surface>) {
                setSurfaces(surfaces)

                // Get player size and screen size for telemetry.
                val surface = playbackSurfaceLocal
                // Missing surface sizes are reported as 0. onPlayerSizeAvailable takes height
                // before width, so a 1080x608 surface gives (608, 1080).
                val playerWidth = surface?.getSurfaceWidth() ?: 0
                val playerHeight = surface?.getSurfaceHeight() ?: 0
                val metrics = context.resources.displayMetrics
                val screenWidth = metrics.widthPixels
                val screenHeight = metrics.heightPixels
                playbackEventDispatcher.onPlayerSizeAvailable(playerHeight.toLong(), playerWidth.toLong())
                var view: View? = null
                if (surface is ViewPlaybackSurface) {
                    view = surface.view
                }
                logEvent(SurfaceChangedEvent(
                    view,
                    screenWidth,
                    screenHeight,
                    playerWidth,
                    playerHeight
                ))
            }

            /**
             * Whenever the surfaces are destroyed, clearing them from the player is delegated to
             * blockingClearSurface.
             */
            override fun onSurfacesDestroyed(surfaces: Array<Surface>) {
                blockingClearSurface()
            }
        }
    }

    /**
     * Returns null when there is no player, when the timeline has no windows, or while an ad
     * plays.
     */
    override fun getAdBreaks(): VDMSPlayer.AdBreaksProvider? {
        if (isPlayerInitialized) {
            val currentTimeline = player.currentTimeline
            if (currentTimeline.windowCount == 0 || player.isPlayingAd()) {
                return null
            }
            val adTimes = ArrayList<Int>()
            val watchedStates = ArrayList<Boolean>()
            return AdBreaksProviderImpl(watchedStates, adTimes)
        }
        return null
    }

    /**
     * Returns the number of ads in the group now playing, read from a newly allocated Period, or
     * -1 when no ad plays. Example: a pre-roll pod of three ads gives 3.
     */
    override fun getAdGroupCount(): Int {
        if (isPlayerInitialized && player.isPlayingAd) {
            val timeline = player.currentTimeline
            val period = timeline.getPeriod(player.currentPeriodIndex, Timeline.Period())
            return period.getAdCountInAdGroup(player.currentAdGroupIndex)
        }
        return -1
    }

    /**
     * Gives a one-based ad position: the second ad in a pod (index 1) gives 2. Outside ads, Media3
     * reports C.INDEX_UNSET (-1), which gives 0.
     */
    override fun getAdGroupIndex(): Int {
        // Exoplayer ad index is 0 based.
        if (isPlayerInitialized) return player.currentAdIndexInAdGroup + 1
        return -1
    }

    /**
     * Builds the ImaAdsLoader only when none is initialized. A reused loader is still rebound to
     * the current player and still logs an AdsLoaderInitializedEvent. The bitrate cap and both
     * timeouts are read only at build time.
     */
    override fun getAdsLoader(adsConfiguration: androidx.media3.common.MediaItem.AdsConfiguration?): AdsLoader {
        if (!isAdsLoaderInitialized) {
            val adsLoader = ImaAdsLoader.Builder(context)
                .setAdEventListener(adEventListener)
                .setAdErrorListener(adErrorListener)
                .setMaxMediaBitrate(maxAdsBitRateBps)
                .setVastLoadTimeoutMs(imaVastLoadTimeoutMs)
                .setMediaLoadTimeoutMs(imaMediaLoadTimeoutMs)
                .build()
            this.adsLoader = adsLoader
        }

        adsLoader.setPlayer(player)

        logEvent(AdsLoaderInitializedEvent())

        return adsLoader
    }

    /**
     * Returns a copy of the resolver's list, or an empty list before any source was set.
     * getMediaItems instead returns the internal list itself.
     */
    override fun getAllMediaItems(): List<MediaItem<*, *, *, *, *, *>> {
        val allMediaItems: ArrayList<MediaItem<*, *, *, *, *, *>> = ArrayList()

        if (::mediaItemResolver.isInitialized) {
            allMediaItems.addAll(mediaItemResolver.mediaItemList)
        }
        return allMediaItems
    }

    override fun getAudioLanguages(): Set<String> = multiAudioLanguageListenerAdapter.availableLanguages

    /**
     * Returns the raw player volume, or 0 without a player, so isMuted reports true before the
     * player exists.
     */
    override fun getAudioLevel(): Float {
        if (isPlayerInitialized) {
            return player.volume
        }
        return 0.0F
    }

    override fun getAudioTracks(): List<MediaTrack>? {
        return audioTracks
    }

    /**
     * Includes the decorator's toString, so reading it requires telemetryEventDecorator to be set.
     */
    @InternalApi
    override val breadcrumbWithTag: BreadcrumbWithTag
        get() = BreadcrumbWithTag(TAG, "playerID = ${getPlayerId()} $telemetryEventDecorator")

    /**
     * Example: buffered to 18000 ms while playing at 12000 ms gives 6000 ms; without a player it
     * returns 0.
     */
    override fun getBufferedDurationMs(): Long {
        if (!isPlayerInitialized) {
            return 0
        }
        return (player.bufferedPosition).minus(player.currentPosition)
    }

    override fun getCurrentAudioLanguage(): String? {
        return multiAudioLanguageListenerAdapter.selectedLanguage
    }

    /**
     * Without a surface, the listener gets null at once. Otherwise the bitmap arrives later
     * through the callback, with maxWidth passed to the surface.
     */
    override fun getCurrentBitmap(listener: BitmapFetchTask.Listener, maxWidth: Int) {
        val surface = playbackSurfaceLocal
        if (surface == null) {
            listener.onBitmapAvailable(null)
            return
        }
        surface.captureCurrentBitmap({ bitmap -> listener.onBitmapAvailable(bitmap) }, maxWidth, false)
    }

    /**
     * A live in-stream break takes priority. Otherwise Media3's current ad group and ad index
     * select the break from the cached media item, so the result is null while that cache is
     * empty.
     */
    override fun getCurrentBreakItem(): BreakItem? {
        if (!isPlayerInitialized) {
            return null
        }

        if (liveInStreamBreakManager.isPlayingAd()) {
            return liveInStreamBreakManager.liveInStreamBreakItem
        }

        if (!player.isPlayingAd) {
            return null
        }

        val groupIndex = player.currentAdGroupIndex
        val adIndex = player.currentAdIndexInAdGroup

        return currentMediaItemCache?.getBreakItem(groupIndex, adIndex)
    }

    /**
     * #PlaybackEventListener
     *
     * @return the current content type.
     * 0 - Playing content
     * 1 - content, ad playing
     * 2 - content, in stream playing
     * -1 - player or live in-stream break manager not initialized
     */
    override fun getCurrentContentType(): Int {
        if (isPlayerInitialized && ::liveInStreamBreakManager.isInitialized) {
            if (isPlayingAd()) {
                return if (liveInStreamBreakManager.isPlayingAd()) 2 else 1
            }
            // playing content
            return 0
        }
        return -1
    }

    /**
     * Always 0 here, so onBandwidthSample reports an indicated bitrate of 0.
     */
    override fun getCurrentIndicatedBitRateBps(): Long {
        return 0
    }

    /**
     * Scans every item and keeps the last one whose exoMediaId equals the player's current
     * mediaId. If that item has the same identifier as the cache, the cached instance is returned,
     * so callers comparing by reference see no change. Otherwise the cache is replaced, with null
     * when nothing matched.
     */
    override fun getCurrentMediaItem(): MediaItem<*, *, *, *, *, *>? {
        // Find the mediaItem matching exoPlayer mediaItem
        var currentMediaItem: MediaItem<*, *, *, *, *, *>? = null
        if (isPlayerInitialized) {
            val currentExoMediaItem = player.currentMediaItem
            for (item in mediaItems) {
                if (item.exoMediaId != null && currentExoMediaItem?.mediaId != null && item.exoMediaId!!.equals(
                        currentExoMediaItem.mediaId
                    )
                ) {
                    currentMediaItem = item
                }
            }
        }

        if (currentMediaItem != null && currentMediaItem.isSameAsBasedOnIdentifier(currentMediaItemCache)) {
            return currentMediaItemCache
        }

        currentMediaItemCache = currentMediaItem

        return currentMediaItem
    }

    override fun getCurrentObservedBitRateBps(): Long {
        return estimatedBitrate
    }

    /**
     * For live HLS, the window-relative position becomes period-relative by subtracting
     * positionInWindowMs. Example: a position of 30000 and positionInWindowMs of -600000 give
     * 630000. Other content returns currentPosition directly, and a NullPointerException while
     * reading yields 0.
     */
    override fun getCurrentPositionMs(): Long {
        try {
            if (isPlayerInitialized) {
                if (isLive()) {
                    val localConfiguration = player.currentMediaItem?.localConfiguration

                    val isHls = localConfiguration?.uri != null &&
                            Util.inferContentType(localConfiguration.uri) == C.CONTENT_TYPE_HLS

                    if (isHls) {
                        val currentPosition = player.currentPosition
                        val timeline = player.currentTimeline
                        val windowOffset =
                            if (timeline.isEmpty) 0L
                            else timeline.getPeriod(player.currentPeriodIndex, period).positionInWindowMs
                        return currentPosition - windowOffset
                    }
                }
                return player.currentPosition
            }
        } catch (e: NullPointerException) {
        }
        return 0
    }

    /**
     * Media3 index of the current item, or -1 without a player.
     */
    fun getCurrentVideoIndex(): Int {
        return if (isPlayerInitialized) {
            player.currentMediaItemIndex
        } else -1
    }

    override fun getDroppedFrameCount(): Int {
        return droppedFrameCount
    }

    /**
     * An unknown duration (C.TIME_UNSET) is reported as 0, as is any duration before the player
     * exists.
     */
    override fun getDurationMs(): Long {
        return if (isPlayerInitialized && player.duration != C.TIME_UNSET) {
            player.duration
        } else 0
    }

    override fun getDurationWatchedMs(): Long {
        return watchDurationListener.durationWatchedMs
    }

    override fun getEngineState(): VDMSPlayer.EngineState {
        return engineState
    }

    fun getLoadedMediaItem(): MediaItem<*, *, *, *, *, *>? {
        if (::mediaItemResolver.isInitialized) {
            return mediaItemResolver.loadedMediaItem()
        }
        return null
    }

    override fun getMaxBitrateBps(): Long {
        return maxBitrateBps.toLong()
    }

    fun getMediaItems(): List<MediaItem<*, *, *, *, *, *>> {
        return mediaItems
    }

    override fun getPalManagerWrapper() = palManagerWrapper

    override fun getPlayWhenReady(): Boolean {
        return playWhenReady
    }

    /**
     * Read from mPlayerConfig on every access, so a config set through setPlayerConfig changes the
     * interval used by later play and seek calls.
     */
    val playbackClockTickIntervalMs: Long
        get() = mPlayerConfig.playbackClockTickIntervalMs.toLong()

    override fun getPlaybackSurface(): PlaybackSurface? {
        return playbackSurfaceLocal
    }

    override fun getPlayerId(): String? {
        return playerId
    }

    /**
     * Captures what restorePlayerState needs: id, paused flag, content position and duration,
     * decorator, item index and a copy of the items. For live content, position and duration are
     * C.TIME_UNSET. restorePlayerState passes that position to seekTo, where Media3 treats it as
     * the default position.
     */
    override fun getPlayerState(): VDMSPlayerStateSnapshot {
        val builder = VDMSPlayerState.builder()
        builder
            .id(playerId)
            .paused(getEngineState().inPausedState())
            .position(if (!isLive() && isPlayerInitialized) player.contentPosition else C.TIME_UNSET)
            .duration(if (!isLive() && isPlayerInitialized) player.contentDuration else C.TIME_UNSET)
            .telemetryEventDecorator(telemetryEventDecorator)
            .windowIndex(if (isPlayerInitialized) player.currentMediaItemIndex else 0)
            .mediaItems(ArrayList(mediaItems))

        return VDMSPlayerStateSnapshot(builder.build())
    }

    override fun getTelemetryListeners(): Set<TelemetryListener> {
        return telemetryEventBroadcaster.getTelemetries()
    }

    /**
     * Unlike getCurrentPositionMs, it never applies the live HLS window offset.
     */
    override fun getUnderlyingPlayerCurrentPositionMs(): Long {
        try {
            if (isPlayerInitialized)
                return player.currentPosition
        } catch (e: NullPointerException) {
        }
        return 0L
    }

    override fun getWindowDefaultPositionMs(): Long {
        val playbackPlayer = player
        return if (!isPlayerInitialized) {
            0
        } else playbackPlayer.currentTimeline.getWindow(playbackPlayer.currentMediaItemIndex, Timeline.Window()).defaultPositionMs
    }

    /**
     * Media3 reports C.TIME_UNSET here when the current window has no known wall-clock start.
     */
    override fun getWindowStartTimeMs(): Long {
        val playbackPlayer = player
        return if (!isPlayerInitialized) {
            0
        } else playbackPlayer.currentTimeline.getWindow(playbackPlayer.currentMediaItemIndex, Timeline.Window()).windowStartTimeMs
    }

    /**
     * Acts only when imaAdStatus equals the literal tested here and the item has no ad tag URI.
     * The ads delegate then handles the empty slot, and a HadAdOpportunityYetNoAdFound event is
     * logged if a break exists at group 0, index 0.
     */
    internal fun handleNoAd(mediaItem: MediaItem<*, *, *, *, *, *>) {
        if ("nad" == mediaItem.imaAdStatus && mediaItem.adTagUri == null) {
            mediaItem.adsDelegate.handleNoAd(mediaItem)

            val positionAdEvent = mediaItem.getBreakItem(0, 0)
            if (positionAdEvent != null)
                logEvent(HadAdOpportunityYetNoAdFoundTelemetryEvent(mediaItem, positionAdEvent))
        }
    }

    override fun isCaptionsAvailable(): Boolean {
        val mediaItem: MediaItem<*, *, *, *, *, *>? = getCurrentMediaItem()
        return mediaItem?.let { MediaItemInteractionUtil.isClosedCaptionsAvailable(it) } ?: false
    }

    override fun isContentProtected(): Boolean {
        return isContentProtectedLocal
    }

    /**
     * True after a source is set and before playback has begun: the player is not idle, playback
     * has not begun and it is not paused.
     */
    override fun isInitiallyBuffering(): Boolean {
        return if (!isPlayerInitialized) {
            false
        } else !getEngineState().inIdleState()
                && !hasPlaybackBegun()
                && !getEngineState().inPausedState()
    }

    /**
     * Requires a loaded item and begun playback before checking Media3's dynamic flag or an unset
     * duration. A live stream therefore reads as not live until it starts playing, and any
     * exception reads as false.
     */
    override fun isLive(): Boolean {
        val isLive: Boolean
        try {
            isLive = (isPlayerInitialized && getLoadedMediaItem() != null && hasPlaybackBegun()
                    && (player.isCurrentMediaItemDynamic || player.duration == C.TIME_UNSET))
        } catch (e: Exception) {
            return false
        }
        return isLive
    }

    /**
     * Same threshold setAudioLevel uses: a volume of 0.00005 counts as muted, 0.001 does not.
     */
    override fun isMuted(): Boolean {
        val audioLevel = getAudioLevel()
        return audioLevel < 0.0001
    }

    fun isOMEnabled(): Boolean {
        return if (!::isOmEnabledProvider.isInitialized) false else isOmEnabledProvider.isOMEnabled
    }

    fun setIsOmEnabledProvider(isOMEnabledProvider: IsOMEnabledProvider) {
        this.isOmEnabledProvider = isOMEnabledProvider
    }

    /**
     * Requires an alive, non-error engine plus any of prepared, playing, paused, complete or
     * initialized; a released engine answers false.
     */
    override fun isPlaybackReady(): Boolean {
        return if (engineState.inAliveState() && !engineState.inErrorState() &&
                (engineState.inPreparedState() || engineState.inPlayingState() ||
                        engineState.inPausedState() || engineState.inCompleteState() || engineState.inInitializedState())
        ) {
            true
        } else false
    }

    override fun isPlayingAd(): Boolean {
        return liveInStreamBreakManager.isPlayingAd() || playingAdFromTimeline
    }

    /**
     * False without a player, once released, or while the player is loading.
     */
    override fun isReadyToSetDataSource(): Boolean {
        return if (engineState.inAliveState() && !engineState.inPreparingState()) {
            true
        } else false
    }

    override fun isReleased() = released

    /**
     * The skip is recorded with the instrumentation handler even when no resolver exists and the
     * jump fails.
     */
    override fun jumpToVideo(position: Int, initialPlaybackPosition: Long): JumpToVideoStatus {
        playlistInstrumentationHandler.videoSkipped(true)
        if (::mediaItemResolver.isInitialized) {
            return mediaItemResolver.jumpToVideo(position, initialPlaybackPosition)
        }
        val status = JumpToVideoStatus(false, JumpToVideoStatus.StatusDetail.PLAYER_FAILS_TO_JUMP)
        return status
    }

    /**
     * Every event goes through the current telemetryManager, which setupTelemetry replaces during
     * restorePlayerState.
     */
    override fun logEvent(event: TelemetryEvent) {
        telemetryManager.updateAndForwardToAnalytics(event)
    }

    /**
     * Acts only in STATE_INITIALIZED, after resolution and before preparation by play. It cancels
     * the pending ad request and the ad; unless Media3 already reports playing or paused, it then
     * calls retry.
     */
    @InternalApi
    override fun mayCancelAd() {
        if (!::adRequestCanceler.isInitialized || !isAdsLoaderInitialized || !getEngineState().inInitializedState())
            return

        adRequestCanceler.adsLoader = adsLoader
        adRequestCanceler.mayCancelAdRequest()
        adRequestCanceler.cancelAd()
        if (!getEngineState().inPausedState() && !getEngineState().inPlayingState()) {
            // If we canceled the ad request and we aren't playing or paused,
            // then initiate a retry.
            retry()
        }
    }

    /**
     * Forwards each sample to performance listeners with the indicated bitrate from
     * getCurrentIndicatedBitRateBps, the estimated bitrate and the current cap.
     */
    override fun onBandwidthSample(elapsedMs: Int, bytes: Long, bitrate: Long) {
        super.onBandwidthSample(elapsedMs, bytes, bitrate)
        performanceListener.onBitRateSample(getCurrentIndicatedBitRateBps(), estimatedBitrate, elapsedMs, maxBitrateBps.toLong())
    }

    /**
     * Any cue callback marks captions as available, but only non-empty lists are forwarded as
     * captions. onPositionDiscontinuity sends an empty list itself to clear them.
     */
    override fun onCues(cues: List<Cue>) {
        closedCaptionsListener.onClosedCaptionsAvailable(true)
        if (cues.isNotEmpty()) {
            closedCaptionsListener.onCaptions(cues)
        }
    }

    /**
     * The old bitrate is read before calling the superclass handler, so any format it records does
     * not affect the comparison. A change is reported only when the new bitrate is positive,
     * differs from the old one and came with track selection data. Example: 800000 to 1500000 bps
     * reports (1500000, 800000).
     */
    override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, mediaLoadData: MediaLoadData) {
        val existingFormat = videoFormat
        val currentBitrate = existingFormat?.bitrate ?: 0

        super.onDownstreamFormatChanged(windowIndex, mediaPeriodId, mediaLoadData)
        val newFormat = mediaLoadData.trackFormat

        if ((newFormat?.bitrate ?: 0) > 0 &&
                mediaLoadData.trackSelectionData != null
                && (newFormat?.bitrate ?: 0) != currentBitrate) {
            performanceListener.onBitRateChanged((newFormat?.bitrate ?: 0).toLong(), currentBitrate.toLong())
        }
    }

    override fun onDroppedFrames(count: Int, elapsedMs: Long) {
        super.onDroppedFrames(count, elapsedMs)
        droppedFrameCount += count
    }

    /**
     * onPreparing is sent at every loading start until the first STATE_READY sets prepared.
     */
    override fun onIsLoadingChanged(isLoading: Boolean) {
        super.onIsLoadingChanged(isLoading)
        loading = isLoading
        if (isLoading && !prepared) {
            playbackEventDispatcher.onPreparing()
        }
    }

    /**
     * Passed straight to the listener set by setMediaItemResponseListener, which defaults to
     * DefaultMediaItemResponseListener.
     */
    override fun onLoadError(mediaItem: MediaItem<*, *, *, *, *, *>?, updateMediaItem: WeakReference<MediaItemResponseCallback>) {
        mediaItemResponseListener.onLoadError(mediaItem, updateMediaItem)
    }

    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        super.onLoadError(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, error, wasCanceled)
        // The IOException is wrapped as a Media3 source error so handlePlaybackException can apply
        // the same recovery rules as onPlayerError.
        val wrappedError = ExoPlaybackException.createForSource(
            error,
            2002
        )
        // A handled load error also sets retryOnPlay, so a later play that cannot prepare directly
        // calls retry.
        if (handlePlaybackException(wrappedError)) {
            // 重试
            retryOnPlay = true
        }

        // Beyond this point only failed ad loads matter. Each break whose source matches the
        // failed URI is reported and then deactivated, and the isDeactivated check stops repeat
        // reports for the same break. Any exception is swallowed.
        if (!isPlayingAd()) {
            return
        }

        getCurrentMediaItem()?.let { item ->
            try {
                item.filterBreakItemsMatchingSource(loadEventInfo.uri.toString())
                    .forEach {
                        if (!it.isDeactivated()) {
                            telemetryManager.onPlayerErrorEncountered(
                                VDMSPlayerError(
                                    2, "551",
                                    loadEventInfo.uri.toString()
                                ))
                            it.deactivate()
                        }
                    }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * When resolution finishes during STATE_INITIALIZING, the engine becomes STATE_INITIALIZED,
     * which dispatches onInitialized and lets play prepare. A retry started earlier then resumes
     * playback here. Successes in other states only propagate and check for the no-ad case.
     */
    override fun onLoadSuccess(mediaItem: MediaItem<*, *, *, *, *, *>?) {
        // propagate the event
        mediaItemResponseListener.onLoadSuccess(mediaItem)

        if (mediaItem != null) {
            handleNoAd(mediaItem)
        }

        if (getEngineState().inInitializingState()) {
            // So that when we call setSource followed by play, the play is called only after the
            // media source has been set.
            engineState.setState(STATE_INITIALIZED, null)
            if (retryPending) {
                retryPending = false
                play()
            }
        }
    }

    /**
     * Items are matched on mediaItemIdentifier.id here, while getCurrentMediaItem matches on
     * exoMediaId. A match updates the cache and sends a content change. Automatic transitions also
     * pass the cached item to playlist instrumentation, even when no new match was found.
     */
    override fun onMediaItemTransition(exoMediaItem: androidx.media3.common.MediaItem?, reason: Int) {
        if (exoMediaItem == null || !isPlayerInitialized) {
            return
        }

        val newMediaItem: MediaItem<*, *, *, *, *, *>? = mediaItems.firstOrNull {
            val id = it.mediaItemIdentifier?.id
            id != null && id == exoMediaItem.mediaId
        }

        if (newMediaItem != null) {
            currentMediaItemCache = newMediaItem
            playbackEventDispatcher.onContentChanged(getCurrentContentType(), currentMediaItemCache, getCurrentBreakItem())
        }

        val cachedMediaItem = currentMediaItemCache
        if (cachedMediaItem != null && reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
            playlistInstrumentationHandler.mediaItemUpdated(cachedMediaItem)
        }
    }

    /**
     * Acts only while the last playback state is STATE_READY and repeats that branch of
     * onPlaybackStateChanged. Playing triggers onPlaybackBegun once, then onPlaying; pausing after
     * playback began triggers onPaused. In other states, these events wait for READY.
     */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        this.playWhenReady = playWhenReady
        if (lastPlaybackState == Player.STATE_READY) {
            if (playWhenReady) {
                if (!playbackBegun) {
                    playbackBegun = true
                    playbackEventDispatcher.onPlaybackBegun()
                }
                playbackEventDispatcher.onPlaying()
            } else if (playbackBegun) {
                playbackEventDispatcher.onPaused()
            }
        }
    }

    override fun onPlaybackParametersChanged(parameters: androidx.media3.common.PlaybackParameters) {
        super.onPlaybackParametersChanged(parameters)
        if (!isPlayerInitialized) return

        // Only the speed is carried into this library's PlaybackParameters; pitch is not copied.
        val newParams = PlaybackParameters(parameters.speed)
        playbackEventDispatcher.onPlaybackParametersChanged(newParams)
    }

    /**
     * lastPlaybackState is stored on every path, including the early returns, because
     * onPlayWhenReadyChanged and the STATE_ENDED check depend on it.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        val playbackEventDispatcher = playbackEventDispatcher
        val qoSEventDispatcher = qoSListener
        when (playbackState) {
            Player.STATE_IDLE -> {
                playbackEventDispatcher.onIdle()
            }
            Player.STATE_BUFFERING -> {
                // Repeated BUFFERING reports do not send another onBufferStart.
                if (!buffering) {
                    buffering = true
                    qoSEventDispatcher.onBufferStart()
                }
            }
            Player.STATE_READY -> {
                if (buffering) {
                    buffering = false
                    qoSEventDispatcher.onBufferComplete()
                }
                // A seek that completes while paused stops here, so no onPaused is sent for it.
                // While playing, it continues to the onPlaying dispatch below.
                if (seeking) {
                    seeking = false
                    // In error state the position is reported as 0.
                    qoSEventDispatcher.onSeekComplete(
                        (if (engineState.inErrorState()) 0 else player.currentPosition))
                    if (!playWhenReady) {
                        lastPlaybackState = playbackState
                        return
                    }
                }

                // The first READY after a reset sends onPrepared; when not set to play, nothing
                // more is sent until playWhenReady changes.
                if (!prepared) {
                    loading = false
                    prepared = true
                    playbackEventDispatcher.onPrepared()
                    if (!playWhenReady) {
                        lastPlaybackState = playbackState
                        return
                    }
                }

                if (playWhenReady) {
                    if (!playbackBegun) {
                        playbackBegun = true
                        playbackEventDispatcher.onPlaybackBegun()
                    }
                    playbackEventDispatcher.onPlaying()
                } else if (playbackBegun) {
                    playbackEventDispatcher.onPaused()
                }
            }
            Player.STATE_ENDED -> {
                // Handled once per entry into STATE_ENDED. The final play time equals the
                // duration, then onPlayComplete is sent if a current item is found, otherwise
                // onPlayIncomplete, and the media clock stops.
                if (lastPlaybackState != playbackState) {
                    playTimeChangedListener.onPlayTimeChanged(getDurationMs(), getDurationMs())
                    if (getCurrentMediaItem() != null) {
                        playbackEventDispatcher.onPlayComplete()
                    } else {
                        playbackEventDispatcher.onPlayIncomplete()
                    }

                    mediaClock.stop()
                }
            }
        }
        lastPlaybackState = playbackState
    }

    //播放失败
    override fun onPlayerError(error: PlaybackException) {
        // Errors consumed by handlePlaybackException end here. The rest become a message and a
        // code and are set as an error of type 1, which makes setState release the player.
        if (handlePlaybackException(error)) {
            return
        }
        var message: String? = error.message
        var playerErrorCode = ErrorCode.getPlayerErrorCode(error)
        var secureDecoderRequired = false
        if (error is ExoPlaybackException) {
            when (error.type) {
                ExoPlaybackException.TYPE_SOURCE -> {
                    val sourceException: Throwable = error.sourceException
                    val cause = sourceException.cause
                    val sourceMessage = sourceException.message
                    message = "Source Exception: " +
                            "DataSource IO Error, response code: $cause, message: $sourceMessage, uri: "
                    TinyLoggerBase.logE(TAG, message ?: "unknown", error.sourceException)
                    // Source errors that reach this point use code 32, whatever code ErrorCode
                    // derived.
                    playerErrorCode = "32"
                }
                ExoPlaybackException.TYPE_RENDERER -> {
                    val rendererException: Throwable = error.rendererException
                    if (rendererException is MediaCodecRenderer.DecoderInitializationException) {
                        secureDecoderRequired = rendererException.secureDecoderRequired
                        val codecInfo = rendererException.codecInfo
                        // The message is chosen in this order: named codec, decoder query failure,
                        // missing secure decoder, missing decoder for the MIME type. Any decoder
                        // initialization failure uses code 55 and carries secureDecoderRequired
                        // into the error.
                        message = if (codecInfo != null && codecInfo.name != null) {
                            String.format("Renderer Exception: Unable to instantiate decoder %s", codecInfo)
                        } else if (rendererException.cause is MediaCodecUtil.DecoderQueryException) {
                            "Renderer Exception: Unable to query device decoders"
                        } else if (rendererException.secureDecoderRequired) {
                            String.format(
                                "Renderer Exception: This device does not provide a secure decoder for %s",
                                rendererException.mimeType
                            )
                        } else {
                            String.format(
                                "Renderer Exception: This device does not provide a decoder for %s",
                                rendererException.mimeType
                            )
                        }
                        playerErrorCode = "55"
                    }
                    TinyLoggerBase.logE(TAG, message ?: "unknown", error.rendererException)
                }
                ExoPlaybackException.TYPE_UNEXPECTED -> {
                    message = "Unexpected Exception: " + error.unexpectedException.message
                    val unexpectedException = error.unexpectedException
                    TinyLoggerBase.logE(TAG, message ?: "n/a", unexpectedException)
                }
            }
        }
        // An empty or null message becomes "unknown exception".
        message = if (TextUtils.isEmpty(message)) "unknown exception" else message ?: ""
        engineState.setState(STATE_ERROR, VDMSPlayerError(1, playerErrorCode, message, secureDecoderRequired))
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, i: Int) {
        super.onPositionDiscontinuity(oldPosition, newPosition, i)

        // Keeps the cached current media item in sync with the player.
        getCurrentMediaItem()

        // Runs only when a manifest exists. It refreshes playingAdFromTimeline, clears captions
        // with an empty list, reports the new play time and sends a content change that the
        // dispatcher may suppress as a duplicate.
        if (isPlayerInitialized && player.currentManifest != null) {
            playingAdFromTimeline = player.isPlayingAd
            closedCaptionsListener.onCaptions(ArrayList<Cue>())
            playTimeChangedListener.onPlayTimeChanged(getCurrentPositionMs(), getDurationMs())
            playbackEventDispatcher.onContentChanged(getCurrentContentType(), currentMediaItemCache,
                getCurrentBreakItem())
        }
    }

    /**
     * The content change uses the loaded item and bypasses the de-duplication in
     * ContentChangedListener. When a loaded item exists, a content-changed event therefore
     * precedes the first-frame event.
     */
    override fun onRenderedFirstFrame() {
        super.onRenderedFirstFrame()

        val currentContentType = getCurrentContentType()
        val mediaItem = getLoadedMediaItem()
        val currentBreakItem = getCurrentBreakItem()

        //CONTENT_CHANGED
        playbackEventDispatcher.forwardContentChanged(currentContentType, mediaItem, currentBreakItem)
        //FIRST_FRAME_RENDERED
        playbackEventDispatcher.onRenderedFirstFrame()
    }

    /**
     * Each timeline change refreshes the ad flag, play time and content state. Only source
     * updates, not playlist changes, reach the playlist handler.
     */
    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        playingAdFromTimeline = player.isPlayingAd
        performanceListener.onTimelineChanged(timeline, reason)
        playTimeChangedListener.onPlayTimeChanged(getCurrentPositionMs(), getDurationMs())

        //CONTENT_CHANGED
        playbackEventDispatcher.onContentChanged(getCurrentContentType(), getCurrentMediaItem(), getCurrentBreakItem())
        if (reason == Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE) {
            playlistInstrumentationHandler.handleUpdates(getCurrentMediaItem())
        }
    }

    /**
     * Rebuilds the audio, caption and video track lists from scratch on every change, classifying
     * each track by substrings of its sample MIME type.
     */
    override fun onTracksChanged(tracksInfo: Tracks) {
        super.onTracksChanged(tracksInfo)

        val audioTracksList: ArrayList<MediaTrack> = ArrayList()
        val closedCaptionTracksList: ArrayList<MediaTrack> = ArrayList()
        val videoTracksMap = HashMap<Int, MutableList<MediaTrack>>()

        //track group是一个列表
        val trackGroups: ImmutableList<Tracks.Group> = tracksInfo.groups
        for (groupIndex in 0 until trackGroups.size) {
            val trackGroup: Tracks.Group = trackGroups[groupIndex]
            for (trackIndex in 0 until trackGroup.mediaTrackGroup.length) {
                //注意下面的Format是exoplayer下的
                val format = if (trackGroup.mediaTrackGroup.getFormat(trackIndex) != null) trackGroup.mediaTrackGroup.getFormat(trackIndex) else continue
                val sampleType = if (format.sampleMimeType != null) format.sampleMimeType!! else continue
                val mediaTrack: MediaTrack = MediaTrack(
                    trackIndex,
                    groupIndex,
                    format.id,
                    format.language,
                    format.bitrate,
                    format.width,
                    format.height,
                    trackGroup.isTrackSelected(trackIndex),
                    sampleType)

                // Audio is tested first, then text-like types, then video. A MIME type matching
                // none, such as an application type, is skipped.
                if (sampleType.contains("audio")) {
                    audioTracksList.add(mediaTrack)
                } else if (sampleType.contains("text") ||
                    sampleType.contains("vtt") ||
                    sampleType.contains("cea-608") ||
                    sampleType.contains("x-media3-cues")
                ) {
                    // A caption track with this particular id is kept only when
                    // allowClosedCaptionFakeTrack is set.
                    if ("1/8219" != mediaTrack.getid() || mPlayerConfig.allowClosedCaptionFakeTrack) {
                        closedCaptionTracksList.add(mediaTrack)
                    }
                } else if (sampleType.contains("video")) {
                    // Video tracks are grouped by group index. A group with more than one track
                    // starts with a synthetic AUTO entry (trackIndex -1) that copies the first
                    // track's selection flag; updateWithMediaTrack treats -1 as clearing the
                    // override. Example: a group of three tracks yields AUTO, t0, t1, t2, while a
                    // single-track group yields only t0.
                    if (!videoTracksMap.containsKey(mediaTrack.groupIndex)) {
                        videoTracksMap[mediaTrack.groupIndex] = ArrayList<MediaTrack>()
                        if (trackGroup.mediaTrackGroup.length > 1) {
                            videoTracksMap[mediaTrack.groupIndex]!!.add(MediaTrack(-1, mediaTrack.groupIndex,
                                "AUTO", null, -1, -1, -1,
                                mediaTrack.isSelected, sampleType))
                        }
                    }
                    videoTracksMap[mediaTrack.groupIndex]?.add(mediaTrack)
                }
            }
        }

        // An empty audio result leaves the previous list in place and sends no notification.
        if (audioTracksList.isNotEmpty()) {
            this.audioTracks = audioTracksList
            multiAudioTrackListener.onMultiAudioTrackAvailable()
        }

        // Captions count as available only when caption tracks exist and some text renderer is
        // enabled. After setTextRendererDisabled(true), this reports false even with caption
        // tracks present; the result is also stored on the current item.
        var captionsAvailable = false
        if (!closedCaptionTracksList.isEmpty() && isPlayerInitialized) {
            for (i in 0 until player.rendererCount) {
                if (player.getRendererType(i) == C.TRACK_TYPE_TEXT &&
                    !trackSelector.parameters
                        .getRendererDisabled(i)
                ) {
                    // Captions are on
                    captionsAvailable = true
                    break
                }
            }
        }
        val currentMediaItem = getCurrentMediaItem()
        if (currentMediaItem != null) {
            MediaItemInteractionUtil.setClosedCaptions(currentMediaItem, captionsAvailable)
        }
        closedCaptionsListener.onClosedCaptionsAvailable(captionsAvailable)
        if (captionsAvailable) {
            closedCaptionsListener.onCaptionTracksDetection(closedCaptionTracksList)
        }

        // Sent on every track change, even when the map is empty.
        videoTrackListener.onGroupVideoTracksFound(videoTracksMap)
    }

    override fun onVideoFrameAboutToBeRendered(presentationTimeUs: Long, releaseTimeNs: Long, format: Format, mediaFormat: MediaFormat?) {
        super.onVideoFrameAboutToBeRendered(presentationTimeUs, releaseTimeNs, format, mediaFormat)
        videoFrameMetadataListener.onVideoFrameAboutToBeRendered(presentationTimeUs, releaseTimeNs, format)
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        super.onVideoSizeChanged(videoSize)
        // Height is passed before width, as in onPlayerSizeAvailable.
        playbackEventDispatcher.onSizeAvailable(videoSize.height.toLong(), videoSize.width.toLong())
    }

    /**
     * Schedules the live pause timeout on every pause, even for on-demand content;
     * LivePauseTimeoutRunnable checks isLive when it runs. Stopping the media clock halts
     * play-time ticks while paused.
     */
    override fun pause() {
        if (!isPlayerInitialized) return
        player.pause()
        mainHandler.postDelayed(
            livePauseTimeoutRunnable, mPlayerConfig.liveVideoPauseTimeout.toLong()
        )

        mediaClock.stop()
    }

    /**
     * First rebuilds the source when no resolver exists and the player is idle, or when a resolver
     * exists and the engine is in error. setSource leaves the engine in STATE_INITIALIZING, so
     * unless onLoadSuccess has already advanced it, this call then takes the retryOnPlay path or
     * returns. A play that returns early does not set playWhenReady or start the clock.
     */
    override fun play() {
        if (isPlayerInitialized &&
            ((!::mediaItemResolver.isInitialized && engineState.inIdleState()) ||
                    (::mediaItemResolver.isInitialized && engineState.inErrorState()))
        ) {
            val list = ArrayList<MediaItem<*, *, *, *, *, *>>()
            list += mediaItems
            setSource(list)
        }

        if (isPlayerInitialized && engineState.inInitializedState() && !engineState.inCompleteState()) {
            // Live dynamic items are prepared at position 0; others resume from the player's
            // current position.
            if (player.isCurrentMediaItemLive && player.isCurrentMediaItemDynamic) {
                prepareToPlay(player.currentMediaItemIndex, 0)
            } else {
                prepareToPlay(player.currentMediaItemIndex, player.currentPosition)
            }
        } else if (retryOnPlay) {
            // A retry requested by onLoadError runs once, and play then goes on to set
            // playWhenReady.
            retryOnPlay = false
            retry()
        } else {
            return
        }
        setPlayWhenReady(true)

        val playbackEventDispatcher = playbackEventDispatcher
        playbackEventDispatcher.onPlayRequest()
        // Start the media clock so it keeps reporting the latest play position
        mediaClock.start(playbackClockTickIntervalMs)
        playbackEventDispatcher.onIntentToPlay()
        // Remove the live pause timeout, so we don't stop the live stream after it's paused
        mainHandler.removeCallbacks(livePauseTimeoutRunnable)
        // A stream stopped by the live pause timeout reports a type 2 error on resume; type 2 does
        // not release the player.
        if (livePauseTimeoutRunnable.pausedForLiveTimeout) {
            livePauseTimeoutRunnable.pausedForLiveTimeout = false
            playbackEventDispatcher.onPlayerErrorEncountered(
                VDMSPlayerError(2, "50",
                    "Recovering from long pause on live"))
        }
    }

    override fun prepareForViewDetach() {
        playbackSurfaceLocal?.reuseOnDetach()
    }

    /**
     * Only prepares from STATE_INITIALIZED. The containment check keeps repeated prepares from
     * subscribing playbackClock to mediaClock twice.
     */
    override fun prepareToPlay(videoIndex: Int, startTime: Long) {
        if (!isPlayerInitialized || !getEngineState().inInitializedState()) {
            return
        }

        playbackClock.setPlaybackPlayTimeChangedListener(playTimeChangedListener)
        if (!mediaClock.containClockEventListener(playbackClock)) {
            mediaClock.addClockEventListener(playbackClock)
        }
        player.prepare()
        super.prepareToPlay(videoIndex, startTime)
    }

    /**
     * Position and duration are read before releasePlayer is called. STATE_RELEASED is set before
     * the dispatcher is destroyed, so its onPlayIncomplete still reaches listeners.
     * PlayerReleasedEvent is sent before the decorator is cleared.
     */
    override fun release() {
        var currentPosition = 0L
        var duration = 0L
        if (isPlayerInitialized) {
            currentPosition = player.currentPosition
            duration = player.duration
        }

        releasePlayer()
        if (::mediaItemResolver.isInitialized) {
            mediaItemResolver.release()
        }

        engineState.setState(STATE_RELEASED,
            Pair(currentPosition, duration))

        telemetryEventDecorator.onEvent(PlayerReleasedEvent(SystemClock.elapsedRealtime()))

        playbackEventDispatcher.destroy()
        playTimeChangedListener.destroy()
        closedCaptionsListener.destroy()
        qoSListener.destroy()
        multiAudioTrackListener.destroy()
        // The adapter is unhooked from the multi-audio channel through its own player reference
        // before its language listeners are destroyed.
        multiAudioLanguageListenerAdapter.let {
            it.player.removeMultiAudioTrackListener(it)
            it.languageListener.destroy()
        }
        videoTrackListener.destroy()
        videoAPITelemetryListener.destroy()
        videoFrameMetadataListener.destroy()

        cueManager.destroy()
        id3CueManager.destroy()
        mediaClock.removeClockEventListener(playbackClock)
        mediaClock.stop()
        telemetryEventDecorator.clear()
        telemetryEventBroadcaster.destroy()
        mainHandler.removeCallbacks(livePauseTimeoutRunnable)
        // Clearing the map after the dispatchers are destroyed leaves no wrapper reachable from
        // this player.
        playbackEventListenerMap.clear()
    }

    override fun removeClosedCaptionsEventListener(closedCaptionsEventListener: ClosedCaptionsEventListener) {
        closedCaptionsListener.unregisterListener(closedCaptionsEventListener)
    }

    override fun removeCueListener(cueListener: CueListener) {
        cueManager.unregisterListener(cueListener)
        id3CueManager.unregisterListener(cueListener)
    }

    override fun removeMultiAudioLanguageListener(multiAudioLanguageListener: MultiAudioLanguageListener) {
        multiAudioLanguageListenerAdapter.languageListener.unregisterListener(multiAudioLanguageListener)
    }

    override fun removeMultiAudioTrackListener(multiAudioTrackListener: MultiAudioTrackListener) {
        this.multiAudioTrackListener.unregisterListener(multiAudioTrackListener)
    }

    /**
     * A listener added through addPlaybackEventListener is removed by its wrapper; otherwise the
     * object itself is unregistered from the dispatcher.
     */
    override fun removePlaybackEventListener(playbackEventListener: PlaybackEventListener) {
        //wrap list in WeakHashMap
        val entry = playbackEventListenerMap[playbackEventListener]
        if (entry != null) {
            playbackEventDispatcher.unregisterListener(entry)
            playbackEventListenerMap.remove(playbackEventListener)
        } else {
            playbackEventDispatcher.unregisterListener(playbackEventListener)
        }
    }

    override fun removePlaybackPerformanceListener(playbackPerformanceListener: PlaybackPerformanceListener) {
        performanceListener.unregisterListener(playbackPerformanceListener)
    }

    override fun removePlaybackPlayTimeChangedListener(playbackPlayTimeChangedListener: PlaybackPlayTimeChangedListener) {
        playTimeChangedListener.unregisterListener(playbackPlayTimeChangedListener)
    }

    override fun removeQoSEventListener(qoSEventListener: QoSEventListener) {
        qoSListener.unregisterListener(qoSEventListener)
    }

    override fun removeTelemetryListener(telemetryListener: TelemetryListener) {
        telemetryEventBroadcaster.removeTelemetryListener(telemetryListener)
    }

    override fun removeVDMSPlayerListener(playerListener: VDMSPlayerListener) {
        removePlaybackEventListener(playerListener)
        removeQoSEventListener(playerListener)
        removePlaybackPlayTimeChangedListener(playerListener)
        removePlaybackPerformanceListener(playerListener)
        removeClosedCaptionsEventListener(playerListener)
        removeCueListener(playerListener)
        removeMultiAudioLanguageListener(playerListener)
        removeMultiAudioTrackListener(playerListener)
        removeVideoTrackListener(playerListener)
        removeTelemetryListener(playerListener)
        removeVideoAPITelemetryListener(playerListener)
        removeVideoFrameMetaDataListener(playerListener)
        playbackEventListenerMap.remove(playerListener)
    }

    override fun removeVideoAPITelemetryListener(videoAPITelemetryListener: VideoAPITelemetryListener<*>?) {
        this.videoAPITelemetryListener.unregisterListener(videoAPITelemetryListener)
    }

    override fun removeVideoFrameMetaDataListener(videoFrameMetadataListener: VideoFrameMetadataListener) {
        this.videoFrameMetadataListener.unregisterListener(videoFrameMetadataListener)
    }

    override fun removeVideoTrackListener(multiAudioTrackListener: VideoTrackListener) {
        videoTrackListener.unregisterListener(multiAudioTrackListener)
    }

    override fun renderedFirstFrame(): Boolean {
        return renderedFirstFrame
    }

    /**
     * The id is restored even without a player, but nothing else is. The saved items are set with
     * reload true. The old TelemetryManager, cueManager and adRequestCanceler registrations are
     * removed so setupTelemetry can register new ones against the saved or a fresh decorator.
     * Finally the player seeks to the saved item and position, and pauses if the snapshot was
     * paused.
     */
    override fun restorePlayerState(vdmsPlayerStateSnapshot: VDMSPlayerStateSnapshot) {
        val vdmsPlayerState = vdmsPlayerStateSnapshot.vdmsPlayerState
        playerId = vdmsPlayerState.id
        if (!isPlayerInitialized) {
            return
        }

        if (vdmsPlayerState.mediaItems != null) {
            setSource(vdmsPlayerState.mediaItems, true)
        }

        var decorator = vdmsPlayerState.telemetryEventDecorator
        if (decorator == null) {
            decorator = TelemetryEventDecorator(telemetryEventBroadcaster)
        }

        removePlaybackEventListener(telemetryManager)
        removeQoSEventListener(telemetryManager)
        removePlaybackPerformanceListener(telemetryManager)
        removePlaybackPlayTimeChangedListener(telemetryManager)
        removeCueListener(telemetryManager)
        removeVideoAPITelemetryListener(telemetryManager)

        removeTelemetryListener(cueManager)
        removeTelemetryListener(adRequestCanceler)

        // A saved decorator is pointed at this player's broadcaster before setupTelemetry uses it.
        decorator.setTelemetryEventBroadcaster(telemetryEventBroadcaster)
        setupTelemetry(decorator)
        player.seekTo(vdmsPlayerState.windowIndex, vdmsPlayerState.position)

        if (vdmsPlayerState.isPaused) {
            pause()
        }
    }

    /**
     * Does nothing before a source was set. Volume, content position and item index are captured
     * before initializePlayer. A new resolver then rebuilds the whole playlist at that index and
     * position, and the volume is restored. retryPending makes onLoadSuccess call play when
     * resolution completes.
     */
    override fun retry() {
        if (!isPlayerInitialized || !::mediaItemResolver.isInitialized) {
            return
        }
        retryPending = true
        try {
            val vol: Float
            val pos: Long
            val windowIndex: Int
            // We retrieve current state before trying to forcefully destroy the player.
            vol = player.volume
            pos = player.contentPosition
            windowIndex = player.currentMediaItemIndex

            initializePlayer()
            mediaItemResolver = MediaItemResolver(this, player,
                videoAPITelemetryListener,
                this,
                playbackEventDispatcher,
                mediaItems,
                task,
                palManagerWrapper)
            resetPlaybackState()
            mediaItemResolver.resolveWholePlaylist(windowIndex, pos)

            player.volume = vol
        } catch (ex: IllegalStateException) {
            engineState.setState(STATE_ERROR, VDMSPlayerError(1, "17", "failed setSource"))
        }
    }

    /**
     * Live streams are never seeked, but the media clock still starts. seeking is raised so the
     * next STATE_READY sends onSeekComplete. Example: after STATE_ENDED, seek(0) sends no
     * onSeekStart, while seek(5000) does.
     */
    override fun seek(seekToMillis: Long) {
        if (!isPlayerInitialized) {
            return
        }

        // This ensures playtime is updated periodically with onPlayTimeChanged until the video completes
        mediaClock.start(playbackClockTickIntervalMs)

        if (!isLive()) {// Ignore seek on Live stream.
            val lPreviousPlaybackPosition = player.currentPosition
            player.seekTo(seekToMillis)
            seeking = true
            // Don't call the onSeekStart event if the player is already in complete state and the seek
            // is to the beginning.
            if (player.playbackState != Player.STATE_ENDED || seekToMillis != 0L) {
                qoSListener.onSeekStart(lPreviousPlaybackPosition, seekToMillis)
            }
        }
    }

    override fun setAdViewProvider(adViewProvider: AdViewProvider?) {
        mediaSourceFactory.setAdViewProvider(adViewProvider)
    }

    /**
     * A mute change is logged only when the level changes and either side is below 0.0001. Going
     * from 0.5 to 0, or from 0 to 0.3, logs; 0.5 to 0.3 does not. The event carries the position
     * in whole seconds (12500 ms gives 12). onAudioChanged is always sent with the requested
     * level, even when unchanged.
     */
    override fun setAudioLevel(newAudioLevel: Float) {
        if (!isPlayerInitialized) return
        val prevLevel = player.volume

        player.setVolume(newAudioLevel)

        currentMediaItemCache?.let {
            MediaItemPalUtil.setMuteState(it, isMuted())
        }

        // Only report a mute change when the level crosses the mute threshold
        if (prevLevel != player.volume && (prevLevel < 0.0001 || player.volume < 0.0001)) {
            logEvent(MuteChangeEvent(isMuted(), TimeUnit.MILLISECONDS.toSeconds(player.currentPosition)))
        }
        val videoSessionState = player.currentPosition
        playbackEventDispatcher.onAudioChanged(videoSessionState, prevLevel, newAudioLevel)
    }

    override fun setMaxAdsBitRateBps(maxAdsBitRateInBps: Int) {
        this.maxAdsBitRateBps = maxAdsBitRateInBps
    }

    /**
     * The cap is stored for getMaxBitrateBps and onBandwidthSample and applied as the track
     * selector's max video bitrate.
     */
    override fun setMaxBitrate(bitrate: Int) {
        maxBitrateBps = bitrate
        val newTrackSelectionParameters = trackSelector
            .parameters
            .buildUpon()
            .setMaxVideoBitrate(bitrate)
            .build()
        trackSelector.setParameters(newTrackSelectionParameters)
    }

    override fun setMediaItemResponseListener(mediaItemResponseListener: MediaItemResponseListener) {
        this.mediaItemResponseListener = mediaItemResponseListener
    }

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        if (isPlayerInitialized) {
            player.setPlayWhenReady(playWhenReady)
        }
    }

    override fun setPlaybackParameter(playbackParameters: PlaybackParameters) {
        if (isPlayerInitialized)
            player.playbackParameters = androidx.media3.common.PlaybackParameters(
                playbackParameters.playbackSpeed)
    }

    /**
     * The listener is removed from the previous surface, and the player's surface is cleared
     * before the new one is attached.
     */
    override fun setPlaybackSurface(playbackSurface: PlaybackSurface?) {
        // The old surface loses its listener, and the player its video surface, before the new one
        // is stored. Only the first of the new surface's surfaces is attached; a new listener is
        // created and added, and the surface is marked invalid. Without a player, the new surface
        // is stored but nothing is attached.
        playbackSurfaceLocal?.apply {
            removeListener(mPlaybackSurfaceListener)
            if (isPlayerInitialized) {
                player.setVideoSurface(null)
            }
        }

        this.playbackSurfaceLocal = playbackSurface

        if (playbackSurface != null && isPlayerInitialized) {
            //note: there are more than one playbackSurface when displaying ads.
            player.setVideoSurface(playbackSurface.surfaces?.get(0))

            mPlaybackSurfaceListener = createSurfaceListener()

            playbackSurface.addListener(mPlaybackSurfaceListener)

            playbackSurface.setIsValid(false)
        }
    }

    override fun setPlayerConfig(playerConfig: PlayerConfig) {
        // Compared with equals, so an equal config does not reach playbackClock.
        if (playerConfig != mPlayerConfig) {
            mPlayerConfig = playerConfig
            playbackClock.updatePlayerConfig(mPlayerConfig)
        }
    }

    override fun setVideoSurface(surface: Surface) {
        if (isPlayerInitialized) player.setVideoSurface(surface)
    }

    override fun setVideoSurfaceHolder(surfaceHolder: SurfaceHolder) {
        if (isPlayerInitialized) player.setVideoSurfaceHolder(surfaceHolder)
    }

    override fun setVideoSurfaceView(surfaceView: SurfaceView) {
        if (isPlayerInitialized) player.setVideoSurfaceView(surfaceView)
    }

    override fun setVideoTextureView(textureView: TextureView) {
        if (isPlayerInitialized) player.setVideoTextureView(textureView)
    }

    override fun skipAd() {
    }

    /**
     * Like skipPreviousVideo below, this records the skip even when no resolver exists and nothing
     * moves.
     */
    override fun skipNextVideo(initialPositionMs: Long) {
        playlistInstrumentationHandler.videoSkipped(true)
        if (::mediaItemResolver.isInitialized) {
            mediaItemResolver.skipToNextVideo(initialPositionMs)
        }
    }

    override fun skipPreviousVideo(initialPositionMs: Long) {
        playlistInstrumentationHandler.videoSkipped(true)
        if (::mediaItemResolver.isInitialized) {
            mediaItemResolver.skipToPreviousVideo(initialPositionMs)
        }
    }

    /**
     * Moves the engine to STATE_IDLE, which dispatches nothing, and cancels the live pause timeout
     * and the media clock.
     */
    override fun stop() {
        if (!isPlayerInitialized) {
            return
        }

        player.stop()
        engineState.setState(STATE_IDLE, null)
        mainHandler.removeCallbacks(livePauseTimeoutRunnable)
        mediaClock.stop()
    }

    /**
     * Only the preference on the track selector changes; no override is set here.
     */
    override fun updatePreferredAudioLanguage(preferredAudioLanguage: String) {
        // Update the trackSelection parameter for selecting preferred language.
        val newTrackSelectionParameters = trackSelector
            .parameters
            .buildUpon()
            .setPreferredAudioLanguage(preferredAudioLanguage)
            .build()
        trackSelector.setParameters(newTrackSelectionParameters)
    }

    /**
     * groupIndex and trackIndex refer to the current Media3 tracks, as listed by onTracksChanged.
     * An AUTO entry (-1) clears any override on the group. Otherwise a format in the group with
     * the same MIME type and id selects mediaTrack.trackIndex as an override.
     */
    override fun updateWithMediaTrack(mediaTrack: MediaTrack) {
        if (trackSelector != null) {
            val trackIndex = mediaTrack.trackIndex
            val groupIndex = mediaTrack.groupIndex
            val mimeType = mediaTrack.getMimeType()
            val groups = player.exoPlayer.getCurrentTracks().groups
            val trackGroup: TrackGroup = groups[groupIndex].mediaTrackGroup
            if (trackIndex == -1) {
                // -1 is the "AUTO" track: let the player choose again
                player.setTrackSelectionParameters(
                    player.exoPlayer.getTrackSelectionParameters().buildUpon()
                        .clearOverride(trackGroup).build())
                return
            }
            for (index in 0 until trackGroup.length) {
                val sampleMimeType = trackGroup.getFormat(index).sampleMimeType
                val id = trackGroup.getFormat(index).id
                if (sampleMimeType != null && sampleMimeType == mimeType &&
                    id != null && id == mediaTrack.getid()
                ) {
                    player.setTrackSelectionParameters(
                        player.trackSelectionParameters.buildUpon().addOverride(
                            TrackSelectionOverride(trackGroup, Ints.asList(trackIndex))
                        ).build())
                }
            }
        }
    }

    // AdBreaksProvider
    class AdBreaksProviderImpl(
        val watchedState: ArrayList<Boolean>,
        val ads: ArrayList<Int>
    ) : VDMSPlayer.AdBreaksProvider {
        override fun getAdBreaksTime(): List<Int> {
            return ads
        }

        /**
         * ads and watchedState are parallel lists: the watched flag is read at the position of the
         * given break time in ads.
         */
        override fun hasWatchedAdBreak(adBreak: Int): Boolean {
            val index = ads.indexOf(adBreak)
            return watchedState[index]
        }
    }

    /**
     * Stops a live stream that stayed paused until the live pause timeout elapsed.
     */
    inner class LivePauseTimeoutRunnable : SafeRunnable() {
        var pausedForLiveTimeout = false

        /**
         * Clears the flag before checking, so a flag from an earlier timeout does not persist.
         * When it stops a live stream, it also drops mMediaSource and sets the flag for play to
         * report.
         */
        override fun safeRun() {
            pausedForLiveTimeout = false
            if (isPlayerInitialized && player.playbackState != Player.STATE_ENDED && isLive()) {
                pausedForLiveTimeout = true
                player.stop()
                mMediaSource = null
            }
        }
    }

    /**
     * Forwards onContentChanged only when the type, item or break differs by reference from the
     * last one sent; null items are ignored.
     */
    inner class ContentChangedListener : PlaybackEventListener.Base() {
        private var lastMediaItem: MediaItem<*, *, *, *, *, *>? = null
        private var lastBreakItem: BreakItem? = null
        private var lastContentType = -1

        /**
         * Bypasses the comparison and does not update the last-sent values, so the next
         * onContentChanged still compares against older values.
         */
        fun forwardContentChanged(contentType: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {
            mediaItem?.let { super.onContentChanged(contentType, it, breakItem) }
        }

        override fun onContentChanged(contentType: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {
            mediaItem?.let { mediaItem ->
                if (contentType != lastContentType || mediaItem !== lastMediaItem || breakItem !== lastBreakItem) {
                    super.onContentChanged(contentType, mediaItem, breakItem)
                    val previousMediaItem = lastMediaItem
                    // Captions disabled after a caption failure are turned back on when a
                    // different media item starts, judged by isSameAs rather than by reference.
                    if (previousMediaItem != null && !mediaItem.isSameAs(previousMediaItem)) {
                        // Re-enable captions for the new media item
                        setTextRendererDisabled(false)
                    }
                    lastContentType = contentType
                    lastMediaItem = mediaItem
                    lastBreakItem = breakItem
                }
            }
        }
    }

    /**
     * The stored state records only lifecycle steps. The paused, playing, idle and complete
     * queries read the Media3 player directly, and prepared and preparing read the outer flags.
     */
    inner class ExoPlayerEngineState : VDMSPlayer.EngineState {
        private var state = STATE_IDLE

        override fun inInitializingState(): Boolean {
            return state == STATE_INITIALIZING
        }

        override fun inInitializedState(): Boolean {
            return state == STATE_INITIALIZED
        }

        override fun inErrorState(): Boolean {
            return state == STATE_ERROR
        }

        override fun inAliveState(): Boolean {
            return isPlayerInitialized && !released
        }

        override fun inIdleState(): Boolean {
            return isPlayerInitialized && player.playbackState == Player.STATE_IDLE
        }

        override fun inPausedState(): Boolean {
            return (isPlayerInitialized
                    && !player.playWhenReady
                    && (player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_BUFFERING))
        }

        override fun inPlayingState(): Boolean {
            return (isPlayerInitialized
                    && player.playWhenReady
                    && (player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_BUFFERING))
        }

        override fun inPreparedState(): Boolean {
            return prepared
        }

        override fun inPreparingState(): Boolean {
            return loading
        }

        override fun inCompleteState(): Boolean {
            return isPlayerInitialized && player.playbackState == Player.STATE_ENDED
        }

        /**
         * Acts only on a change, so setting the same state twice dispatches nothing.
         * STATE_RELEASED with (position, duration) sends onPlayIncomplete when position is below
         * duration, for example 42000 of 60000; with C.TIME_UNSET as duration nothing is sent.
         * STATE_ERROR dispatches the error and releases the player for error type 1.
         */
        fun setState(newState: Int, payload: Any?) {
            if (state != newState) {
                state = newState

                when (state) {
                    STATE_IDLE -> {
                    }
                    STATE_INITIALIZING -> {
                        playbackEventDispatcher.onInitializing()
                    }
                    STATE_INITIALIZED -> {
                        playbackEventDispatcher.onInitialized()
                    }
                    STATE_RELEASED -> {
                        @Suppress("UNCHECKED_CAST")
                        val position = payload as Pair<Long, Long>?
                        if (position != null) {
                            if (position.first < position.second) {
                                playbackEventDispatcher.onPlayIncomplete()
                            }
                        }
                        released = true
                    }
                    STATE_ERROR -> {
                        val error = payload as VDMSPlayerError?
                        if (error != null) {
                            playbackEventDispatcher.onPlayerErrorEncountered(error)
                            if (error.errorType == 1)
                                player.release()
                        }
                    }
                    else -> {
                        // Unsupported state, nothing to dispatch
                    }
                }
            }
        }

        override fun toString(): String {
            return super.toString() + ": " + state
        }
    }

    companion object {
        const val INVALID_VALUE = -1
        const val KBPS_BPS_MULTIPLIER = 1000

        /**
         * playbackClockTickIntervalMs reads the interval from the player config instead of this
         * fixed 250 ms.
         */
        @Deprecated(" This field is no longer acceptable to get the clock time interval\n      <p> Use link #getPlaybackClockTickIntervalMs() instead.")
        const val PLAYBACK_CLOCK_TICK_INTERVAL_IN_MILLIS = 250L

        private val TAG = VDMSPlayerImpl::class.java.simpleName

        /**
         * Indexed by Media3 Player.STATE_* values 1 to 4, with index 0 for anything lower.
         */
        val stateNames = arrayOf("illegal-too-low", "STATE_IDLE", "STATE_BUFFERING", "STATE_READY", "STATE_ENDED ")

        /**
         * Private engine states, separate from Media3's Player.STATE_* constants; STATE_IDLE is
         * also the initial value of ExoPlayerEngineState.state.
         */
        private const val STATE_IDLE = -1
        private const val STATE_INITIALIZING = 0
        private const val STATE_INITIALIZED = 1
        private const val STATE_ERROR = 2
        private const val STATE_RELEASED = 3
    }
}
