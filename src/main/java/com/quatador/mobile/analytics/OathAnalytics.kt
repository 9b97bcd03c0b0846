package com.quatador.mobile.analytics

import android.app.Application
import android.content.Context
import android.location.Location
import android.os.Handler
import android.util.Base64
import android.webkit.WebView

import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import androidx.annotation.VisibleForTesting

import com.quatador.mobile.analytics.Util.Preconditions
import com.quatador.mobile.analytics.YSNSnoopy.OptionsKey
import com.quatador.mobile.analytics.YSNSnoopy.YSNTypeSafeMap
import com.yahoo.mobile.client.share.logging.Log

import java.net.HttpCookie
import java.util.UUID

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlin.random.Random

import org.json.JSONObject

/**
 * Entry point for logging analytics events, managing global parameters and
 * initializing the analytics SDK through [Initializer].
 */
@Suppress("unused")
object OathAnalytics {
    /**
     * Whether a flavor was set on an [Initializer] before [Initializer.init].
     */
    @JvmField
    var flavorSet = false

    /**
     * Callback for [OathAnalytics.trackWebView].
     */
    interface CompletionCallback {
        /**
         * Called when tracking the webview has completed.
         *
         * @param status
         * The completion status; -1 when logging is not possible.
         */
        fun onCompleted(status: Int)
    }

    /**
     * Add a parameter that will be sent with every request. If said parameter was
     * already set, it will be replaced with this value.
     */
    @JvmStatic
    fun setGlobalParameter(key: String, value: String) {
        Analytics.setGlobalParameter(key, value)
    }

    /**
     * Add a parameter that will be sent with every request. If you have already
     * set this key, it will be replaced with this value.
     */
    @JvmStatic
    fun setGlobalParameter(key: String, value: Int) {
        Analytics.setGlobalParameter(key, value)
    }

    /**
     * Remove a parameter that was previously set from the parameters sent with
     * every request.
     */
    @JvmStatic
    fun removeGlobalParameterWithKey(key: String) {
        Analytics.removeGlobalParameterWithKey(key)
    }

    /**
     * Forwards directly to Analytics without a canLog check.
     */
    @JvmStatic
    fun getGlobalParameter(key: String): String = Analytics.getGlobalParameter(key)

    /**
     * Checks if the app was in foreground or background. It returns true if
     * app was in the foreground and false if it was in background.
     *
     * @return whether the app is in the foreground, or background.
     */
    @JvmStatic
    fun isAppForeground() = Analytics.isAppForeground()

    /**
     * @return the current BID.
     */
    @VisibleForTesting
    @JvmStatic
    fun getBID(): String = Analytics.getInstance().bID

    /**
     * Logs direct user-driven tracking events like the user clicks, scrolls,
     * carousel rotation.
     *
     * @param spaceId space id of the page
     * @param pageParamsMap page parameters
     * @param clickInfoMap click information
     */
    @JvmStatic
    fun logClick(
        spaceId: Long,
        pageParamsMap: Map<String, Any?>?,
        clickInfoMap: Map<String, Any?>?
    ) {
        // Dropped silently when logging is not possible; nothing is queued for later.
        if (Analytics.canLog()) {
            Analytics.getInstance().logClick(spaceId, pageParamsMap as Map<String, Any>?, clickInfoMap as Map<String, Any>?)
        }
    }

    /**
     * Logs direct user-driven tracking events like clicks, scrolls, carousel
     * rotation.
     *
     * @param eventName
     * Name of the event.
     * @param eventParams
     * Event params.
     */
    @JvmStatic
    fun logDirectEvent(eventName: String, eventParams: EventParamMap) {
        if (Analytics.canLogEvent(eventName)) {
            Analytics.getInstance().logDirectEvent(eventName, eventParams)
        }
    }

    /**
     * This is actual logging entry-point for location. It saves location details along
     * with extra data params as an event.
     *
     * @param location
     * The [Location] to log.
     * @param extraParams
     * Extra params to pass to the backend
     */
    @JvmStatic
    fun logLocationEvent(location: Location, extraParams: EventParamMap?) {
        if (Analytics.canLog()) {
            Analytics.getInstance().logLocationEvent(location, extraParams)
        }
    }

