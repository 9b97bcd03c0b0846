/*
 * Carries either the validated TDSMessage as Success or the Throwable that caused an Error.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

sealed class ValidateMessageResult {
    data class Success(val message: TDSMessage) : ValidateMessageResult()
    data class Error(val e: Throwable) : ValidateMessageResult()
}
