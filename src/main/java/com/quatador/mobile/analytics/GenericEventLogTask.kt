package com.quatador.mobile.analytics

import org.json.JSONObject

/**
 * Logs a named telemetry event with its custom properties; logLevel is the level the built JSON is
 * written to the log at.
 */
internal class GenericEventLogTask(
    val telemetryLog: TelemetryLog,
    val logLevel: Int,
    val eventName: String,
    val customParams: Map<String, String>?
) : Runnable {

    override fun run() {
        val eventJson = JSONObject()
        telemetryLog.putJsonSafely(eventJson, "ver", "9.5.2")
        telemetryLog.putJsonSafely(eventJson, "name", eventName)
        customParams?.forEach { (key, value) ->
            telemetryLog.putJsonSafely(eventJson, "c-" + key, value)
        }
        telemetryLog.logTelemetryEvent(false, YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeTimeable, eventJson)
        telemetryLog.log(eventJson.toString(), logLevel)
    }
}
