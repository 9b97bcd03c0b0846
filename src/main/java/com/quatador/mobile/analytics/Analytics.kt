/*
 * Analytics is a process-wide singleton that the synchronized companion init builds once. Init
 * starts install-referrer retrieval, creates the consent provider, starts YSNSnoopy, registers the
 * instance as a privacy client, and then sets up a shared thread pool and a SerialExecutor over
 * it. Most instance methods unpack a typed parameter map and forward to YSNSnoopy or the shared
 * TelemetryLog. Listener add, remove and event dispatch are queued on serialExecutor. The
 * companion's initialized flag and instance field are the shared state: getInstance throws before
 * init, and the listener methods silently do nothing while serialExecutor is still null.
 */
package com.quatador.mobile.analytics

import android.app.Application
import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.SystemClock
import android.webkit.WebView
import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.analytics.Config.EventParam
import com.quatador.mobile.analytics.Config.EventTrigger
import com.quatador.mobile.analytics.Config.EventType
import com.quatador.mobile.analytics.Config.ReasonCode
import com.quatador.mobile.analytics.Config.TelemetryParam
import com.quatador.mobile.analytics.performance.PerformanceUtil
import com.quatador.mobile.privacy.PrivacyClient
import com.quatador.mobile.privacy.PrivacyLog
import com.quatador.mobile.privacy.PrivacyManager
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.evnolin.mobile.acookieprovider.annotation.OpenForTesting
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton
import java.net.HttpCookie
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import org.json.JSONException
import org.json.JSONObject

/**
 * The private constructor means init is the only place an Analytics is created; it also acts as
 * the PrivacyClient registered with PrivacyManager.
 */
class Analytics private constructor() : PrivacyClient {

    /**
     * Set from the APPLICATION property during init; reading bID before init throws
     * UninitializedPropertyAccessException because the property is lateinit.
     */
    internal lateinit var context: Application
    /**
     * Shared pool from ThreadPoolExecutorSingleton; it runs the accessibility task directly and
     * also backs serialExecutor.
     */
    private lateinit var executor: ExecutorService
    /**
     * Stays null until the last step of init, so every listener-related method checks it and
     * returns without queuing anything while it is null.
     */
    private var serialExecutor: SerialExecutor? = null

    @VisibleForTesting
    lateinit var consentProvider: PrivacyConsentProvider
    lateinit var accessibilityProvider: AccessibilityProvider
    /**
     * Started inside init with the application, before YSNSnoopy is started.
     */
    private lateinit var installReferrerRetriever: InstallReferrerRetriever

    /**
     * Queries ACookieProvider on every access; nothing is cached here, so the value can change
     * between reads.
     */
    val bID: String
        @VisibleForTesting get() = ACookieProvider.getInstance(context).getDeviceBid()

    /**
     * Returns a new empty map on every call, so this client reports no identifiers through the
     * PrivacyClient interface.
     */
    override fun getIdentifiers(): Map<String, String> {
        return HashMap()
    }

    /**
     * An empty bid yields null instead of a hash of an empty string. Otherwise the bid and a fixed
     * seed go to Util.hashInputWithSeedSHA256Base64, and the result feeds
     * createFirstPartyIdentiferMap.
     */
    val hashedBID: String?
        @VisibleForTesting get() {
            val bid = bID
            return if (bid.isNotEmpty()) Util.hashInputWithSeedSHA256Base64(bid, "E4f4bYV0dCOaraBU") else null
        }

    /**
     * Called from init after startSnoopy; it installs the PrivacyLogger before registering this
     * instance with PrivacyManager.
     */
    fun setupPrivacyClient() {
        PrivacyLog.initLogger(PrivacyLogger())
        PrivacyManager.registerClient(this)
    }

    fun removeTelemetrySamplingTableKey(key: String?) {
        telemetryLog.removeSamplingTableKey(key)
    }

    /**
     * Read from YSNSnoopy each time rather than stored.
     */
    val wVCookie: HttpCookie?
        get() = YSNSnoopy.getInstance().getWVCookie()

