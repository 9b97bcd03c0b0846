/*
 * Turns Android activity callbacks into analytics lifecycle events: app_start, app_act, app_inact,
 * app_install and app_first_act. The event factory builds each one, every event store saves it,
 * and it is forwarded to Analytics listeners when Analytics is initialized. Most of them also go
 * to observers. The inner callbacks class counts resumed activities and, depending on a stored
 * flag, either reports background on every pause or defers it 700 ms on the main handler so that a
 * quick resume cancels it. First-visit and first-activation times are kept in multi-process
 * SharedPreferences, in seconds. Container state is derived from the launching flag and the
 * resumed-activity count.
 */
package com.quatador.mobile.analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.analytics.Config.EventTrigger
import com.quatador.mobile.analytics.Config.EventType
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType
import com.quatador.mobile.analytics.YSNSnoopy.YSNLogLevel

/**
 * A null context turns off container detection, preference reads and writes, and the power-save
 * check, without throwing.
 */
class YSNAppLifecycleEventGenerator constructor(
    private val eventStores: List<YSNEventStore>,
    private val context: Context?,
    private val logLevel: YSNLogLevel = YSNLogLevel.YSNLogLevelNone
) : YSNEventObservable() {

    /**
     * Null when context is null, which keeps containerType null as well.
     */
    private val container: YSNContainer? = context?.let { YSNContainer(it) }

    /**
     * Filled on the first read of containerType and reused afterwards; while container is null it
     * stays null.
     */
    private var cachedContainerType: String? = null

    private val processName = SnoopyUtils.processName
    /**
     * Stays true until handleApplicationStarted compares processName with the package name; if
     * processName is null it is never changed.
     */
    private var isMainProcess = true
    /**
     * Cleared on the first resume, so getContainerState reports "launching" only before any
     * activity has resumed.
     */
    private var isLaunching = true
    /**
     * Raised on every resume and lowered on every pause; isForeground is simply this count being
     * above zero.
     */
    private var foregroundActivityCount = 0
    /**
     * removeCallbacks in onActivityResumed must use this same handler to cancel the runnable it
     * posted.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Starts true so the very first resume reports foreground immediately; only the delayed
     * background runnable sets it back to true.
     */
    private var isForegroundPending = true

    /**
     * The str values are used directly as lifecycle event names.
     */
    enum class LifecycleEvent(val str: String) {
        APP_START("app_start"),
        APP_STOP("app_stop"),
        APP_ACT("app_act"),
        APP_INACT("app_inact");

        override fun toString(): String {
            return str
        }
    }

    enum class ContainerState(private val containerState: String) {
        FOREGROUND("foreground"),
        BACKGROUND("background"),
        LAUNCHING("launching"),
        UNKNOWN("unknown");

        override fun toString(): String {
            return containerState
        }
    }

    init {
        // Registers the factory so that notifyEventObservers reaches it for every lifecycle event.
        addEventObserver(YSNEventFactory.getInstance())
    }

    /**
     * Each read returns a new callbacks object with its own lazy flag, while the counters and
     * handler it uses live in the outer instance and are shared.
     */
    val activityLifecycleCallback: YSNActivityLifecycleCallbacks
        get() = YSNActivityLifecycleCallbacks()

    inner class YSNActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

        // Read once per callbacks object, on its first pause or resume; a missing context or
        // missing key gives false, which selects the immediate-report mode.
        private val enableNewLifecycleDetection: Boolean by lazy {
            context?.getSharedPreferences(
                "ya_enableProcessLifeCycleDetection_Preference",
                Context.MODE_PRIVATE
            )?.let { sharedPreferences ->
                sharedPreferences.getBoolean("enableProcessLifeCycleDetection", false)
            } ?: false
        }

        override fun onActivityPaused(activity: Activity) {
            // Decremented before the branch so the zero check sees how many activities are still
            // resumed.
            foregroundActivityCount--

            if (enableNewLifecycleDetection) {
                // Only the last pause schedules a background report. Switching from A to B pauses
                // A (count 0, runnable posted) and then resumes B (count 1, runnable removed), so
                // no app_inact/app_act pair is sent.
                if (foregroundActivityCount == 0) {
                    // Possible background
                    val delayMS = 700L
                    mainHandler.postDelayed(delayedHandleApplicationDidEnterBackgroundRunnable, delayMS)
                }
            } else {
                // Use old pause call
                handleApplicationDidEnterBackground()
            }
        }

        override fun onActivityResumed(activity: Activity) {
            isLaunching = false
            foregroundActivityCount++
            val sessionTriggerInternal = SessionTriggerInternal.createFromActivity(activity)

            if (enableNewLifecycleDetection) {
                // Only the 0-to-1 transition matters; further resumes while another activity is
                // resumed do nothing here.
                if (foregroundActivityCount == 1) {
                    // It is true only at startup or after the delayed runnable actually fired,
                    // meaning the app really went to background.
                    if (isForegroundPending) {
                        // Definite foreground
                        handleApplicationDidEnterForeground(sessionTriggerInternal)
                        // Cleared so that a resume within the 700 ms window only cancels the
                        // pending report instead of emitting app_act again.
                        isForegroundPending = false
                    } else {
                        // Possible foreground
                        // Delayed background message is expired/removed
                        mainHandler.removeCallbacks(delayedHandleApplicationDidEnterBackgroundRunnable)
                    }
                }
            } else {
                // Old behavior.  Always leave background first resume
                handleApplicationDidEnterForeground(sessionTriggerInternal)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // On API 29 and above, each created activity refreshes the ui_mode global parameter
            // with "light", "dark", "unknown" or "error".
            if (sdkLevel >= Build.VERSION_CODES.Q) {
                YSNSnoopy.getInstance().setGlobalParameter(
                    UI_MODE_EVENT_NAME, isDarkModeEnable(activity.applicationContext)
                )
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }
    }

    /**
     * Pairs the given container type with the current launching/foreground/background state
     * through YSNSnoopy's mapping.
     */
    fun getMappingContainerState(containerType: String?): String? {
        val containerState = getContainerState()
        return YSNSnoopy.containerStateMapping(containerType, containerState)
    }

    /**
     * Emits app_inact with the process flag and process name. The event is stored first, then sent
     * to observers, then to Analytics listeners when Analytics is initialized.
     */
    fun handleApplicationDidEnterBackground() {
        val params = HashMap<String, Any?>()
        params["appproc"] = isMainProcess
        params["procname"] = processName
        val event = YSNEventFactory.getInstance().generateEvent(
            YSNEventType.LIFECYCLE,
            LifecycleEvent.APP_INACT.str,
            0,
            params as Map<String, Any>,
            null,
            false,
            containerType,
            getMappingContainerState(containerType),
            ANALYTICS_SDK_NAME,
            YSNSnoopy.getInstance().getSequenceId(),
            YSNSnoopy.YSNEventTrigger.LIFECYCLE,
            null
        )
        storeLifecycleEvent(event)
        notifyEventObservers(event)
        if (Analytics.isInitialized()) {
            Analytics.getInstance().logEventToListeners(
                event.eventName,
                EventType.STANDARD,
                event.spaceId,
                event.fromUserInteraction,
                event.params,
                event.linkViews,
                null,
                event.sdkName,
                EventTrigger.LIFECYCLE
            )
        }
    }

    /**
     * Emits app_act. logAppFirstActEvent runs first so that, on a first activation, the timestamp
     * it saves is the value read into APP_FIRST_ACT_TIMESTAMP below.
     */
    fun handleApplicationDidEnterForeground(sessionTrigger: SessionTriggerInternal) {
        logAppFirstActEvent()
        val params = HashMap<String, Any?>()
        params["appproc"] = isMainProcess
        params["procname"] = processName
        params[SESSION_TRIGGER_TYPE] = sessionTrigger.type
        params[SESSION_TRIGGER_NAME] = sessionTrigger.name
        params[SESSION_TRIGGER_NCID] = sessionTrigger.ncid
        params[SESSION_TRIGGER_REFERRING_URL] = sessionTrigger.referringUrl
        // This is the saved first-activation time; if none was saved, it falls back to the
        // first-visit time.
        params[APP_FIRST_ACT_TIMESTAMP] = appFirstActTimestamp

        // The key is added only when power save is on, so it is absent rather than false
        // otherwise.
        if (isPowerSaveModeOn) {
            params[LOW_POWER_MODE] = true
        }

        val event = YSNEventFactory.getInstance().generateEvent(
            YSNEventType.LIFECYCLE,
            LifecycleEvent.APP_ACT.str,
            0,
            params as Map<String, Any>,
            null,
            false,
            containerType,
            getMappingContainerState(containerType),
            ANALYTICS_SDK_NAME,
            YSNSnoopy.getInstance().getSequenceId(),
            YSNSnoopy.YSNEventTrigger.LIFECYCLE,
            null
        )
        storeLifecycleEvent(event)
        notifyEventObservers(event)
        // comScore is enabled at most once, and only when Analytics is initialized and the feature
        // flag is set. When Analytics is not initialized, an oa_not_initialized event is logged
        // through YSNSnoopy instead.
        if (Analytics.isInitialized()) {
            if (Analytics.isFeatureEnabledForComScore) {
                if (!Analytics.comScoreInitialized) {
                    Analytics.enableComscore()
                }
            }
        } else {
            val errorParams = HashMap<String, Any?>()
            errorParams["error_message"] =
                "Analytics.enableComscore() skipped in YSNAppLifecycleEventGenerator due to potential race condition"
            YSNSnoopy.getInstance().logEvent(
                "oa_not_initialized",
                0,
                YSNEventType.STANDARD,
                false,
                errorParams as Map<String, Any>,
                null,
                3,
                ANALYTICS_SDK_NAME
            )
        }
        if (Analytics.isInitialized()) {
            Analytics.getInstance().logEventToListeners(
                event.eventName,
                EventType.STANDARD,
                event.spaceId,
                event.fromUserInteraction,
                event.params,
                event.linkViews,
                null,
                event.sdkName,
                EventTrigger.LIFECYCLE
            )
        }
    }

    /**
     * Emits the snpy_event_seq_reset timed event and sets the process fields. It then resolves the
     * first-visit time, emits app_install if none was found, publishes fvisitts to every store and
     * finally emits app_start.
     */
    @Suppress("unused")
    fun handleApplicationStarted() {
        YSNSnoopy.getInstance().startTimedEvent(
            "snpy_event_seq_reset",
            0,
            false,
            null,
            2,
            ANALYTICS_SDK_NAME,
            null,
            YSNSnoopy.YSNEventTrigger.UNCATEGORIZED
        )
        val params = HashMap<String, Any>()
        // With a null processName the params stay empty and isMainProcess keeps its previous
        // value.
        processName?.let {
            params["procname"] = it
            isMainProcess = it == context?.packageName
            params["appproc"] = isMainProcess
        }
        // Local copy that shadows the property. The lookup order is SharedPreferences, then the
        // Yi13n instance, then the current time.
        var firstVisitTimestamp = firstVisitTimestamp
        if (firstVisitTimestamp <= 0L) {
            // SharedPreferences has no fvisitts; maybe Yi13n already has a useful one.
            firstVisitTimestamp = YSNYI13NUtil.getYI13NInstance().firstVisitTimestamp.toLong()
            if (firstVisitTimestamp <= 0L) {
                // Stored in seconds, not milliseconds.
                val nowMilliInSeconds = System.currentTimeMillis() / 1000L
                firstVisitTimestamp = nowMilliInSeconds
                if (logLevel.`val` >= YSNLogLevel.YSNLogLevelBasic.`val`) {
                    YSNLogger.logInfo("First Visit, Welcome! fvts = $firstVisitTimestamp")
                }

                // Reached only when neither source had a positive value. This event is stored and
                // forwarded to listeners but is not passed to notifyEventObservers.
                val event = YSNEventFactory.getInstance().generateEvent(
                    YSNEventType.STANDARD,
                    "app_install",
                    0,
                    params,
                    null,
                    false,
                    containerType,
                    getMappingContainerState(containerType),
                    ANALYTICS_SDK_NAME,
                    YSNSnoopy.getInstance().getSequenceId(),
                    YSNSnoopy.YSNEventTrigger.LIFECYCLE,
                    null
                )
                storeLifecycleEvent(event)
                if (Analytics.isInitialized()) {
                    Analytics.getInstance().logEventToListeners(
                        event.eventName,
                        EventType.STANDARD,
                        event.spaceId,
                        event.fromUserInteraction,
                        event.params,
                        event.linkViews,
                        null,
                        event.sdkName,
                        EventTrigger.LIFECYCLE
                    )
                }
            }
            // Saves whichever value was found, from Yi13n or the clock, so later starts read it
            // straight from preferences; non-positive values are ignored by the setter.
            setFirstVisitTimestamp(firstVisitTimestamp)
        }

        // Update the shared ysn Global Parameters with fvisitts
        for (eventStore in eventStores) {
            // Each store receives the value as a decimal string of seconds.
            eventStore.setGlobalParameter("fvisitts", firstVisitTimestamp.toString())
        }

        val event = YSNEventFactory.getInstance().generateEvent(
            YSNEventType.LIFECYCLE,
            LifecycleEvent.APP_START.str,
            0,
            params,
            null,
            false,
            containerType,
            getMappingContainerState(containerType),
            ANALYTICS_SDK_NAME,
            YSNSnoopy.getInstance().getSequenceId(),
            YSNSnoopy.YSNEventTrigger.LIFECYCLE,
            null
        )
        storeLifecycleEvent(event)
        notifyEventObservers(event)
        if (Analytics.isInitialized()) {
            Analytics.getInstance().logEventToListeners(
                event.eventName,
                EventType.STANDARD,
                event.spaceId,
                event.fromUserInteraction,
                event.params,
                event.linkViews,
                null,
                event.sdkName,
                EventTrigger.LIFECYCLE
            )
        }
    }

    @VisibleForTesting
    fun storeLifecycleEvent(event: YSNEvent) {
        // Every store receives the same event object, in list order.
        for (eventStore in eventStores) {
            eventStore.store(event)
        }
    }

    val isForeground: Boolean
        get() = foregroundActivityCount > 0

    private val delayedHandleApplicationDidEnterBackgroundRunnable: Runnable =
        Runnable {
            // Don't move to background prematurely
            // Wait and see first
            // Foreground message will cancel true background message
            // See mainHandler.removeCallbacks(delayedHandleApplicationDidEnterBackgroundRunnable);
            isForegroundPending = true
            handleApplicationDidEnterBackground()
        }

    fun getContainerState(): String {
        // Launching is checked first; before the first resume the count is zero, so without this
        // order the state would read as background.
        return when {
            isLaunching -> ContainerState.LAUNCHING.toString()
            isForeground -> ContainerState.FOREGROUND.toString()
            else -> ContainerState.BACKGROUND.toString()
        }
    }

    /**
     * Returns -1 both when the key is missing and when preferences are unavailable, and callers
     * treat any non-positive value as "unknown".
     */
    val firstVisitTimestamp: Long
        get() {
            val preferences = getFirstVisitSharedPrefs()
            return if (preferences != null) {
                preferences.getLong("fvisitts", -1L)
            } else {
                logErrorForInvalidSharedPrefs()
                INVALID_TIMESTAMP
            }
        }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun setFirstVisitTimestamp(ts: Long) {
        // Zero and negative values are dropped without writing.
        if (ts > 0) {
            val preferences = getFirstVisitSharedPrefs()
            preferences?.edit()?.putLong("fvisitts", ts)?.apply()
                ?: logErrorForInvalidSharedPrefs()
        }
    }

    /**
     * Initialized lazily: when nothing is saved, it copies firstVisitTimestamp and persists it.
     * For example, a first visit of 1000 with no saved first-act time stores and returns 1000. If
     * that copy is -1, it matches the sentinel and is re-evaluated on the next read.
     */
    val appFirstActTimestamp: Long
        get() {
            val preferences = getAppFirstActSharedPrefs()
            if (preferences != null) {
                val timestamp = preferences.getLong(APP_FIRST_ACT_TIMESTAMP, INVALID_TIMESTAMP)

                if (timestamp == INVALID_TIMESTAMP) {
                    val ts = firstVisitTimestamp
                    setAppFirstActTimestamp(ts)

                    return ts
                }
                return timestamp
            } else {
                logErrorForInvalidSharedPrefs()
                return INVALID_TIMESTAMP
            }
        }

    /**
     * Unlike setFirstVisitTimestamp, this writes any value, including -1.
     */
    fun setAppFirstActTimestamp(ts: Long) {
        val preferences = getAppFirstActSharedPrefs()
        preferences?.edit()?.putLong(APP_FIRST_ACT_TIMESTAMP, ts)?.apply()
            ?: logErrorForInvalidSharedPrefs()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getFirstVisitSharedPrefs(): SharedPreferences? {
        return if (context != null) {
            context.getSharedPreferences("firstVisit", Context.MODE_MULTI_PROCESS)
        } else {
            null
        }
    }

    /**
     * The container is queried only until a non-null string is cached.
     */
    val containerType: String?
        get() {
            if (cachedContainerType == null) {
                container?.let { cachedContainerType = it.getContainerType().toString() }
            }
            return cachedContainerType
        }

    @VisibleForTesting
    fun logAppFirstActEvent() {
        val prefs = getAppFirstActSharedPrefs()
        if (prefs != null && prefs.getBoolean("firstact", true)) {
            val event = YSNEventFactory.getInstance().generateEvent(
                YSNEventType.STANDARD,
                "app_first_act",
                0,
                null,
                null,
                false,
                containerType,
                getMappingContainerState(containerType),
                ANALYTICS_SDK_NAME,
                YSNSnoopy.getInstance().getSequenceId(),
                YSNSnoopy.YSNEventTrigger.LIFECYCLE,
                null
            )

            storeLifecycleEvent(event)
            prefs.edit().putBoolean("firstact", false).apply()
            val nowMilliInSeconds = System.currentTimeMillis() / 1000L
            setAppFirstActTimestamp(nowMilliInSeconds)

            if (Analytics.isInitialized()) {
                Analytics.getInstance().logEventToListeners(
                    event.eventName,
                    EventType.STANDARD,
                    event.spaceId,
                    event.fromUserInteraction,
                    event.params,
                    event.linkViews,
                    null,
                    event.sdkName,
                    EventTrigger.LIFECYCLE
                )
            }
        }
    }

    @VisibleForTesting
    fun logErrorForInvalidSharedPrefs() {
        if (logLevel.`val` >= YSNLogLevel.YSNLogLevelBasic.`val`) {
            YSNLogger.logInfo("Invalid SharedPreferences for FIRST_VISIT_TIMESTAMP")
            YSNSnoopy.getInstance().logEvent(
                "invalid_prefs",
                0,
                YSNEventType.STANDARD,
                false,
                null,
                null,
                3,
                ANALYTICS_SDK_NAME
            )
        }
    }

    private fun getAppFirstActSharedPrefs(): SharedPreferences? {
        return if (context != null) {
            context.getSharedPreferences("appFirstAct", Context.MODE_MULTI_PROCESS)
        } else {
            null
        }
    }

    /**
     * Determines whether the device is in "Power Save Mode".
     * @return true if the device is in "Power Save Mode".
     */
    val isPowerSaveModeOn: Boolean
        /**
         * A null context or a missing power service reports false.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        get() {
            val powerManager = context?.getSystemService(Context.POWER_SERVICE) as PowerManager?
            if (powerManager != null) {
                return powerManager.isPowerSaveMode
            }
            return false
        }

    val sdkLevel: Int
        get() = Build.VERSION.SDK_INT

    companion object {

        /**
         * The same sentinel is passed as the getLong default, so a missing key and an explicit -1
         * read the same.
         */
        private const val INVALID_TIMESTAMP = -1L

        const val ANALYTICS_SDK_NAME = "oathanalytics_android"

        @VisibleForTesting
        const val APP_FIRST_ACT_TIMESTAMP = "app_first_act_timestamp"
        const val UI_MODE_EVENT_NAME = "ui_mode"
        const val LOW_POWER_MODE = "low_power_mode"
        const val SESSION_TRIGGER_NAME = "s_trig_name"
        const val SESSION_TRIGGER_TYPE = "s_trig_type"
        const val SESSION_TRIGGER_REFERRING_URL = "ya_s_trig_ref_url"
        const val SESSION_TRIGGER_NCID = "ya_s_trig_ncid"

        /**
         * Return the dark mode based on the UI Configuration for the Android the app is running on.
         *
         * @param context The context to find the UI Configuration info.
         * @return One of several dark mode strings: "error", "dark", "light", or
         * "unknown" describing the UI mode.
         */
        @JvmStatic
        fun isDarkModeEnable(context: Context?): String {
            // Stays "error" when the context, resources or configuration is null, or when the
            // night bits match none of the three cases.
            var darkMode = "error"

            val currentNightMode =
                context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
            when (currentNightMode) {
                Configuration.UI_MODE_NIGHT_NO -> darkMode = "light" // Night mode is not active, we are using day theme
                Configuration.UI_MODE_NIGHT_YES -> darkMode = "dark" // Night mode is active, we are using night theme
                Configuration.UI_MODE_NIGHT_UNDEFINED -> darkMode = "unknown"
            }
            return darkMode
        }
    }
}
