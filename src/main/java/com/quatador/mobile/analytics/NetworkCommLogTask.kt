/*
 * Runnable that builds the common network telemetry event from one request's fields through
 * telemetryLog.buildEventJson, passes it with its sampled flag to logTelemetryEvent as a
 * network-comm event, and then writes its JSON text at debug level, adding no keys of its own.
 */
package com.quatador.mobile.analytics

import android.util.Log
import org.json.JSONObject

internal class NetworkCommLogTask(
    val telemetryLog: TelemetryLog,
    val appId: String?,
    val sessionId: String?,
    val name: String,
    val startTime: Long,
    val endTime: Long,
    val url: String,
    val latency: Long,
    val httpStatus: String,
    val statusCode: Int,
    // Connection Info
    val networkType: String,
    val customParams: Map<String, String>?,
    val sampled: Boolean
) : Runnable {

    override fun run() {
        val telemetryEvent: JSONObject = telemetryLog.buildEventJson(appId, sessionId, name, startTime, endTime, url, latency, httpStatus, statusCode, networkType, customParams)

        telemetryLog.logTelemetryEvent(sampled, YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeNetworkComm, telemetryEvent)

        telemetryLog.log(telemetryEvent.toString(), Log.DEBUG)
    }
}
