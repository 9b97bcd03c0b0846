/*
 * Sets up the player SDK and wires analytics, ad measurement and config into each player once
 * remote features are ready. init validates devType and siteId, then builds the feature provider
 * and manager, the crash-log listeners, the video config, the Snoopy manager, the ad event
 * processors and the media item provider config. The rest of the setup runs in
 * configSetupListener.onComplete, and only once. That callback starts OM SDK and PAL, parses the
 * HLS daterange cue prefixes, copies feature values into PlayerConfig.DEFAULT and registers
 * OathAnalyticsPlayerConfigFactory, then notifies the listener given to init. One background
 * HandlerThread per instance serves every SnoopyManager made here.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.text.TextUtils
import android.view.View
import androidx.annotation.OptIn
import androidx.annotation.VisibleForTesting
import androidx.media3.common.util.UnstableApi
import com.comscore.streaming.StreamingAnalytics
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.comscore.ComscoreExtent
import com.dratemex.mobile.client.android.comscore.SnoopyEmitter
import com.dratemex.mobile.client.android.log.BreadcrumbWithTag
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.log.TinyLoggerListener
import com.dratemex.mobile.client.android.log.TinyRateLimitingLoggerConfig
import com.dratemex.mobile.client.android.log.TinyRateLimitingLoggerListener
import com.dratemex.mobile.client.android.log.crashmanager.CrashManagerAdapterFactory
import com.dratemex.mobile.client.android.mediaitemprovider.pal.NoOpLoaderWrapper
import com.dratemex.mobile.client.android.mediaitemprovider.pal.PalLoaderWrapper
import com.dratemex.mobile.client.android.mediaitemprovider.utils.BucketGroup
import com.dratemex.mobile.client.android.om.AdSessionWrapperFactoryRepository
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.error.ErrorCode
import com.dratemex.mobile.client.android.player.ui.PlayerRepository
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.ContentGatewayConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiOkHttp
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.RandomGenerator
import com.dratemex.mobile.client.android.unifiedplayer.LogWarning
import com.dratemex.mobile.client.android.unifiedplayer.OMSDKInitializer
import com.dratemex.mobile.client.android.unifiedplayer.YahooAxidManagerUtil
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.dratemex.mobile.client.android.videoconfig.config.FeatureProvider
import com.dratemex.mobile.client.android.videoconfig.config.OathFeatureProvider
import com.google.gson.Gson
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidConfig
import com.yahoo.mobile.client.android.BCVideoAnalytics
import com.yahoo.mobile.client.android.OathVideoAnalytics
import com.yahoo.mobile.client.android.OathVideoAnalyticsConfig
import com.yahoo.mobile.client.android.OathVideoAnalyticsCopy
import com.yahoo.mobile.client.android.adevtprocessors.AdEventProcessorsInit
import com.yahoo.mobile.client.android.adevtprocessors.processors.VastEventProcessorImpl
import com.yahoo.mobile.client.android.hlslivemidroll.HlsLiveMidrollSingleAdTelemetryProcessorFactory
import com.yahoo.mobile.client.android.pal.RealLoaderWrapper
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager
import java.util.Locale

/**
 * Initialize exception handling for crash manager adapters.
 * - This function clears all existing tiny logger listeners and adds a listener that sends exception
 * information to the crash manager adapter provided by the crash manager adapter factory
 * - Can be toggled on or off via useCrashManagerQuery (defaulted to on)
 */
