/*
 * Forwards analytics events to the YI13N library. The constructor builds YI13N properties and
 * initializes the shared instance held by YSNYI13NUtil. store() then copies each event, adds
 * container, sequence and SDK fields to its params, converts them to PageParams and picks the
 * YI13N call by event type. Timed events are paired through startTimedEvents: a start records a
 * copy under its key, and a matching end logs the elapsed time. Every YI13N call goes through
 * getYI13NInstance, so it throws IllegalStateException if initialization never ran or failed.
 */
package com.quatador.mobile.analytics

import android.app.Application
import android.content.Context
import android.content.res.Resources
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.analytics.YSNAppLifecycleEventGenerator.LifecycleEvent.APP_ACT
import com.quatador.mobile.analytics.YSNAppLifecycleEventGenerator.LifecycleEvent.APP_INACT
import com.quatador.mobile.analytics.YSNAppLifecycleEventGenerator.LifecycleEvent.APP_START
import com.quatador.mobile.analytics.YSNAppLifecycleEventGenerator.LifecycleEvent.APP_STOP
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType.LIFECYCLE
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType.CLICK
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType.NOTIFICATION
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType.WIDGET
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType.SCREENVIEW
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType.STANDARD
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType.TIMED_END
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType.TIMED_START
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.uda.yi13n.LinkViews
import com.yahoo.uda.yi13n.PageParams
import com.yahoo.uda.yi13n.YI13N
import java.util.Locale
import java.util.Properties

internal class YSNYI13NForwardingStore : YSNEventStore {
    /**
     * Read by initProperties to choose devmode; with the no-argument constructor it stays null,
     * which selects PROD.
     */
    private var environment: YSNSnoopy.YSNEnvironment? = null
    /**
     * Its val is compared against the basic and verbose levels to decide what gets logged.
     */
    private var logLevel: YSNSnoopy.YSNLogLevel = YSNSnoopy.YSNLogLevel.YSNLogLevelNone
    /**
     * Pending timed-start events, keyed by event name or name_timedEventID; an entry is removed
     * only when a matching end is stored.
     */
    private val startTimedEvents = HashMap<String, YSNEvent>()

    /**
     * Leaves YI13N untouched, so store and the global parameter methods work only if YSNYI13NUtil
     * was initialized some other way.
     */
    constructor()

    constructor(
        application: Application,
        context: Context,
        spaceId: Long,
        environment: YSNSnoopy.YSNEnvironment,
        locationTrackingEnabled: Boolean,
        logLevel: YSNSnoopy.YSNLogLevel,
        enableDelayYI13NFlush: Boolean
    ) {
        // environment must be set before initProperties runs, because that method reads the field
        // to pick staging or production.
        this.environment = environment
        this.logLevel = logLevel

        // attempt to configure Yi13N
        val yi13nProperties = initProperties(
            spaceId,
            getApplicationName(context),
            locationTrackingEnabled,
            logLevel,
            enableDelayYI13NFlush
        )

        // A failure is reported, not rethrown, so construction still completes; later YI13N calls
        // then throw if no instance was created.
        try {
            YSNYI13NUtil.initYI13NInstance(application, yi13nProperties)
        } catch (exception: Exception) {
            val criticalError = IllegalStateException(exception.message)
            SnoopyUtils.logException(criticalError, environment)
        }

        if (logLevel.`val` >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.`val`) {
            Log.d(logTag, "Forwarding store initialized")
        }
    }

    override fun setGlobalParameter(key: String, value: String?) {
        YSNYI13NUtil.getYI13NInstance().setBatchParam(key, value)
        if (logLevel.`val` >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.`val`) {
            YSNLogger.logInfo("Batch - $key:$value")
        }
    }

    /**
     * Same as the String overload, but for integer values.
     */
    override fun setGlobalParameter(key: String, value: Int?) {
        YSNYI13NUtil.getYI13NInstance().setBatchParam(key, value)
        if (logLevel.`val` >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.`val`) {
            YSNLogger.logInfo("Batch - $key:$value")
        }
    }

    override fun removeGlobalParameterWithKey(key: String) {
        YSNYI13NUtil.getYI13NInstance().removeBatchParam(key)
        if (logLevel.`val` >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.`val`) {
            YSNLogger.logInfo("Remove batch - $key")
        }
    }

