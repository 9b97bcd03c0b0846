/*
 * Holds the SDK's global setup. A Builder collects the host app's context, delegates and
 * environment choices, checks them into a Config, and stores that Config under the ConfigProvider
 * for its country and property. The config getter looks up the Config for whichever provider
 * PropertyRegistry marks as current, and builds and caches a placeholder Config when none was set
 * up. setProperty switches the current provider at runtime by saving state, resetting the core
 * service and reconnecting it. User-profile calls are passed on to UserProfileRegistry, and the
 * environment enums supply the hosts for each API environment.
 */
package com.yahoo.mobile.client.android.tripledots

import android.app.Notification
import android.app.NotificationChannel
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.os.Parcelable
import androidx.annotation.MainThread
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.delegation.TDSAbuseReportDelegate
import com.yahoo.mobile.client.android.tripledots.delegation.TDSBehaviorDelegate
import com.yahoo.mobile.client.android.tripledots.delegation.TDSLoginUserProfileDelegate
import com.yahoo.mobile.client.android.tripledots.delegation.TDSSimpleBehaviorDelegate
import com.yahoo.mobile.client.android.tripledots.delegation.TDSTrackingDelegate
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSVideoComponent
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.manager.RemoteConfigManager
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfileType
import com.yahoo.mobile.client.android.tripledots.network.TDSHttpClientConfiguration
import com.yahoo.mobile.client.android.tripledots.tracking.TDSScreenName
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.parcelize.Parcelize

object TDSEnvironment {

    private var TAG = "TDSEnvironment"

    internal val context: Context
        get() = ContextRegistry.getApplicationContext()

    /**
     * Looks up the cache by the current provider. On a miss it builds a Config from
     * setupMissingFields defaults (TW, AUCTION, a no-op image loader and tracker) and stores it,
     * so later reads for that provider get the same object. A later Builder.setup for the same
     * provider replaces that entry.
     */
    internal val config: TDSEnvironment.Config
        get() {
            val configProvider = this.configProvider
            var config: TDSEnvironment.Config? =
                configMap[configProvider]
            if (config == null) {
                config = TDSEnvironment.Builder()
                    .setupMissingFields()
                    .createConfig()
                configMap[configProvider] = config
            }
            return config
        }

    internal val configProvider: ConfigProvider
        get() = PropertyRegistry.requireConfigProvider()

    /**
     * Null while no provider is current. requireProperty below goes through requireConfigProvider
     * instead of allowing null.
     */
    val property: Pair<Country, Property>?
        get() = PropertyRegistry.currentConfigProvider?.let {
            ConfigProvider.get(
                it
            )
        }

    internal var unReadMap: Map<TDSChannelType, Int> = emptyMap()

    @get:MainThread
    val currentUserProfile: TDSUserProfile?
        get() = UserProfileRegistry.currentUserProfile

    @MainThread
    fun setCurrentUserProfile(userProfile: TDSUserProfile?) {
        TDSLog.i(TAG, "[setCurrentUserProfile(userProfile)] Update userProfile (yahoo)")

        // Yahoo is checked first, so a profile with both a Yahoo cookie and a Joma user is typed
        // Yahoo. A Yahoo user without a cookie and no Joma user gives a null type.
        val userType = when {
            userProfile?.yahooUser?.cookie != null -> TDSUserProfileType.Yahoo
            userProfile?.jomaUser != null -> TDSUserProfileType.Joma
            else -> null
        }
        UserProfileRegistry.updateUserProfile(userProfile, userType)
    }

    /**
     * Unlike the one-argument overload, the caller chooses the type, so nothing is inferred from
     * the profile's fields. The stored last-login type is only logged here, not used.
     */
    @MainThread
    fun setCurrentUserProfile(userProfile: TDSUserProfile?, targetType: TDSUserProfileType) {
        TDSLog.i(
            TAG,
            "[setCurrentUserProfile(userProfile, type)] Update userProfile and type : $targetType"
        )
        TDSLog.d(
            TAG,
            "lastLoginUserProfileType : ${PreferenceUtils.lastLoginUserProfileType}"
        )
        UserProfileRegistry.updateUserProfile(userProfile, targetType)
    }

    val lastLoginUserProfileType: TDSUserProfileType?
        get() = TDSUserProfileType.from(PreferenceUtils.lastLoginUserProfileType)

