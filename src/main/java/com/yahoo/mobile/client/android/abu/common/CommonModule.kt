/*
 * Sets up the app's shared libraries once per process and keeps the app, application and
 * current-activity references that the rest of the code reads. The public init stores those
 * references first and then runs each library setup in a fixed order, one labelled step per
 * library, through PerformanceUtils.execInColdStart. The private init helpers read app for the
 * build type, region, language, version and user agent, so they only work after app is assigned.
 * Guards such as isTaiwan and isHongKong also read app, and they throw
 * UninitializedPropertyAccessException if read before init or initForTest. A second call to init
 * returns at once.
 */
package com.yahoo.mobile.client.android.abu.common

import android.app.Application
import android.util.Log

import androidx.annotation.VisibleForTesting

import com.google.firebase.analytics.FirebaseAnalytics
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.OathAnalytics
import com.quatador.mobile.platform.phoenix.core.Phoenix
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.android.yconfig.Environment
import com.yahoo.android.yconfig.analytics.PlatformsConfig
import com.yahoo.android.yconfig.bcookieprovider.BCookieProviderConfig
import com.yahoo.android.yconfig.privacy.PrivacyConfig
import com.yahoo.android.yconfig.shadowfax.ShadowfaxConfig
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.activitylifecyclecallbacks.CurrentForegroundActivityRef
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.abu.common.app.AppRegion
import com.yahoo.mobile.client.android.abu.common.app.isTW
import com.yahoo.mobile.client.android.abu.common.app.SuperApp
import com.yahoo.mobile.client.android.abu.common.comments.CanvassConfig
import com.yahoo.mobile.client.android.abu.common.comments.CanvassManager
import com.yahoo.mobile.client.android.abu.common.cookies.OathCookieManager
import com.yahoo.mobile.client.android.abu.common.embrace.CrashReporter
import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.abu.common.i13n.ImpressionUtil
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.abu.common.idlingResource.SimpleCountIdlingResource
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.common.network.LocaleProvider
import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil
import com.yahoo.mobile.client.android.abu.common.utils.PerformanceUtils
import com.yahoo.mobile.client.android.abu.common.utils.TestUtils
import com.yahoo.mobile.client.android.abu.imageloader.GlobalOptions
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.imageloader.extension.glide.GlideLoadStrategy
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.yanalytics.core.api.YAFirPrivacyManager

import java.util.Locale
import java.util.Properties

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob

import okhttp3.Interceptor

import org.jetbrains.annotations.TestOnly

/**
 * Provides a shared entry point for commonly used library setups
 */
object CommonModule {
    /**
     * Used for Glide to determine if current app is under debug/production mode
     */
    lateinit var app: SuperApp
        private set

    /**
     * Application object required to initialize common packages
     */
    lateinit var application: Application
        private set

    /**
     * The activity that is currently on the top of the screen
     */
    @JvmStatic
    lateinit var currentForegroundActivityRef: CurrentForegroundActivityRef

    /**
     * Api key for flurry
     */
    lateinit var flurryKey: String

    /**
     * Assigned only by init. It stays null unless the caller passes a resource.
     */
    var testIdlingResource: SimpleCountIdlingResource? = null
        private set

    /**
     * Whether the app sets up the MCS shopping module at start; on unless the app turns it off.
     */
    var isMcsEnabled: Boolean = true

    /**
     * Whether the app runs for the Taiwan region.
     */
    val isTaiwan: Boolean
        get() = app.region.isTW

    /**
     * Whether the user is known to be of the age of majority. Neither the account nor the app keeps
     * a user's age, so no user is known to be.
     */
    fun isUserAgeOfMajority(): Boolean = false

    /**
     * Whether the restaurant feature (table booking and saved restaurants) is on. Its booking
     * service covers Taiwan only (the book-table location defaults to a Taiwan city), so it is on
     * for the Taiwan region.
     */
    fun isFeatureEnabled(): Boolean = isTaiwan

    /**
     * MainScope pairs a SupervisorJob with Dispatchers.Main, so work launched here runs on the
     * main thread and one failing child does not cancel the others.
     */
    val coroutineScope: CoroutineScope = MainScope()

    /**
     * The interceptors go unchanged to JsonHttpClientFactory.init and may be null. appName is the
     * first value passed to BasicUriBuilder.init.
     */
    data class NetworkUtilsConfig(
        val globalNetworkInterceptors: List<Interceptor>?,
        val appName: String
    )

