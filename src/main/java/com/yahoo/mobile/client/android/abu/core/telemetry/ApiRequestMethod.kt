package com.yahoo.mobile.client.android.abu.core.telemetry

/**
 * Enumeration of supported Http Methods
 */
enum class ApiRequestMethod (val value: String) {
    /**
     * The lowercase value is stored under Yi13nParam.MTD in API telemetry.
     */
    GET("get"),
    POST("post"),
    PUT("put"),
    HEAD("head"),
    DELETE("delete")
}
