package com.quatador.mobile.analytics

import android.app.Application
import android.content.Context
import android.location.Location
import android.os.Looper
import android.os.SystemClock
import android.webkit.WebView
import androidx.annotation.IntRange
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.analytics.performance.PerformanceUtil
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.uda.yi13n.YI13N
import java.net.HttpCookie
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * YSNSnoopy object.
 *
 * Initialize $NPY with required parameters.
 */
class YSNSnoopy : YSNEventObservable, YSNSnoopyYI13NCompatibilityAdditions {

    /**
     * This object holds all the options one must define before initializing $NPY.
     * The set of options passed while initializing YSNSnoopy will define its behavior for all calls.
     */
    @Suppress("EXPERIMENTAL_API_USAGE")
    object OptionsKey {
        /**
         * Application context is required for initialization.
         */
        @JvmField
        val APPLICATION = TypeSafeMap.Key.with<Application>("application")

        /**
         * spaceId of the app.
         */
        @JvmField
        val SPACE_ID = TypeSafeMap.Key.with<Long>("spaceid")

        /**
         * app version.
         */
        @JvmField
        val APP_VERSION = TypeSafeMap.Key.with<String>("appversion")

        /**
         * This property defines the $YSN_ALIAS environment as defined in `YSNEnvironment`, (development/dogfood/production)
         */
        @JvmField
        val ENVIRONMENT =
            TypeSafeMap.Key.with<YSNEnvironment>("environment")

        /**
         * This property defines the application Flavor as defined in `YSNFlavor` (development/dogfood/production)
         */
        @JvmField
        val FLAVOR =
            TypeSafeMap.Key.with<YSNFlavor>("flavor")

        /**
         * This property defines if Analytics tracks location or not.
         */
        @JvmField
        val ENABLE_LOCATION =
            TypeSafeMap.Key.with<Boolean>("location")

        /**
         * This property defines if targeting is opted out or not.
         */
        @JvmField
        val OPTOUT_TARGETING =
            TypeSafeMap.Key.with<Boolean>("optOutTargeting")

        /**
         * This property defines the level of log verbosity of the SDK
         */
        @JvmField
        val LOG_LEVEL =
            TypeSafeMap.Key.with<YSNLogLevel>("loglevel")

        /**
         * This property defines if the i13n flush happens at foreground or not
         */
        @JvmField
        val DELAY_FLUSH =
            TypeSafeMap.Key.with<Boolean>("delayFlush")
    }

    /**
     * Options map that rejects null values.
     */
    @Suppress("TooGenericExceptionCaught")
    class YSNTypeSafeMap : TypeSafeMap() {
        /**
         * The value type allows null so that Java callers can pass null. Null is rejected here,
         * with the key name in the message, so a missing option fails when it is put rather than
         * when start reads it.
         */
        public override fun <T> put(key: TypeSafeMap.Key<T>, value: T?): T? {
            if (value == null) {
                throw NullPointerException(String.format("%s cannot be null", key.value))
            }
            return super.put(key, value)
        }

        companion object {
            /**
             * Static initializer function for YSNTypeSafeMap
             * @param application application type
             * @param spaceId this is the spaceid of the app.
             * @return filled options object.
             */
            @JvmStatic
            @Suppress("EXPERIMENTAL_API_USAGE")
            fun with(
                application: Application,
                @IntRange(from = 1)
                spaceId: Long
            ): YSNTypeSafeMap {
                val options = YSNTypeSafeMap()
                options.put(OptionsKey.APPLICATION, application)
                options.put(
                    OptionsKey.SPACE_ID,
                    if (spaceId <= 0) throw IllegalArgumentException("SpaceId should be a non-zero positive number!") else spaceId
                )
                // Just putting in defaults for everything else here so we don't get 'null's.
                options.put(OptionsKey.ENVIRONMENT, YSNEnvironment.PRODUCTION)
                options.put(OptionsKey.FLAVOR, YSNFlavor.PRODUCTION)
                options.put(OptionsKey.ENABLE_LOCATION, false)
                options.put(OptionsKey.OPTOUT_TARGETING, false)
                options.put(OptionsKey.LOG_LEVEL, YSNLogLevel.YSNLogLevelNone)
                options.put(OptionsKey.DELAY_FLUSH, false)
                return options
            }
        }
    }

    /**
     * Private class constructor designed for singleton use
     */
    private constructor() : super()