    fun requireProperty(): Pair<Country, Property> {
        return ConfigProvider.get(PropertyRegistry.requireConfigProvider())
    }

    // The build type is fixed at compile time
    internal val isDebug: Boolean
        get() = "release".lowercase(Locale.getDefault()).contains("debug")

    internal val isRelease: Boolean
        get() = "release".lowercase(Locale.getDefault()).contains("release")

    /**
     * Keeps one Config per ConfigProvider. Builder.setup and the config getter's fallback fill it,
     * and in this code entries are only added or replaced, never removed.
     */
    private val configMap: MutableMap<ConfigProvider, Config> =
        mutableMapOf()

    fun showToast(
        type: TDSToastType,
        message: String,
        parent: ViewGroup? = null,
        action: TDSToastAction? = null
    ) {
        // Goes through the config getter, so the current provider's behavior delegate shows the
        // toast. That is TDSSimpleBehaviorDelegate when the fallback config was built.
        config.behaviorDelegate.showToast(type, message, parent, action)
    }

    /**
     * Synchronized on the TDSEnvironment object, so two concurrent calls cannot interleave the
     * save, reset and reconnect sequence below.
     */
    @Synchronized
    fun setProperty(country: Country, property: Property) {
        PropertyRegistry.apply {
            // Calling again with the current country and property pair does nothing, so the
            // service is not reset. The first call, when no provider exists yet, always runs the
            // switch.
            if (currentConfigProvider == null || !isMatchCurrentProperty(country to property)) {
                TDSLog.i(TAG, "setProperty: $country $property")

                // The switching flag stays on from here until the listener below sees CONNECTED or
                // a connection error.
                setPropertySwitching(true)

                // Runs while the old provider is still current and before reset, so it is called
                // on the service as it was before the switch.
                TDSCoreServiceManager.saveState()

                updateConfigProvider(
                    ConfigProvider.get(
                        country,
                        property
                    )
                )
                // reset comes after the provider update. The getService calls that follow then
                // init, register the listener and connect, in that order.
                TDSCoreServiceManager.reset()
                TDSCoreServiceManager.getService().init()

                // Clears the switching flag once the new service connects or fails to
                TDSCoreServiceManager.getService().registerCoreListener(object : TDSCoreListener {
                    // The listener removes itself on an error or on CONNECTED. Any other status
                    // change leaves it registered and the flag set.
                    override fun onConnectionError(error: Throwable) {
                        setPropertySwitching(false)
                        TDSCoreServiceManager.getService().unregisterCoreListener(this)
                    }

                    override fun onConnectionStatusChanged(status: TDSConnectionStatus) {
                        if (status == TDSConnectionStatus.CONNECTED) {
                            setPropertySwitching(false)
                            TDSCoreServiceManager.getService().unregisterCoreListener(this)
                        }
                    }

                    // Unread counts are ignored here; this listener exists only to end the
                    // switching state.
                    override fun onTotalUnreadCountReceived(
                        totalUnread: Int,
                        unreadMap: Map<TDSChannelType, Int>?
                    ) {
                    }
                })

                // connect is called only after the listener is registered, so a status reported
                // during connect can still reach it.
                TDSCoreServiceManager.getService().connect()
            }
        }
    }

    @MainThread
    fun switchCurrentUserProfileType(targetType: TDSUserProfileType) {
        TDSLog.i(TAG, "switch userProfile to type($targetType)")
        UserProfileRegistry.switchUserProfileType(targetType)
    }

    fun isJomaLoggedIn(): Boolean {
        return UserProfileRegistry.isJomaLoggedIn()
    }

    fun setConfigManager(configManager: ConfigManager) {
        RemoteConfigManager.setUp(configManager)
    }

    fun isYahooLoggedIn(): Boolean {
        return UserProfileRegistry.isYahooLoggedIn()
    }

    fun isB2bLoggedIn(): Boolean {
        return UserProfileRegistry.isB2bLoggedIn()
    }

    fun isViewAsBizConnect(): Boolean {
        return UserProfileRegistry.isViewAsBizConnect()
    }

    /**
     * Parcelable, so a Country can be put in a Bundle or Intent. TW is the only country, and it is
     * the fallback used by setupMissingFields.
     */
    @Parcelize
    enum class Country(val value: String) : Parcelable {
        TW(value = "TW");
    }