fun initTopLevelCrashManagerAdapterExceptionHandling(
    tinyLoggerBase: TinyLoggerBase,
    config: TinyRateLimitingLoggerConfig,
    useYCM: Boolean,
    useCrashManagerQuery: () -> Boolean = { true }
) {
    tinyLoggerBase.clear()

    // The listener below reads CrashManagerAdapterFactory.CRASHMANAGERADAPTER on each call, so the
    // factory is initialized before the listener is added.
    CrashManagerAdapterFactory.initCrashManagerAdapter(useYCM)

    // Creates and adds listener for tiny logger base, essentially adds a listener that knows how to
    // send exception information to the crash manager
    object : TinyLoggerListener {
        override fun logBreadcrumbWithTag(breadcrumbWithTag: BreadcrumbWithTag) {
            // useCrashManagerQuery is evaluated on every call, so a change in the flag turns
            // forwarding on or off without re-registering; init passes a lambda that reads
            // featureManager.isCrashManagerEnabled.
            if (useCrashManagerQuery()) {
                try {
                    CrashManagerAdapterFactory.CRASHMANAGERADAPTER.logBreadcrumbWithTag(breadcrumbWithTag)
                } catch (e: Exception) {
                    // Errors from the crash manager adapter are ignored
                }
            }
        }

        // Same gate as above; the listener is wrapped in a TinyRateLimitingLoggerListener built
        // from config before tinyLoggerBase receives it.
        override fun logE(tag: String, msg: String, e: Throwable) {
            if (useCrashManagerQuery()) {
                try {
                    CrashManagerAdapterFactory.CRASHMANAGERADAPTER.logE(tag, msg, e)
                } catch (e: Exception) {
                    // Errors from the crash manager adapter are ignored
                }
            }
        }

    }.also { tinyLoggerBase.addListener(TinyRateLimitingLoggerListener(config, it)) }
}

class UnifiedPlayerSdk {
    /**
     * Replaced on every init call, including repeats, so only the latest listener gets
     * onSetupComplete.
     */
    private var configListener: UnifiedPlayerSdkConfigListener? = null
    lateinit var featureManager: FeatureManager
    internal lateinit var featureProvider: OathFeatureProvider
    /**
     * Set to true only inside onComplete, never in init; it keeps the post-config setup to a
     * single run and makes later init calls return early.
     */
    private var initialized = false

    // apps config data
    private var siteId = ""
    internal lateinit var oathVideoConfig: OathVideoConfig