    /**
     * params must be non-null, because the copy's params receive the container, sequence and SDK
     * fields below.
     */
    override fun store(event: YSNEvent) {
        // create a param object if needed
        if (event.params == null) {
            event.params = HashMap<String, Any>()
        }

        // Timed events go through the YSNTimedEvent copy constructor, so their timedEventID
        // survives and the TIMED cases can use the copy.
        val eventCopy: YSNEvent =
            if (event is YSNTimedEvent) YSNTimedEvent(event) else YSNEvent(event)

        val eventName = eventCopy.eventName
        val eventParams: MutableMap<String, Any?>? = eventCopy.params as MutableMap<String, Any?>?

        // add the container type and state to the eventParams
        if (eventParams != null) {
            // container_type and container_state are written even when they are null.
            eventParams["container_type"] = eventCopy.containerType

            eventParams["container_state"] = eventCopy.containerState

            eventParams["snpy_event_seq_id"] = eventCopy.seqId

            val sdkName = eventCopy.sdkName
            if (sdkName != null) {
                eventParams["sdk_name"] = sdkName
            }
        }

        // Build the page params from the event params
        val pageParams = getStandardEventParameters(eventCopy)

        // Get LinkViews from the event
        val linkList = eventCopy.linkViews
        // Stays null when the event has no link views, which selects the overloads below that take
        // no LinkViews.
        var linkViews: LinkViews? = null
        if (linkList != null) {
            linkViews = LinkViews(linkList)
        }

        when (eventCopy.eventType) {
            SCREENVIEW -> {
                // A spaceId of 0 or less falls back to the call without a space id, which also
                // leaves out any link views. For example, spaceId 0 with links logs only the name
                // and page params.
                if (eventCopy.spaceId > 0) {
                    if (linkViews != null) {
                        YSNYI13NUtil.getYI13NInstance().logScreenview(
                            eventName,
                            eventCopy.spaceId,
                            pageParams,
                            linkViews
                        )
                    } else {
                        YSNYI13NUtil.getYI13NInstance().logScreenview(
                            eventName,
                            eventCopy.spaceId,
                            pageParams
                        )
                    }
                } else {
                    YSNYI13NUtil.getYI13NInstance().logScreenview(eventName, pageParams)
                }
            }
            // The YI13N lifecycle type is derived from the event name; an unknown name throws in
            // getLifecycleEventType.
            LIFECYCLE -> YSNYI13NUtil.getYI13NInstance().logLifeCycleEvent(
                getLifecycleEventType(eventCopy),
                pageParams
            )
            STANDARD, NOTIFICATION, WIDGET -> {
                if (eventCopy.spaceId > 0) {
                    if (linkViews != null) {
                        YSNYI13NUtil.getYI13NInstance()
                            .logEvent(eventCopy.spaceId, eventName, pageParams, linkViews)
                    } else {
                        YSNYI13NUtil.getYI13NInstance()
                            .logEvent(eventCopy.spaceId, eventName, pageParams)
                    }
                } else {
                    YSNYI13NUtil.getYI13NInstance().logEvent(eventName, pageParams)
                }
            }
            // A start sends nothing to YI13N; it starts the copy's timer and keeps the copy until
            // the matching end. A second start with the same key replaces the first and restarts
            // the timing.
            TIMED_START -> if (eventCopy is YSNTimedEvent) {
                eventCopy.start()
                var key = eventCopy.eventName
                if (eventCopy.timedEventID != null && eventCopy.timedEventID!!
                        .isNotEmpty()
                ) {
                    // For example, name video with ID 42 gives key video_42; a null or empty ID
                    // leaves the key as video.
                    key = key + "_" + eventCopy.timedEventID
                }
                startTimedEvents[key] = eventCopy
            }
            TIMED_END -> if (eventCopy is YSNTimedEvent) {
                var key = eventCopy.eventName
                if (eventCopy.timedEventID != null && eventCopy.timedEventID!!
                        .isNotEmpty()
                ) {
                    key = key + "_" + eventCopy.timedEventID
                }
                // An end with no stored start is dropped without logging.
                if (startTimedEvents[key] != null) {
                    val timed = (startTimedEvents[key] as YSNTimedEvent?)!!
                        .getTimeSinceEventCreation()
                    if (eventParams != null) {
                        // evtimed goes into the copy's params and the page params are rebuilt from
                        // them, because pageParams was built before this value existed.
                        eventParams["evtimed"] = timed
                    }
                    YSNYI13NUtil.getYI13NInstance().logEvent(eventName, getStandardEventParameters(eventCopy))
                    // Removing the key means a second end for the same start is dropped.
                    startTimedEvents.remove(key)
                }
            }
            CLICK -> {
                // Clicks always pass the event's spaceId, with no positive check as in the other
                // cases.
                val clickInfoMap = eventCopy.clickInfoMap
                val clickInfo = SnoopyUtils.getClickInfoFromMap(clickInfoMap)
                YSNYI13NUtil.getYI13NInstance()
                    .logClick(eventCopy.spaceId, pageParams, clickInfo)
            }
        }

        // log the stored event if requested
        if (logLevel.`val` >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.`val`) {
            YSNLogger.logEvent(eventCopy)
        }
    }