    companion object {
        const val COMSCORE_PUBLISHER_ID = "YOUR_COMSCORE_PUBLISHER_ID"
        const val COMSCORE_CONSENT_LABEL = "cs_ucfr"
        // Global-parameter key under which init records the SDK version string.
        const val OATH_ANALYTICS_VERSION = "oasdkver"
        // The preferences file name and the key on the next line are written or cleared only by
        // onConfigurationChanged(String?, Context).
        const val ENABLE_PROCESSLIFECYCLEDETECTION_PREFERENCES = "ya_enableProcessLifeCycleDetection_Preference"
        const val ENABLE_PROCESSLIFECYCLEDETECTION_KEY = "enableProcessLifeCycleDetection"

        @JvmField
        @Volatile
        var comScoreInitialized = false

        // Set to true only by onConfigurationChanged when the config enables it; it is never reset
        // in this file, and it is volatile so other threads read the current value.
        @JvmField
        @Volatile
        var isFeatureEnabledForComScore = false

        /* Set once init has completed. */
        internal var initialized = false

        // Captured once when the companion loads; every telemetry method on the class writes
        // through this same object.
        private val telemetryLog = TelemetryLog.getInstance()

        /**
         * The singleton created by init.
         */
        internal lateinit var instance: Analytics

        // Synchronized, so concurrent callers cannot build two instances. A repeated call skips
        // the body but still records an OathAnalyticsInit time. Each stage is timed by
        // elapsedRealtime deltas: for example, a start of 1000 ms and an end of 1040 ms report 40
        // for SnoopyInit.
        @JvmStatic
        @Synchronized
        fun init(initializer: OathAnalytics.Initializer) {
            val saveStartTime = SystemClock.elapsedRealtime()
            if (!initialized) {
                instance = Analytics()
                // The cast throws if the APPLICATION property is missing or is not an Application,
                // leaving initialized false.
                instance.context = initializer.properties[YSNSnoopy.OptionsKey.APPLICATION] as Application
                val installReferrerStartTime = SystemClock.elapsedRealtime()
                instance.installReferrerRetriever = InstallReferrerRetriever()
                instance.installReferrerRetriever.start(instance.context)
                PerformanceUtil.setExtraCustomParams(
                    "InstallReferrerInit",
                    SystemClock.elapsedRealtime() - installReferrerStartTime
                )

                val applicationContext: Context = instance.context.applicationContext
                instance.consentProvider = PrivacyConsentProvider(applicationContext)
                val snoopyStartTime = SystemClock.elapsedRealtime()
                // Runs before setGlobalParameter below, because that call goes through
                // YSNSnoopy.getInstance().
                instance.startSnoopy(initializer.properties)
                PerformanceUtil.setExtraCustomParams(
                    "SnoopyInit",
                    SystemClock.elapsedRealtime() - snoopyStartTime
                )

                instance.setupPrivacyClient()
                // From here getInstance succeeds, although executor and serialExecutor are
                // assigned only a few lines later.
                initialized = true
                setGlobalParameter(OATH_ANALYTICS_VERSION, "9.5.2")
                // The accessibility task runs on the shared pool, and serialExecutor then wraps
                // that same pool.
                val logAccessibilityStateTask: Runnable = AccessibilityLogTask()
                instance.executor = ThreadPoolExecutorSingleton.getInstance()
                instance.executor.execute(logAccessibilityStateTask)
                instance.serialExecutor = SerialExecutor(instance.executor)
            }
            // Recorded on every call, including calls made after init has already completed.
            PerformanceUtil.setExtraCustomParams(
                "OathAnalyticsInit",
                SystemClock.elapsedRealtime() - saveStartTime
            )
        }

        @JvmStatic
        fun getInstance(): Analytics {
            // Throws IllegalStateException with this message when called before init completes.
            check(initialized) { "Analytics not initialized!" }
            return instance
        }

        /* Runs the comScore start task on a background thread. */
        @JvmStatic
        @Throws(IllegalStateException::class)
        fun enableComscore() {
            // Queues a new ComScoreStartTask on every call; nothing in this method stops repeated
            // starts.
            ThreadPoolExecutorSingleton.getInstance().execute(ComScoreStartTask())
        }

        @JvmStatic
        fun onConfigurationChanged(jsonObject: JSONObject) {
            // Each key sits in its own try, so a missing or non-boolean enableComscore does not
            // stop the container overrides from being applied. A false value changes nothing.
            try {
                if (jsonObject.getBoolean("enableComscore")) {
                    isFeatureEnabledForComScore = true
                    enableComscore()
                }
            } catch (ignored: JSONException) {
            }
            try {
                // If the key is missing or is not an object, getJSONObject throws a JSONException,
                // which is swallowed, so no overrides are applied.
                val containerStateOverridesMap: JSONObject? =
                    jsonObject.getJSONObject("containerStateOverrides")
                if (containerStateOverridesMap != null) {
                    applyContainerStateOverrides(containerStateOverridesMap)
                }
            } catch (ignored: JSONException) {
            }
        }

        @JvmStatic
        fun onConfigurationChanged(enableProcessLifecycleDetection: String?, context: Context) {
            // String.toBoolean gives true only for "true" in any letter case; for example, "yes"
            // stores false. A null argument deletes the whole preferences file instead of storing
            // a value.
            if (enableProcessLifecycleDetection != null) {
                context.getSharedPreferences(ENABLE_PROCESSLIFECYCLEDETECTION_PREFERENCES, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(
                        ENABLE_PROCESSLIFECYCLEDETECTION_KEY,
                        enableProcessLifecycleDetection.toBoolean()
                    )
                    .apply()
            } else {
                context.deleteSharedPreferences(ENABLE_PROCESSLIFECYCLEDETECTION_PREFERENCES)
            }
        }

        @JvmStatic
        fun getGlobalParameter(key: String): String {
            // Reads the value from the YI13N batch parameters, not from YSNSnoopy, which the
            // setters below write to.
            return YSNYI13NUtil.getYI13NInstance().getBatchParamValue(key)
        }

        @JvmStatic
        fun setGlobalParameter(key: String, value: Int) {
            YSNSnoopy.getInstance().setGlobalParameter(key, value)
        }

        @JvmStatic
        fun setGlobalParameter(key: String, value: String) {
            YSNSnoopy.getInstance().setGlobalParameter(key, value)
        }

        @JvmStatic
        fun removeGlobalParameterWithKey(key: String) {
            YSNSnoopy.getInstance().removeGlobalParameterWithKey(key)
        }

        /*
         * Applies the container state overrides from the config.
         * example owner map: {
                              "service-emailsdk": {
                                "short": "1234",
                                "state": {
                                      "key1": "value1",
                                      "key2": "value2"
                                        }
                                     },
                              "service-another": {
                                 "short": "5678"
                              }
         * }
         */
        private fun applyContainerStateOverrides(obj: JSONObject) {
            // Tracing the example above: containers gets service-emailsdk→1234 and
            // service-another→5678, and the state mapping gets only service-emailsdk→{key1,key2}.
            // An owner whose value is not an object contributes nothing, and an owner with a blank
            // short value gets no container entry.
            val keys = obj.keys()
            val containers = ConcurrentHashMap<String, String>()
            val containerStateToBatchMapping =
                ConcurrentHashMap<String, ConcurrentHashMap<String, String>>()
            while (keys.hasNext()) {
                val owner = keys.next()
                val ownerObject = obj.optJSONObject(owner)
                ownerObject?.optString("short")
                    ?.takeIf { it.isNotBlank() }
                    ?.also { containers[owner] = it }

                ownerObject?.optJSONObject("state")
                    ?.let { stateMap ->
                        val tempStateMap =
                            ConcurrentHashMap<String, String>()

                        // Blank state values are dropped; if every value is blank, the owner gets
                        // no state entry at all.
                        stateMap.keys().forEach { containerStateKey ->
                            stateMap.optString(containerStateKey)
                                ?.takeIf { it.isNotBlank() }
                                ?.also {
                                    tempStateMap[containerStateKey] =
                                        stateMap.optString(containerStateKey)
                                }
                        }
                        if (tempStateMap.isNotEmpty()) {
                            containerStateToBatchMapping[owner] = tempStateMap
                        }
                    }
            }
            // Both maps are passed together in a single call once every owner has been processed.
            YSNSnoopy.setContainerMapping(containers, containerStateToBatchMapping)
        }

        /**
         * @return true if this OathAnalytics SDK has been successfully initialized
         */
        @JvmStatic
        fun isInitialized(): Boolean = initialized

        // Depends only on initialized; it does not check whether serialExecutor exists yet.
        @JvmStatic
        fun canLog(): Boolean {
            return initialized
        }

        @JvmStatic
        fun canLogEvent(eventName: String?): Boolean {
            // Also rejects an event name that Util.isNotEmpty treats as empty, such as null.
            return canLog() && Util.isNotEmpty(eventName)
        }

        @JvmStatic
        fun createAccessibilityProvider(context: Context): AccessibilityProvider {
            // Builds a new provider on every call; it is not stored in accessibilityProvider.
            return AccessibilityProvider(context)
        }

        // Reads instance directly instead of calling getInstance, so calling this before init
        // throws UninitializedPropertyAccessException.
        @JvmStatic
        fun createFirstPartyIdentiferMap(consentString: String?): Map<String, String> {
            val firstPartyData = HashMap<String, String>()
            var bidHash = instance.hashedBID
            // Only the exact consent string "1" with a non-empty hash yields a real identifier.
            // For example, "0", null or an empty bid all produce "*null" for both cs_fpid and
            // cs_fpit.
            if (consentString != null && consentString == "1" && !bidHash.isNullOrEmpty()) {
                firstPartyData["cs_fpid"] = bidHash
                firstPartyData["cs_fpit"] = "c"
            } else {
                firstPartyData["cs_fpid"] = "*null"
                firstPartyData["cs_fpit"] = "*null"
            }
            /*
             * The demographic values are always sent as *null.
             */
            firstPartyData["cs_fpdm"] = "*null"
            firstPartyData["cs_fpdt"] = "*null"
            return firstPartyData
        }

        @JvmStatic
        fun enableTelemetry(context: Context, enable: Boolean) {
            // Turns tracking in the shared TelemetryLog on or off for the given context.
            telemetryLog.enableTracking(enable, context)
        }

        @JvmStatic
        fun isAppForeground(): Boolean = YSNSnoopy.getInstance().isAppForeground()
    }

    /**
     * A null extraParams logs nothing, even though a location was given; CUSTOM_PARAMS may be
     * absent and is then passed as null.
     */
    fun logLocationEvent(location: Location, extraParams: EventParamMap?) {
        if (extraParams != null) {
            YSNSnoopy.getInstance().logLocationEvent(
                location,
                extraParams[EventParam.CUSTOM_PARAMS] as Map<String, String>?
            )
        }
    }

    fun logDurationEvent(eventName: String, runnable: Runnable, handler: Handler?, map: ColdStartParamMap) {
        // The !! throws NullPointerException if IGNORE_SAMPLING is missing, and the non-null
        // String cast throws if NETWORK_TYPE is missing. The same holds for the other duration
        // methods.
        val ignoreSampling: Boolean = map[TelemetryParam.IGNORE_SAMPLING]!!
        val networkType = map[TelemetryParam.NETWORK_TYPE] as String
        val customParams = map[TelemetryParam.CUSTOM_PARAMS] as Map<String, String>?
        telemetryLog.logDurationEvent(
            ignoreSampling,
            eventName,
            runnable,
            handler,
            networkType,
            customParams
        )
    }

    /**
     * Use this overload when the duration is already measured; the Runnable overload above hands
     * the Runnable and Handler to TelemetryLog instead.
     */
    fun logDurationEvent(eventName: String, @IntRange(from = 0) elapsedMillis: Long, map: ColdStartParamMap) {
        val ignoreSampling = map[TelemetryParam.IGNORE_SAMPLING]!!
        val networkType = map[TelemetryParam.NETWORK_TYPE] as String
        val customParams = map[TelemetryParam.CUSTOM_PARAMS] as Map<String, String>?
        telemetryLog.logDurationEvent(
            ignoreSampling,
            eventName,
            elapsedMillis,
            networkType,
            customParams
        )
    }

    /**
     * Starts a duration that logDurationStop later closes under the same event name inside
     * TelemetryLog.
     */
    fun logDurationStart(eventName: String) {
        telemetryLog.logDurationStart(eventName)
    }

    fun logDurationStop(eventName: String, map: ColdStartParamMap) {
        val ignoreSampling: Boolean = map[TelemetryParam.IGNORE_SAMPLING]!!
        val networkType = map[TelemetryParam.NETWORK_TYPE] as String
        val customParams = map[TelemetryParam.CUSTOM_PARAMS] as Map<String, String>?
        telemetryLog.logDurationStop(
            ignoreSampling,
            eventName,
            networkType,
            customParams
        )
    }

    fun logTelemetryEvent(eventName: String, properties: Map<String, String>?, ignoreSampling: Boolean) {
        telemetryLog.logEvent(ignoreSampling, eventName, properties)
    }

    fun addTelemetrySamplingTable(samplingTable: Map<String, Float>) {
        telemetryLog.addSamplingTable(samplingTable)
    }

    /**
     * A fraction from 0.0 to 1.0, not a percent; for example, 0.25 rather than 25.
     */
    fun setTelemetryDefaultSamplingPercentage(@FloatRange(from = 0.0, to = 1.0) sampleAllRequests: Float) {
        telemetryLog.defaultSamplingPercentage = sampleAllRequests
    }

    fun logMemoryStats(eventName: String, context: Context) {
        telemetryLog.logMemoryPss(eventName, context)
    }

    fun logTelemetry(
        eventName: String,
        url: String,
        @IntRange(from = -1) durationInMillis: Long,
        @IntRange(from = 100, to = 600) httpStatus: Int,
        telemetryParamMap: TelemetryParamMap
    ) {
        // Only the presence of APP_STATE picks the first branch below; its Boolean value is passed
        // along as isUserByteReceivedOn.
        val hasUserByteReceivedParameter = telemetryParamMap.contains(TelemetryParam.APP_STATE)
        var isUserByteReceivedOn = false
        if (hasUserByteReceivedParameter) {
            val isAppOnParam = telemetryParamMap[TelemetryParam.APP_STATE] as Boolean
            isUserByteReceivedOn = isAppOnParam
        }
        // Each Number and Boolean cast throws if its key is missing, so callers must supply all of
        // these even for branches that ignore them.
        val ignoreSampling = telemetryParamMap[TelemetryParam.IGNORE_SAMPLING] as Boolean
        val attempt = (telemetryParamMap[TelemetryParam.NUMBER_OF_RETRIES] as Number).toInt()
        val dnsStart = (telemetryParamMap[TelemetryParam.START_TIME_IN_MILLIS] as Number).toLong()
        val bytesSent = (telemetryParamMap[TelemetryParam.BYTES_RECEIVED] as Number).toLong()
        val connectingTime = (telemetryParamMap[TelemetryParam.CONNECT] as Number).toLong()
        val sslTime = (telemetryParamMap[TelemetryParam.SSL_TIME] as Number).toLong()
        val dnsTime = (telemetryParamMap[TelemetryParam.DNS_RESOLUTION] as Number).toLong()
        val otherTime = (telemetryParamMap[TelemetryParam.UPLOAD] as Number).toLong()
        val networkType = telemetryParamMap[TelemetryParam.NETWORK_TYPE] as String
        val session = telemetryParamMap[TelemetryParam.SESSION_ID] as String?
        val requestId = telemetryParamMap[TelemetryParam.REQUEST_ID] as String?
        val remoteIP = telemetryParamMap[TelemetryParam.SERVER_IP] as String?
        val customParams = telemetryParamMap[TelemetryParam.CUSTOM_PARAMS] as Map<String, String>?
        val startTimeInMs =
            if (dnsStart == 0L) System.currentTimeMillis() - durationInMillis else dnsStart
        // Branch order: APP_STATE present, then custom params present, then the detailed timing
        // form. The sslTime, dnsTime, connectingTime, otherTime and remoteIP values reach
        // TelemetryLog only in the last form. A missing START_TIME_IN_MILLIS is not allowed; a
        // value of 0 falls back to now minus the duration, so now=10000 and duration=250 give a
        // start of 9750.
        if (hasUserByteReceivedParameter) {
            telemetryLog.logNetworkCommunicationTimeWithAppState(
                ignoreSampling,
                session,
                requestId,
                eventName,
                startTimeInMs,
                durationInMillis,
                url,
                bytesSent,
                httpStatus.toString(),
                attempt,
                networkType,
                isUserByteReceivedOn,
                customParams
            )
        } else if (customParams != null) {
            // Custom params win over the detailed timings whenever APP_STATE is absent.
            telemetryLog.logNetworkCommunicationTime(
                ignoreSampling,
                session,
                requestId,
                eventName,
                startTimeInMs,
                durationInMillis,
                url,
                bytesSent,
                httpStatus.toString(),
                attempt,
                networkType,
                customParams
            )
        } else {
            telemetryLog.logNetworkCommunicationTime(
                ignoreSampling,
                session,
                requestId,
                eventName,
                startTimeInMs,
                durationInMillis,
                url,
                bytesSent,
                sslTime,
                httpStatus.toString(),
                attempt,
                networkType,
                dnsTime,
                connectingTime,
                otherTime,
                remoteIP
            )
        }
    }

    /**
     * Called from init with the initializer properties; calling it again passes them to
     * YSNSnoopy.start once more.
     */
    fun startSnoopy(properties: YSNSnoopy.YSNTypeSafeMap) {
        YSNSnoopy.getInstance().start(properties)
    }

    fun logClick(spaceId: Long, pageParamsMap: Map<String, Any>?, clickInfoMap: Map<String, Any>?) {
        YSNSnoopy.getInstance().logClick(spaceId, pageParamsMap, clickInfoMap)
    }

    /**
     * The event goes to YSNSnoopy first and is then queued for listeners only if serialExecutor
     * exists. The hostName is included in the listener task, but isUserActionWithIntent is not.
     */
    fun logDirectEvent(eventName: String, eventParams: EventParamMap?) {
        val customParams = eventParams?.get(EventParam.CUSTOM_PARAMS) as Map<String, Any>?
        val hostName = eventParams?.get(EventParam.LOG_DIRECT_HOST_NAME) as String?
        val isUserActionWithIntent = eventParams?.get(EventParam.IS_USER_ACTION_WITH_INTENT) as Boolean?
        YSNSnoopy.getInstance().logDirectEvent(eventName, customParams, hostName, isUserActionWithIntent)
        if (instance.serialExecutor == null) return
        instance.serialExecutor?.execute(LogDirectEventRunnable(eventName, customParams, hostName))
    }

    fun trackWebView(webView: WebView?, callback: OathAnalytics.CompletionCallback?) {
        YSNSnoopy.getInstance().trackWebView(webView, callback)
    }

    fun applicationSpaceId(): String {
        return YSNSnoopy.getInstance().getApplicationSpaceId()
    }

    fun setCookieValue(cookieName: String, cookieValue: String) {
        YSNSnoopy.getInstance().setCookieValue(cookieName, cookieValue)
    }

    /**
     * A null params map logs nothing, to YSNSnoopy or to listeners. USER_INTERACTION, REASON_CODE
     * and SPACE_ID are mandatory, because their casts throw when they are missing.
     */
    fun logEvent(eventName: String, eventType: EventType, eventTrigger: EventTrigger, params: EventParamMap?) {
        if (params == null) {
            return
        }
        val fromUserInteraction = params[EventParam.USER_INTERACTION] as Boolean
        val reasonCode = params[EventParam.REASON_CODE] as ReasonCode
        val spaceId = (params[EventParam.SPACE_ID] as Number).toLong()
        val sdkName = params[EventParam.SDK_NAME] as String?
        val linkedViews = params[EventParam.LINKED_VIEWS] as List<Map<String, String>>?
        val timedEventId = params[EventParam.TIMED_EVENT_ID] as String?
        val customParams = params[EventParam.CUSTOM_PARAMS] as Map<String, Any>?
        val isUserActionWithIntent = params[EventParam.IS_USER_ACTION_WITH_INTENT] as Boolean?

        YSNSnoopy.getInstance().logEventTrigger(
            eventName, eventType.eventType, spaceId,
            fromUserInteraction, customParams, linkedViews, reasonCode.value,
            sdkName, timedEventId, eventTrigger.eventTrigger, null, isUserActionWithIntent
        )

        // Runs after the YSNSnoopy call, using the same unpacked values plus the eventTrigger.
        logEventToListeners(
            eventName,
            eventType,
            spaceId,
            fromUserInteraction,
            customParams,
            linkedViews,
            reasonCode,
            sdkName,
            eventTrigger
        )
    }

    /**
     * This overload and the String one below are no-ops before init. The tasks share
     * serialExecutor with event dispatch, so their queueing is ordered with that of events.
     */
    internal fun logAddedGlobalParamToListeners(key: String, value: Int?) {
        if (!initialized) return
        with(instance) {
            serialExecutor?.execute(LogAddedGlobalParametersRunnable(key, value))
        }
    }

    internal fun logAddedGlobalParamToListeners(key: String, value: String?) {
        if (!initialized) return
        with(instance) {
            serialExecutor?.execute(LogAddedGlobalParametersRunnable(key, value))
        }
    }

    internal fun logRemovedGlobalParamToListeners(key: String) {
        if (!initialized) return
        with(instance) {
            serialExecutor?.execute(LogRemovedGlobalParametersRunnable(key))
        }
    }

    /**
     * Add and remove are queued on serialExecutor rather than touching eventLoggingListeners
     * directly, so they are dropped silently if called while serialExecutor is null.
     */
    fun addLoggingListener(listener: OAEventLoggingListener) {
        if (instance.serialExecutor == null) return
        instance.serialExecutor?.execute(AddLoggingListenerRunnable(listener))
    }

    fun removeLoggingListener(listenerToRemove: OAEventLoggingListener) {
        if (instance.serialExecutor == null) return
        instance.serialExecutor?.execute(RemoveLoggingListenerRunnable(listenerToRemove))
    }

    internal fun logEventToListeners(
        eventName: String,
        eventType: EventType,
        spaceId: Long,
        fromUserInteraction: Boolean,
        paramsObject: Map<String, Any>?,
        linkViews: List<Map<String, String>>?,
        reasonCode: ReasonCode?,
        sdkName: String?,
        eventTrigger: EventTrigger
    ) {
        // Only paramsObject is copied, under a lock on the map itself; linkViews is passed by
        // reference.
        if (instance.serialExecutor == null) return
        /** The params map is copied before queuing the task, so that later changes
         * to it do not reach the listeners. **/
        val paramsCopy = paramsObject?.let { synchronized(it) { it.toMap() } }
        instance.serialExecutor?.execute(
            ListenerDispatchRunnable(
                eventName,
                eventType,
                spaceId,
                fromUserInteraction,
                paramsCopy,
                linkViews,
                reasonCode,
                sdkName,
                eventTrigger
            )
        )
    }

    /**
     * A plain ArrayList with no synchronization of its own.
     */
    @VisibleForTesting
    val eventLoggingListeners = ArrayList<OAEventLoggingListener>()
}
