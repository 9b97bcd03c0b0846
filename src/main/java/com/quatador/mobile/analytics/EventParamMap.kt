package com.quatador.mobile.analytics

import com.quatador.mobile.analytics.Config.ReasonCode

/**
 * Built only through withDefaults, which sets userInteraction true, reasonCode USER_ANALYTICS and
 * eventSpaceId 0. Each setter overwrites its key and returns this.
 */
class EventParamMap private constructor() : TypeSafeMap() {

    companion object {
        @JvmStatic
        fun withDefaults() = EventParamMap().userInteraction(true).reasonCode(ReasonCode.USER_ANALYTICS).eventSpaceId(0)
    }

    /**
     * Add custom keys and their values
     *
     * @param customParams The param map needing to be flushed
     * @returns EventParamMap
     */
    fun customParams(customParams: Map<String, Any?>?): EventParamMap {
        // Shares the "custom_params" name with TelemetryParam.CUSTOM_PARAMS, but this key allows
        // Any? values.
        put(Config.EventParam.CUSTOM_PARAMS, customParams)
        return this
    }

    /**
     * Space id of this event
     *
     * @param eventSpaceId The space id where this event will occur
     * @returns EventParamMap
     */
    fun eventSpaceId(eventSpaceId: Long): EventParamMap {
        put(Config.EventParam.SPACE_ID, eventSpaceId)
        return this
    }

    /**
     * Use a custom host name to flush data
     *
     * @param hostName To use for flushing network
     * @returns EventParamMap
     */
    fun hostName(hostName: String): EventParamMap {
        put(Config.EventParam.LOG_DIRECT_HOST_NAME, hostName)
        return this
    }

    /**
     * Specific to Analytics SDK.
     * This flag distinguishes between user actions performed by user with some intent to complete a (micro)goal such as a task,
     * as opposed to incidental actions that a user might perform while navigating the application.
     * This field is NOT applicable for non-user actions.
     *
     * @param isIntentionalUserAction FLag that indicates whether the user action was with some intent.
     * @returns EventParamMap
     */
    fun isIntentionalUserAction(isIntentionalUserAction: Boolean): EventParamMap {
        // To check if the user performed this event through an intentional action, this metadata can be passed
        put(Config.EventParam.IS_USER_ACTION_WITH_INTENT, isIntentionalUserAction)
        return this
    }

    /**
     * Add linked views and their values to this event
     *
     * @param linkedViews A list of views, which are a map of String to String
     * @returns EventParamMap
     */
    fun linkedViews(linkedViews: List<Map<String, String>>?): EventParamMap {
        put(Config.EventParam.LINKED_VIEWS, linkedViews)
        return this
    }

    /**
     * Set reason code to use for the Snoopy SDK setup.
     *
     * @param reasonCode to set. Default value is USER_ANALYTICS
     * @returns EventParamMap
     */
    fun reasonCode(reasonCode: ReasonCode): EventParamMap {
        put(Config.EventParam.REASON_CODE, reasonCode)
        return this
    }

    /**
     * The SDK used to create the payload
     * @param sdkName The SDK name or version
     * @returns EventParamMap
     */
    fun sdkName(sdkName: String?): EventParamMap {
        // A null name is passed through to put unchanged.
        put(Config.EventParam.SDK_NAME, sdkName)
        return this
    }

    /**
     * Timed events only have a start and end event, any others included in between will be
     * ignored. The timedEventID ensures the correlation between each of these pairs.
     * @param id The ID correlating the start and end events
     */
    fun timedEventID(id: String): EventParamMap {
        // Start and end events must be given the same id so they can be paired.
        put(Config.EventParam.TIMED_EVENT_ID, id)
        return this
    }

    /**
     * Passing an extra field with the event, signifying whether the event was due to an explicit user interaction
     * @param userInteraction Represents if the event occurred from a user interaction
     * @returns EventParamMap
     */
    fun userInteraction(userInteraction: Boolean): EventParamMap {
        put(Config.EventParam.USER_INTERACTION, userInteraction)
        return this
    }
}