    // context used for initialization
    internal lateinit var context: Context
    private lateinit var snoopyManager: SnoopyManager
    private lateinit var adEventProcessorsInit: AdEventProcessorsInit
    /**
     * Shared SapiMediaItemProviderConfig instance, written by init, initializePal and
     * setOMStatusForDebugging.
     */
    private val mediaItemProviderConfig: SapiMediaItemProviderConfig = SapiMediaItemProviderConfig.getInstance()
    /**
     * Remains the no-op wrapper unless PAL analytics are enabled and RealLoaderWrapper is built
     * without throwing; onComplete hands whichever wrapper results to PlayerRepository.
     */
    private var palLoaderWrapper: PalLoaderWrapper = NoOpLoaderWrapper()
    /**
     * Assigned in the init block at the bottom of the class, which runs during construction, so it
     * is set before any method can use it.
     */
    private val backgroundHandler: Handler
    private val configSetupListener: FeatureProvider.ConfigSetupListener = object : FeatureProvider.ConfigSetupListener {
        @OptIn(UnstableApi::class)
        override fun onComplete() {
            (
                """
                    UnifiedPlayerSdk onCompleted entered. getFeatureManager().isConfigFinished()=
                    {featureManager.isConfigFinished} isInitialized= $initialized
                """.trimIndent()
                )
            // Nothing happens until the feature manager reports the config finished; initialized
            // is set first, so any later call skips the block.
            if (featureManager.isConfigFinished && !initialized) {
                initialized = true
                // OM SDK is initialized before setOMStatusForDebugging, so the recorded om status
                // reflects this attempt.
                initializeOMSDK()
                initializePal(context)
                PlayerRepository.INSTANCE.setPalLoaderWrapper(palLoaderWrapper)
                // Must come before the PlayerConfig copy below, which reads the
                // parsedHlsExtXDateRangeCuePrefixes this call fills.
                initializeHlsExtXDateRangeCuePrefixes()

                setOMStatusForDebugging()
                setOathPlayerUiAnalytics(
                    OathVideoAnalyticsConfig.builder()
                        .setAppName(siteId)
                        .setHostName(featureManager.logVideoDirectUrl)
                        .build()
                )

                // This aliases the shared PlayerConfig.DEFAULT object, so the setters below change
                // it in place; onConfigurePlayer later reads exoMaxAdsBitRateBps from it.
                val playerConfigModel: PlayerConfig = PlayerConfig.DEFAULT

                playerConfigModel.hlsManifestExtXDateRangeCuePrefixes = featureManager.parsedHlsExtXDateRangeCuePrefixes
                playerConfigModel.surfaceWorkaroundDeviceList = featureManager.surfaceWorkaroundDeviceList
                playerConfigModel.isHlsManifestProcessingEnabled = featureManager.isHlsManifestProcessingEnabled
                playerConfigModel.allowClosedCaptionFakeTrack = featureManager.allowClosedCaptionFakeTrack
                // Feature values are in kbps and the config takes bps, so 2000 kbps becomes
                // 2,000,000; the general exoMaxAdsBitRateBps also takes the Wi-Fi value.
                playerConfigModel.exoMaxAdsBitRateBpsWifi = featureManager.wifiMaxBitrateKbpsForAds * 1000
                playerConfigModel.exoMaxAdsBitRateBpsCellular = featureManager.meteredNetworkMaxBitrateKbpsForAds * 1000
                playerConfigModel.exoMaxAdsBitRateBps = featureManager.wifiMaxBitrateKbpsForAds * 1000
                playerConfigModel.warnThresholdForPlaybackReqMs = featureManager.warnThresholdForPlaybackRequestMs
                playerConfigModel.imaVastLoadTimeOutMs = featureManager.imaVastLoadTimeoutMs
                playerConfigModel.imaMediaLoadTimeOutMs = featureManager.imaMediaLoadTimeoutMs
                playerConfigModel.cancelAdDuringTransition = featureManager.cancelAdDuringTransition
                playerConfigModel.specialHandlingForOverlayAds = featureManager.specialHandlingForOverlayAds
                playerConfigModel.handlingVolumeKeyPress = featureManager.handlingVolumeKeyPress
                playerConfigModel.playerPrepareInBackground = featureManager.playerPrepareInBackground
                playerConfigModel.cancelAd = featureManager.cancelAd

                // Notified only after all the setup above, so PlayerConfig.DEFAULT and the player
                // config factory are already in place.
                configListener?.onSetupComplete()
            }
        }
    }

    /**
     * Needs an active OM SDK and a non-null view, and acts only on a VDMSPlayerImpl. The OM
     * provider is installed even when OM is disabled, but the ad session wrapper is requested only
     * when it is enabled. Any exception is logged and swallowed.
     */
    private fun configureOMSDKonPlayer(player: VDMSPlayer?, view: View?) {
        val instance: OMSDKInitializer = OMSDKInitializer.INSTANCE

        // To check if OMSDK lib was initialized properly and was valid
        // also checks if the view passed is valid
        if (!instance.isOMSDKActive || view == null) {
            return
        }

        if (player is VDMSPlayerImpl) {
            try {
                val isOMEnabledProvider = IsOMEnabledProviderImpl(featureManager)
                player.setIsOmEnabledProvider(isOMEnabledProvider)
                if (!isOMEnabledProvider.isOMEnabled) {
                    return
                }
                AdSessionWrapperFactoryRepository.handleAdSessionWrapperRequest(player, view)
            } catch (e: Exception) {
                TinyLoggerBase.logE("UnifiedPlayerSdk", "error configuringOMSDKonPlayer", e)
                return
            }
        }
    }

