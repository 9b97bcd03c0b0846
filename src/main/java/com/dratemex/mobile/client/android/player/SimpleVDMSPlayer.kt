package com.dratemex.mobile.client.android.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Surface

import androidx.annotation.OptIn
import androidx.annotation.Size
import androidx.annotation.VisibleForTesting
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import androidx.media3.exoplayer.trackselection.TrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.exoplayer.upstream.experimental.BandwidthEstimator

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.player.extensions.VDMSDefaultRenderersFactory
import com.dratemex.mobile.client.android.player.extensions.VDMSExoPlayerWrapper
import com.dratemex.mobile.client.android.player.ui.PlaybackSurface

import okhttp3.OkHttpClient

/**
 * This class is the core media player.
 * It uses ExoPlayer internally to create the player object
 *
 * @property context to access resources for this media player object
 * @property mainHandler handle events on the main thread
 * @property trackSelector track selector for the playback of enabled tracks
 * @property bandwidthMeter estimate network bandwidth while streaming
 * @property player player implementation using exo player wrapper
 * @property contentProtected is media content protected
 * @property mPlayerConfig object to hold the configuration to be used by the media player
 * @property maxBitrateBps maximum bitrate in bps
 **/
@UnstableApi
@InternalApi
open class SimpleVDMSPlayer : ExoplayerListenerAdapter {

    lateinit var player: VDMSExoPlayerWrapper
    lateinit var trackSelector: DefaultTrackSelector
    // Handle events on the main thread.
    lateinit var mainHandler: Handler
    lateinit var mediaSourceFactory: DefaultMediaSourceFactory
    lateinit var adsLoader: AdsLoader

    private var contentProtected = false
    private lateinit var context: Context
    private lateinit var loadControl: DefaultLoadControl
    lateinit var mPlayerConfig: PlayerConfig
    var maxBitrateBps = -1
    var estimatedBitrate: Long = 0
    var playbackSurfaceLocal: PlaybackSurface? = null
    var mPlaybackSurfaceListener: PlaybackSurface.Listener? = null
    var bandwidthMeter: DefaultBandwidthMeter? = null
    private var surfaces: Array<out Surface?>? = null
    private lateinit var safeExoPlayerListenerAdapter: SafeExoPlayerListenerAdapter
    var mMediaSource: MediaSource? = null
    private var videoCacheManager: VideoCacheManager? = null
    var bandwidthEstimator: BandwidthEstimator? = null
    var renderedFirstFrame = false

    var videoFormat: Format? = null

    /**
     * Create an uninitialized SimpleVDMSPlayer instance.
     */
    @VisibleForTesting
    constructor() {
        PlayerConfig.DEFAULT.okHttpClient
    }

    /**
     * Create a new SimpleVDMSPlayer instance.
     *
     * @param context Application context.
     * @param playbackSurface Media Playback Surface for player view.
     * @param playerConfig PlayerConfig.
     * @param videoCacheManager VideoCacheManager.
     * @param externalOkHttpClient External OkHttpClient.
     */
    constructor(context: Context, playbackSurface: PlaybackSurface?,
                playerConfig: PlayerConfig, videoCacheManager: VideoCacheManager?,
                externalOkHttpClient: OkHttpClient?) {
        // The data source is built from the external client with the interceptor added when one is
        // given, else from the client held in the default config.
        val okHttpClient: OkHttpClient = externalOkHttpClient?.newBuilder()?.addInterceptor(
            PlayerOkHttpInterceptor.getInstance().interceptor
        )?.build() ?: PlayerConfig.DEFAULT.okHttpClient
        this.context = context
        mainHandler = Handler(Looper.getMainLooper())
        mPlayerConfig = playerConfig

        // Create an upstream DataSourceFactory with the SDK's default user agent
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = Util.getUserAgent(context, "Android-VideoSdk")
        }

        // The user agent is the shared companion value, filled once with the SDK default when
        // empty and then reused by every later instance.
        val baseDataSourceFactory: DataSource.Factory 
            = OkHttpDataSource.Factory(okHttpClient).setUserAgent(userAgent)

        // Create a data source factory that goes through the video cache manager.
        val cacheDataSourceFactory
            = PreCachedDataSourceFactory(
                    context, baseDataSourceFactory, videoCacheManager)

        val dataSourceFactory = DefaultDataSource.Factory(
            context, cacheDataSourceFactory)

        mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
            .setAdsLoaderProvider(SimpleVDMSPlayerAdsLoaderProviderAlt(this))

        bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        // The load control reads the config flag on each call, so back buffer retention follows
        // the config passed to this constructor.
        this.loadControl = object : DefaultLoadControl () {
            override fun retainBackBufferFromKeyframe(): kotlin.Boolean {
                return playerConfig.isRetainBackBufferFromKeyframeEnabled
            }
        }

        // Reads the DRM license URL; the value is not used here
        mPlayerConfig.drmLicenseUrl

        this.playbackSurfaceLocal = playbackSurface
        playbackSurface?.let {

            mPlaybackSurfaceListener = createSurfaceListener()

            it.addListener(mPlaybackSurfaceListener)
            // The surface stays invalid until onRenderedFirstFrame marks it valid, so the view
            // knows no frame has been drawn yet.
            it.setIsValid(false)
        }

        this.videoCacheManager = videoCacheManager
        if (externalOkHttpClient != null) {
            // Replaces the process-wide default client, so every player created later shares this
            // client with the interceptor added.
            PlayerConfig.DEFAULT.okHttpClient = okHttpClient
        }
        // Must run last: it needs context, loadControl and mediaSourceFactory, which are all set
        // above.
        initializePlayer()
    }

    companion object {
        var userAgent = ""
        const val CAE608: String = "cea-608"
        const val EXT_HLS = "m3u8"
        const val TEXT = "text"
        const val VIDEO = "video"
        const val AUDIO = "audio"
        const val VTT = "vtt"
        const val MEDIA3CUE = "x-media3-cues"
    }

    open fun getAdsLoader(adsConfiguration: MediaItem.AdsConfiguration?): AdsLoader {
        // The IMA loader is created lazily on first request and then reused, and each call rebinds
        // it to the current player.
        if (!isAdsLoaderInitialized) {
            adsLoader = ImaAdsLoader.Builder(context).build()
        }

        adsLoader.setPlayer(player)
        return adsLoader
    }
    /**
     * Get the current track selector for the player.
     * @return current track selector.
     */
    fun getTrackSelector(): MappingTrackSelector {
        return trackSelector
    }

    /**
     * Prepare the player for video playback
     * If there is a surface, it will set it.
     *
     * @param startTime Start time in milliseconds.
     */
    fun prepareToPlay(startTime: Long) {
        prepareToPlay(0, startTime)
    }

    /**
     * Prepare the player for video playback
     * If there is a surface, it will set it.
     *
     * @param windowIndex Window index
     * @param startTime Start time in milliseconds.
     */
    open fun prepareToPlay(windowIndex: Int, startTime: Long) {
        if (isPlayerInitialized) {
            player.seekTo(windowIndex, startTime)
            // Surfaces are pulled from the playback surface only when none were delivered by its
            // listener, so an existing set is not replaced on a repeat prepare.
            if (surfaces == null) {
                playbackSurfaceLocal?.run {
                    setSurfaces(this.getSurfaces())
                }
            }
        }
    }

    fun blockingClearSurface() {
        surfaces = null
        // Passing null detaches every video surface from the player before the surface owner tears
        // them down.
        player.setVideoSurfaces(surfaces)
        // Marked invalid again so the view waits for a new first frame after surfaces come back.
        playbackSurfaceLocal?.setIsValid(false)
    }

    @OptIn(UnstableApi::class)
    open fun createSimpleExoplayer(
        context: Context,
        trackSelector: TrackSelector,
        loadControl: LoadControl,
        extensionRendererMode: Int
    ): VDMSExoPlayerWrapper {

        return VDMSExoPlayerWrapper(context,
            VDMSDefaultRenderersFactory(context, extensionRendererMode, mPlayerConfig),
            trackSelector, loadControl, bandwidthMeter, mediaSourceFactory)
    }

    /**
     * Create listener for media playback surface.
     *
     * @return Media playback surface listener object.
     */
    open fun createSurfaceListener(): PlaybackSurface.Listener? {
        return object : PlaybackSurface.Base() {
            /**
             * At most four surfaces are accepted, as the annotation states.
             */
            override fun onSurfacesCreated(@Size(max = 4L) surfaces: Array<Surface?>) {
                setSurfaces(surfaces)
            }

            override fun onSurfacesDestroyed(@Size(max = 4L) surfaces: Array<Surface?>) {
                // Here we are clearing the exoplayer's surface synchronously
                blockingClearSurface()
            }
        }
    }

    /**
     * Get the current buffer size in ms.
     * @return buffer size
     */
    val bufferSize: Long
        get() = if (isPlayerInitialized) {
            // Buffered position minus current position, e.g. 12000 ms buffered at 4000 ms played
            // gives 8000 ms ahead.
            player.bufferedPosition - player.currentPosition
        } else {
            0
        }


    /**
     * Initialize player - create the underlying media player and set up required listeners.
     */
    fun initializePlayer() {
        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        trackSelector = DefaultTrackSelector(context, trackSelectionFactory)

        // Create Exoplayer
        player = createSimpleExoplayer(context, trackSelector, loadControl, 0)
        safeExoPlayerListenerAdapter = SafeExoPlayerListenerAdapter(this)
        player.addListener(safeExoPlayerListenerAdapter)
        player.setVideoFrameMetadataListener(safeExoPlayerListenerAdapter)
        // Playback never starts on its own after creation; callers must set playWhenReady.
        player.playWhenReady = false
    }

    val isAdsLoaderInitialized: kotlin.Boolean
        get() = this::adsLoader.isInitialized
    /**
     * Is media content protected?
     * @return content protected.
     */
    val isContentProtectedLocal: Boolean
        get() = contentProtected

    /**
     * Whether the underlying player has been created.
     * @return true once the player is initialized.
     */
    val isPlayerInitialized: Boolean
        get() = this::player.isInitialized

    /**
     * When a bandwidth sample is available...
     */
    override fun onBandwidthSample(elapsedMs: Int, bytes: Long, bitrate: Long) {
        estimatedBitrate = bitrate
    }

    override fun onDownstreamFormatChanged(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        mediaLoadData: MediaLoadData
    ) {
        // The format is skipped only when the track is not video and has no selection data, so a
        // non-video load that carries selection data still overwrites videoFormat.
        if (mediaLoadData.trackType != C.TRACK_TYPE_VIDEO &&
            mediaLoadData.trackSelectionData == null) {
            return
        }

        // Get the video format
        videoFormat = mediaLoadData.trackFormat
    }

    /**
     * When the first frame is rendered...
     */
    override fun onRenderedFirstFrame() {

        playbackSurfaceLocal?.setIsValid(true)

        renderedFirstFrame = true
    }

    /**
     * When video size changes...
     */
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        playbackSurfaceLocal?.setContentFormat(videoSize.width,
            videoSize.height,
            videoSize.unappliedRotationDegrees,
            videoSize.pixelWidthHeightRatio)
    }

    fun releaseAdsLoader() {
        if (isAdsLoaderInitialized) {
            adsLoader.release()
        }
    }
    /**
     * Release player
     */
    fun releasePlayer() {

        releaseAdsLoader()

        // The adapter is released before listeners are removed, so callbacks arriving during
        // teardown reach a released adapter instead of this player.
        safeExoPlayerListenerAdapter.release()

        player.removeListener(safeExoPlayerListenerAdapter)
        player.clearVideoFrameMetadataListener(safeExoPlayerListenerAdapter)

        player.release()

        // Surfaces are released only after the player has let go of them.
        surfaces?.forEach { it?.release() }
        surfaces = null

        playbackSurfaceLocal?.release()
        // A null token drops every pending callback and message posted on the main handler.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Set content to be protected or not.
     * @param isContentProtected is media content protected.
     */
    fun setContentProtectedLocal(isContentProtected: Boolean) {
        contentProtected = isContentProtected
    }

    /**
     * Repeat current playback.
     * @param repeat player will repeat.
     */
    fun setRepeat(repeat: Boolean) {
        if (isPlayerInitialized) {
            player.repeatMode = if (repeat) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
        }
    }

    /**
     * Set media surfaces on the player.
     * @param newSurfaces media surfaces.
     */
    fun setSurfaces(@Size(max = 4L) newSurfaces: Array<out Surface?>?) {
        surfaces = newSurfaces
        // Throws if called before initializePlayer, because player is lateinit.
        player.setVideoSurfaces(surfaces)
    }

    open fun setupAdLoaderProvider() {
        // Swaps the provider set in the constructor for the non-Alt variant on the same factory.
        mediaSourceFactory.setAdsLoaderProvider(SimpleVDMSPlayerAdsLoaderProvider(this))
    }
}