    @Parcelize
    enum class Property : Parcelable {
        SUPER_APP,
        AUCTION,
        STORE,
        STOCK,
        BUS,
        JOMA
    }

    /**
     * Values rise with severity, and NONE has the largest value. Builder.setup passes the chosen
     * level's number to TDSLog.setLevel.
     */
    enum class LogLevel(val level: Int) {
        VERBOSE(1),
        DEBUG(2),
        INFO(3),
        WARN(4),
        ERROR(5),
        NONE(65535),
    }

    /**
     * Selected per Config through Builder.pixelFrameEnvironment. The builder starts with STAGING.
     */
    enum class PixelFrameEnv(val endpoint: String) {
        PRODUCTION("https://pixel.example"),
        STAGING("https://staging-pixel.example")
    }

    /**
     * Each constant overrides every abstract host, so code holding a Config reads its hosts
     * without branching. BETA is the Builder's default.
     */
    enum class ApiEnv {
        PROD {
            override val papiHost: String
                get() = "https://papi.example/api/"
            override val mapiHost: String
                get() = "https://mapi.example/"
            override val gqlHost: String
                get() = "https://gql.example/"
            override val ecGqlHost: String
                get() = "https://ecgql.example"
            override val bcUserToolUrl: String
                get() = "https://bc.example/"
            override val isUsingJuikerProdEnv: Boolean
                get() = true
        },
        PP {
            override val papiHost: String
                get() = "https://canary-papi.example/api/"

            override val mapiHost: String
                get() = "https://mapi-pp.example:4443/"

            override val gqlHost: String
                get() = "https://gql-pp.example:4443"
            override val ecGqlHost: String
                get() = "https://canary-ecgql.example"
            override val bcUserToolUrl: String
                get() = "https://staging-bc.example/"
            override val isUsingJuikerProdEnv: Boolean
                get() = true
        },
        BETA {
            override val papiHost: String
                get() = "https://staging-papi.example/api/"
            override val mapiHost: String
                get() = "https://mapi-beta.example:4443/"
            override val gqlHost: String
                get() = "https://gql-staging.example:4443"
            override val ecGqlHost: String
                get() = "https://staging-ecgql.example"
            override val bcUserToolUrl: String
                get() = "https://staging-bc.example/"
            override val isUsingJuikerProdEnv: Boolean
                get() = false
        };

        abstract val papiHost: String
        abstract val mapiHost: String
        abstract val gqlHost: String
        abstract val bcUserToolUrl: String
        abstract val ecGqlHost: String
        /**
         * True for PROD and PP, false only for BETA.
         */
        abstract val isUsingJuikerProdEnv: Boolean
    }

    /**
     * The six fields without defaults, context through userAgent, are checked non-null by
     * Builder.createConfig. The rest may stay null or false. Country and property are not stored
     * here; they only form the ConfigProvider key.
     */
    data class Config(
        val context: Context,
        val imageLoader: TDSImageLoader,
        val trackingDelegate: TDSTrackingDelegate,
        val behaviorDelegate: TDSBehaviorDelegate,
        val spaceIdMap: Map<TDSScreenName, Long>,
        val userAgent: String,
        val foregroundServiceNotification: Notification? = null,
        val foregroundServiceNotificationChannel: NotificationChannel? = null,
        val apiEnv: ApiEnv,
        val pixelFrameEnv: PixelFrameEnv,
        val httpClientConfiguration: TDSHttpClientConfiguration? = null,
        val videoComponent: TDSVideoComponent? = null,
        val abuseReportDelegate: TDSAbuseReportDelegate? = null,
        val loginUserProfileDelegate: TDSLoginUserProfileDelegate? = null,
        val isMultipleProperties: Boolean = false
    )

