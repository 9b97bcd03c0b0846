/*
 * Error categories a callback task reports; ERROR_NO marks success.
 */
package com.yahoo.mobile.client.android.abu.common.callbacktask

enum class CallbackTaskError {
    ERROR_NO,
    ERROR_DATA_FORMAT,
    ERROR_HTTP,
    ERROR_CONNECTION,
    ERROR_SECURITY,
    ERROR_DEVELOPER,
    ERROR_UNKNOWN
}
