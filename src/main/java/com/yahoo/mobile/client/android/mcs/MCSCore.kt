/*
 * Holds the library's global configuration in a singleton, along with the current user profile as
 * observable state. The host app calls with(application), sets values on the returned Builder and
 * calls init. init checks the required values, fills in defaults, stores an MCSCoreConfig and
 * registers the application context. The set methods later swap single fields by copying that
 * config, so init must run first; reading config earlier throws because it is lateinit. User
 * profiles can be posted from any thread and reach observers only when they differ from the last
 * one.
 */
package com.yahoo.mobile.client.android.mcs

import android.app.Application
import androidx.annotation.MainThread
import androidx.annotation.StyleRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.mcs.config.MCSCoreConfig
import com.yahoo.mobile.client.android.mcs.config.MCSFeatureConfig
import com.yahoo.mobile.client.android.mcs.config.MCSUserProfile
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.delegate.MCSBehaviorDelegate
import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionDelegate
import com.yahoo.mobile.client.android.mcs.delegate.MCSErrorBehaviorDelegate
import com.yahoo.mobile.client.android.mcs.delegate.MCSEventTracker
import com.yahoo.mobile.client.android.mcs.delegate.MCSImageLoader
import com.yahoo.mobile.client.android.mcs.network.MCSHttpClientConfiguration
import com.yahoo.mobile.client.android.mcs.network.MCSWebConstants
import com.yahoo.mobile.client.android.mcs.tracking.MCSScreen
import com.yahoo.mobile.client.android.mcs.util.MCSNetworkUtils
import java.lang.ref.WeakReference

object MCSCore {
    /**
     * Picking a value selects all four backend hosts at once, and the Builder requires one to be
     * chosen.
     */
    enum class ApiEnvironment(
        internal val gqlHost: String,
        internal val prismHost: String,
        internal val mapiHost: String,
        internal val rushbuyHost: String
    ) {
        PROD(
            gqlHost = "https://graphql.shop.example",
            prismHost = "https://prism.shop.example",
            mapiHost = "https://mapi.shop.example",
            rushbuyHost = "https://rushbuy.shop.example"
        ),
        PP(
            gqlHost = "https://canary-graphql.shop.example",
            prismHost = "https://sb-prism.shop.example",
            mapiHost = "https://canary-mapi.shop.example",
            rushbuyHost = "https://staging-rushbuy.shop.example"
        ),
        BETA(
            gqlHost = "https://staging-graphql.shop.example",
            prismHost = "http://sb-prism.shop.example",
            mapiHost = "https://staging-mapi.shop.example",
            rushbuyHost = "https://staging-rushbuy.shop.example"
        )
    }

    /**
     * Web hosts come from MCSWebConstants and are mapped one-to-one by the same PROD, PP and BETA
     * names.
     */
    enum class WebEnvironment(
        internal val mcsHost: String,
        internal val feEcoHost: String
    ) {
        PROD(MCSWebConstants.MCSHost.PROD.host, MCSWebConstants.FeEcoHost.PROD.host),
        PP(MCSWebConstants.MCSHost.PP.host, MCSWebConstants.FeEcoHost.PP.host),
        BETA(MCSWebConstants.MCSHost.BETA.host, MCSWebConstants.FeEcoHost.BETA.host)
    }