    /**
     * Gson fills HlsExtXDateRangeCuePrefix from the feature's JSON string; for example,
     * {"hls_ext_x_daterange_cue_prefixes":["a","b"]} yields ["a","b"], and {} yields an empty
     * list. If the string is null or empty, fromJson returns null and the non-null assignment
     * throws; malformed JSON also throws. In each case the error is logged and the parsed prefixes
     * keep their previous value.
     */
    private fun initializeHlsExtXDateRangeCuePrefixes() {
        try {
            val hlsExtXDaterangePrefixes = featureManager.hlsExtXDaterangePrefixes
            val gson = Gson()
            val hlsExtXDateRangeCuePrefix: HlsExtXDateRangeCuePrefix =
                gson.fromJson(hlsExtXDaterangePrefixes, HlsExtXDateRangeCuePrefix::class.java)
            val hlsExtXDataRangeCuePrefixes: List<String> =
                hlsExtXDateRangeCuePrefix.getHlsExtXDataRangeCuePrefixes()
            featureManager.parsedHlsExtXDateRangeCuePrefixes = hlsExtXDataRangeCuePrefixes
            hlsExtXDataRangeCuePrefixes.toString()
        } catch (e: java.lang.Exception) {
            TinyLoggerBase.logE("UnifiedPlayerSdk", "failed initializeHlsExtXDateRangeCuePrefixes", e)
        }
    }

    /**
     * Does nothing when OM is disabled in the features, and skips initialize once
     * OMSDKInitializer.wasOneTimeInitializationInvoked is true; the initializer's warnings go
     * through this class's logWarning.
     */
    private fun initializeOMSDK() {
        if (!featureManager.isOMEnabled) {
            return
        }
        val omStatusWasIntialized = OMSDKInitializer.wasOneTimeInitializationInvoked

        // the OM SDK is initialized only once
        if (!omStatusWasIntialized) {
            val omsdkInitializer = OMSDKInitializer.INSTANCE
            omsdkInitializer.initialize(
                featureManager,
                context,
                siteId,
                object : LogWarning {
                    override fun logWarning(affectedSiteId: String, reason: String, errorCode: String) {
                        this@UnifiedPlayerSdk.logWarning(affectedSiteId, reason, errorCode)
                    }
                }
            )
        }
    }

    /**
     * Records the outcome in mediaItemProviderConfig.pal: 2 when PAL analytics are disabled, 1
     * when RealLoaderWrapper is created. If construction throws, a warning with code 40 is logged,
     * palLoaderWrapper stays the no-op wrapper and pal is left unchanged.
     */
    private fun initializePal(context: Context) {
        val medConfig: SapiMediaItemProviderConfig = mediaItemProviderConfig
        val start: Long = System.currentTimeMillis()
        if (!featureManager.isPalAnalyticsEnabled) {
            medConfig.pal = 2
            return
        }
        try {
            palLoaderWrapper = RealLoaderWrapper(context)
            medConfig.pal = 1
        } catch (e: Exception) {
            logWarning(siteId, "$e Unable to load PAL", "40")
        } finally {
            (System.currentTimeMillis())
        }
    }

    /**
     * Keeps any failure during removal inside this method, logged as OMSDK not provided, so
     * onPlayerRelease never throws from it.
     */
    private fun removeAdSessionWrapperInTry(player: VDMSPlayer) {
        try {
            AdSessionWrapperFactoryRepository.removeAdSessionWrapper(player)
        } catch (e: Exception) {
            TinyLoggerBase.logE("UnifiedPlayerSdk", "OMSDK not provided", e)
        }
    }

    private fun setOMStatusForDebugging() {
        val omStatus: Int = OMSDKInitializer.INSTANCE.getOMStatus()
        mediaItemProviderConfig.om = omStatus
    }

    /**
     * logWarning never lets an exception escape, so the caller always receives the
     * IllegalArgumentException carrying reason as its message.
     */
    @InternalApi
    @Throws(IllegalArgumentException::class)
    fun failWith(siteId: String, reason: String, errorCode: String) {
        logWarning(siteId, reason, errorCode)
        throw IllegalArgumentException(reason)
    }

