/*
 * Holds one analytics event: its type, name, space id, a mutable params map, and optional link
 * views, container, SDK and click details. The main constructor copies the caller's params into a
 * new mutable map, so later additions never reach the caller's map. The copy constructor
 * duplicates params again but shares every other collection by reference. The companion constants
 * are the param keys that the factory and environment write.
 */
package com.quatador.mobile.analytics

import com.quatador.mobile.analytics.YSNSnoopy.YSNEventTrigger
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType
import kotlin.jvm.JvmField

/**
 * YSNEvent is a model class for Snoopy events.
 *
 */
open class YSNEvent {
    @JvmField
    val eventType: YSNEventType
    @JvmField
    val eventName: String
    @JvmField
    val spaceId: Long
    @JvmField
    var params: MutableMap<String, Any>?
    @JvmField
    val fromUserInteraction: Boolean
    @JvmField
    val linkViews: List<Map<String, String>>?
    @JvmField
    val containerType: String?
    @JvmField
    val containerState: String?
    @JvmField
    val sdkName: String?
    @JvmField
    val seqId: Long
    @JvmField
    val eventTrigger: YSNEventTrigger?
    @JvmField
    val clickInfoMap: Map<String, Any>?
    /** Names of the params to keep first when a store can take only a few. */
    @JvmField
    var paramPriority: List<String>? = null

    @Suppress("LongParameterList")
    constructor(
        type: YSNEventType,
        eventName: String,
        spaceId: Long,
        params: Map<String, Any>?,
        linkViews: List<Map<String, String>>?,
        fromUserInteraction: Boolean,
        containerType: String?,
        containerState: String?,
        sdkName: String?,
        seqId: Long,
        eventTrigger: YSNEventTrigger?,
        clickInfoMap: Map<String, Any>?
    ) {
        this.eventType = type
        this.eventName = eventName
        this.spaceId = spaceId
        // After this constructor, params is never null: a null argument becomes an empty HashMap.
        // Only the copy constructor can carry a null over.
        this.params = params?.toMutableMap() ?: HashMap()
        this.fromUserInteraction = fromUserInteraction
        this.linkViews = linkViews
        this.containerType = containerType
        this.containerState = containerState
        this.sdkName = sdkName
        this.seqId = seqId
        this.eventTrigger = eventTrigger
        this.clickInfoMap = clickInfoMap
    }

    constructor(e: YSNEvent?) {
        if (e == null) {
            // A null source throws UnsupportedOperationException rather than a
            // NullPointerException.
            throw UnsupportedOperationException("Cannot create YSNEvent with a null object")
        }
        eventType = e.eventType
        eventName = e.eventName
        spaceId = e.spaceId
        // The copy gets its own HashMap, so editing its params leaves the source unchanged; keys
        // and values are still shared.
        params = if (e.params == null) null else HashMap(e.params)
        fromUserInteraction = e.fromUserInteraction
        linkViews = e.linkViews
        containerType = e.containerType
        containerState = e.containerState
        sdkName = e.sdkName
        seqId = e.seqId
        eventTrigger = e.eventTrigger
        clickInfoMap = e.clickInfoMap
        // paramPriority is not a constructor argument, so copies keep it only through this line.
        paramPriority = e.paramPriority
    }

    override fun toString(): String {
        // With eventName "login", a null trigger, params {a=1} and a user interaction, the result
        // is "login null {a=1}usergenf=1"; there is no space before the label.
        val eventType = "$eventName $eventTrigger "
        val eventTypeWithParams = if (params != null) "$eventType$params" else eventType
        val eventTypeWithParamsAndClick = if (fromUserInteraction) 1 else 0
        return eventTypeWithParams + "usergenf=" + eventTypeWithParamsAndClick
    }

    companion object {
        /**
         * PREVIOUS_*, LIFECYCLE_SEQUENCE_NUMBER are filled by YSNEventFactory; ENVIRONMENT and
         * SNOOPY_VERSION match the literal keys YSNSnoopyEnvironment sets as global parameters.
         */
        const val SCREEN_VIEW = "scrnname"
        const val FIRST_VISIT_TIMESTAMP = "fvisitts"
        const val PROCESS_NAME = "procname"
        const val PREVIOUS_SCREENVIEW_EVENT = "prsevent"
        const val PREVIOUS_SCREENVIEW_EVENT_TS = "prsevets"
        const val PREVIOUS_LIFECYCLE_EVENT = "prlevent"
        const val PREVIOUS_LIFECYCLE_EVENT_TS = "prlevets"
        const val ENVIRONMENT = "at"
        const val LIFECYCLE_SEQUENCE_NUMBER = "lseq"
        const val APP_PROCESS = "appproc"
        const val IS_FIRST_ACT = "firstact"
        const val SNOOPY_VERSION = "snsdkver"
        const val IS_USER_INTERACTION = "usergenf"
        const val EVENT_TRIGGER_PARAM_NAME = "etrg"
    }
}
