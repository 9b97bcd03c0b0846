/*
 * Decides whether each telemetry event should be recorded, then hands it to a shared thread pool
 * as a log task so the JSON building and the call into YSNSnoopy happen off the calling thread.
 * Every public logging path first goes through shouldLogEvent, which checks the tracking switch
 * and then rolls a random number against a per-name sampling rate or the default rate. Caller
 * property maps are copied before they are queued, so the task never reads a map the caller may
 * still change. The tasks call back into buildEventJson, putJsonSafely and logTelemetryEvent to
 * assemble and send the payload.
 */
package com.quatador.mobile.analytics

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import android.os.SystemClock
import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton
import java.util.ConcurrentModificationException
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

/**
 * Telemetry logging.
 * We use a series of log tasks to do the actual work
 * off the ui thread.
 *
 */
class TelemetryLog {

    private val snoopy = YSNSnoopy.getInstance()

    /**
     * Seeded from the wall clock, so the sampling rolls differ between runs.
     */
    private val random = Random(System.currentTimeMillis())

    /**
     * Stays false until enableTracking is called, and while it is false shouldLogEvent drops every
     * event.
     */
    private var trackingEnabled = false

    /**
     * Created lazily by addSamplingTable; it is null until the first table is added, and
     * shouldLogEvent then uses only the default rate.
     */
    private var samplingTable: ConcurrentHashMap<String, Float>? = null

    var defaultSamplingPercentage: Float = 1.0f
        get() = field
        set(@FloatRange(from = 0.0, to = 1.0) sampleAllRequests) {
            // Out-of-range values are clamped instead of rejected, e.g. 1.5 becomes 1.0 and -0.2
            // becomes 0.0.
            if (sampleAllRequests < 0) field = 0.0f
            else if (sampleAllRequests > 1) field = 1.0f
            else field = sampleAllRequests
        }

    private var networkType: String = UNKNOWN

    private var skipNetworkTrackingFlag: Boolean = false
    fun isTracking() = trackingEnabled

    private val executor = ThreadPoolExecutorSingleton.getInstance()

    /**
     * Keyed by event name, so a second logDurationStart for the same name replaces the earlier
     * start time.
     */
    private val durationStartTimes = HashMap<String, Long>()

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun createHashMap(source: Map<String, String>) = HashMap(source)

    fun getSamplingTable(): Map<String, Float>? = samplingTable

    /**
     * Merges into any existing table, so a key already present takes the new rate and keys not
     * named keep their old rate.
     */
    fun addSamplingTable(table: Map<String, Float>) {
        if (null == this.samplingTable) {
            this.samplingTable = ConcurrentHashMap()
        }
        this.samplingTable?.putAll(table)
    }

    fun enableTracking(tracking: Boolean, context: Context) {
        // Both the ENABLE_TELEMETRY resource and the argument must be true; passing true cannot
        // override a resource set to false.
        trackingEnabled = context.resources.getBoolean(R.bool.ENABLE_TELEMETRY) && tracking
    }

    /**
     * The name is also the sampling-table key; the network methods pass the URL here instead of
     * the event name.
     */
    internal fun shouldLogEvent(name: String, ignoreSampling: Boolean): Boolean {
        if (!isTracking()) return false
        if (ignoreSampling) return true
        // The empty-name check comes after the ignoreSampling check, so an empty name is still
        // logged when sampling is ignored.
        if ("" == name) return false

        var samplePercentage = defaultSamplingPercentage
        // Update sample percentage if table exists
        samplingTable?.apply {
            if (this.containsKey(name)) {
                samplePercentage = get(name) ?: 0.0f
            }

            // A table rate above 1 logs at once without rolling, and a negative rate is treated as
            // 0. The default rate needs no such check because its setter already clamps it.
            if (samplePercentage > 1) return true
            else if (samplePercentage < 0) samplePercentage = 0.0f
        }

        if (samplePercentage != 1.0f) {
            // do the random roll
            val rand = random.nextFloat()
            // nextFloat returns a value in [0, 1), so with a rate of 0.25 a roll of 0.6 skips the
            // event and a roll of 0.1 keeps it. With a rate of 0 the event survives only on a roll
            // of exactly 0.
            if (rand > samplePercentage) {
                log("Skipping event - dice roll: $rand", 3)
                log("Name: $name", 3)
                return false
            }
        }
        return true
    }

    fun setNetworkType(networkType: String?) {
        // Null, empty and whitespace-only values such as "  " all become UNKNOWN, so the stored
        // value is never blank.
        if (networkType.isNullOrBlank()) {
            this.networkType = UNKNOWN
        } else {
            this.networkType = networkType as String;
        }
    }