    /**
     * Test access to oathVideoConfig; reading it before init throws, because the lateinit backing
     * field is still unset.
     */
    @get:VisibleForTesting
    @set:VisibleForTesting
    var config: OathVideoConfig
        get() = oathVideoConfig
        set(videoConfig) {
            oathVideoConfig = videoConfig
        }

    /**
     * newSapiUserAgent is used as a format string with two arguments. The first is the OS release,
     * model and device joined by "; ", such as "14; M1; d1". The second is "Mobile" unless devType
     * contains "tablet", in which case it is empty. The match is case-sensitive, so "Tablet" still
     * gets "Mobile".
     */
    internal fun getUserAgent(devType: String): String {
        val ua: String = featureManager.newSapiUserAgent
        var carrierCountry = ""
        if (devType.contains("tablet")) {
            carrierCountry = ""
        } else {
            carrierCountry = "Mobile"
        }
        return java.lang.String.format(
            ua, Build.VERSION.RELEASE + "; " + Build.MODEL + "; " + Build.DEVICE,
            carrierCountry
        )
    }

    /**
     * Must run before any member that reads the lateinit fields. A repeat call after setup has
     * completed only swaps the listener and calls onSetupComplete at once. A repeat call while the
     * config is still pending passes that check and rebuilds everything below.
     */
    @JvmOverloads
    @Throws(IllegalArgumentException::class)
    fun init(
        application: Application, siteId: String, devType: String,
        unifiedPlayerSdkConfigListener: UnifiedPlayerSdkConfigListener
    ) {
        this.context = application

        this.configListener = unifiedPlayerSdkConfigListener

        if (initialized) {
            unifiedPlayerSdkConfigListener.onSetupComplete()

            (
                String.format(
                    Locale.US,
                    "VideoSDK already initialized, trying to re-init with siteId=%s, devType=%s",
                    siteId,
                    devType
                )
                )

            return
        }
        // failWith throws, so at most one reason is appended; when both values are empty, the
        // devType failure with code 29 is the one raised.
        val errorMessage = StringBuffer("Failed to load video with reason: ")

        if (TextUtils.isEmpty(devType)) {
            errorMessage.append("Invalid devType: ")
                .append(devType)
            failWith(siteId, errorMessage.toString(), "29")
        }
        if (TextUtils.isEmpty(siteId)) {
            errorMessage.append("Invalid siteId: ")
                .append(siteId)
            failWith(siteId, errorMessage.toString(), "28")
        }
        this.siteId = siteId

        // The provider receives configSetupListener here; onComplete reads context and siteId, and
        // both are already set at this point.
        featureProvider = OathFeatureProvider(this.context.applicationContext, configSetupListener, "vsdk-android", "11.10.0")

        featureManager = FeatureManager(this.context.applicationContext, featureProvider)

        // isCrashManagerEnabled is passed twice: its current value selects the adapter, and the
        // lambda re-reads it on every log call.
        initTopLevelCrashManagerAdapterExceptionHandling(
            TinyLoggerBase.INSTANCE,
            featureManager.tinyRateLimitingLoggerConfig,
            featureManager.isCrashManagerEnabled
        ) { featureManager.isCrashManagerEnabled }

        oathVideoConfig = OathVideoConfig(this.context.applicationContext, 1, featureManager)

        oathVideoConfig!!.setAppParameters(siteId, devType)

        val snoopyConfig: OathVideoAnalyticsConfig? = OathVideoAnalyticsConfig.builder()
            .setAppName(siteId)
            .setHostName(featureManager.logVideoDirectUrl)
            .build()
        // This is the SnoopyManager used by logWarning; it shares backgroundHandler with
        // mediaItemProviderConfig and with the per-player managers.
        snoopyManager = SnoopyManager(snoopyConfig, backgroundHandler)

        adEventProcessorsInit = AdEventProcessorsInit(
            this.context,
            featureManager,
            snoopyManager,
            oathVideoConfig
        )

        val packageName: String = this.context.applicationContext.packageName
        mediaItemProviderConfig.init(featureManager, oathVideoConfig, "11.10.0", backgroundHandler, packageName, adEventProcessorsInit)

        mediaItemProviderConfig.imaSapiBreakFactory = adEventProcessorsInit

        // SapiOkHttp is initialized from the provider config filled above, and its client is then
        // handed to PlayerRepository.
        SapiOkHttp.init(SapiMediaItemProviderConfig.getInstance())
        PlayerRepository.INSTANCE.setOkHttpClient(SapiOkHttp.getInstance().getClient())

        mediaItemProviderConfig.bucketGroup = BucketGroup.PROD

        mediaItemProviderConfig.oathVideoConfig = oathVideoConfig
        val config: YahooAxidConfig = YahooAxidManagerUtil.getYahooAxidConfig()
        YahooAxidManager.initialize(this.context, config)
    }