    /**
     * Only the STAGING host key selects the staging environment. Any other key returned by
     * getEnvHostKey, including an unrecognised one, falls through to production.
     */
    private fun getEnvironment(): Environment {
        return if (EnvironmentSwitchUtils.Environment.STAGING == EnvironmentSwitchUtils.getEnvHostKey()) {
            Environment.STAGING
        } else {
            Environment.PRODUCTION
        }
    }

    private fun initAccount(application: Application, cookieManager: OathCookieManager) =
        AccountHelper.init(application, cookieManager)

    /**
     * Flavor and log level are chosen by build type. For example, DOGFOOD gives the DOGFOOD flavor
     * with VERBOSE logging, and PRODUCTION gives BASIC logging.
     */
    private fun initAnalytics(application: Application, impressionPropertyId: Long) {
        val appBuildToFlavorMap = mapOf(
            AppBuildType.PRODUCTION to Config.Flavor.PRODUCTION,
            AppBuildType.DOGFOOD to Config.Flavor.DOGFOOD,
            AppBuildType.DEBUG to Config.Flavor.DEVELOPMENT
        )

        val appBuildToLogLevelMap = mapOf(
            AppBuildType.PRODUCTION to Config.LogLevel.BASIC,
            AppBuildType.DOGFOOD to Config.LogLevel.VERBOSE,
            AppBuildType.DEBUG to Config.LogLevel.VERBOSE
        )

        // The `!!` lookups need app.buildType to be a key in both maps. A build type missing from
        // either map throws NullPointerException before the analytics init runs.
        OathAnalytics.with(
            application,
            SpaceIdUtils.getSpaceIdGroup().spaceId
        )
            .flavor(appBuildToFlavorMap[app.buildType]!!)
            .logLevel(appBuildToLogLevelMap[app.buildType]!!)
            .init()

        // Enable comscore tracking library
        OathAnalytics.enableComscore()

        // Initialize ImpressionUtil
        ImpressionUtil.setPropertyId(impressionPropertyId)
    }

    private fun initCanvass(config: CanvassConfig) {
        CanvassManager.config = config
    }

    /**
     * The optional hook receives the ConfigManager before anything else is registered on it.
     * setup() comes last, after the registrations, environment, debug flag and properties are in
     * place.
     */
    private fun initConfigs(
        application: Application,
        initBeforeConfigManager: ((ConfigManager) -> Unit)? = null
    ) {
        with(ConfigManager.getInstance(application)) {
            // The hook runs ahead of the Phoenix and platform config registrations, so it can
            // adjust the manager before they see it.
            initBeforeConfigManager?.let { it(this) }
            Phoenix.registerRemoteConfig(application)
            PlatformsConfig.getInstance(application).initialize(application)
            PrivacyConfig.getInstance().initialize(application)
            ShadowfaxConfig.getInstance().initialize(application)
            BCookieProviderConfig.getInstance().initialize(application.applicationContext)
            setEnvironment(getEnvironment())
            setIsDebug(app.buildType == AppBuildType.DEBUG)

            // Properties holds string values, so the delay window number is converted with
            // toString.
            setYConfigProperties(Properties().apply {
                setProperty("delayWindow", 300.toString())
            })

            setup()
        }
    }

