/*
 * Defines the telemetry events for Everyday, each reading its log level from the shared
 * "everyday_log_level" config name.
 */
package com.yahoo.mobile.client.android.home.everydayplus.api

import com.yahoo.mobile.client.android.abu.core.telemetry.IEvent

internal enum class EverydayLogEvent(
    override val value: String,
    override val logLevelConfigName: String = "everyday_log_level"
) : IEvent {
    API_FAIL("everyday_api_fail"),

}
