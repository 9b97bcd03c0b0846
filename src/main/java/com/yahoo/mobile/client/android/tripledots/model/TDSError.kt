/*
 * Parcelable error entry holding a code, dataKey, message and detail list. Derived properties look
 * the code up in TDSErrorCode and build a display message from it.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSError(
    val code: String? = null,
    val dataKey: String? = null,
    val message: String? = null,
    val detail: List<TDSDetail>? = emptyList()
) : Parcelable {
    internal val errorCode: TDSErrorCode?
        get() = TDSErrorCode.fromCode(code)

    internal val errorMessage: String
        get() = getErrorMessage(code)

    private fun getErrorMessage(code: String?) = when {
        // A known code with a non-blank message gives "<message>(E1)". A non-blank unknown code
        // gives the system-failure string formatted with the code. A null or blank code gives the
        // default message. The message field is never consulted.
        !TDSErrorCode.fromCode(code)?.message.isNullOrBlank() && !code.isNullOrBlank() ->
            "${TDSErrorCode.fromCode(code)?.message}($code)"
        !code.isNullOrBlank() -> string(R.string.tds_system_fail, code)
        else -> string(R.string.tds_error_message_default)
    }
}