    /**
     * Logs an event of the given type.
     *
     * @param name The name of the event
     * @param spaceId a spaceId to overwrite the one set while initializing $NPY
     * @param eventType the type of the event
     * @param fromUserInteraction if the intention is to generate an event because the user did something
     * @param parameters a set of parameters like product ID and more
     * @param linkViews list of link views to parse
     * @param reasonCode whether this should be logged locally with [YSNReasonCode.USER_ANALYTICS] or globally with [YSNReasonCode.ALWAYS_YI13N]
     * @param sdkName string that defines the name of the sub_sdk that generated this event
     */
    fun logEvent(name: String?, spaceId: Long, eventType: YSNEventType, fromUserInteraction: Boolean, parameters: Map<String, Any>?, linkViews: List<Map<String, String>>?, reasonCode: Int, sdkName: String?) {
        // Notification events default to the NOTIFICATION trigger and all other types to
        // UNCATEGORIZED. No click info or intentional-action flag is passed.
        logEvent(name, spaceId, eventType, fromUserInteraction, parameters, linkViews, reasonCode, sdkName, if ( eventType == YSNEventType.NOTIFICATION)  YSNEventTrigger.NOTIFICATION else YSNEventTrigger.UNCATEGORIZED, null, null)
    }

    private fun checkInitialized(): Boolean {
        // Perform basic sanity checking.
        if (!this.initialized) {
            // Only the DEVELOPMENT environment fails loudly. Every other environment, including an
            // environment that is still null before start, logs the problem and makes the caller
            // drop the call.
            if (this.environment == YSNEnvironment.DEVELOPMENT) {
                throw IllegalStateException("\$NPY has not been initialized!")
            } else {
                Log.d(LOGTAG, "\$NPY has not been initialized!")
                return false
            }
        }
        return true
    }

    /**
     * This method ends a timed event that was started with [startTimedEvent].
     *
     * The event is not logged if [name] is null or starts with "app_", or if the SDK has not been initialized.
     *
     * @param name this is the name of the event you want to end.
     * @param params parameters to be attached to the event
     * @param reasonCode whether this should be logged locally with [YSNReasonCode.USER_ANALYTICS] or globally with [YSNReasonCode.ALWAYS_YI13N]
     */
    fun endTimedEvent(name: String?, fromUserInteraction: Boolean, params: Map<String, Any>?, reasonCode: Int, sdkName: String?, timedEventID: String?, eventTrigger: YSNEventTrigger?) {
        val containerType = YSNContainer.ContainerType.UNKNOWN
        // A null name, or an SDK that has not been started, drops the call silently. Names with
        // the reserved "app_" prefix are dropped with a warning.
        if (name != null && this.checkInitialized()) {
            if (name.startsWith("app_")) {
                Log.w(LOGTAG, "Not log event name which starts with app_")
                return
            }

            val eventParams = params?.toMutableMap() ?: HashMap()

            val containerTypeString = this.getContainerType(containerType)
            val containerState = if (this.lifecycleEventGenerator != null) this.lifecycleEventGenerator!!.getContainerState() else YSNAppLifecycleEventGenerator.ContainerState.LAUNCHING.toString()
            // The end event carries space ID 0 rather than the caller's value.
            val event = YSNTimedEvent(YSNEventType.TIMED_END, name, 0, eventParams, fromUserInteraction, containerTypeString, containerState, sdkName, timedEventID, getSequenceId(), eventTrigger)
            eventStores?.forEach { store ->
                if ((store.getValidReasonCodeForStore() and reasonCode) != 0) {
                    store.store(event)
                }
            }
        }
    }

    /**
     * @return the YI13N's Project ID.
     */
    fun getApplicationProjectId(): String {
        return "1000000079"
    }

    /**
     * @return the project's $YSN_ALIAS space ID.
     */
    fun getApplicationSpaceId(): String {
        return this.spaceId.toString()
    }

    /**
     * @param containerType (UNKNOWN/APP/NOTIFICATION/WIDGET)
     */
    @VisibleForTesting
    fun getContainerType(containerType: YSNContainer.ContainerType?): String? {
        // Explicit container types are kept as they are. UNKNOWN resolves to the lifecycle
        // generator's current type, or to APP before start.
        var containerTypeString: String? = containerType.toString()
        if (containerType === YSNContainer.ContainerType.UNKNOWN) {
            containerTypeString = YSNContainer.ContainerType.APP.toString()
            if (lifecycleEventGenerator != null) {
                containerTypeString = lifecycleEventGenerator!!.containerType
            }
        }
        return containerTypeString
    }

    /**
     * @return first visit timestamp
     */
    fun getFirstVisitTimestamp(): Long {
        // A value of 0 means "not loaded yet", so the timestamp is fetched from the lifecycle
        // generator on each call until that gives a non-zero value.
        if (this.firstVisitTimestamp != 0L) {
            return this.firstVisitTimestamp
        }
        if (lifecycleEventGenerator != null) {
            this.firstVisitTimestamp = lifecycleEventGenerator!!.firstVisitTimestamp
        }
        return this.firstVisitTimestamp
    }

