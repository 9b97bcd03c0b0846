package com.quatador.mobile.platform.phoenix.core

/**
 * Events of the device attestation, sent through the library's analytics (PhoenixAnalytics).
 */
object AttestationTelemetry {
    @JvmStatic
    fun getInstance(): AttestationTelemetry = this

    fun logEvent(eventName: String, params: Map<String, Any?>?) = PhoenixAnalytics.logEventWithParams(eventName, params)

    fun logErrorEvent(eventName: String, errorMessage: String?) = PhoenixAnalytics.logMessageEvent(eventName, errorMessage)
}