    /**
     * Log a standard event.
     *
     * @param eventName
     * Name of the event.
     * @param eventParams
     * Event params.
     */
    @JvmStatic
    fun logEvent(
        eventName: String,
        eventType: Config.EventType,
        eventTrigger: Config.EventTrigger,
        eventParams: EventParamMap?
    ) {
        // Only events that Analytics.canLogEvent accepts are recorded; a null type or trigger
        // reaching this point from Java falls back to STANDARD and UNCATEGORIZED, and a null
        // params map is replaced by EventParamMap.withDefaults().
        if (Analytics.canLogEvent(eventName)) {
            Analytics.getInstance().logEvent(
                eventName, Preconditions.defaultIfNull(
                    eventType, Config.EventType.STANDARD
                ), Preconditions.defaultIfNull(
                    eventTrigger, Config.EventTrigger.UNCATEGORIZED
                ),
                eventParams ?: EventParamMap.withDefaults()
            )
        }
    }

    /**
     * Sets the value of a cookie.
     *
     * @param cookieName
     * The cookie's name.
     * @param cookieValue
     * The cookie's value.
     */
    @JvmStatic
    fun setCookieValue(cookieName: String, cookieValue: String) {
        // No canLog guard; relies on Analytics.getInstance() being usable at call time.
        Analytics.getInstance().setCookieValue(cookieName, cookieValue)
    }

    /**
     * May return null; the cookie is taken from the Analytics instance with no canLog check.
     */
    @JvmStatic
    fun getWVCookie(): HttpCookie? {
        return Analytics.getInstance().wVCookie
    }

    /**
     * Creates an [Initializer] for the given application.
     *
     * @param application
     * The application to initialize analytics with.
     * @param spaceId
     * The application's space id.
     */
    @JvmStatic
    fun with(application: Application, @IntRange(from = 1) spaceId: Long): Initializer {
        return Initializer(application, spaceId)
    }

    /**
     * Class that provides chaining builder methods which set the config equivalent value in the
     * Initializer instance.
     * @property properties:    Type Safe Map for Yahoo Analytics Config
     */
    class Initializer(application: Application, spaceId: Long) {
        /**
         * Every builder method writes into this map and returns the same Initializer, so calls can
         * be chained in any order before init; a later call for the same key overwrites the
         * earlier value.
         */
        @JvmField
        val properties: YSNTypeSafeMap = YSNTypeSafeMap.with(application, spaceId)

        /**
         * Flavor set for OathAnalytics. Used to identify output from what product made it.
         */
        fun flavor(flavor: Config.Flavor): Initializer {
            properties.put(OptionsKey.FLAVOR, flavor.flavor)
            OathAnalytics.flavorSet = true
            return this
        }

        /**
         * Set the base options key and their values for the location tracking
         * @param locationTracking: [Boolean] whether the SDK may track location
         */
        fun locationTracking(locationTracking: Boolean): Initializer {
            properties.put(OptionsKey.ENABLE_LOCATION, locationTracking)
            return this
        }

        fun environment(environment: Config.Environment): Initializer {
            properties.put(OptionsKey.ENVIRONMENT, environment.environment)
            return this
        }

        fun logLevel(logLevel: Config.LogLevel): Initializer {
            properties.put(OptionsKey.LOG_LEVEL, logLevel.level)
            return this
        }

        /**
         * Set user targeting value
         * @param optIntoTargeting value stored under [OptionsKey.OPTOUT_TARGETING]
         * @return this Initializer
         *
         */
        fun outputTargeting(optIntoTargeting: Boolean): Initializer {
            // The argument is stored as given under the opt-out key, with no inversion.
            properties.put(OptionsKey.OPTOUT_TARGETING, optIntoTargeting)
            return this
        }

        fun delayFlushSchedule(delayFlushSchedule:Boolean): Initializer {
            properties.put(OptionsKey.DELAY_FLUSH, delayFlushSchedule)
            return this
        }

        /**
         * Initializes the analytics framework. Must be call before calling any other methods
         */
        fun init() {
            // Init still proceeds without a flavor; the only effect is this warning. flavorSet
            // lives on the object, so a flavor set on any earlier Initializer also suppresses it.
            if(!flavorSet) {
                Log.w(
                    "OathAnalytics",
                    "Flavor did not set during init of OA! App must define this for better counting their users on " +
                            "production and dogfood apps."
                )
            }

            Analytics.init(this)
        }
    }