    /**
     * @return returns a unique sequential ID within the current session which then is used to identify
     * every single event.
     */
    fun getSequenceId(): Long {
        // The counter starts at 0 and increases once per call, so every event built here gets a
        // distinct, increasing ID.
        return this.sequenceCounter.getAndIncrement()
    }

    /**
     * @return The current web view cookie, or null if no cookie data is available.
     */
    fun getWVCookie(): HttpCookie? {
        val data = YSNYI13NUtil.getYI13NInstance().cookieData
        return if (data != null) {
            data.wvCookie
        } else {
            null
        }
    }

    /**
     * Check if the app is in Foreground or not.
     */
    fun isAppForeground(): Boolean {
        if (lifecycleEventGenerator != null) {
            return lifecycleEventGenerator!!.isForeground
        }
        return false
    }

    @VisibleForTesting
    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    fun logEventTrigger(eventName: String?, eventType: YSNEventType, spaceId: Long, fromUserInteraction: Boolean, paramsObject: Map<String, Any>?, linkViews: List<Map<String, String>>?, reasonCode: Int, sdkName: String?, timedEventID: String?, eventTrigger: YSNEventTrigger?, clickInfoParams: Map<String, Any>?, isIntentionalUserAction: Boolean? = null) {
        when (eventType) {
            YSNEventType.TIMED_END -> endTimedEvent(eventName, fromUserInteraction, paramsObject, reasonCode, sdkName, timedEventID, eventTrigger)
            YSNEventType.TIMED_START -> startTimedEvent(eventName, spaceId, fromUserInteraction, paramsObject, reasonCode, sdkName, timedEventID, eventTrigger)
            YSNEventType.CLICK,
            YSNEventType.WIDGET,
            YSNEventType.SCREENVIEW,
            YSNEventType.STANDARD -> logEvent(eventName, spaceId, eventType, fromUserInteraction, paramsObject, linkViews, reasonCode, sdkName, eventTrigger, clickInfoParams, isIntentionalUserAction)
            // An uncategorized trigger on a notification is promoted to NOTIFICATION, while any
            // explicit trigger is kept. Click info is never passed for notifications.
            YSNEventType.NOTIFICATION -> logEvent(eventName, spaceId, eventType, fromUserInteraction, paramsObject, linkViews, reasonCode, sdkName, if (eventTrigger == YSNEventTrigger.UNCATEGORIZED) YSNEventTrigger.NOTIFICATION else eventTrigger, null, isIntentionalUserAction)
            else -> { }
        }
    }

    @VisibleForTesting
    fun logIncorrectPrevTimestampEvent(name: String, params: Map<String, Any>?) {
        logEventTrigger(name, YSNEventType.STANDARD, this.spaceId, false, params, null, YSNReasonCode.USER_ANALYTICS, "OathAnalytics", null, YSNEventTrigger.UNCATEGORIZED, null)
    }

    /**
     * Log an event occurred at a location
     *
     * @param location location to log
     * @param params parameters to send with the location event
     */
    fun logLocationEvent(location: Location, params: Map<String, String>?) {
        YSNYI13NUtil.getYI13NInstance().logLocation(location, params)
    }

    /**
     * Used when a new container, like an activity or a fragment is visible.
     *
     * @param name The name of the event
     * @param spaceId a spaceId to overwrite the one set while initializing $NPY
     * @param fromUserInteraction if the intention is to generate an event because the user did something
     * @param parameters a set of parameters like product ID and more
     * @param linkViews list of link views to parse
     * @param reasonCode whether this should be logged locally with [YSNReasonCode.USER_ANALYTICS] or globally with [YSNReasonCode.ALWAYS_YI13N]
     * @param sdkName string that defines the name of the sub_sdk that generated this event
     */
    fun logScreenView(name: String?, spaceId: Long, fromUserInteraction: Boolean, parameters: Map<String, Any>?, linkViews: List<Map<String, String>>?, reasonCode: Int, sdkName: String?) {
        logEvent(name, spaceId, YSNEventType.SCREENVIEW, fromUserInteraction, parameters, linkViews, reasonCode, sdkName)
    }

    /**
     * Sets a cookie value in YI13N.
     *
     * @param cookieName must be non-null.
     * @param cookieValue must be non-null.
     */
    fun setCookieValue(cookieName: String, cookieValue: String) {
        YSNYI13NUtil.getYI13NInstance().setCookieValue(cookieName, cookieValue)
    }

    /**
     * Sets custom user id for this session, alongside telling the des the type of the id.
     *
     * @param userID    string type of user id given by the app.
     * @param userIDType string type of the id.
     * @return true if successfully send the custome id and user type to the des
     */
    fun setCustomUserId(userID: String?, userIDType: String?): Boolean =
        YSNYI13NUtil.getYI13NInstance().setCustomUID(userID, userIDType)

