/*
 * Turns a TDSErrors payload into a TDSRequestException of type ErrorResponse, with optional
 * telemetry params defaulting to null.
 */
package com.yahoo.mobile.client.android.tripledots.exception

import com.yahoo.mobile.client.android.libs.planeswalker.tracking.PWTelemetryParams
import com.yahoo.mobile.client.android.tripledots.model.TDSError
import com.yahoo.mobile.client.android.tripledots.model.TDSErrors

class TDSCookieInvalidRequestException(
    errors: TDSErrors,
    telemetryParams: PWTelemetryParams? = null
) : TDSRequestException(TDSRequestException.Type.ErrorResponse(errors), telemetryParams) {

    companion object {
        /**
         * Builds the payload from one message: a single TDSError wrapped in a one-item list, with
         * no telemetry params attached.
         */
        fun create(message: String) =
            TDSCookieInvalidRequestException(TDSErrors(listOf(TDSError(message))))
    }
}
