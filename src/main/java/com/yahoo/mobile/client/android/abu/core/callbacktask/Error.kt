package com.yahoo.mobile.client.android.abu.core.callbacktask

/**
 * The enum of error for [CallbackTask]
 */

enum class Error {
    /**
     * ERROR_NO stands for success, not a failure kind.
     */
    ERROR_NO,
    ERROR_DATA_FORMAT,
    ERROR_HTTP,
    ERROR_CONNECTION,
    ERROR_SECURITY,
    ERROR_DEVELOPER,
    ERROR_UNKNOWN
}
