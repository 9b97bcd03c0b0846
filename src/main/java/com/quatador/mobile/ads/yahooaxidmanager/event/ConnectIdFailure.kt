/*
 * Log event for a failed connect id request, with a severity chosen by the caller, request metrics
 * and flags for which consent signals were present.
 */
package com.quatador.mobile.ads.yahooaxidmanager.event

import com.quatador.mobile.ads.yahooaxidmanager.toBinary
import com.quatador.mobile.privacy.ConsentRecord
import io.opentelemetry.api.logs.Severity

class ConnectIdFailure(
    latency: Long?,
    httpCode: Int?,
    override val severity: Severity,
    reason: String?,
    consentRecord: ConsentRecord,
    hasA3Cookie: Boolean,
    limitedAdTracking: Boolean
) : LoggableEvent {
    override val name: String
        get() = "connect_id_failure"


    /**
     * A null latency becomes "null", but a null httpCode becomes "0". Each consent flag records
     * only whether that consent string is non-empty, converted by toBinary and then stringified,
     * so no consent string itself is logged.
     */
    override val params: HashMap<String, String?> = hashMapOf(
        "latency" to latency.toString(),
        "http_code" to (httpCode ?: 0).toString(),
        "reason" to reason,
        "gpp" to (!consentRecord.gpp.isNullOrEmpty()).toBinary().toString(),
        "gppsid" to (!consentRecord.gppSid.isNullOrEmpty()).toBinary().toString(),
        "gdpr" to consentRecord.isGDPR().toBinary().toString(),
        "tcstr" to (!consentRecord.iab.isNullOrEmpty()).toBinary().toString(),
        "uspstr" to (!consentRecord.iabCCPA.isNullOrEmpty()).toBinary().toString(),
        "a3c" to hasA3Cookie.toBinary().toString(),
        "lat" to limitedAdTracking.toBinary().toString()
    )
}