    /**
     * If enabled, the SDK will collect location information.
     *
     * If the SDK has not yet been initialized, the configuration will be cached and used during `start`.
     *
     * @param locationTracking Setting this to `true` will enable the SDK to access $YSN_ALIAS location
     * information and track location events.
     */
    fun setLocationTracking(locationTracking: Boolean) {
        // Before start, the choice is only stored, and start then overwrites it with the
        // ENABLE_LOCATION option. After start, it goes straight to YI13N.
        if (!this.initialized) {
            locationTrackingEnabled = locationTracking
            return
        }
        YSNYI13NUtil.getYI13NInstance().enableLocationTracking(locationTracking)
    }

    /**
     * Sets global parameters that will be passed with every
     * event. This is useful for example if you want to log separate data for a specific accountId.
     *
     * Nothing is sent to Snoopy, unless you call start. When setGlobalParameter is called after `start` has
     * been called, then the parameters are added immediately. When called before `start` is called, they're added during
     * the `start` process.
     *
     * @param key          The key to reference the parameter
     * @param stringValue The value of the parameter
     */
    @Synchronized
    fun setGlobalParameter(key: String?, stringValue: String?) {
        // The first matching branch wins. The reserved keys are always sent straight to YI13N,
        // even before start, and are never saved or forwarded to the stores.
        when {
            "tsrc" == key -> YSNYI13NUtil.getYI13NInstance().setDownloadPartner(stringValue)
            "_pnr" == key -> YSNYI13NUtil.getYI13NInstance().setDownloadReferrer(stringValue)
            "_dtr" == key -> YSNYI13NUtil.getYI13NInstance().setDownloadDistributor(stringValue)
            "prop" == key -> if (logLevel.`val` >= YSNLogLevel.YSNLogLevelBasic.`val`) Log.d(LOGTAG, "Global param $key not set! The value should be an Integer")
            key != null && checkInitialized() -> setGlobalParameterToStore(key, stringValue)
            else -> {
                // Save the globals for later.
                if (key != null && !key.isBlank() && stringValue != null && !stringValue.isBlank()) {
                    stringGlobalParameters[key] = stringValue
                }
            }
        }
    }

    /**
     * Sets global parameters that will be passed with every
     * event. This is useful for example if you want to log separate data for a specific accountId.
     *
     * Nothing is sent to Snoopy, unless you call start. When setGlobalParameter is called after `start` has
     * been called, then the parameters are added immediately. When called before `start` is called, they're added during
     * the `start` process.
     *
     * @param key          The key to reference the parameter
     * @param intValue The value of the parameter
     */
    @Synchronized
    fun setGlobalParameter(key: String?, intValue: Int?) {
        when {
            "prop" == key -> YSNYI13NUtil.getYI13NInstance().setOneTrackProperty(intValue!!)
            "tsrc" == key || "_pnr" == key || "_dtr" == key -> if (logLevel.`val` >= YSNLogLevel.YSNLogLevelBasic.`val`) Log.d(LOGTAG, "Global param $key not set! The value should be an String")
            key != null && checkInitialized() -> setGlobalParameterToStore(key, intValue)
            else -> {
                // Save the globals for later.
                if (key != null && !key.isBlank() && intValue != null) {
                    integerGlobalParameters[key] = intValue
                }
            }
        }
    }

    /**
     * Set opt out targeting
     *
     * @param optOutTargeting to optout or not
     */
    @Synchronized
    fun setOptOutTargeting(optOutTargeting: Boolean) {
    }