    /**
     * Every setter returns the same builder so calls can be chained. setup checks, stores and
     * activates the result, while setupMissingFields and createConfig are internal helpers used by
     * the config getter's fallback.
     */
    class Builder {
        private var context: Context? = null
        private var country: Country? = null
        private var property: Property? = null
        private var imageLoader: TDSImageLoader? = null
        private var trackingDelegate: TDSTrackingDelegate? = null
        private var behaviorDelegate: TDSBehaviorDelegate? = null
        private var spaceIdMap: Map<TDSScreenName, Long>? = null
        private var userAgent: String? = null
        private var foregroundServiceNotification: Notification? = null
        private var foregroundServiceNotificationChannel: NotificationChannel? = null
        /**
         * Unset choices default to the BETA API, the STAGING pixel endpoint and no logging.
         */
        private var apiEnv: ApiEnv = ApiEnv.BETA
        private var pixelFrameEnv: PixelFrameEnv = PixelFrameEnv.STAGING
        private var logLevel: LogLevel = LogLevel.NONE
        private var httpClientConfiguration: TDSHttpClientConfiguration? = null
        private var videoComponent: TDSVideoComponent? = null
        private var abuseReportDelegate: TDSAbuseReportDelegate? = null
        private var loginUserProfileDelegate: TDSLoginUserProfileDelegate? = null
        private var isMultipleProperties: Boolean = false

        fun context(context: Context?) = apply {
            this.context = context
        }

        fun country(country: Country?) = apply {
            this.country = country
        }

        fun property(property: Property?) = apply {
            this.property = property
        }

        fun imageLoader(imageLoader: TDSImageLoader?) = apply {
            this.imageLoader = imageLoader
        }

        fun trackingDelegate(trackingDelegate: TDSTrackingDelegate?) = apply {
            this.trackingDelegate = trackingDelegate
        }

        fun behaviorDelegate(behaviorDelegate: TDSBehaviorDelegate?) = apply {
            this.behaviorDelegate = behaviorDelegate
        }

        fun spaceIdMap(spaceIdMap: Map<TDSScreenName, Long>?) = apply {
            this.spaceIdMap = spaceIdMap
        }

        fun userAgent(userAgent: String?) = apply {
            this.userAgent = userAgent
        }

        fun foregroundServiceNotification(notification: Notification?) = apply {
            this.foregroundServiceNotification = notification
        }

        fun foregroundServiceNotificationChannel(notificationChannel: NotificationChannel?) = apply {
            this.foregroundServiceNotificationChannel = notificationChannel
        }

        fun apiEnvironment(apiEnv: ApiEnv?) = apply {
            // Passing null gives BETA, the same as never calling this setter.
            this.apiEnv = apiEnv ?: ApiEnv.BETA
        }

        fun pixelFrameEnvironment(env: PixelFrameEnv?) = apply {
            // Passing null selects PRODUCTION, whereas never calling this setter leaves STAGING.
            this.pixelFrameEnv = env ?: PixelFrameEnv.PRODUCTION
        }

        fun logLevel(logLevel: LogLevel?) = apply {
            // Passing null gives NONE, the same as the default.
            this.logLevel = logLevel ?: LogLevel.NONE
        }

        fun httpClientConfiguration(configuration: TDSHttpClientConfiguration?) = apply {
            this.httpClientConfiguration = configuration
        }

        fun videoComponent(component: TDSVideoComponent) = apply {
            // When the component's version is below 110, check throws IllegalStateException with
            // this message, and the component is not stored.
            check(component.version >= 110) {
                "Please upgrade video submodule to version >= 110"
            }
            this.videoComponent = component
        }

        fun abuseReportDelegate(delegate: TDSAbuseReportDelegate?) =
            apply { abuseReportDelegate = delegate }

        fun loginUserProfileDelegate(delegate: TDSLoginUserProfileDelegate?) =
            apply { loginUserProfileDelegate = delegate }

        fun isMultipleProperties(isMultipleProperties: Boolean) = apply {
            this.isMultipleProperties = isMultipleProperties
        }

        /**
         * Country and property are required. The Config is stored under their provider, and the
         * context is registered. Without multiple-property mode that provider becomes current and
         * the core service is initialized. The log level is applied last.
         */
        fun setup(enableInitWithConnect: Boolean = true) {
            // Checked before createConfig, so a missing country or property fails before any other
            // missing field is reported.
            val country = checkNotNull(country) { "country is missing" }
            val property = checkNotNull(property) { "property is missing" }

            val configProvider = ConfigProvider.get(country, property)

            val config = createConfig()
            // Replaces any earlier Config for the same pair, including one built by the config
            // getter's fallback.
            configMap[configProvider] = config

            val contextRef = WeakReference(config.context)
            // ContextRegistry is given a weak reference to the Config's context, while the Config
            // itself keeps a normal reference in configMap.
            ContextRegistry.applicationContextRef = contextRef

            // In multiple-property mode the current provider is left unchanged and no service is
            // started here, so a later setProperty call has to pick the active property.
            if (!isMultipleProperties) {
                PropertyRegistry.updateConfigProvider(configProvider)
                if (enableInitWithConnect) {
                    // Inside this branch the argument is always true.
                    TDSCoreServiceManager.getService().init(enableInitWithConnect)
                }
            }

            // The level is set after init, so anything TDSLog prints during init uses the level it
            // had before.
            val level = logLevel.level

            TDSLog.apply {
                setLevel(level)

                setShowThreadName(false)
                val msg =
                    """
                |TDSEnvironment setup completed.
                |contextRef: $contextRef
                |country: $country
                |property: $property
                |apiEnv: $apiEnv
                |level: $level
                    """.trimMargin()

                i(
                    TDSEnvironment.TAG,
                    msg
                )
            }
        }