    /**
     * The privacy manager gets its own scope built from a SupervisorJob on Dispatchers.Default.
     * Its work therefore runs off the main thread and is independent of coroutineScope.
     */
    private fun initGoogleAnalyticsLogger(application: Application) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(application.applicationContext)
        GoogleAnalyticsLogger.init(
            firebaseAnalytics,
            YAFirPrivacyManager(
                firebaseAnalytics,
                application.applicationContext,
                CoroutineScope(
                    SupervisorJob() +
                            Dispatchers.Default
                )
            )
        )
    }

    /**
     * The Glide strategy is set before setup, so the global options below apply to that strategy.
     * Log level is WARN for PRODUCTION builds and VERBOSE for every other build type.
     */
    private fun initImageLoader() {
        // Setup Image Loader (Glide)
        ImageLoader.setStrategy(GlideLoadStrategy())
        // The disk cache size is 50 * 1024 * 1024 = 52,428,800 bytes.
        ImageLoader.setup(
            GlobalOptions()
                .setDefaultPlaceHolder(R.drawable.common_ic_placeholder)
                .setDefaultFallback(R.drawable.common_ic_fallback)
                .setDefaultFallbackSmall(R.drawable.common_ic_fallback_small)
                .setDefaultFallbackBackground(R.drawable.common_bg_fallback)
                .setDefaultLogLevel(if (app.buildType == AppBuildType.PRODUCTION) Log.WARN else Log.VERBOSE)
                .setDefaultDiskCacheSize(50 * 1024 * 1024L)
        ) // 50MB disk cache
    }

    /**
     * The cookie lambda is stored rather than evaluated here. OathCookieManager.getInstance() is
     * read only when the factory calls the lambda, and init calls OathCookieManager.init in a
     * later step than this one.
     */
    private fun initNetworkUtils(application: Application, networkUtilsConfig: NetworkUtilsConfig) {
        JsonHttpClientFactory.init(
            app.defaultUserAgent,
            { OathCookieManager.getInstance().cookies },
            networkUtilsConfig.globalNetworkInterceptors
        )
        // Called after the factory init, so the client can rely on the user agent, cookie source
        // and interceptors already being set.
        JsonHttpClient.init()
        BasicUriBuilder.init(
            networkUtilsConfig.appName,
            app.version.toString(),
            object : LocaleProvider {
                override fun getLang(): String = app.language
                // Formatting with Locale.US keeps the uppercasing independent of the device
                // locale. For example, the HK region yields "HK".
                override fun getRegion(): String = app.region.name.uppercase(Locale.US)
            }
        )
    }

    /**
     * CrashReporter is the object passed to YCrashManager as its delegate.
     */
    private fun initYCM() {
        // Setup crash manager (YCM)
        YCrashManager.setDelegate(CrashReporter)
    }

    /**
     * Initialization function for test environment
     */
    @VisibleForTesting
    @TestOnly
    fun initForTest(app: SuperApp, application: Application) {
        // Assigning app here also makes a later call to init return at once, because init checks
        // whether app is initialized. Only the activity tracker and the image loader are set up in
        // this path.
        this.app = app
        this.application = application

        currentForegroundActivityRef = CurrentForegroundActivityRef().also {
            application.registerActivityLifecycleCallbacks(it)
        }

        CommonModule.initImageLoader()
    }

    /**
     * The re-entry guard checks app alone. The first caller's arguments win, and the arguments of
     * any later call are dropped.
     */
    fun init(
        app: SuperApp,
        application: Application,
        networkUtilsConfig: NetworkUtilsConfig,
        flurryKey: String,
        impressionPropertyId: Long,
        canvassConfig: CanvassConfig,
        initBeforeConfigManager: ((ConfigManager) -> Unit)? = null,
        testIdlingResource: SimpleCountIdlingResource? = null
    ) {
        // Prevent re-initialization
        if (CommonModule::app.isInitialized) return
        // These fields are assigned before any setup step because the steps read app and
        // application. testIdlingResource keeps whatever value is passed, including null.
        this.app = app
        this.application = application
        this.testIdlingResource = testIdlingResource

        // The tracker is registered for activity lifecycle callbacks, so it follows activities
        // from this point on.
        currentForegroundActivityRef = CurrentForegroundActivityRef().also {
            application.registerActivityLifecycleCallbacks(it)
        }

        this.flurryKey = flurryKey

        // The steps are issued in this order, each under its own label. The network step stores a
        // cookie lambda, and OathCookieManager.init is issued later than that step.
        PerformanceUtils.apply {
            execInColdStart(label = "CommonModule-initYCM") { initYCM() }
            execInColdStart(label = "CommonModule-ConnectivityUtil") {
                ConnectivityUtil.init(application, app.buildType == AppBuildType.DEBUG)
            }
            execInColdStart(label = "CommonModule-initNetworkUtils") {
                initNetworkUtils(application, networkUtilsConfig)
            }
            execInColdStart(label = "CommonModule-initImageLoader") { initImageLoader() }
            execInColdStart(label = "CommonModule-initAnalytics") {
                initAnalytics(application, impressionPropertyId)
            }
            execInColdStart(label = "CommonModule-initConfigs") {
                initConfigs(application, initBeforeConfigManager)
            }
            execInColdStart(label = "CommonModule-OathCookieManager.init") {
                OathCookieManager.init(application)
            }
            execInColdStart(label = "CommonModule-initCanvass") { initCanvass(canvassConfig) }
            execInColdStart(label = "CommonModule-initGoogleAnalyticsLogger") { initGoogleAnalyticsLogger(application) }
        }
    }

    fun isTesting() = TestUtils.isRunningTest()

    /**
     * Compares against AppRegion.HK only, so every other region counts as not Hong Kong. This
     * reads app and throws if neither init nor initForTest has run.
     */
    fun isHongKong(): Boolean = app.region == AppRegion.HK

    /**
     * Whether names are written in the app's own (Taiwan) Chinese rather than the Hong Kong forms.
     */
    val isHardCodedChinese: Boolean
        get() = !isHongKong()
}
