/*
 * Sends telemetry through the configured tracking delegate. The UI and throwable entry points both
 * build a string map and pass it to the map-based logEvent. That method adds the current
 * trackScreen's space id and the SDK version before handing the event to the delegate. trackScreen
 * is mutable and is read each time an event is sent, not when the tracker is built.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import com.yahoo.mobile.client.android.libs.planeswalker.tracking.PWTelemetryParams
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException

class TelemetryTracker(
    var trackScreen: TrackScreen? = null
) {
    fun logEvent(
        eventName: String = EVENT_NAME,
        args: Map<String, String>
    ) {
        // Events with an empty name or an empty argument map are dropped silently, and nothing
        // reaches the delegate.
        if (eventName.isEmpty() || args.isEmpty()) return

        val combinedArgs = args.toMutableMap()

        // If trackScreen or its spaceId is null, Kotlin's nullable toString stores the literal
        // text "null" instead of throwing.
        combinedArgs[PARAMS_SPACE_ID] = trackScreen?.spaceId.toString()
        combinedArgs[PARAMS_SDK_VERSION] = MODULE_VERSION

        TDSEnvironment.config.trackingDelegate.logTelemetryEvent(eventName, combinedArgs)
    }

    fun logUiEvent(
        eventName: String = EVENT_NAME,
        errorCode: String = "",
        message: String = "",
        tag: String = ""
    ) {

        // Only an empty name or message stops the call; an empty errorCode or tag is still sent.
        if (eventName.isEmpty() || message.isEmpty()) return

        val params = PWTelemetryParams().apply {
            this.severity = "warn"
            this.errorcode = errorCode
            // For tag "chat" and message "timeout" this gives "[chat] timeout"; an empty tag still
            // leaves "[]" in front.
            this.message = "[$tag] $message"
        }
        logEvent(eventName, params.telemetryParams)
    }

    fun logEvent(t: Throwable?) {
        // Only request exceptions that carry telemetry params are logged, under the default event
        // name; any other throwable, or null, is ignored.
        if (t is TDSRequestException) {
            t.telemetryParams?.let {
                logEvent(args = it.telemetryParams)
            }
        }
    }

    companion object {
        private const val EVENT_NAME = "tds_log"

        const val PARAMS_DEVICE = "device"
        const val PARAMS_SPACE_ID = "spaceid"
        const val PARAMS_SDK_VERSION = "sdkversion"
        const val PARAMS_CHANNEL_TYPE = "channel_type"
        const val PARAMS_UPLOAD_DURATION = "upload_duration"
        const val PARAMS_TRANSCODE_DURATION = "transcode_duration"
        const val PARAMS_VIDEO_SIZE = "video_size"
        const val PARAMS_VIDEO_DURATION = "video_duration"

        private const val MODULE_VERSION = "9.0.2"
    }
}
