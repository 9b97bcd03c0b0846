/*
 * Maps a Result or a Throwable to a CallbackTaskError category. resolveError returns ERROR_NO on
 * success and otherwise classifies the stored error, falling back to ERROR_UNKNOWN when it is
 * null.
 */
@file:JvmName("CallbackTaskErrorKt")

package com.yahoo.mobile.client.android.abu.common.callbacktask

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.yahoo.mobile.client.android.abu.common.error.DeveloperError
import com.yahoo.mobile.client.android.abu.common.network.HttpError

import java.io.IOException
import java.security.GeneralSecurityException

import org.json.JSONException

fun Result<*>.resolveError() =
    if (isSuccess)
        CallbackTaskError.ERROR_NO
    else {
        // A failure built only from a message has no error, so it resolves to ERROR_UNKNOWN.
        this.error?.toCallbackTaskError()
            ?: CallbackTaskError.ERROR_UNKNOWN
    }

/**
 * Branches are tested in order, so a type matching several of them gets the first listed code.
 */
fun Throwable.toCallbackTaskError() =
    when(this) {
        is HttpError -> CallbackTaskError.ERROR_HTTP
        is JSONException -> CallbackTaskError.ERROR_DATA_FORMAT
        is GeneralSecurityException,
        is GooglePlayServicesNotAvailableException,
        is GooglePlayServicesRepairableException -> CallbackTaskError.ERROR_SECURITY
        is IOException -> CallbackTaskError.ERROR_CONNECTION
        is DeveloperError -> CallbackTaskError.ERROR_DEVELOPER
        else -> CallbackTaskError.ERROR_UNKNOWN
    }
