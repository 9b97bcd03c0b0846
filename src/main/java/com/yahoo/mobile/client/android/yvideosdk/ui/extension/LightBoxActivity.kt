package com.yahoo.mobile.client.android.yvideosdk.ui.extension

import android.app.ActivityManager
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.annotation.LayoutRes
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.analytics.events.player.VideoApiEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.ExperienceUpdateEvent
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemRequest
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiFailureData
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiSuccessData
import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.player.ui.PlayerRepository
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.dratemex.mobile.client.android.player.ui.util.DeviceUtils
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemInstrumentation
import com.yahoo.mobile.client.android.yvideosdk.R
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions
import com.yahoo.mobile.client.android.yvideosdk.network.SapiMediaItemToYVideoAdapterUtil
import com.yahoo.mobile.client.android.yvideosdk.util.AppTaskUtil

import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmStatic

class LightBoxActivity : AppCompatActivity() {

    @Retention(AnnotationRetention.SOURCE)
    annotation class LightboxVideosMode

    companion object {
        private const val TAG = "LightBoxActivity"

        const val CLIENT_PROVIDED = "client-provided"
        const val RELATED_VIDEOS = "related-videos"
        const val CONT_PLAY = "cont-play"
        const val SINGLE_VIDEO = "single-video"

        private const val SEED_AUTO_PLAY_SETTING = "SEED_AUTO_PLAY_SETTING"
        private const val SEED_INPUT_OPTIONS = "SEED_INPUT_OPTIONS"
        private const val MEDIA_ITEM_IDENTIFIERS = "MEDIA_ITEM_IDENTIFIERS"
        private const val SEED_PLAYER_ID = "SEED_PLAYER_ID"
        private const val VIDEO_UUID = "VIDEO_UUID"
        private const val RECYCLER_POSITION = "RECYCLER_POSITION"
        private const val LAUNCH_IN_PIP = "LAUNCH_IN_PIP"
        private const val PLAYER_PORTRAIT_LAYOUT_ID = "PLAYER_PORTRAIT_LAYOUT_ID"
        private const val PLAYER_LANDSCAPE_LAYOUT_ID = "PLAYER_LANDSCAPE_LAYOUT_ID"
        private const val CUSTOM_INSTRUMENTATION = "CUSTOM_INSTRUMENTATION"

        @LayoutRes
        val playerPortraitLayoutRes = R.layout.yahoo_videosdk_player_view_lightbox_portrait

        @LayoutRes
        val playerLandscapeLayoutRes = R.layout.yahoo_videosdk_player_view_lightbox_landscape

        @JvmStatic
        fun create(
            context: Context,
            autoPlayType: NetworkAutoPlayConnectionRule.Type,
            inputOptions: InputOptions,
            playerId: String
        ): Intent {
            val intent = Intent(context, LightBoxActivity::class.java)
            intent.putExtra(SEED_AUTO_PLAY_SETTING, autoPlayType)
            intent.putExtra(SEED_INPUT_OPTIONS, inputOptions)
            intent.putExtra(SEED_PLAYER_ID, playerId)
            intent.putExtra(LAUNCH_IN_PIP, false)
            intent.putExtra(PLAYER_PORTRAIT_LAYOUT_ID, playerPortraitLayoutRes)
            intent.putExtra(PLAYER_LANDSCAPE_LAYOUT_ID, playerLandscapeLayoutRes)
            intent.putExtra(CUSTOM_INSTRUMENTATION, HashMap<String, String>())
            return intent
        }

        @JvmStatic
        fun create(
            context: Context,
            autoPlayType: NetworkAutoPlayConnectionRule.Type,
            inputOptions: InputOptions,
            playerId: String,
            launchInPiP: Boolean
        ): Intent {
            val intent = Intent(context, LightBoxActivity::class.java)
            intent.putExtra(SEED_AUTO_PLAY_SETTING, autoPlayType)
            intent.putExtra(SEED_INPUT_OPTIONS, inputOptions)
            intent.putExtra(SEED_PLAYER_ID, playerId)
            intent.putExtra(LAUNCH_IN_PIP, launchInPiP)
            intent.putExtra(PLAYER_PORTRAIT_LAYOUT_ID, playerPortraitLayoutRes)
            intent.putExtra(PLAYER_LANDSCAPE_LAYOUT_ID, playerLandscapeLayoutRes)
            intent.putExtra(CUSTOM_INSTRUMENTATION, HashMap<String, String>())
            return intent
        }

        @JvmStatic
        fun create(
            context: Context,
            autoPlayType: NetworkAutoPlayConnectionRule.Type,
            inputOptions: InputOptions,
            playerId: String? = null,
            launchInPiP: Boolean = false,
            customInstrumentationParams: Map<String, String> = emptyMap()
        ): Intent {
            val intent = Intent(context, LightBoxActivity::class.java)
            intent.putExtra(SEED_AUTO_PLAY_SETTING, autoPlayType)
            intent.putExtra(SEED_INPUT_OPTIONS, inputOptions)
            intent.putExtra(SEED_PLAYER_ID, playerId)
            intent.putExtra(LAUNCH_IN_PIP, launchInPiP)
            intent.putExtra(PLAYER_PORTRAIT_LAYOUT_ID, playerPortraitLayoutRes)
            intent.putExtra(PLAYER_LANDSCAPE_LAYOUT_ID, playerLandscapeLayoutRes)
            intent.putExtra(CUSTOM_INSTRUMENTATION, HashMap(customInstrumentationParams))
            return intent
        }

        /**
         * This variant never sets SEED_PLAYER_ID, so seedPlayerId reads back as null.
         */
        @JvmStatic
        fun create(
            context: Context,
            autoPlayType: NetworkAutoPlayConnectionRule.Type,
            inputOptions: InputOptions,
            customInstrumentationParams: Map<String, String> = emptyMap(),
        ): Intent {
            val intent = Intent(context, LightBoxActivity::class.java)
            intent.putExtra(SEED_AUTO_PLAY_SETTING, autoPlayType)
            intent.putExtra(SEED_INPUT_OPTIONS, inputOptions)
            intent.putExtra(PLAYER_PORTRAIT_LAYOUT_ID, playerPortraitLayoutRes)
            intent.putExtra(PLAYER_LANDSCAPE_LAYOUT_ID, playerLandscapeLayoutRes)
            intent.putExtra(LAUNCH_IN_PIP, false)
            intent.putExtra(CUSTOM_INSTRUMENTATION, HashMap(customInstrumentationParams))
            return intent
        }

        /**
         * Only this factory lets callers choose the layouts. The others always pass the default
         * portrait and landscape layouts.
         */
        @JvmStatic
        @JvmName("createWithLayouts")
        fun createWithLayouts(
            context: Context,
            autoPlayType: NetworkAutoPlayConnectionRule.Type,
            inputOptions: InputOptions,
            playerId: String?,
            launchInPiP: Boolean = false,
            @LayoutRes playerPortraitLayoutRes: Int = R.layout.yahoo_videosdk_player_view_lightbox_portrait,
            @LayoutRes playerLandscapeLayoutRes: Int = R.layout.yahoo_videosdk_player_view_lightbox_landscape,
            customInstrumentationParams: Map<String, String> = emptyMap()
        ): Intent {
            val intent = Intent(context, LightBoxActivity::class.java)
            intent.putExtra(SEED_AUTO_PLAY_SETTING, autoPlayType)
            intent.putExtra(SEED_INPUT_OPTIONS, inputOptions)
            intent.putExtra(SEED_PLAYER_ID, playerId)
            intent.putExtra(LAUNCH_IN_PIP, launchInPiP)
            intent.putExtra(PLAYER_PORTRAIT_LAYOUT_ID, playerPortraitLayoutRes)
            intent.putExtra(PLAYER_LANDSCAPE_LAYOUT_ID, playerLandscapeLayoutRes)
            intent.putExtra(CUSTOM_INSTRUMENTATION, HashMap(customInstrumentationParams))
            return intent
        }
    }

