/*
 * A telemetry event: the name sent and its level's config key.
 */
package com.yahoo.mobile.client.android.abu.core.telemetry

interface IEvent {
    val value: String
    val logLevelConfigName: String
}
