/*
 * Captures a failed sync request for SPLUNK with the HTTP code, response code and latency.
 */
package com.quatador.mobile.ads.yahooaxidmanager.event

class SelmeMexRequestFailureEvent(
    httpCode: Int?,
    respCode: Int?,
    latency: Long) : LoggableEvent{
    override val name: String
        get() = "lr_sync_request"
    override val params: HashMap<String, String?> = hashMapOf(
        "httpCode" to httpCode.toString(),
        "errCode" to respCode.toString(),
        "latency" to latency.toString(),
    )
    override val destination: Destination
        get() = Destination.SPLUNK
}
