/*
 * Reports a partner failure as a TDSRequestException of type PartnerErrorResponse, built from a
 * tag, error code and description, with telemetry params required.
 */
package com.yahoo.mobile.client.android.tripledots.exception

import com.yahoo.mobile.client.android.libs.planeswalker.tracking.PWTelemetryParams

class TDSPartnerIllegalStateException(
    tag: String,
    errorCode: String,
    description: String,
    telemetryParams: PWTelemetryParams
) : TDSRequestException(
    TDSRequestException.Type.PartnerErrorResponse(tag, errorCode, description),
    telemetryParams
)