    enum class LightBoxActivityUi {
        PORTRAIT,
        LANDSCAPE,
        PIP
    }

    private var seedPlayerId: String? = null
    private var inputOptions: InputOptions? = null
    private lateinit var autoPlayType: NetworkAutoPlayConnectionRule.Type
    private var request: MediaItemRequest? = null
    private lateinit var lightBoxView: LightBoxView
    private val lightboxRepository = LightBoxRepository()
    private lateinit var containerView: FrameLayout
    private val hideControlsRunnable: SafeRunnable = HideControlsRunnable()
    private var hasEnteredPip = false
    private var launchInPIP = false
    private var videoUUID: String? = null
    private var customInstrumentationParams: Map<String, String> = HashMap()

    private val apiTelemetryListener = object :
        VideoAPITelemetryListener.Base() {
        override fun onVideoApiCalled(
            mediaItem: MediaItem<*, *, *, *, *, *>,
            videoApiSuccessData: VideoApiSuccessData
        ) {
            super.onVideoApiCalled(mediaItem, videoApiSuccessData)
            // The event is logged on the seed player only. If no player matches seedPlayerId,
            // including when it is null, the telemetry is dropped.
            val player = PlayerRepository.INSTANCE.getPlayerById(seedPlayerId)
            if (player != null) {
                val e = VideoApiEvent(player.currentMediaItem)
                //request details
                e.requestUrl = videoApiSuccessData.requestedUrl
                e.networkLatency = videoApiSuccessData.networkLatency
                e.rawString = videoApiSuccessData.rawString
                //response details
                e.statusCode = videoApiSuccessData.statusCode
                e.responseLength = videoApiSuccessData.responseLength
                //status
                e.setError(false)
                // video source
                e.videoSrc = videoApiSuccessData.srcType
                //log the event
                player.logEvent(e)
            }
        }

        override fun onVideoApiError(
            mediaItem: MediaItem<*, *, *, *, *, *>,
            videoApiFailureData: VideoApiFailureData
        ) {
            super.onVideoApiError(mediaItem, videoApiFailureData)
            val player = PlayerRepository.INSTANCE.getPlayerById(seedPlayerId)
            if (player != null) {
                val e = VideoApiEvent(player.currentMediaItem)
                //status
                e.setError(true)
                //errorcode
                e.errorCode = videoApiFailureData.errorCode
                //error details
                e.errorDetails = videoApiFailureData.errorDetails
                //request url
                e.requestUrl = videoApiFailureData.requestedUrl
                //video source
                e.videoSrc = videoApiFailureData.srcType
                //log the event
                player.logEvent(e)
            }
        }
    }