    /**
     * Initialize the SDK with the necessary set of parameters.
     *
     * @param options options that will define the behavior of the SDK.
     */
    @Synchronized
    @Throws(ClassCastException::class)
    fun start(options: YSNTypeSafeMap) {
        // Guard against double initialization
        if (this.initialized) {
            return
        }

        // Get options
        val application = options[OptionsKey.APPLICATION]!!
        spaceId = options[OptionsKey.SPACE_ID]!!.toLong()
        environment = options[OptionsKey.ENVIRONMENT]
        flavor = options[OptionsKey.FLAVOR]
        locationTrackingEnabled = options[OptionsKey.ENABLE_LOCATION]!!
        setOptOutTargeting(options[OptionsKey.OPTOUT_TARGETING]!!)
        logLevel = options[OptionsKey.LOG_LEVEL]!!
        delayFlush = options[OptionsKey.DELAY_FLUSH]!!

        // Init the event stores.
        eventStores = ArrayList()
        val appContext = application.applicationContext

        // The time spent building the YI13N forwarding store is measured and reported as the
        // "i13nInit" custom parameter.
        val start = SystemClock.elapsedRealtime()
        // This check comes after the options have been read into fields but before initialized is
        // set. A call off the main thread therefore leaves the SDK uninitialized, and start may be
        // retried from the main thread.
        if (!isMainThread()) {
            val ise = IllegalStateException("Start method not called on Main thread!")
            SnoopyUtils.logException(ise, environment!!)
            return
        }

        this@YSNSnoopy.addEventObserver(YSNEventFactory.getInstance())
        val yi13nForwardingStore: YSNEventStore
        yi13nForwardingStore = YSNYI13NForwardingStore(application, appContext, spaceId,
            environment!!, locationTrackingEnabled, logLevel, delayFlush)
        yi13nForwardingStore.setGlobalParameter("flavor", flavor.toString())

        eventStores?.add(yi13nForwardingStore)
        val end: Long = SystemClock.elapsedRealtime() - start
        PerformanceUtil.setExtraCustomParams("i13NInit", end)

        // Collect environment
        YSNSnoopyEnvironment(appContext, eventStores, environment!!, logLevel)

        // The flag is set before the pending globals are flushed. While the flag is false,
        // setGlobalParameter and removeGlobalParameterWithKey write to the pending maps rather
        // than the stores, so setting it here lets later calls go straight to the stores.
        this.initialized = true

        // Globals saved before start are copied into the stores here. The pending maps are not
        // cleared afterwards, so a later flush would copy them again.
        this.flushGlobalParametersToStores()

        // Log Lifecycle event
        this.lifecycleEventGenerator = YSNAppLifecycleEventGenerator(eventStores!!, appContext, logLevel)
        application.registerActivityLifecycleCallbacks(lifecycleEventGenerator!!.activityLifecycleCallback)
        // The application start is handled immediately, because this start call can come after the
        // first activity callbacks have already fired.
        this.lifecycleEventGenerator!!.handleApplicationStarted()

        Log.d(LOGTAG, "Start method of \$NPY called")
        // The stored install referrer is applied as a string global parameter. Because initialized
        // is already true, it goes straight to the stores.
        val pref = appContext.getSharedPreferences("com.yahoo.mobile.client.android.snoopy.partner", Context.MODE_PRIVATE)
            ?: return
        val refererstring = pref.getString("INSTALL_REFERRER", null)
        if (refererstring != null) {
            getInstance().setGlobalParameter("referrer", refererstring)
        }
    }

    /**
     * This method starts a timed event.
     *
     * @param name this is the name of the event you want to begin.
     * @param params parameters to be attached to the event
     * @param reasonCode whether this should be logged locally with [YSNReasonCode.USER_ANALYTICS] or globally with [YSNReasonCode.ALWAYS_YI13N]
     */
    fun startTimedEvent(name: String?, spaceId: Long, fromUserInteraction: Boolean, params: Map<String, Any>?, reasonCode: Int, sdkName: String?, timedEventID: String?, eventTrigger: YSNEventTrigger?) {
        val containerType = YSNContainer.ContainerType.UNKNOWN
        if (name != null && this.checkInitialized()) {
            if (name.startsWith("app_")) {
                Log.w(LOGTAG, "Not log event name which starts with app_")
                return
            }

            val eventParams = params?.toMutableMap() ?: HashMap()

            val containerTypeString = this.getContainerType(containerType)
            val containerState = if (this.lifecycleEventGenerator != null) this.lifecycleEventGenerator!!.getContainerState() else YSNAppLifecycleEventGenerator.ContainerState.LAUNCHING.toString()
            val event = YSNTimedEvent(YSNEventType.TIMED_START, name, spaceId, eventParams, fromUserInteraction, containerTypeString, containerState, sdkName, timedEventID, getSequenceId(), eventTrigger)
            // The timer starts before the event is handed to the stores, so the stored start event
            // already holds its start time.
            event.start()
            eventStores?.forEach { store ->
                if ((store.getValidReasonCodeForStore() and reasonCode) != 0) {
                    store.store(event)
                }
            }
        }
    }

    @Suppress("EXPERIMENTAL_API_USAGE")
    fun trackWebView(webView: WebView?, callback: OathAnalytics.CompletionCallback?) {
        YSNYI13NUtil.getYI13NInstance().trackWebView(webView, CompletionCallbackForwarder(callback))
    }

