/*
 * Builds a chainable parameter set for a telemetry event on top of TypeSafeMap, storing each value
 * under a Config.TelemetryParam key. Every setter writes one entry and returns the same instance
 * through apply, so calls can be chained and a later call for the same parameter replaces the
 * earlier value. Because the constructor is private, callers outside the class start from
 * withDefaults and then override the fields they know.
 */
package com.quatador.mobile.analytics

import androidx.annotation.IntRange
import kotlin.jvm.JvmStatic

class TelemetryParamMap private constructor() : TypeSafeMap() {

    fun bytesReceived(@IntRange(from = 0) bytesReceived: Long) = apply { put(Config.TelemetryParam.BYTES_RECEIVED, bytesReceived) }

    fun connectTime(@IntRange(from = 0) connectInMillis: Long) = apply { put(Config.TelemetryParam.CONNECT, connectInMillis) }

    /**
     * A null map is passed straight to put, so what it stores depends on TypeSafeMap.
     */
    fun customParams(customParams: Map<String, String>?) = apply { put(Config.TelemetryParam.CUSTOM_PARAMS, customParams) }

    fun dnsResolutionTime(@IntRange(from = 0) dnsResolutionInMillis: Long) = apply { put(Config.TelemetryParam.DNS_RESOLUTION, dnsResolutionInMillis) }

    fun ignoreSampling(ignoreSampling: Boolean) = apply { put(Config.TelemetryParam.IGNORE_SAMPLING, ignoreSampling) }

    fun isAppForeground(foreground: Boolean) = apply { put(Config.TelemetryParam.APP_STATE, foreground) }

    fun networkType(networkType: String) = apply { put(Config.TelemetryParam.NETWORK_TYPE, networkType) }

    fun numberOfRetries(@IntRange(from = 0, to = 10) numberOfRetries: Int) = apply { put(Config.TelemetryParam.NUMBER_OF_RETRIES, numberOfRetries) }

    fun requestId(requestId: String?) = apply { put(Config.TelemetryParam.REQUEST_ID, requestId) }

    fun serverip(serverip: String?) = apply { put(Config.TelemetryParam.SERVER_IP, serverip) }

    fun sessionId(sessionId: String?) = apply { put(Config.TelemetryParam.SESSION_ID, sessionId) }

    fun sslTime(@IntRange(from = 0) sslTime: Long) = apply { put(Config.TelemetryParam.SSL_TIME, sslTime) }

    fun startTime(@IntRange(from = 0) startTimeInMillis: Long) = apply { put(Config.TelemetryParam.START_TIME_IN_MILLIS, startTimeInMillis) }

    fun uploadTime(@IntRange(from = 0) uploadInMillis: Long) = apply { put(Config.TelemetryParam.UPLOAD, uploadInMillis) }

    companion object {
        /**
         * All numeric fields start at zero, and the network type and the session, request and
         * server IP fields start at TelemetryLog.UNKNOWN. Custom parameters and app state are not
         * preset.
         */
        @JvmStatic
        fun withDefaults() = TelemetryParamMap()
                .ignoreSampling(false)
                .bytesReceived(0L)
                .connectTime(0)
                .dnsResolutionTime(0)
                .numberOfRetries(0)
                .sslTime(0L)
                .startTime(0L)
                .uploadTime(0L)
                .networkType(TelemetryLog.UNKNOWN)
                .requestId(TelemetryLog.UNKNOWN)
                .serverip(TelemetryLog.UNKNOWN)
                .sessionId(TelemetryLog.UNKNOWN)
    }

}