    /**
     * @return network
     */
    fun getNetworkType(): String {
        return networkType
    }

    fun removeSamplingTableKey(key: String?) {
        if (null != key) {
            samplingTable?.remove(key)
        }
    }

    /* ************ Telemetry Start/Stop *************** */

    /**
     * Logs a telemetry event occurred
     * Thread-safe
     */
    fun forceLogEvent(eventName: String, properties: Map<String, String>?) {
        // The copy is taken on the caller's thread before the task is queued. This method skips
        // shouldLogEvent, so tracking and sampling do not apply here.
        val props = shallowCopy(properties)
        executor.execute(GenericEventLogTask(this, 3, eventName, props))
    }

    fun logEvent(ignoreSampling: Boolean, eventName: String, properties: Map<String, String>?) {
        if (shouldLogEvent(eventName, ignoreSampling)) forceLogEvent(eventName, properties)
    }

    fun logDurationEvent(ignoreSampling: Boolean, eventName: String, runnable: Runnable,
                         handler: Handler?, networkType: String, properties: Map<String, String>?) {
        // Timing uses uptimeMillis, so wall-clock changes do not affect the elapsed value.
        logDurationStart(eventName)
        if (handler != null) {
            handler.post(runnable)
        } else {
            runnable.run()
        }
        logDurationStop(ignoreSampling, eventName, networkType, properties)
    }

    fun logDurationStart(eventName: String) {
        val start = SystemClock.uptimeMillis()
        durationStartTimes.put(eventName, start)
    }

    fun logDurationStop(ignoreSampling: Boolean, eventName: String, networkType: String, properties: Map<String, String>?) {
        // grab the start time and remove it from map
        val start = durationStartTimes[eventName]
        if (start != null) {
            val end = SystemClock.uptimeMillis()
            val elapsed = end - start
            logDurationEvent(ignoreSampling, eventName, elapsed, networkType, properties)
            // The entry is removed only after the event is queued, so a repeated stop for the same
            // name logs a warning instead of a second duration.
            durationStartTimes.remove(eventName)
        } else {
            log("logDurationStop event name not found: $eventName", 5)
        }
    }

    /**
     * Thread-safe.
     */
    fun logDurationEvent(ignoreSampling: Boolean, eventName: String,
                         @IntRange(from = 0) elapsedMilliseconds: Long, networkType: String, properties: Map<String, String>?) {
        if (shouldLogEvent(eventName, ignoreSampling)) {
            executor.execute(TimeableEventLogTask(this, eventName, elapsedMilliseconds,
                    networkType, shallowCopy(properties), ignoreSampling))
        }
    }

    /**
     * Thread-safe.
     */
    @SuppressLint("Range")
    fun logNetworkCommunicationTime(ignoreSampling: Boolean, sessionId: String?, requestId: String?,
                                    name: String, @IntRange(from = 0) startTimeMilliseconds: Long,
                                    @IntRange(from = -1) durationMilliseconds: Long, url: String, @IntRange(from = 0) bytesReceived: Long,
                                    httpStatus: String, @IntRange(from = 0, to = 10) retries: Int, networkType: String,
                                    properties: Map<String, String>?) {
        // Sampling is keyed by the URL, so sampling-table entries for these events must use the
        // URL string.
        if (shouldLogEvent(url, ignoreSampling)) {
            executor.execute(NetworkCommLogTask(this, sessionId, requestId, name,
                    startTimeMilliseconds, durationMilliseconds, url, bytesReceived, httpStatus,
                    retries, networkType, shallowCopy(properties), ignoreSampling))
        }
    }

    /**
     * Thread-safe.
     */
    @SuppressLint("Range")
    fun logNetworkCommunicationTimeWithAppState(ignoreSampling: Boolean, sessionId: String?, requestId: String?,
                                                name: String, @IntRange(from = 0) startTimeMilliseconds: Long,
                                                @IntRange(from = -1) durationMilliseconds: Long, url: String, @IntRange(from = 0) bytesReceived: Long,
                                                httpStatus: String?, @IntRange(from = 0, to = 10) retries: Int, networkType: String,
                                                isAppForeground: Boolean, properties: Map<String, String>?) {
        if (shouldLogEvent(url, ignoreSampling)) {
            executor.execute(AppStateLogTask(this, sessionId, requestId, name,
                    startTimeMilliseconds, durationMilliseconds, url, bytesReceived, httpStatus,
                    retries, networkType, shallowCopy(properties), isAppForeground, ignoreSampling))
        }
    }

    fun skipNetworkTracking(skipNetworkTracking: Boolean) {
        skipNetworkTrackingFlag = skipNetworkTracking
    }

