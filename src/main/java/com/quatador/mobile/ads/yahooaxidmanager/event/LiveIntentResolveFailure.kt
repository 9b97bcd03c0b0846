/*
 * Log event for a failed live intent id resolve, with a caller-chosen severity, transport and
 * response codes, a reason, and flags for the limited-ad-tracking state, the cookie and which
 * consent signals were present.
 */
package com.quatador.mobile.ads.yahooaxidmanager.event

import com.quatador.mobile.ads.yahooaxidmanager.toBinary
import com.quatador.mobile.privacy.ConsentRecord
import io.opentelemetry.api.logs.Severity

class LiveIntentResolveFailure(
    latency: Long?,
    httpCode: Int?,
    respCode: Int?,
    override val severity: Severity,
    reason: String?,
    limitedAdTracking: Boolean,
    consentRecord: ConsentRecord,
    hasA3Cookie: Boolean
) : LoggableEvent {

    override val name: String
        get() = "li_ids_failure"

    /**
     * httpCode and respCode both fall back to "0" when null, so a missing code and a real 0 look
     * the same in the logs. Latency, by contrast, becomes "null". Each consent flag records only
     * whether that consent string is non-empty.
     */
    override val params: HashMap<String, String?> = hashMapOf(
        "latency" to latency.toString(),
        "http_code" to (httpCode ?: 0).toString(),
        "resp_code" to (respCode ?: 0).toString(),
        "reason" to reason,
        "lat" to limitedAdTracking.toBinary().toString(),
        "gpp" to (!consentRecord.gpp.isNullOrEmpty()).toBinary().toString(),
        "gppsid" to (!consentRecord.gppSid.isNullOrEmpty()).toBinary().toString(),
        "gdpr" to consentRecord.isGDPR().toBinary().toString(),
        "tcstr" to (!consentRecord.iab.isNullOrEmpty()).toBinary().toString(),
        "uspstr" to (!consentRecord.iabCCPA.isNullOrEmpty()).toBinary().toString(),
        "a3c" to hasA3Cookie.toBinary().toString()
    )
}