    /**
     * Builds PageParams from the event's params map, or starts from an empty one when that yields
     * null. It then adds scrnname for screen views, and the usergenf and etrg fields for every
     * event.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getStandardEventParameters(event: YSNEvent): PageParams {
        var pageParams: PageParams? = SnoopyUtils.getPageParamsFromMap(event.params)
        if (pageParams == null) {
            pageParams = PageParams()
        }
        if (event.eventType == SCREENVIEW) {
            pageParams.addPair("scrnname", event.eventName)
        }
        pageParams.addPair("usergenf", event.fromUserInteraction)
        pageParams.addPair("etrg", event.eventTrigger)
        return pageParams
    }

    /**
     * Returns the live pending timed-start map itself.
     */
    fun getStartEventsMap(): Map<String, YSNEvent> {
        return startTimedEvents
    }

    override fun getValidReasonCodeForStore(): Int {
        return 2
    }

    /**
     * Turns constructor options into YI13N properties. It sets the space id as a string, devmode
     * from the environment field, flushfreq only when delayed flushing is on, the location flag
     * and the app name. Console logging is enabled only at verbose level or above.
     */
    fun initProperties(
        spaceId: Long,
        applicationName: String?,
        locationTrackingEnabled: Boolean,
        logLevel: YSNSnoopy.YSNLogLevel,
        enableDelayYI13NFlush: Boolean
    ): Properties {
        val yi13nProps = Properties()

        // provide the space id
        yi13nProps.setProperty("appspid", "" + spaceId)

        // enable staging network for development
        if (environment == YSNSnoopy.YSNEnvironment.DEVELOPMENT) {
            yi13nProps.setProperty("devmode", YI13N.DevMode.STAGING.toString())
        } else {
            yi13nProps.setProperty("devmode", YI13N.DevMode.PROD.toString())
        }

        // delay flush if enabled
        if (enableDelayYI13NFlush) {
            // When delayed flushing is off, no flushfreq property is set at all.
            yi13nProps.setProperty(
                "flushfreq",
                3600.toString()
            )
        }

        // enable location tracking if set
        yi13nProps.setProperty(
            "enable_location_logging",
            java.lang.Boolean.toString(locationTrackingEnabled)
        )

        // set the default application name
        yi13nProps.setProperty("appname", applicationName)

        // enable verbose logging if requested
        if (logLevel.`val` >= YSNSnoopy.YSNLogLevel.YSNLogLevelVerbose.`val`) {
            yi13nProps.setProperty("enable_console_logging", "true")
        } else {
            yi13nProps.setProperty("enable_console_logging", "false")
        }

        return yi13nProps
    }

    /**
     * Gets the application name
     *
     * @param context the application context
     * @return the application name
     */
    @VisibleForTesting
    fun getApplicationName(context: Context): String? {
        var applicationName: String? = null
        val applicationInfo = context.applicationInfo
        // Returns null only when the context has no ApplicationInfo.
        if (applicationInfo != null) {
            val labelRes = applicationInfo.labelRes
            // labelRes is 0 when the manifest label is not a string resource, so the name then
            // comes from loadLabel instead.
            if (labelRes != 0) {
                try {
                    // A missing resource is logged and treated like no label, so the name falls
                    // through to loadLabel.
                    applicationName = context.getString(labelRes)
                } catch (e: Resources.NotFoundException) {
                    Log.w(logTag, "Resource id not found!")
                    applicationName = null
                }
            }
            if (applicationName == null) {
                applicationName = applicationInfo.loadLabel(
                    context.packageManager
                ).toString()
            }
        }
        return applicationName
    }

    /**
     * Upper-cases the event name with the English locale, maps it to a lifecycle constant and then
     * to the YI13N type; for example, app_act becomes APP_ACTIVE. A name that matches no constant
     * makes valueOf throw IllegalArgumentException.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getLifecycleEventType(event: YSNEvent): YI13N.LifeCycleEventType {
        val lifeCycleEventType: YI13N.LifeCycleEventType
        when (YSNAppLifecycleEventGenerator.LifecycleEvent.valueOf(event.eventName.uppercase(Locale.ENGLISH))) {
            APP_ACT -> lifeCycleEventType = YI13N.LifeCycleEventType.APP_ACTIVE
            APP_STOP -> lifeCycleEventType = YI13N.LifeCycleEventType.APP_STOP
            APP_START -> lifeCycleEventType = YI13N.LifeCycleEventType.APP_START
            APP_INACT -> lifeCycleEventType = YI13N.LifeCycleEventType.APP_INACTIVE
        }
        return lifeCycleEventType
    }

    companion object {
        private val logTag: String? = YSNYI13NForwardingStore::class.simpleName
    }
}
