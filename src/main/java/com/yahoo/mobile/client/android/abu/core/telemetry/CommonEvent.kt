/*
 * Telemetry event names; all five entries use the default common_log_level key when
 * TelemetryLogUtil looks up their level threshold.
 */
package com.yahoo.mobile.client.android.abu.core.telemetry

/**
 * Enumeration of supported Yi13n Telemetry event type
 */
enum class CommonEvent(override val value: String, override val logLevelConfigName: String = "common_log_level") : IEvent {
    API_FAIL("api_fail"),
    API_LOG("api_log"),
    APP_LOG("app_log"),
    NOTIFICATION_FAIL("notification_fail"),
    APP_ERROR("app_error")
}