    /**
     * Tracks the given webview. If logging is not possible, the callback is
     * called with -1.
     *
     * @param webView
     * A WebView to update with the current mobile identity string.
     * @param callback
     * A callback that will be run when tracking has completed.
     */
    @JvmStatic
    fun trackWebView(webView: WebView?, callback: CompletionCallback?) {
        // When logging is not possible the webview is left untouched, but the callback still fires
        // with -1, so a caller waiting on it is never left hanging.
        if (Analytics.canLog()) {
            Analytics.getInstance().trackWebView(webView, callback)
        } else {
            callback?.onCompleted(-1)
        }
    }

    /**
     * Enables comscore tracking.
     *
     * @throws IllegalStateException
     */
    @JvmStatic
    @Throws(IllegalStateException::class)
    fun enableComscore() {
        // The flag is set before enabling, so a later consent change in PrivacyConsentProvider
        // that finds ComScore not yet initialized can retry enableComscore once Analytics is
        // initialized.
        Analytics.isFeatureEnabledForComScore = true
        Analytics.enableComscore()
    }

    /**
     * Returns the application's space id, or null when logging is not possible.
     */
    @JvmStatic
    fun applicationSpaceId(): String? {
        // Returns null rather than throwing when logging is not possible, so callers must handle a
        // missing space id.
        return if (Analytics.canLog()) Analytics.getInstance().applicationSpaceId() else null
    }

    /**
     * Generates a random unique event ID.
     *
     * @return A random event ID.
     */
    @JvmStatic
    fun getUniqueEventIDString(): String = UUID.randomUUID().toString()

