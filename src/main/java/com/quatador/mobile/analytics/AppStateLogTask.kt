/*
 * Runnable that turns one network request's details into a telemetry JSON event, tags it with
 * whether the app was in the foreground, hands it to logTelemetryEvent as a network-comm event
 * with its sampled flag, and writes its JSON text at debug level. The shared fields come from
 * telemetryLog.buildEventJson; only app_state is added here.
 */
package com.quatador.mobile.analytics

import android.util.Log
import org.json.JSONObject

internal class AppStateLogTask(
    val telemetryLog: TelemetryLog,
    val appId: String?,
    val sessionId: String?,
    val name: String,
    val startTime: Long,
    val endTime: Long,
    val url: String,
    val latency: Long,
    val httpStatus: String?,
    val statusCode: Int,
    // Connection Info
    val networkType: String,
    val customParams: Map<String, String>?,
    val isForeground: Boolean,
    val sampled: Boolean
) : Runnable {

    override fun run() {
        val telemetryEvent: JSONObject = telemetryLog.buildEventJson(appId, sessionId, name, startTime, endTime, url, latency, httpStatus, statusCode, networkType, customParams)

        // Only two values are ever written: "foreground" when isForeground is true, otherwise
        // "background".
        val appState = if (isForeground) "foreground" else "background"
        telemetryLog.putJsonSafely(telemetryEvent, "app_state", appState)

        telemetryLog.logTelemetryEvent(sampled, YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeNetworkComm, telemetryEvent)
        telemetryLog.log(telemetryEvent.toString(), Log.DEBUG)
    }
}