        /**
         * Fills only the fields still null, so values set earlier on the builder are kept. After
         * it runs, createConfig cannot fail on a missing field.
         */
        internal fun setupMissingFields() = apply {
            if (context == null) {
                context(ContextRegistry.getApplicationContext())
            }
            if (country == null) {
                country(Country.TW)
            }
            if (property == null) {
                property(Property.AUCTION)
            }
            if (imageLoader == null) {
                // The placeholder loader's methods are empty, so image views are not loaded and
                // listeners are not called.
                imageLoader(object : TDSImageLoader {
                    override fun loadImage(
                        url: String?,
                        imageView: ImageView,
                        config: TDSImageLoader.Config?,
                        listener: TDSImageLoader.StatusListener?
                    ) {
                    }

                    override fun loadAnimatedGifImage(
                        url: String?,
                        imageView: ImageView,
                        config: TDSImageLoader.Config?,
                        listener: TDSImageLoader.StatusListener?
                    ) {
                    }
                })
            }
            if (trackingDelegate == null) {
                // Every tracking call is accepted and dropped.
                trackingDelegate(object : TDSTrackingDelegate {
                    override fun logTelemetryEvent(
                        eventName: String,
                        params: Map<String, String>
                    ) {
                    }

                    override fun logEvent(
                        eventName: String,
                        spaceId: Long,
                        fromUserInteraction: Boolean,
                        params: Map<String, Any>,
                        linkViews: List<Map<String, String>>?,
                        sdkName: String?
                    ) {
                    }

                    override fun logDurationEvent(
                        eventName: String,
                        duration: Long,
                        params: Map<String, String>
                    ) {
                    }

                    override fun logScreenView(
                        eventName: String,
                        spaceId: Long,
                        fromUserInteraction: Boolean,
                        parameters: Map<String, Any>,
                        linkViews: List<Map<String, String>>?,
                        sdkName: String?
                    ) {
                    }
                })
            }
            if (behaviorDelegate == null) {
                behaviorDelegate(TDSSimpleBehaviorDelegate())
            }
            if (spaceIdMap == null) {
                // An empty map, so no screen has a space id.
                spaceIdMap(mutableMapOf())
            }
            if (userAgent == null) {
                userAgent("CUSTOM USER AGENT")
            }
        }

        /**
         * Throws IllegalStateException naming the first missing required field, checked in the
         * order context, imageLoader, trackingDelegate, behaviorDelegate, spaceIdMap, userAgent.
         * Optional fields are copied as they are, including null.
         */
        internal fun createConfig(): Config {
            return Config(
                context = checkNotNull(context) { "context is missing" },
                imageLoader = checkNotNull(imageLoader) { "imageLoader is missing" },
                trackingDelegate = checkNotNull(trackingDelegate) { "trackingDelegate is missing" },
                behaviorDelegate = checkNotNull(behaviorDelegate) { "behaviorDelegate is missing" },
                spaceIdMap = checkNotNull(spaceIdMap) { "spaceIdMap is missing" },
                userAgent = checkNotNull(userAgent) { "userAgent is missing" },
                foregroundServiceNotification = foregroundServiceNotification,
                foregroundServiceNotificationChannel = foregroundServiceNotificationChannel,
                apiEnv = apiEnv,
                pixelFrameEnv = pixelFrameEnv,
                httpClientConfiguration = httpClientConfiguration,
                videoComponent = videoComponent,
                abuseReportDelegate = abuseReportDelegate,
                loginUserProfileDelegate = loginUserProfileDelegate,
                isMultipleProperties = isMultipleProperties
            )
        }
    }
}
