/*
 * Runnable that logs one request's phase timings. It builds the common event through
 * telemetryLog.buildEventJson, adds SSL, DNS, connect and upload durations and an optional SIP
 * URI, then hands the event to logTelemetryEvent as a network-comm event and writes it at debug
 * level.
 */
package com.quatador.mobile.analytics

import android.util.Log
import org.json.JSONObject

internal class NetworkTimingLogTask(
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
    val networkTypeName: String,
    // Timings
    val sslTime: Long,
    val dnsTime: Long,
    val connectTime: Long,
    val uploadTime: Long,
    val sipUri: String?,
    val sampled: Boolean
) : Runnable {

    override fun run() {
        // No custom parameters are passed, so the event holds only the shared fields plus the
        // timing keys added below.
        val telemetryEvent: JSONObject = telemetryLog.buildEventJson(appId, sessionId, name, startTime, endTime, url, latency, httpStatus, statusCode, networkTypeName, null)

        // Timings are stored as decimal strings, so an sslTime of 120 is written as "120".
        telemetryLog.putJsonSafely(telemetryEvent, "ssl", sslTime.toString())
        telemetryLog.putJsonSafely(telemetryEvent, "dns", dnsTime.toString())
        telemetryLog.putJsonSafely(telemetryEvent, "con", connectTime.toString())
        telemetryLog.putJsonSafely(telemetryEvent, "up", uploadTime.toString())
        // The sip key is left out entirely when no SIP URI was given.
        if (sipUri != null) telemetryLog.putJsonSafely(telemetryEvent, "sip", sipUri)

        telemetryLog.logTelemetryEvent(sampled, YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeNetworkComm, telemetryEvent)

        telemetryLog.log(telemetryEvent.toString(), Log.DEBUG)
    }
}