    /**
     * Get 16 random bytes encoded as a URL-safe Base64 string.
     *
     * @return Unique Base64 string.
     */
    @JvmStatic
    fun viewID(): String = Base64.encodeToString(Random.nextBytes(16), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    /**
     * Applies a changed configuration.
     * @param jsonObject the configuration
     */
    @JvmStatic
    fun onConfigurationChanged(jsonObject: JSONObject) {
        Analytics.onConfigurationChanged(jsonObject)
    }

    /**
     * Forwards the process lifecycle detection setting to [Analytics].
     * @param enableProcessLifecycleDetection : the process lifecycle detection setting
     * @param context : the context to use
     */
    @JvmStatic
    fun onConfigurationChanged(enableProcessLifecycleDetection: String?, context: Context) {
        Analytics.onConfigurationChanged(enableProcessLifecycleDetection, context)
    }

    @Deprecated("OathAnalytics Telemetry logging features are no longer supported and will be " +
            "removed.")
    @JvmStatic
    fun logTelemetry(
        eventName: String,
        url: String,
        @IntRange(from = 1) durationInMillis: Long,
        @IntRange(from = 100, to = 600) httpStatus: Int,
        properties: TelemetryParamMap
    ) {
        if (Analytics.canLogEvent(eventName)) {
            Analytics.getInstance().logTelemetry(
                eventName,
                url,
                durationInMillis,
                httpStatus,
                properties
            )
        }
    }

    @Deprecated("OathAnalytics Telemetry logging features are no longer supported and will be " +
            "removed.")
    @JvmStatic
    fun logTelemetry(
        eventName: String,
        url: String,
        @IntRange(from = 100, to = 600) httpStatus: Int,
        properties: TelemetryParamMap
    ) {
        if (Analytics.canLogEvent(eventName)) {
            // This overload passes -1 as the duration to mark that no duration was measured.
            Analytics.getInstance().logTelemetry(eventName, url, -1, httpStatus, properties)
        }
    }

    @Deprecated("OathAnalytics Telemetry logging features are no longer supported and will be " +
            "removed.")
    @JvmStatic
    fun logTelemetryEvent(
        eventName: String,
        properties: Map<String, String>?,
        ignoreSampling: Boolean,
    ) {
        if (Analytics.canLogEvent(eventName)) {
            Analytics.getInstance().logTelemetryEvent(eventName, properties, ignoreSampling)
        }
    }

    @Deprecated("OathAnalytics Telemetry logging features are no longer supported and will be " +
            "removed.")
    @JvmStatic
    fun logDurationStart(eventName: String) {
        if (Analytics.canLogEvent(eventName)) {
            Analytics.getInstance().logDurationStart(eventName)
        }
    }

    @Deprecated("OathAnalytics Telemetry logging features are no longer supported and will be " +
            "removed.")
    @JvmStatic
    fun logDurationStop(eventName: String, map: ColdStartParamMap) {
        if (Analytics.canLogEvent(eventName)) {
            Analytics.getInstance().logDurationStop(eventName, map)
        }
    }

    @Deprecated("OathAnalytics Telemetry logging features are no longer supported and will be " +
            "removed.")
    @JvmStatic
    fun logDurationEvent(
        eventName: String,
        @IntRange(from = 1) elapsedTime: Long,
        map: ColdStartParamMap
    ) {
        if (Analytics.canLogEvent(eventName)) {
            Analytics.getInstance().logDurationEvent(eventName, elapsedTime, map)
        }
    }

    @Deprecated("OathAnalytics Telemetry logging features are no longer supported and will be " +
            "removed.")
    @JvmStatic
    fun logDurationEvent(
        eventName: String,
        runnable: Runnable,
        handler: Handler?,
        map: ColdStartParamMap
    ) {
        if (Analytics.canLogEvent(eventName)) {
            Analytics.getInstance().logDurationEvent(eventName, runnable, handler, map)
        }
    }

    @Deprecated("OathAnalytics Telemetry logging features are no longer supported and will be " +
            "removed.")
    @JvmStatic
    fun logColdStartStats(
        coldStartType: Config.ColdStart,
        @IntRange(from = 1) elapsedMillis: Long,
        map: ColdStartParamMap
    ) {
        // The enum's toString() becomes the event name, so renaming a Config.ColdStart constant
        // changes the logged event name.
        logDurationEvent(
            Preconditions.checkNotNull(coldStartType.toString(), "Cold Start Type cannot be null"),
            elapsedMillis,
            map
        )
    }

    @Deprecated("OathAnalytics Telemetry logging features are no longer supported and will be " +
            "removed.")
    @JvmStatic
    fun logMemoryStats(context: Context, eventName: String) {
        if (Analytics.canLogEvent(eventName)) {
            Analytics.getInstance().logMemoryStats(
                eventName,
                Preconditions.checkNotNull(context, "Context cannot be null")
            )
        }
    }

    @Deprecated("OathAnalytics Telemetry logging features are no longer supported and will be " +
            "removed.")
    @JvmStatic
    fun enableTelemetry(context: Context, enable: Boolean) {
        Preconditions.checkNotNull(context, "Context cannot be null")
        Analytics.enableTelemetry(context, enable)
    }

    @Deprecated("OathAnalytics Telemetry logging features are no longer supported and will be " +
            "removed.")
    @JvmStatic
    fun setTelemetryDefaultSamplingPercentage(@FloatRange(
        from = 0.0, to = 1.0
    ) sampleAllRequests: Float) {
        // Unlike the logging calls there is no canLog guard, so this requires
        // Analytics.getInstance() to be available.
        Analytics.getInstance().setTelemetryDefaultSamplingPercentage(sampleAllRequests)
    }

    @Deprecated("OathAnalytics Telemetry logging features are no longer supported and will be " +
            "removed.")
    @JvmStatic
    fun addTelemetrySamplingTable(samplingTable: Map<String, Float>) {
        Analytics.getInstance().addTelemetrySamplingTable(samplingTable)
    }

    @Deprecated("OathAnalytics Telemetry logging features are no longer supported and will be " +
            "removed.")
    @JvmStatic
    fun removeTelemetrySamplingTableKey(key: String) {
        Analytics.getInstance().removeTelemetrySamplingTableKey(key)
    }

    /**
     * Add your own logging listener to receive log events from OathAnalytics.
     * @param listener A non-null [OAEventLoggingListener].
     */
    @JvmStatic
    fun addLoggingListener(listener: OAEventLoggingListener) {
        Analytics.getInstance().addLoggingListener(listener)
    }

    /**
     * Remove your own logging listener from the list to receive log events from OathAnalytics.
     *
     * @param listener A non-null [OAEventLoggingListener].
     */
    @JvmStatic
    fun removeLoggingListener(listener: OAEventLoggingListener) {
        Analytics.getInstance().removeLoggingListener(listener)
    }
}
