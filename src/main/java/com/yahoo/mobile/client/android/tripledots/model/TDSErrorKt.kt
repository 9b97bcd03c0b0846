/*
 * Extensions that pull TDSError data out of TDSRequestException failures. getErrors turns both
 * error-response types into a TDSErrors; the first-error getters and properties build on it, and
 * any other throwable yields null. The @JvmName annotations keep the JVM names of the functions
 * and of their property getters apart.
 */
@file:JvmName("TDSErrorKt")

package com.yahoo.mobile.client.android.tripledots.model

import android.util.Log

import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException.Type.ErrorResponse
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException.Type.PartnerErrorResponse

/**
 * Unlike getFirstError, this handles only ErrorResponse, so a PartnerErrorResponse yields null
 * here.
 */
fun Throwable.convertToTDSError() = (this as? TDSRequestException)?.let {
    (it.type as? ErrorResponse)?.errors?.firstError
}

fun Throwable.getErrors(): TDSErrors? {
    // PartnerErrorResponse carries no list, so its errorCode and description are wrapped into a
    // one-element TDSErrors.
    return when (val type = (this as? TDSRequestException)?.type) {
        is ErrorResponse -> type.errors
        is PartnerErrorResponse -> TDSErrors(
            listOf(TDSError(code = type.errorCode, message = type.description))
        )
        else -> null
    }
}

fun Throwable.getFirstError(): TDSError? = getErrors()?.firstError

fun Throwable.getFirstErrorCode(): TDSErrorCode? = getErrors()?.firstError?.errorCode

fun Throwable.getFirstErrorMessage(): String? = getErrors()?.firstErrorMessage

/**
 * Falls back to toString when Log returns null.
 */
fun Throwable.getStackTraceString(): String = Log.getStackTraceString(this) ?: this.toString()

/**
 * This function has the same JVM signature as the extension above, so it needs its own name.
 */
@JvmName("stackTraceStringOfThrowable")
fun getStackTraceString(throwable: Throwable): String = throwable.getStackTraceString()

// Property forms of the getters above, read by most callers.
val Throwable.stackTraceString: String @JvmName("stackTraceStringOf") get() = getStackTraceString()
val Throwable.firstError: TDSError? @JvmName("firstErrorOf") get() = getFirstError()
val Throwable.firstErrorCode: TDSErrorCode? @JvmName("firstErrorCodeOf") get() = getFirstErrorCode()
val Throwable.firstErrorMessage: String? @JvmName("firstErrorMessageOf") get() = getFirstErrorMessage()
val TDSErrors.firstError: TDSError? @JvmName("firstErrorOfErrors") get() = getFirstError()
/**
 * Unlike the Throwable form, this one is non-null.
 */
val TDSErrors.firstErrorMessage: String @JvmName("firstErrorMessageOfErrors") get() = getFirstErrorMessage()

/**
 * True when firstError is null or its code is null or empty, whatever its message holds.
 */
fun TDSErrors.isEmpty() = firstError?.code.isNullOrEmpty()
