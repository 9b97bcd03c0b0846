package com.quatador.mobile.platform.phoenix.core

/**
 * Event logging of the QR sign-in screens, handed on to PhoenixAnalytics.
 */
class AnalyticsLogger private constructor() {

    fun logEvent(eventName: String, params: Map<*, *>?) {
        PhoenixAnalytics.logEventWithParams(eventName, params)
    }

    /** A failed step of a flow, with the reason it failed. */
    fun logErrorEvent(eventName: String, reason: String?) {
        PhoenixAnalytics.logMessageEvent(eventName, reason)
    }

    fun reportQRNotificationInAppToQRClick() {
        logEvent("phnx_qr_in_app_notification_to_qr_click", null)
    }

    fun reportQRNotificationInAppRejectSignInClick() {
        logEvent("phnx_qr_in_app_notification_reject_sign_in_click", null)
    }

    companion object {
        private val instance = AnalyticsLogger()

        @JvmStatic
        fun getInstance(): AnalyticsLogger = instance
    }
}
