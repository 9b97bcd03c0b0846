/*
 * Pulls a structured API error out of a Retrofit HttpException by parsing its error body with Gson
 * as MboxApiErrorResponse and stamping the HTTP status on it. getErrorMessage formats such an
 * error as one line. JvmName fixes the Java facade class name.
 */
@file:JvmName("ErrorUtilsKt")

package com.yahoo.mobile.client.android.mbox.util

import com.google.gson.Gson
import com.yahoo.mobile.client.android.mbox.model.MboxApiError
import com.yahoo.mobile.client.android.mbox.model.MboxApiErrorResponse
import retrofit2.HttpException

internal fun MboxApiError.getErrorMessage(): String {
    return "httpResponseCode : $httpResponseCode, errorCode : $code, message : $message, details : $detail"
}

fun Throwable.getMboxError(): MboxApiError? {
    // Any throwable that is not an HttpException yields null.
    val httpException = this as? HttpException ?: return null
    val responseBody = httpException.response()?.errorBody()?.string()
    return try {
        Gson().fromJson(responseBody, MboxApiErrorResponse::class.java)
            .error
            .also {
                // The status code comes from the exception, not from the parsed body.
                it.httpResponseCode = httpException.code()
            }
    } catch (e: Exception) {
        MboxLog.e("MboxApiError", e.toString())
        null
    }
}
