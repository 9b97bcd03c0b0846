package com.yahoo.mobile.client.android.abu.membership

import com.yahoo.mobile.client.android.abu.core.telemetry.IEvent

/**
 *  All membership events share the same log level config by default.
 */
enum class MembershipEvent(
        override val value: String,
        override val logLevelConfigName:String = "membership_log_level") : IEvent {
    /**
     * Each entry uses the default log level config name unless one is passed in.
     */
    API_FAIL("dev_api_fail"),
    API_LOG("dev_api_log"),
    APP_LOG("dev_app_log")
}