    fun skipNetworkTracking(): Boolean {
        return skipNetworkTrackingFlag
    }

    /**
     * Thread-safe.
     * Logs memory usage for the application.
     *
     * @param appContext Context whose application context is used to look up the ActivityManager.
     */
    fun logMemoryPss(eventName: String, appContext: Context?) {
        // Sampling is checked before the context, so a sampled-out call returns without the
        // null-context warning.
        if (!shouldLogEvent(eventName, false)) return

        if (appContext == null) {
            log("Context is null - skipping memory logging", 5)
            return
        }

        // Only the application context is handed to the task, so the caller's context is not kept
        // by the queued work.
        val ctx = appContext.applicationContext
        val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (am != null) {
            executor.execute(MemoryTelemetryTask(am, ctx, this, eventName))
        }
    }

    /**
     * Thread-safe.
     */
    @SuppressLint("Range")
    fun logNetworkCommunicationTime(ignoreSampling: Boolean, sessionId: String?, requestId: String?,
                                    name: String, @IntRange(from = 0) startTimeMilliseconds: Long,
                                    @IntRange(from = -1) durationMilliseconds: Long, url: String,
                                    @IntRange(from = 0) bytesReceived: Long,
                                    @IntRange(from = 0) sslTimeMilliseconds: Long,
                                    httpStatus: String, @IntRange(from = 0, to = 10) retries: Int, networkTypeName: String,
                                    @IntRange(from = 0) dnsResolutionMilliseconds: Long, @IntRange(from = 0) connectMilliseconds: Long,
                                    @IntRange(from = 0) uploadMilliseconds: Long, serverIp: String?) {
        if (shouldLogEvent(url, ignoreSampling)) {
            executor.execute(NetworkTimingLogTask(this,
                    sessionId, requestId, name,
                    startTimeMilliseconds, durationMilliseconds, url,
                    bytesReceived, httpStatus, retries, networkTypeName,
                    sslTimeMilliseconds, dnsResolutionMilliseconds, connectMilliseconds, uploadMilliseconds, serverIp,
                    ignoreSampling));
        }
    }

    internal fun buildEventJson(sessionId: String?, requestId: String?, name: String,
                                @IntRange(from = 0) startTimeInMillis: Long,
                                @IntRange(from = 0) durationInMillis: Long, urlTemplate: String,
                                @IntRange(from = 0) bytesReceived: Long, httpStatus: String?,
                                @IntRange(from = 0, to = 10) numberOfRetries: Int, networkType: String?,
                                customParams: Map<String, String>?): JSONObject {
        // Numeric fields are stored as their string forms, e.g. a duration of 120 is written as
        // "120". A null httpStatus or networkType passed to JSONObject.put leaves that key out.
        val json = JSONObject()
        if (sessionId != null) {
            putJsonSafely(json, KEY_SESSION_ID, sessionId)
        }
        if (requestId != null) {
            putJsonSafely(json, KEY_REQUEST_ID, requestId)
        }
        putJsonSafely(json, KEY_VERSION, VERSION)
        putJsonSafely(json, KEY_NAME, name)
        putJsonSafely(json, KEY_START_TIME_MS, startTimeInMillis.toString())
        putJsonSafely(json, KEY_DURATION, durationInMillis.toString())
        putJsonSafely(json, KEY_URL, urlTemplate)
        putJsonSafely(json, KEY_BYTES_RECEIVED, bytesReceived.toString())
        putJsonSafely(json, KEY_HTTP_STATUS, httpStatus)
        putJsonSafely(json, KEY_RETRIES, numberOfRetries.toString())
        putJsonSafely(json, KEY_NETWORK, networkType)

        if (customParams != null) {
            for ((key, value) in customParams) {
                // Each custom key gets the "c-" prefix, e.g. "screen" becomes "c-screen", so it
                // cannot collide with the built-in keys.
                putJsonSafely(json, PROPERTY_PREFIX + key, value)
            }
        }
        return json
    }

    internal fun logTelemetryEvent(ignoreSampling: Boolean, type: YSNSnoopy.YSNTelemetryEventType, json: JSONObject) {
        // The flag goes into the same JSON object, under the prefixed key "c-ignore_sampling",
        // just before it is sent.
        if (ignoreSampling) putJsonSafely(json, "c-$IGNORE_SAMPLING", true)
        snoopy.logTelemetry(type, json.toString())
    }

    internal fun putJsonSafely(json: JSONObject, key: String, value: Any?) {
        try {
            json.put(key, value)
        } catch (e: JSONException) {
            // A failed put is only logged, so the event is still sent without that one key.
            log("Error: " + e.message, 6)
        }

    }