    override fun logDirectEvent(eventName: String?, eventParams: Map<String, Any>?, hostName: String?, isIntentionalUserAction: Boolean?) {
        if (checkInitialized()) {
            val newParams: MutableMap<String, Any?> = eventParams?.toMutableMap() ?: HashMap()

            val containerType = lifecycleEventGenerator?.containerType

            // When the lifecycle generator is null, both container entries are null.
            newParams["container_state"] = lifecycleEventGenerator?.let {
                it.getMappingContainerState(it.containerType)
            }
            newParams["container_type"] = containerType

            // The intentional-action flag is added only for NOTIFICATION and WIDGET containers,
            // and only when the caller supplies it.
            if (intentionalActionContainerTypes.contains(containerType) && isIntentionalUserAction != null) {
                newParams.put("ya_isIntentionalUserAction", isIntentionalUserAction)
            }

            val pageParams = SnoopyUtils.getPageParamsFromMap(newParams)
            // Direct events bypass the event stores and the reason-code masks, and go straight to
            // YI13N.
            YSNYI13NUtil.getYI13NInstance().logDirectEvent(eventName, pageParams, 100, hostName)

            if (logLevel.`val` >= YSNLogLevel.YSNLogLevelBasic.`val`) {
                YSNLogger.logInfo(
                    "LogDirect - EventName: "
                            + eventName + ", PageParams: " + (if (pageParams != null) newParams.toString() else null)
                )
            }
        }
    }

    override fun logClick(
        spaceId: Long,
        pageParams: Map<String, Any>?,
        clickInfo: Map<String, Any>?
    ) {
        // Clicks use reason code 3, which has both the 0x1 and the 0x2 bits set, and are always
        // marked as coming from user interaction.
        logEventTrigger(
            "clickEvent",
            YSNEventType.CLICK,
            spaceId,
            true,
            pageParams,
            null,
            3,
            null,
            null,
            YSNEventTrigger.CLICK,
            clickInfo
        )
    }

    override fun logTelemetry(telemetryType: YSNTelemetryEventType?, telemetryJSON: String?) {
        if (checkInitialized()) {
            // A null type falls back to image download.
            val type = (telemetryType ?: YSNTelemetryEventType.YSNTelemetryEventTypeImageDownload).run {
                when(this) {
                    YSNTelemetryEventType.YSNTelemetryEventTypeTimeable -> YI13N.TelemetryEventType.TelemetryEventTypeTimeable
                    YSNTelemetryEventType.YSNTelemetryEventTypeNetworkComm -> YI13N.TelemetryEventType.TelemetryEventTypeNetworkComm
                    YSNTelemetryEventType.YSNTelemetryEventTypeParse -> YI13N.TelemetryEventType.TelemetryEventTypeParse
                    YSNTelemetryEventType.YSNTelemetryEventTypeViewRender -> YI13N.TelemetryEventType.TelemetryEventTypeViewRender
                    YSNTelemetryEventType.YSNTelemetryEventTypeImageDownload -> YI13N.TelemetryEventType.TelemetryEventTypeImageDownload
                }
            }
            YSNYI13NUtil.getYI13NInstance().logTelemetry(type, telemetryJSON)

            if (logLevel.`val` >= YSNLogLevel.YSNLogLevelBasic.`val`) {
                YSNLogger.logInfo("Telemetry - TelemetryType: $type, TelemetryJSON: $telemetryJSON")
            }
        }
    }

    /**
     * Clear the global parameter value
     *
     * @param key key of the global parameter
     */
    @Synchronized
    fun removeGlobalParameterWithKey(key: String) {
        if (checkInitialized()) {
            removeGlobalParameterWithKeyToStore(key)
        } else {
            integerGlobalParameters.remove(key)
            stringGlobalParameters.remove(key)
        }
    }

    /**
     * Log verbosity levels of the SDK.
     */
    enum class YSNLogLevel(private val value: Int) {
        /**
         * The numeric values are ordered, so checks like >= YSNLogLevelBasic also include Verbose.
         */
        YSNLogLevelNone(0), YSNLogLevelBasic(1), YSNLogLevelVerbose(2);

        val `val`: Int
            get() = this.value
    }

    /**
     * This enum defines how the application is set up.
     * This value is set at initialization time.
     *
     * @see YSNSnoopy.start
     */
    enum class YSNEnvironment(private val environment: String) {
        /**
         * toString gives the short code, not the enum name. Callers that print these values get
         * "dev", "dogfood" or "prod".
         */
        DEVELOPMENT("dev"), DOGFOOD("dogfood"), PRODUCTION("prod");

        // Mapping from enum to string.
        override fun toString(): String {
            return this.environment
        }
    }

    /**
     * This enum defines the application flavor.
     * This value is passed at initialization time.
     *
     * @see YSNSnoopy.start
     */
    enum class YSNFlavor(private val flavor: String) {
        DEVELOPMENT("dev"), DOGFOOD("dogfood"), PRODUCTION("prod");

        // Mapping from enum to string.
        override fun toString(): String {
            return flavor
        }
    }