    @RequiresApi(api = 26)
    private fun getCurrentTask(): ActivityManager.AppTask? = AppTaskUtil.getAppTask(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh start reads the intent. A restore rebuilds from the saved state, where media
        // items come back as identifiers only and are not fetched again.
        if (savedInstanceState == null) {
            handleIntent(intent)
        } else {
            autoPlayType =
                savedInstanceState.getSerializable(SEED_AUTO_PLAY_SETTING) as NetworkAutoPlayConnectionRule.Type
            inputOptions = savedInstanceState.getParcelable(SEED_INPUT_OPTIONS)
            seedPlayerId = savedInstanceState.getString(SEED_PLAYER_ID)
            launchInPIP = savedInstanceState.getBoolean(LAUNCH_IN_PIP)
            val mediaItemIdentifiers = savedInstanceState.getParcelableArrayList<SapiMediaItemIdentifier>(MEDIA_ITEM_IDENTIFIERS)
            videoUUID = savedInstanceState.getString(VIDEO_UUID)
            @Suppress("UNCHECKED_CAST")
            customInstrumentationParams = savedInstanceState.getSerializable(CUSTOM_INSTRUMENTATION) as? Map<String, String> ?: HashMap()

            lightBoxView = createLightBoxView(autoPlayType, seedPlayerId)
            val restoredMediaItems = ArrayList<SapiMediaItem>()
            mediaItemIdentifiers?.forEach {
                // Only the identifier is restored on each item. The custom instrumentation map is
                // then merged in again, because it is not part of the saved identifiers.
                restoredMediaItems.add(SapiMediaItem().apply { mediaItemIdentifier = it })
                appendCustomInstrumentationToMediaItem(restoredMediaItems.last())
            }
            lightBoxView.setMediaItems(restoredMediaItems)
            // RECYCLER_POSITION is always written in onSaveInstanceState, so this check only
            // matters for bundles saved without it.
            if (savedInstanceState.containsKey(RECYCLER_POSITION)) {
                lightBoxView.scrollToPosition(savedInstanceState.getInt(RECYCLER_POSITION))
            }
        }
        initLightBoxView()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Rebuilds the lightbox when the new intent carries a different video UUID
        handleIntent(intent)
    }

