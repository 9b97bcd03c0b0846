/*
 * Adapts a RequestCallback into the task library's Callback, so every bookmark task reports either
 * its data or a network Error to the same caller. On failure it checks connectivity first. Only
 * when a network is active does it map the resolved result error to one of the network error
 * types.
 */
@file:JvmName("BookmarkApiTaskKt")

package com.yahoo.mobile.client.android.apactv.api.bookmark

import com.yahoo.mobile.client.android.abu.core.callbacktask.Callback
import com.yahoo.mobile.client.android.abu.core.callbacktask.Error as ResultError
import com.yahoo.mobile.client.android.abu.core.network.ConnectionError
import com.yahoo.mobile.client.android.abu.core.network.Error
import com.yahoo.mobile.client.android.abu.core.network.HttpError
import com.yahoo.mobile.client.android.abu.core.network.NetworkStateHelper
import com.yahoo.mobile.client.android.abu.core.network.NoNetwork
import com.yahoo.mobile.client.android.abu.core.network.ParseError
import com.yahoo.mobile.client.android.abu.core.network.RequestError
import com.yahoo.mobile.client.android.abu.core.network.SecurityError
import com.yahoo.mobile.client.android.abu.core.network.Unknown
import com.yahoo.mobile.client.android.apactv.api.RequestCallback

// Wraps a request callback so task failures are reported as network errors
internal fun <T> convert(callback: RequestCallback<T>?): Callback<List<T>>? {
    // With a null callback no Callback is built, so the task has nothing to notify.
    return if (callback == null) {
        null
    } else Callback { result ->
        if (result.isSuccess) {
            callback.onGet(result.data)
        } else {
            val error: Error
            // An offline state takes priority over the resolved error, so every failure with no
            // active network is reported as NoNetwork, whatever its cause.
            if (!NetworkStateHelper.hasActiveNetwork()) {
                error = NoNetwork
            } else {
                error = when ((result.resolvedError)) {
                    // The HTTP status code is carried over, so a 404 failure is reported as
                    // RequestError(404).
                    ResultError.ERROR_HTTP -> RequestError((result.error as HttpError).statusCode)
                    ResultError.ERROR_CONNECTION -> ConnectionError
                    ResultError.ERROR_DATA_FORMAT -> ParseError
                    ResultError.ERROR_SECURITY -> SecurityError
                    // This when is used as an expression with no else branch, so every ResultError
                    // value must be listed here.
                    ResultError.ERROR_NO, ResultError.ERROR_DEVELOPER, ResultError.ERROR_UNKNOWN -> Unknown
                }
            }
            callback.getError(error)
        }
    }
}