    /**
     * Reason codes that select the event stores an event is sent to.
     */
    interface YSNReasonCode {
        companion object {
            /**
             * Several of these constants share the same bit, so they reach exactly the same
             * stores.
             */
            const val PERSONALIZATION = 0x2
            const val PUSH_NOTIFICATION = 0x2
            const val USER_ANALYTICS = 0x3
            const val ALWAYS_YI13N = 0x2
            const val TELEMETRY = 0x8
        }
    }

    /**
     * event type
     */
    enum class YSNEventType {
        STANDARD, SCREENVIEW, LIFECYCLE, TIMED_START, TIMED_END, NOTIFICATION, CLICK, WIDGET
    }

    /**
     * YSNTelemetryEventType
     */
    enum class YSNTelemetryEventType constructor(val `val`: Int) {
        YSNTelemetryEventTypeTimeable(1), YSNTelemetryEventTypeNetworkComm(2), YSNTelemetryEventTypeParse(
            3
        ),
        YSNTelemetryEventTypeViewRender(4), YSNTelemetryEventTypeImageDownload(5);

        companion object {
            @JvmStatic
            fun typeForVal(`val`: Int): YSNTelemetryEventType {
                // Unknown values map to image download rather than throwing.
                return when (`val`) {
                    1 -> YSNTelemetryEventTypeTimeable
                    2 -> YSNTelemetryEventTypeNetworkComm
                    3 -> YSNTelemetryEventTypeParse
                    4 -> YSNTelemetryEventTypeViewRender
                    5 -> YSNTelemetryEventTypeImageDownload
                    else -> YSNTelemetryEventTypeImageDownload
                }
            }
        }
    }

    /**
     * event trigger
     */
    enum class YSNEventTrigger(@JvmField val trigger: String){
        LIFECYCLE("lifecycle"),
        SCROLL("scroll"),
        SWIPE("swipe"),
        ZOOM("zoom"),
        ROTATE_SCREEN("rotate_screen"),
        TAP("tap"),
        CLICK("click"),
        SCREEN_VIEW("screenview"),
        NOTIFICATION("notification"),
        UNCATEGORIZED("uncategorized");

        override fun toString(): String {
            return trigger
        }
    }

    private var lifecycleEventGenerator: YSNAppLifecycleEventGenerator? = null
    private var eventStores: ArrayList<YSNEventStore>? = null
    @Volatile
    private var initialized = false

    /**
     * Property to enable collecting location details
     */
    private var locationTrackingEnabled = false

    /**
     * Environment the SDK was started with
     *
     */
    @JvmField
    var environment: YSNEnvironment? = null

    /**
     * Property value to set app flavor
     *
     */
    @JvmField
    var flavor: YSNFlavor? = null

    /**
     * Property value to set YI13N flush at near foreground event
     *
     */
    private var delayFlush: Boolean = false

    /**
     * First visit timestamp
     *
     */
    private var firstVisitTimestamp: Long = 0
    private var spaceId: Long = 0
    private var logLevel = YSNLogLevel.YSNLogLevelNone
    /**
     * These maps hold globals set before start until start copies them into the stores.
     */
    private val integerGlobalParameters = ConcurrentHashMap<String, Int?>()
    private val stringGlobalParameters = ConcurrentHashMap<String, String?>()
    /**
     * The counter is atomic, so concurrent loggers never receive the same sequence ID.
     */
    private val sequenceCounter = AtomicLong(0)

    /**
     * Sets a global parameter on every event store.
     *
     * @param key   The key to reference the parameter
     * @param value The value of the parameter
     */
    @VisibleForTesting
    fun setGlobalParameterToStore(key: String, value: String?) {
        eventStores?.forEach {
            it.setGlobalParameter(key, value)
        }
        if (Analytics.isInitialized()) {
            Analytics.getInstance().logAddedGlobalParamToListeners(key, value)
        }
    }

    @VisibleForTesting
    fun setGlobalParameterToStore(key: String, value: Int?) {
        eventStores?.forEach {
            it.setGlobalParameter(key, value)
        }
        if (Analytics.isInitialized()) {
            Analytics.getInstance().logAddedGlobalParamToListeners(key, value)
        }
    }

    @VisibleForTesting
    internal fun flushGlobalParametersToStores() {
        for ((key, value) in integerGlobalParameters.entries) {
            setGlobalParameterToStore(key, value)
        }
        for ((key, value) in stringGlobalParameters.entries) {
            setGlobalParameterToStore(key, value)
        }
    }

    /**
     * Clear the global parameter value
     *
     * @param key key of the global parameter
     */
    @VisibleForTesting
    fun removeGlobalParameterWithKeyToStore(key: String) {
        eventStores?.forEach {
            it.removeGlobalParameterWithKey(key)
        }
        if (Analytics.isInitialized()) {
            Analytics.getInstance().logRemovedGlobalParamToListeners(key)
        }
    }