    fun isInitialized(): Boolean {
        return initialized
    }

    /**
     * Sends a Snoopy warning tagged V with the site and an ErrorCode built from the fixed parts C,
     * S, 0 and the given code. Any exception is swallowed, including the one raised when
     * snoopyManager is not yet set.
     */
    fun logWarning(affectedSiteId: String, reason: String, errorCode: String) {
        try {
            snoopyManager.logWarn(
                SnoopyManager.ParamBuilder.newInstance()
                    .withParam(SnoopyManager.Params.EVENT_TAG_KEY, "V")
                    .withParam(SnoopyManager.Params.SITE, affectedSiteId),
                ErrorCode.createErrorCode("C", "S", "0", errorCode),
                reason
            )
        } catch (e: Exception) {
            "" + e
        }
    }

    /**
     * Does nothing unless the new implementation is enabled, or when a ComscoreTelemetryListener
     * is already attached, so repeat calls for one player add no second listener. The
     * ComscoreExtent instance is not stored. Its warnings are logged with code 40, and any
     * Throwable thrown here is logged with code 39.
     */
    @InternalApi
    fun possiblyConfigureComscoreOnPlayer(player: VDMSPlayer) {
        try {
            if (!featureManager.isNewComscoreImplEnabled) {
                return
            }
            val existingListeners = player.getTelemetryListeners()
            val containsComscore = existingListeners.any { it is ComscoreExtent.ComscoreTelemetryListener }
            if (containsComscore) {
                return
            }
            ComscoreExtent(
                player, StreamingAnalytics(),
                object : SnoopyEmitter {
                    override fun logSnoopyWarning(e: Throwable) {
                        logWarning(siteId, "$e Exception in ComscoreExtent", "40")
                    }
                }
            )
        } catch (e: Throwable) {
            logWarning(siteId, "$e Unable to load Comscore analytics", "39")
        }
    }

    fun setContentGatewayInfo(contentGatewayData: ContentGatewayConfig) {
        SapiMediaItemProviderConfig.getInstance().setCgConfigurationForRecommendedCall(contentGatewayData)
    }

    /**
     * Null clears PlayerRepository's factory; otherwise a new OathAnalyticsPlayerConfigFactory
     * replaces the current one.
     */
    internal fun setOathPlayerUiAnalytics(config: OathVideoAnalyticsConfig?) {
        if (config == null) {
            PlayerRepository.INSTANCE.setPlayerConfigFactory(null)
            return
        }
        PlayerRepository.INSTANCE
            .setPlayerConfigFactory(OathAnalyticsPlayerConfigFactory(config))
    }