    /**
     * NONE is the Builder's default when logLevel is never called.
     */
    enum class LogLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR,
        NONE
    }

    /**
     * init requires a property even though SUPER_APP is the only value.
     */
    enum class Property {
        SUPER_APP
    }

    /**
     * Only code inside MCSCore, including its Builder, can assign this. init replaces it whole,
     * and the set methods replace it with a modified copy.
     */
    internal lateinit var config: MCSCoreConfig
        private set

    /**
     * Lets callers check before touching config, since reading it first would throw
     * UninitializedPropertyAccessException.
     */
    internal val isConfigInitialized: Boolean
        get() = ::config.isInitialized

    /**
     * Starts with no value, so observers receive nothing until updateUserProfile is first called;
     * null is an allowed value.
     */
    private val userProfile = MutableLiveData<MCSUserProfile>()

    /**
     * distinctUntilChanged compares by equals, so posting an equal profile twice notifies
     * observers only once.
     */
    internal val userProfileLiveData: LiveData<MCSUserProfile> = userProfile
        .distinctUntilChanged()

    @JvmStatic
    fun setFeatureConfig(featureConfig: MCSFeatureConfig) {
        // Throws if init has not run, because copy reads the lateinit config.
        config = config.copy(featureConfig = featureConfig)
    }

    /**
     * The lambda configures a fresh default builder. Any field it leaves unset falls back to the
     * builder's default rather than keeping the current feature config.
     */
    fun setFeatureConfig(configure: MCSFeatureConfig.MCSFeatureConfigBuilder.() -> Unit) {
        config = config.copy(
            featureConfig = MCSFeatureConfig.builder().apply(configure).build()
        )
    }

    @JvmStatic
    fun setBehaviorDelegate(behaviorDelegate: MCSBehaviorDelegate) {
        config = config.copy(behaviorDelegate = behaviorDelegate)
    }

    @JvmStatic
    fun setCollectionDelegate(collectionDelegate: MCSCollectionDelegate) {
        config = config.copy(collectionDelegate = collectionDelegate)
    }

    @JvmStatic
    fun updateUserProfile(userProfile: MCSUserProfile?) {
        // postValue may be called from any thread and hands the value to the main thread. If
        // several posts happen before that, observers see only the last.
        this.userProfile.postValue(userProfile)
    }

    @MainThread
    @JvmStatic
    fun with(application: Application) = Builder(application)

    /**
     * Every field starts null except logLevel, which starts as NONE. init turns each remaining
     * null into either an error or a default.
     */
    @Suppress("unused")
    class Builder(private val application: Application) {
        private var property: Property? = null
        private var apiEnvironment: ApiEnvironment? = null
        private var webEnvironment: WebEnvironment? = null
        private var logLevel = LogLevel.NONE
        private var userAgent: String? = null
        private var spaceIdMap: Map<MCSScreen, Long>? = null
        private var eventTracker: MCSEventTracker? = null
        private var imageLoader: MCSImageLoader? = null
        private var behaviorDelegate: MCSBehaviorDelegate? = null
        private var featureConfig: MCSFeatureConfig? = null
        private var collectionDelegate: MCSCollectionDelegate? = null
        private var coServerName: String? = null
        private var httpClientConfiguration: MCSHttpClientConfiguration? = null
        private var themeResId: Int? = null

        fun property(property: Property): Builder {
            this.property = property
            return this
        }

        fun apiEnvironment(apiEnvironment: ApiEnvironment): Builder {
            this.apiEnvironment = apiEnvironment
            return this
        }

        fun webEnvironment(webEnvironment: WebEnvironment): Builder {
            this.webEnvironment = webEnvironment
            return this
        }

        fun logLevel(logLevel: LogLevel): Builder {
            this.logLevel = logLevel
            return this
        }

        fun userAgent(userAgent: String): Builder {
            this.userAgent = userAgent
            return this
        }

        fun spaceIdMap(spaceIdMap: Map<MCSScreen, Long>): Builder {
            this.spaceIdMap = spaceIdMap
            return this
        }

        fun eventTracker(eventTracker: MCSEventTracker): Builder {
            this.eventTracker = eventTracker
            return this
        }

        fun imageLoader(imageLoader: MCSImageLoader): Builder {
            this.imageLoader = imageLoader
            return this
        }

        fun behaviorDelegate(behaviorDelegate: MCSBehaviorDelegate): Builder {
            this.behaviorDelegate = behaviorDelegate
            return this
        }

        fun featureConfig(featureConfig: MCSFeatureConfig): Builder {
            this.featureConfig = featureConfig
            return this
        }

        fun collectionDelegate(collectionDelegate: MCSCollectionDelegate): Builder {
            this.collectionDelegate = collectionDelegate
            return this
        }

        fun coServerName(coServerName: String): Builder {
            this.coServerName = coServerName
            return this
        }

        fun httpClientConfiguration(httpClientConfiguration: MCSHttpClientConfiguration): Builder {
            this.httpClientConfiguration = httpClientConfiguration
            return this
        }

        fun themeResId(@StyleRes themeResId: Int): Builder {
            this.themeResId = themeResId
            return this
        }

        // Calling init again builds a new config from this builder alone, discarding any changes
        // made earlier through the set methods.
        fun init() {
            // Every argument is evaluated before the assignment, so a missing property,
            // apiEnvironment, webEnvironment, eventTracker or imageLoader throws
            // IllegalArgumentException and leaves config and the context registry untouched. For
            // example, omitting imageLoader fails with "imageLoader is missing". Optional values
            // default to an empty spaceIdMap, an MCSErrorBehaviorDelegate, a default feature
            // config and Theme_MCS_DayNight. collectionDelegate, coServerName and
            // httpClientConfiguration may stay null. The user agent passes through
            // appendCustomUserAgent even when none was set.
            config = MCSCoreConfig(
                appContextRef = WeakReference(application),
                property = requireNotNull(property) { "property is missing" },
                apiEnvironment = requireNotNull(apiEnvironment) { "apiEnvironment is missing" },
                webEnvironment = requireNotNull(webEnvironment) { "webEnvironment is missing" },
                logLevel = logLevel,
                userAgent = MCSNetworkUtils.appendCustomUserAgent(userAgent),
                spaceIdMap = spaceIdMap ?: mapOf(),
                eventTracker = requireNotNull(eventTracker) { "eventTracker is missing" },
                imageLoader = requireNotNull(imageLoader) { "imageLoader is missing" },
                behaviorDelegate = behaviorDelegate ?: MCSErrorBehaviorDelegate(),
                featureConfig = featureConfig ?: MCSFeatureConfig.builder().build(),
                collectionDelegate = collectionDelegate,
                coServerName = coServerName,
                httpClientConfiguration = httpClientConfiguration,
                themeResId = themeResId ?: R.style.Theme_MCS_DayNight
            )

            // Set only after config, so the registry changes only once the config has been built
            // without error.
            ContextRegistry.applicationContextRef = WeakReference(application)
        }
    }
}
