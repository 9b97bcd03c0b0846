package com.yahoo.mobile.client.android.libs.planeswalker.core

/**
 *  All telemetry fields will be defined here.
 *  Please define telemetry field here and set doc, then use it on telemetry mapping.
 */
object TelemetryField {
    // url of api
    const val FIELD_URL = "url"

    // api response code
    const val FIELD_HTTP_STATUS = "httpstatus"

    // render type, staggers / carousel....
    const val FIELD_TYPE = "type"

    // Error code
    const val FIELD_ERROR_CODE = "errorcode"

    // Error message
    const val FIELD_MESSAGE = "message"

    // Severity code
    const val FIELD_SEVERITY = "severity"

    // Traffic spaceid
    const val FIELD_SPACE_ID = "spaceid"

    // Medium Detail
    const val FIELD_MTD = "mtd"

    /**
     * Unlike the fields above, this has no documented meaning in this file.
     */
    const val FIELD_FLURRY = "flurry"
}