    /**
     * An inner class, so every callback reads the current featureManager, featureProvider,
     * oathVideoConfig and context of the enclosing SDK.
     */
    inner class OathAnalyticsPlayerConfigFactory(private val config: OathVideoAnalyticsConfig) : PlayerRepository.PlayerConfigFactory {
        /**
         * Holds only the most recently created OathVideoAnalytics, and stays unchanged for a
         * player that already had one.
         */
        var oathVideoAnalytics: OathVideoAnalytics? = null
        @OptIn(UnstableApi::class)
        override fun onConfigurePlayer(player: VDMSPlayer, playerView: PlayerView) {
            // Each configured player gets its own SnoopyManager, shared by the OathVideoAnalytics
            // and OathVideoAnalyticsCopy created below.
            val manager = SnoopyManager(config, backgroundHandler)
            // Each listener type is added only when absent, so configuring the same player again
            // creates no duplicates.
            val alreadyExists = player.getTelemetryListeners()
                .any { it is OathVideoAnalytics }
            if (!alreadyExists) {
                oathVideoAnalytics = OathVideoAnalytics(config, null, manager)
                player.addTelemetryListener(oathVideoAnalytics)
            }

            if (player.getTelemetryListeners().none { it is BCVideoAnalytics }) {
                player.addTelemetryListener(BCVideoAnalytics())
            }

            if (featureManager.isAnalyticsViaPlayerTelemetry) {
                val containsOathAnalyticsCopy = player.getTelemetryListeners().any { it is OathVideoAnalyticsCopy }
                if (!containsOathAnalyticsCopy) {
                    player.addTelemetryListener(OathVideoAnalyticsCopy(config, manager))
                }
            }

            // Uses the Wi-Fi based value that onComplete stored in PlayerConfig.DEFAULT.
            player.setMaxAdsBitRateBps(PlayerConfig.DEFAULT.exoMaxAdsBitRateBps)

            // Built for every player, but only the HLS midroll factory below uses it.
            val vastEventProcessor = VastEventProcessorImpl(context, getUserAgent(oathVideoConfig.devType))
            val omSdk: OMSDKInitializer = OMSDKInitializer.INSTANCE
            if (omSdk.isOMSDKActive) {
                configureOMSDKonPlayer(player, playerView)
            }
            // The midroll factory is constructed only for its effect on player; a failure is
            // logged, and the rest of the configuration still runs.
            if (featureProvider.isHlsManifestProcessingEnabled) {
                try {
                    HlsLiveMidrollSingleAdTelemetryProcessorFactory(player, vastEventProcessor)
                } catch (e: Exception) {
                    TinyLoggerBase.logE("UnifiedPlayerSdk", "error initializing HLSProcessor", e)
                }
            }
            possiblyConfigureComscoreOnPlayer(player)

            // The view becomes the ad view provider only when it allows ads; OPSS then gets the
            // debug text from the feature manager and from the video config.
            if (playerView.isAdEnabled) {
                player.setAdViewProvider(playerView)
            }
            playerView.initializeOpss(featureManager.isOPSSEnabled)
            playerView.setOPSSPlayerConfigText(featureManager.debugInfo)
            playerView.setOPSSContextConfigText(oathVideoConfig.getDebugInfo())
        }

        /**
         * Removal is attempted only while the OM SDK is active.
         */
        override fun onPlayerRelease(player: VDMSPlayer) {
            if (!OMSDKInitializer.INSTANCE.isOMSDKActive) {
                return
            }
            removeAdSessionWrapperInTry(player)
        }
    }

    interface UnifiedPlayerSdkConfigListener {
        fun onSetupComplete()
    }

    companion object {
        /**
         * Shared instance; the constructor stays public, and every instance starts its own
         * background thread.
         */
        val instance: UnifiedPlayerSdk = UnifiedPlayerSdk()
        const val RandomizedThrottlerBugPercentageBugLimit = 10000
    }

    init {
        // The thread has to be started before its looper is read, because HandlerThread.getLooper
        // returns null for a thread that is not alive; nothing here ever quits it.
        val backgroundHandlerThread = HandlerThread("UnifiedPlayerSdk Background", Process.THREAD_PRIORITY_BACKGROUND)
        val randomGenerator = RandomGenerator()
        backgroundHandlerThread.start()
        backgroundHandler = Handler(backgroundHandlerThread.looper)
    }

}