    private fun appendCustomInstrumentationToMediaItem(mediaItem: SapiMediaItem) {
        val mediaItemInstrumentation = mediaItem.mediaItemInstrumentation
        // With existing instrumentation, the custom params are merged into its customAnalytics. If
        // customAnalytics is null, the custom params alone become its customAnalytics. Without
        // instrumentation, a new one is built from the paId and requestId of the
        // input options plus the custom params.
        if (mediaItemInstrumentation != null) {
            val mediaItemCustomAnalyticsFieldsMap = mediaItem.mediaItemInstrumentation?.customAnalytics?.let {
                it.combineWith(customInstrumentationParams)
            } ?: customInstrumentationParams

            mediaItem.mediaItemInstrumentation = mediaItemCustomAnalyticsFieldsMap?.let {
                mediaItemInstrumentation.copy(customAnalytics = it)
            }
        } else {
            val paId = inputOptions?.instrumentationParamOptions?.paId
            val requestId = inputOptions?.instrumentationParamOptions?.requestId
            mediaItem.mediaItemInstrumentation = SapiMediaItemInstrumentation(
                paId,
                null,
                null,
                requestId,
                null,
                null,
                customInstrumentationParams
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving picture in picture closes the task and returns to the launcher
        if (isTaskRoot && isMinVersionO() && (hasEnteredPip || (isInPictureInPictureMode && !hasWindowFocus()))) {
            getCurrentTask()?.run {
                finishAndRemoveTask()
                AppTaskUtil.navigateToLauncher(this@LightBoxActivity)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before entering, so later resumes do not enter PiP again. A restored
        // instance keeps the saved flag and may still enter once.
        if (launchInPIP && !isInPictureInPictureModeCompat()) {
            launchInPIP = false
            enterPictureInPictureModeCompat()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A pending auto-hide is dropped so it cannot hide the bars after the switch to portrait.
        window.decorView.removeCallbacks(hideControlsRunnable)
        if (isPortraitOrientation(newConfig)) {
            showSystemUi()
        } else {
            hideSystemUi()
        }
        lightBoxView.onConfigurationChanged(newConfig)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        lightBoxView.onPipModeChanged(isInPictureInPictureMode)
        if (!isInPictureInPictureMode) {
            if (lightBoxView.lightboxAdapter.getMediaItems().isEmpty()) {
                requestMediaItems()
            }
        }
        // This is set on every PiP change, including leaving PiP. From then on onStop closes the
        // task whenever the activity is the task root.
        hasEnteredPip = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(SEED_AUTO_PLAY_SETTING, autoPlayType)
        outState.putParcelable(SEED_INPUT_OPTIONS, inputOptions)
        outState.putString(SEED_PLAYER_ID, seedPlayerId)
        outState.putBoolean(LAUNCH_IN_PIP, launchInPIP)
        outState.putInt(RECYCLER_POSITION, lightBoxView.currentPlayingPosition)
        outState.putParcelableArrayList(MEDIA_ITEM_IDENTIFIERS, ArrayList(convert(lightBoxView.lightboxAdapter.getMediaItems())))
        outState.putString(VIDEO_UUID, videoUUID)
        outState.putSerializable(CUSTOM_INSTRUMENTATION, HashMap(customInstrumentationParams))
    }

    override fun onDestroy() {
        // The pending request is cancelled before the view is destroyed, so its callback cannot
        // set items on a destroyed view.
        request?.cancel()
        lightBoxView.onDestroy()
        super.onDestroy()
    }

    private fun isInPictureInPictureModeCompat() =
        if (isMinVersionO()) isInPictureInPictureMode else false

    private fun enterPictureInPictureModeCompat() {
        if (isMinVersionO() && DeviceUtils.isPictureInPictureEnabled(this)) {
            enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        }
    }

    /**
     * This always reports true, so every check built on it reduces to the other condition.
     */
    private fun isMinVersionO() = true

    private fun handleIntent(intent: Intent) {
        autoPlayType =
            intent.getSerializableExtra(SEED_AUTO_PLAY_SETTING) as NetworkAutoPlayConnectionRule.Type
        inputOptions = intent.getParcelableExtra(SEED_INPUT_OPTIONS)
        seedPlayerId = intent.getStringExtra(SEED_PLAYER_ID)
        // PiP is only requested when not already in picture in picture, so a relaunch from an
        // existing PiP window will not enter PiP a second time and will not skip the media request
        // below.
        launchInPIP = intent.getBooleanExtra(LAUNCH_IN_PIP, false) && !isInPictureInPictureModeCompat()
        @Suppress("UNCHECKED_CAST")
        customInstrumentationParams = intent.getSerializableExtra(CUSTOM_INSTRUMENTATION) as Map<String, String>

        inputOptions?.let { inputOptions ->
            if (videoUUID == null || videoUUID != inputOptions.videoUUid) {
                videoUUID = this.inputOptions?.videoUUid
                // onDestroy is called on the previous view before it is replaced, so the old view
                // is released before the new one takes its place.
                if (this::lightBoxView.isInitialized) {
                    lightBoxView.onDestroy()
                }
                lightBoxView = createLightBoxView(autoPlayType, seedPlayerId)
                // On the first call from onCreate the container does not exist yet, and
                // initLightBoxView adds the view. On later calls from onNewIntent the container
                // swaps in the new view.
                if (this::containerView.isInitialized) {
                    containerView.removeAllViews()
                    containerView.addView(lightBoxView.getView())
                }

                // With launchInPIP set, nothing is fetched here; onPictureInPictureModeChanged
                // requests the items once PiP is left and the list is still empty.
                if (!launchInPIP) {
                    requestMediaItems()
                }
            }
        }
    }

    private fun hideSystemUi() {
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
            )
    }

    /**
     * The layout ids are read from the activity's current intent, not the intent passed to
     * handleIntent. onNewIntent sets the new intent as current first, so a rebuild uses its
     * layouts.
     */
    private fun createLightBoxView(autoPlayType: NetworkAutoPlayConnectionRule.Type, seedPlayerId: String?) =
        LightBoxView(
            this,
            autoPlayType,
            seedPlayerId,
            intent.getIntExtra(PLAYER_PORTRAIT_LAYOUT_ID, playerPortraitLayoutRes),
            intent.getIntExtra(PLAYER_LANDSCAPE_LAYOUT_ID, playerLandscapeLayoutRes)
        )

    private fun initLightBoxView() {
        // In landscape, a touch while the system bars are visible hides them right away. A touch
        // while they are hidden shows the controls and schedules hiding after 3000 ms. The pending
        // callback is removed first each time, so only one hide is ever queued.
        containerView = object : FrameLayout(this) {
            override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
                if (!isPortraitOrientation(resources.configuration)) {
                    val uiOptions = this@LightBoxActivity.window.decorView.systemUiVisibility
                    if (uiOptions and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                        this@LightBoxActivity.window.decorView.removeCallbacks(hideControlsRunnable)
                        hideControlsRunnable.run()
                    } else {
                        lightBoxView.showControls()
                        this@LightBoxActivity.window.decorView.removeCallbacks(hideControlsRunnable)
                        this@LightBoxActivity.window.decorView.postDelayed(hideControlsRunnable, 3000)
                    }
                }
                return super.dispatchTouchEvent(ev)
            }
        }.also {
            it.addView(lightBoxView.getView())
            setContentView(it)
        }

        if (isPortraitOrientation(resources.configuration)) {
            showSystemUi()
        } else {
            hideSystemUi()
        }

        window.addFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )

        // In landscape, the bars reappearing shows the controls for 3000 ms. Any other change, or
        // any change in portrait, hides them.
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0 && !isPortraitOrientation(resources.configuration)) {
                lightBoxView.showControls()
                window.decorView.run {
                    removeCallbacks(hideControlsRunnable)
                    postDelayed(hideControlsRunnable, 3000)
                }
            } else {
                lightBoxView.hideControls()
            }
        }
    }

