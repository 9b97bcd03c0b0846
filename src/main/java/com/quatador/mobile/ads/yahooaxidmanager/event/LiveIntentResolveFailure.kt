package com.quatador.mobile.ads.yahooaxidmanager.event

import androidx.appcompat.widget.a_2
import android.support.v4.media.session.e
import com.quatador.mobile.ads.yahooaxidmanager.toBinary
import com.quatador.mobile.privacy.ConsentRecord
import io.opentelemetry.api.logs.Severity

/**
 * Resolve failure with caller-chosen severity. Both the transport code and the response code are
 * recorded.
 */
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
     * A null httpCode or respCode each becomes "0", while a null latency becomes "null". Consent
     * strings are reduced to isNullOrEmpty checks, not their values.
     */
    override val params: HashMap<String, String?> = hashMapOf(
        "latency" to latency.toString(),
        "http_code" to (httpCode ?: 0).toString(),
        "resp_code" to (respCode ?: 0).toString(),
        "reason" to reason,
        a_2.g("lat", limitedAdTracking),
        e.h("gpp", consentRecord.gpp.isNullOrEmpty()),
        e.h("gppsid", consentRecord.gppSid.isNullOrEmpty()),
        "gdpr" to consentRecord.isGDPR.toBinary().toString(),
        e.h("tcstr", consentRecord.iab.isNullOrEmpty()),
        e.h("uspstr", consentRecord.iabCCPA.isNullOrEmpty()),
        a_2.g("a3c", hasA3Cookie)
    )
}
