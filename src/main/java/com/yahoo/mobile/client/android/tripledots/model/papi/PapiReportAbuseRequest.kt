/*
 * Builds the request body for reporting a single message, with a fixed title, service and type.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiReportAbuseRequest(
    val title: String,
    val desc: String?,
    val service: String,
    val type: String,
    val target: Target
) {

    class Target(
        val id: String
    )

    companion object {
        /**
         * Sets the title to report, leaves the description null, and sets the service to im and
         * the type to spam; only the message id varies.
         */
        fun create(messageId: String): PapiReportAbuseRequest {
            return PapiReportAbuseRequest(
                "report",
                null,
                "im",
                "spam",
                Target(messageId)
            )
        }
    }
}