    private fun showSystemUi() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    }

    private fun isPortraitOrientation(configuration: Configuration): Boolean {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
    }

    private fun requestMediaItems() {
        // Any request still running is cancelled first so an older response cannot overwrite the
        // list with stale items.
        request?.cancel()
        val updatedInputOptions = inputOptions?.toBuilder()?.experienceType(ExperienceUpdateEvent.ExperienceMode.LIGHT_BOX_EXP_MODE.mode)?.build()
        val mediaItem = SapiMediaItemToYVideoAdapterUtil.getMediaItem(updatedInputOptions)
        // If the input options have no lightboxVideosMode, no request is made and request becomes
        // null.
        request = inputOptions?.lightboxVideosMode?.let {
            lightboxRepository.getMediaItems(mediaItem, seedPlayerId, it, apiTelemetryListener) { mediaItemList ->
                mediaItemList.forEach { item ->
                    val sapiMediaItem = item as SapiMediaItem
                    appendCustomInstrumentationToMediaItem(sapiMediaItem)
                }

                lightBoxView.setMediaItems(mediaItemList)
            }
        }
    }

    inner class HideControlsRunnable : SafeRunnable() {
        override fun safeRun() {
            // The callback may still run after the activity starts finishing; it is skipped then.
            if (!isFinishing) {
                hideSystemUi()
                lightBoxView.getCurrentPlayerView()?.hideControls()
            }
        }
    }

    private fun convert(mediaItems: List<MediaItem<*, *, *, *, *, *>>?): List<SapiMediaItemIdentifier> {
        val identifiers = ArrayList<SapiMediaItemIdentifier>()
        mediaItems?.forEach {
            // This cast assumes every item in the list carries a SapiMediaItemIdentifier.
            identifiers.add(it.mediaItemIdentifier as SapiMediaItemIdentifier)
        }
        return identifiers
    }
}
