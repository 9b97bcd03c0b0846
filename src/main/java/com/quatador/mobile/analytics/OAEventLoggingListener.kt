package com.quatador.mobile.analytics

/**
 * Client who wants to receive event logging callbacks need implement this interface
 */
interface OAEventLoggingListener {

    /**
     * Callback on direct event
     *
     * @param eventName event Name
     * @param params Map of params
     * @param hostName hostName
     */
    fun didLogDirectEvent(
        eventName: String,
        params: Map<String, Any>?,
        hostName: String?
    ) {
    }

    /**
     * Callback on event logged
     *
     * @param eventName     The name of the event to log
     * @param eventType     The event type
     * @param spaceId   The spaceId of the event
     * @param fromUserInteraction true if the event was triggered by user interaction.
     * @param params Additional event-specific parameters.
     * @param linkViews linkViews associated with the element
     * @param reasonCode reason code of the event
     * @param sdkName name of the SDK responsible for logging of the event
     * @param eventTrigger eventTrigger */
    fun didLogEvent(
        eventName: String,
        eventType: Config.EventType,
        spaceId: Long,
        fromUserInteraction: Boolean,
        params: Map<String, Any>?,
        linkViews: List<Map<String, String>>?,
        reasonCode: Config.ReasonCode?,
        sdkName: String?,
        eventTrigger: Config.EventTrigger
    ) {
    }

    /**
     * Callback on global parameters added
     *
     * @param key key of the parameter
     * @param value Integer value for Integer parameters
     */
    fun didAddGlobalParameter(key: String, value: Int?) {
    }

    /**
     * Callback on global parameters added
     *
     * @param key key of the parameter
     * @param value String value for String parameters
     */
    fun didAddGlobalParameter(key: String, value: String?) {
    }

    /**
     * Callback on global parameters removal
     *
     * @param key key of the parameter
     */
    fun didRemoveGlobalParameter(key: String) {
    }
}
