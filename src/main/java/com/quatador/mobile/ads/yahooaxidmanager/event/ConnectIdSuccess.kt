/*
 * Info-level log event for a successful connect id request, logging latency, HTTP code, flags for
 * which consent signals were present, the cookie and limited-ad-tracking states, and whether an id
 * came back.
 */
package com.quatador.mobile.ads.yahooaxidmanager.event

import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectId
import com.quatador.mobile.ads.yahooaxidmanager.toBinary
import com.quatador.mobile.privacy.ConsentRecord
import io.opentelemetry.api.logs.Severity

class ConnectIdSuccess(
    cid: ConnectId,
    httpCode: Int?,
    latency: Long?,
    consentRecord: ConsentRecord,
    hasA3Cookie: Boolean,
    limitedAdTracking: Boolean
) : LoggableEvent {
    override val name: String
        get() = "connect_id_success"
    override val severity: Severity
        get() = Severity.INFO

    /**
     * connect_id logs only whether the returned id is non-empty, never the id. A null httpCode is
     * logged as "0" and a null latency as "null". The consent entries record only whether each
     * string is present.
     */
    override val params: HashMap<String, String?> = hashMapOf(
        "latency" to latency.toString(),
        "http_code" to (httpCode ?: 0).toString(),
        "gpp" to (!consentRecord.gpp.isNullOrEmpty()).toBinary().toString(),
        "gppsid" to (!consentRecord.gppSid.isNullOrEmpty()).toBinary().toString(),
        "gdpr" to consentRecord.isGDPR().toBinary().toString(),
        "tcstr" to (!consentRecord.iab.isNullOrEmpty()).toBinary().toString(),
        "uspstr" to (!consentRecord.iabCCPA.isNullOrEmpty()).toBinary().toString(),
        "a3c" to hasA3Cookie.toBinary().toString(),
        "connect_id" to cid.id.isNotEmpty().toBinary().toString(),
        "lat" to limitedAdTracking.toBinary().toString(),
    )
}
