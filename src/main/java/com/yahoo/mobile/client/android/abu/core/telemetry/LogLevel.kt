package com.yahoo.mobile.client.android.abu.core.telemetry

/**
 * Telemetry log levels, from the least to the most severe; [value] orders them.
 */
enum class LogLevel(val value: Int) {
    INFO(0),
    WARN(1),
    ERROR(2)
}
