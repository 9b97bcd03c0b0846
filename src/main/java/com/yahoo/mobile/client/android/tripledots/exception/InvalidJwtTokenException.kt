/*
 * Wraps server errors in a TDSRequestException of type ErrorResponse, with telemetry params left
 * null unless given; create builds one from a lone message.
 */
package com.yahoo.mobile.client.android.tripledots.exception

import com.yahoo.mobile.client.android.libs.planeswalker.tracking.PWTelemetryParams
import com.yahoo.mobile.client.android.tripledots.model.TDSError
import com.yahoo.mobile.client.android.tripledots.model.TDSErrors

class InvalidJwtTokenException(
    errors: TDSErrors,
    telemetryParams: PWTelemetryParams? = null
) : TDSRequestException(TDSRequestException.Type.ErrorResponse(errors), telemetryParams) {
    companion object {
        /**
         * Puts the message into one TDSError inside a one-item TDSErrors list, with no telemetry
         * params.
         */
        fun create(message: String) =
            InvalidJwtTokenException(TDSErrors(listOf(TDSError(message))))
    }
}