    /*             Helper Methods                    */

    /**
     * This method returns a shallow copy of the given map.
     *
     * @param source Data to copy
     * @return A shallow copy of the input map, or null if it is null, empty or could not be copied.
     */
    fun shallowCopy(source: Map<String, String>?): Map<String, String>? {
        // An empty map also returns null, so queued tasks see null for both missing and empty
        // properties.
        if (source == null || source.isEmpty()) return null
        try {
            return createHashMap(source)
        } catch (e: ConcurrentModificationException) {
            // A map changed while it is being copied loses its properties, but the event itself is
            // still queued by the caller.
            log("Exception while doing shallow copy. " + e.message, 6)
            return null
        }

    }

    @VisibleForTesting
    fun log(message: String, logLevel: Int) {
        // Nothing prints unless the global level is debug or lower, and levels other than 3, 5 and
        // 6 are ignored as well.
        if (Log.sLogLevel > 3) return

        // 3 = debug, 5 = warning, 6 = error
        when (logLevel) {
            3 -> Log.d(LOG_TAG, message)
            6 -> Log.e(LOG_TAG, message)
            5 -> Log.w(LOG_TAG, message)
        }
    }

    companion object {
        const val KEY_SESSION_ID = "sid"
        const val KEY_REQUEST_ID = "rid"
        const val KEY_VERSION = "ver"
        const val KEY_NAME = "name"
        const val KEY_START_TIME_MS = "stms"
        const val KEY_DNS = "dns"
        const val KEY_CON = "con"
        const val KEY_UP = "up"
        const val KEY_DURATION = "dur"
        const val KEY_URL = "url"
        internal const val KEY_HTTP_STATUS = "httpstatus"
        const val KEY_APP_STATE = "app_state"
        const val KEY_MEMORY = "memory"
        const val KEY_RETRIES = "retries"
        const val KEY_NETWORK = "nwt"
        const val KEY_BYTES_RECEIVED = "bytes_recv"
        const val KEY_SSL_TIME_MS = "ssl"
        const val KEY_SERVER_IP = "sip"
        const val IGNORE_SAMPLING = "ignore_sampling"
        const val INSTALL_ID = "install_id"
        const val VERSION = "9.5.2"
        const val LOG_TAG = "Telemetry"

        const val WIFI = "wifi"
        const val WWAN = "wwan"
        const val BLUETOOTH = "bluetooth"
        const val ETHERNET = "ethernet"
        const val UNKNOWN = "unknown"

        const val COLD_START_NO_CONTENT_EVENT_NAME = "cold_start_no_content"
        const val COLD_START_FRESH_CONTENT_EVENT_NAME = "cold_start_fresh_content"
        const val COLD_START_STALE_CONTENT_EVENT_NAME = "cold_start_stale_content"

        const val PROPERTY_PREFIX = "c-"
        const val FOREGROUND = "foreground"
        const val BACKGROUND = "background"
        /**
         * Created eagerly with the companion, and getInstance always returns this same object.
         */
        @JvmField val sharedInstance = TelemetryLog()

        @JvmStatic
        fun networkTypeName(netInfo: NetworkInfo?): String {
            if (netInfo != null && netInfo.isConnectedOrConnecting) {
                when (netInfo.type) {
                    // Mobile connections report the platform's subtype name instead of a fixed
                    // constant. Disconnected networks, a null NetworkInfo and types not listed
                    // here all return UNKNOWN.
                    ConnectivityManager.TYPE_MOBILE -> return netInfo.subtypeName
                    ConnectivityManager.TYPE_WIFI -> return WIFI
                    ConnectivityManager.TYPE_WIMAX -> return WWAN
                    ConnectivityManager.TYPE_BLUETOOTH -> return BLUETOOTH
                    ConnectivityManager.TYPE_ETHERNET -> return ETHERNET
                }
            }
            return UNKNOWN
        }

        /**
         * @return current singleton instance
         */
        @JvmStatic
        fun getInstance(): TelemetryLog {
            return sharedInstance
        }

        /**
         * Returns foreground/background status
         *
         */
        @JvmStatic
        fun isAppForeground() = YSNSnoopy.getInstance().isAppForeground()

        /**
         * Returns network type
         * @param context the application context
         */
        @JvmStatic
        fun getNetworkType(context: Context?): String {
            return if (context == null) UNKNOWN else {
                // A missing ConnectivityManager or no active network gives a null NetworkInfo,
                // which networkTypeName maps to UNKNOWN.
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                val netInfo = cm?.activeNetworkInfo
                networkTypeName(netInfo)
            }
        }
    }
}