    fun logEvent(
        name: String?,
        spaceId: Long,
        eventType: YSNEventType,
        fromUserInteraction: Boolean,
        parameters: Map<String, Any>?,
        linkViews: List<Map<String, String>>?,
        reasonCode: Int,
        sdkName: String?,
        eventTrigger: YSNEventTrigger?,
        clickInfoMap: Map<String, Any>?,
        isIntentionalUserAction: Boolean?
    ) {
        if (name != null && this.checkInitialized()) {
            if (name.startsWith("app_")) {
                Log.w(LOGTAG, "The event $name cannot be logged. Please remove the prefix 'app_' from your event name. All event names starting with 'app_' are reserved for system and lifecycle events.")
                return
            }

            val eventParams = parameters?.toMutableMap() ?: HashMap()

            var containerType = YSNContainer.ContainerType.UNKNOWN
            if (eventType == YSNEventType.NOTIFICATION) {
                containerType = YSNContainer.ContainerType.NOTIFICATION
            } else if (eventType == YSNEventType.WIDGET) {
                containerType = YSNContainer.ContainerType.WIDGET
            }

            val ct = getContainerType(containerType)
            // The flag is checked against the resolved container type, so an UNKNOWN type that
            // resolves to a widget or notification container also gets it.
            if (intentionalActionContainerTypes.contains(ct) && isIntentionalUserAction != null) {
                eventParams.put("ya_isIntentionalUserAction", isIntentionalUserAction)
            }

            val containerState = if (lifecycleEventGenerator != null) lifecycleEventGenerator!!.getMappingContainerState(ct)
                else YSNAppLifecycleEventGenerator.ContainerState.LAUNCHING.toString()

            // reason code defaults to 0x2
            val newReasonCode = if (reasonCode == 0) 2 else reasonCode
            val event = YSNEventFactory.getInstance().generateEvent(eventType, name, spaceId, eventParams, linkViews, fromUserInteraction, ct, containerState, sdkName, getSequenceId(), eventTrigger, clickInfoMap)

            eventStores?.forEach { store ->
                // Check the bit wise AND of reason code and YSNEventStore's valid reason code.
                if ((store.getValidReasonCodeForStore() and newReasonCode) != 0) {
                    store.store(event)

                    // Observers are notified only for screen views, and only once per event,
                    // because only the forwarding store triggers it, even when several stores
                    // accept the same event.
                    if (store is YSNYI13NForwardingStore && event.eventType == YSNEventType.SCREENVIEW) {
                        notifyEventObservers(event)
                    }
                }
            }
        }
    }

    companion object {
        private const val LOGTAG = "\$NPY"

        private val instanceLock = Any()

        @Volatile
        private var instance: YSNSnoopy? = null

        private var containerStateMappings: ConcurrentHashMap<String, ConcurrentHashMap<String, String>>? = null
        private val intentionalActionContainerTypes = arrayOf(YSNContainer.ContainerType.NOTIFICATION.toString(), YSNContainer.ContainerType.WIDGET.toString())

        /**
         * Returns a mapped container state value
         */
        @JvmStatic
        fun containerStateMapping(containerType: String?, containerState: String): String? {
            // Without any mappings, or for a container type with no mapping, the state is returned
            // unchanged. If a mapped type lacks the given state, null is returned.
            return if (containerStateMappings != null && containerStateMappings!!.containsKey(containerType)) containerStateMappings!![containerType]!![containerState] else containerState
        }

        @JvmStatic
        fun getInstance(): YSNSnoopy {
            // This is double-checked locking. The volatile field makes an instance created under
            // the lock visible to readers that skip the lock.
            if (instance == null) {
                synchronized(instanceLock) {
                    if (instance == null) {
                        instance = YSNSnoopy()
                    }
                }
            }
            return instance!!
        }

        /**
         * Sets the container mappings for a given application.
         *
         * Example:
         * containerStateMapping = ("App" -> ("Launching" -> "L", "Launched" -> "Ld", "Background" -> "Bg", "Suspending" -> "Sp"))
         *
         * @param containerTypeMapping Map of container types names and their mapped values.
         * @param containerStateMapping Map of application container types and the respective container state values (and their mapped values.)
         */
        @JvmStatic
        fun setContainerMapping(containerTypeMapping: ConcurrentHashMap<String, String>, containerStateMapping: ConcurrentHashMap<String, ConcurrentHashMap<String, String>>) {
            // Only the state mapping is kept; the type mapping argument is not stored. A later
            // call replaces the whole mapping.
            containerStateMappings = containerStateMapping
        }
    }
}
