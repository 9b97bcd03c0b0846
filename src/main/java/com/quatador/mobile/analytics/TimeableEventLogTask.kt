/*
 * Runnable that builds a timeable-event JSON directly rather than through buildEventJson, with a
 * fixed version, the name, the duration as a string and the network type, then logs it under the
 * timeable type and at debug level.
 */
package com.quatador.mobile.analytics

import android.util.Log
import org.json.JSONObject

class TimeableEventLogTask(
    val telemetryLog: TelemetryLog,
    val eventName: String,
    val durMs: Long,
    val networkType: String,
    val customParams: Map<String, String>?,
    val sampled: Boolean
) : Runnable {

    override fun run() {
        val timeableEventJson = JSONObject()
        telemetryLog.putJsonSafely(timeableEventJson, "ver", "9.5.2")
        telemetryLog.putJsonSafely(timeableEventJson, "name", eventName)
        telemetryLog.putJsonSafely(timeableEventJson, "dur", durMs.toString())
        telemetryLog.putJsonSafely(timeableEventJson, "nwt", networkType)

        // Each custom key gets a "c-" prefix, so "screen" is written as "c-screen"; a null map
        // adds nothing.
        customParams?.forEach { (key, value) ->
            telemetryLog.putJsonSafely(timeableEventJson, "c-" + key, value)
        }

        telemetryLog.logTelemetryEvent(sampled, YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeTimeable, timeableEventJson)
        telemetryLog.log(timeableEventJson.toString(), Log.DEBUG)
    }
}
