/*
 * Describes a failed resolve request for SPLUNK, carrying the HTTP and error codes.
 */
package com.quatador.mobile.ads.yahooaxidmanager.event

class LiveIntentResolveRequestFailureEvent(val httpCode: Int?,
                                           val errCode: Int?) : LoggableEvent{
    override val name: String
        get() = "li_id_res_request_error"
    /**
     * A null httpCode or errCode is reported as "0", so an absent code and a zero code look the
     * same.
     */
    override val params: HashMap<String, String?> = hashMapOf(
        "httpCode" to (httpCode ?: 0).toString(),
        "errCode" to (errCode ?: 0).toString()
    )
    override val destination: Destination
        get() = Destination.SPLUNK

}
