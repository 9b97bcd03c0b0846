package com.yahoo.mobile.client.android.tripledots.delegation

/**
 * Every event goes to the client, which decides how to send or store it. spaceId identifies where
 * the event happened. linkViews and sdkName may be null.
 */
interface TDSTrackingDelegate {

    /**
     * Log custom event by the client.
     * @param eventName Event name.
     * @param spaceId Space id of the event.
     * @param fromUserInteraction True if the event is triggered by user interaction.
     * @param params Parameters need to be send out for the event.
     * @param linkViews list of maps of name value pairs
     * @param sdkName string containing sdk name
     */
    fun logEvent(
        eventName: String,
        spaceId: Long,
        fromUserInteraction: Boolean,
        params: Map<String, Any>,
        linkViews: List<Map<String, String>>?,
        sdkName: String?
    )

    /**
     * Log duration event by the client.
     * @param eventName Event name.
     * @param duration Duration of the event.
     * @param params Parameters need to be send out for the event.
     */
    fun logDurationEvent(
        eventName: String,
        duration: Long,
        params: Map<String, String>
    )

    /**
     * Log screen view by the client.
     * @param eventName Event name.
     * @param spaceId pcode
     * @param fromUserInteraction True if the event is triggered by user interaction.
     * @param parameters Parameters need to be send out for the event.
     */
    fun logScreenView(
        eventName: String,
        spaceId: Long,
        fromUserInteraction: Boolean,
        parameters: Map<String, Any>,
        linkViews: List<Map<String, String>>?,
        sdkName: String?
    )

    /**
     * Log telemetry event
     * @param eventName Event name.
     * @param params Parameters need to be send out for the event.
     */
    fun logTelemetryEvent(
        eventName: String,
        params: Map<String, String>
    )
}
