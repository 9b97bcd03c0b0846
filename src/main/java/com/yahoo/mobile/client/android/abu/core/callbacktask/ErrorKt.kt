/*
 * Maps a Result to a coarse Error category chosen by the type of its exception.
 */
@file:JvmName("ErrorKt")

package com.yahoo.mobile.client.android.abu.core.callbacktask

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.yahoo.mobile.client.android.abu.core.error.DeveloperError
import com.yahoo.mobile.client.android.abu.core.network.HttpError
import java.io.IOException
import java.security.GeneralSecurityException
import org.json.JSONException

/**
 * This function transforms the exception in [Result] into [Error] list.
 * @return The [Error] exception. If no exception, return [Error.ERROR_NO].
 */
fun Result<*>.resolveError(): Error {
    // A successful Result maps to ERROR_NO before any exception type is checked.
    if (isSuccess) {
        return Error.ERROR_NO
    }
    // Branches are tested top down, so a type matched earlier wins; for example, an HttpError that
    // also extends IOException is still reported as ERROR_HTTP. Only the IOExceptions left over
    // become ERROR_CONNECTION, and both Play Services exceptions count as ERROR_SECURITY.
    return when (error) {
        is HttpError -> Error.ERROR_HTTP
        is JSONException -> Error.ERROR_DATA_FORMAT
        is GeneralSecurityException -> Error.ERROR_SECURITY
        is GooglePlayServicesNotAvailableException -> Error.ERROR_SECURITY
        is GooglePlayServicesRepairableException -> Error.ERROR_SECURITY
        is IOException -> Error.ERROR_CONNECTION
        is DeveloperError -> Error.ERROR_DEVELOPER
        else -> Error.ERROR_UNKNOWN
    }
}
