package com.yahoo.mobile.client.android.apactv.community

import com.yahoo.mobile.client.android.abu.core.telemetry.IEvent

/**
 * Enum class for community events that we have reported.
 *
 * @param value Event name used in the telemetry logging system.
 * @param logLevelConfigName Config key name for the log level of this event.
 */
enum class CommunityEvent(
    override val value: String,
    override val logLevelConfigName: String = "community_log_level"
) : IEvent {

    /**
     * Uses the shared default log level key, as does every other constant here.
     */
    API_FAIL(
        value = "community_api_fail"
    ),
    /**
     * Positional form of the same constructor; the log level key again takes the default.
     */
    APP_FAIL("community_app_fail");
}
