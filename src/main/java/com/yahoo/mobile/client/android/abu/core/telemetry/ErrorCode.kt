package com.yahoo.mobile.client.android.abu.core.telemetry

/**
 * Enumeration of telemetry error codes
 */
enum class ErrorCode(val value: String) {
    /**
     * Each code carries a short string value distinct from its name.
     */
    NECESSARY_FIELD("dfield"),
    EMPTY_LIST("emptylist")
}
