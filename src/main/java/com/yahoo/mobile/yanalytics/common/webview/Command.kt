/*
 * Turns raw command strings into known commands, with UNKNOWN as the fallback.
 */
package com.yahoo.mobile.yanalytics.common.webview

enum class Command(val raw: String) {
    SCREEN_VIEW("logScreenView"),
    CONTENT_SCREEN_VIEW("logContentScreenView"),
    CLICK("logClick"),
    EVENT("logEvent"),
    UNKNOWN("unknown");

    companion object {
        /**
         * Matching is exact and case-sensitive, so null or "LogClick" gives UNKNOWN.
         */
        fun from(value: String?): Command =
            entries.firstOrNull { it.raw == value } ?: UNKNOWN
    }
}
