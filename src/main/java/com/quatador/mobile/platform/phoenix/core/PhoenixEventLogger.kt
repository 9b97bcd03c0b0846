package com.quatador.mobile.platform.phoenix.core

/**
 * Events of the account screens, sent through the library's analytics (PhoenixAnalytics).
 */
object PhoenixEventLogger {
    @JvmStatic
    fun getInstance(): PhoenixEventLogger = this

    fun logEvent(eventName: String, params: Map<String, Any?>?) = PhoenixAnalytics.logEventWithParams(eventName, params)
}
