package com.quatador.mobile.ads.yahooaxidmanager.event

import androidx.appcompat.widget.a_2
import android.support.v4.media.session.e
import com.quatador.mobile.ads.yahooaxidmanager.toBinary
import com.quatador.mobile.privacy.ConsentRecord
import io.opentelemetry.api.logs.Severity

/**
 * Failure event whose severity is chosen by the caller. The other failure-side events here fix
 * theirs.
 */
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
     * A null latency is logged as "null", but a null httpCode is logged as "0", so a missing code
     * reads the same as a literal zero.
     */
    override val params: HashMap<String, String?> = hashMapOf(
        "latency" to latency.toString(),
        "http_code" to (httpCode ?: 0).toString(),
        "reason" to reason,
        e.h("gpp", consentRecord.gpp.isNullOrEmpty()),
        e.h("gppsid", consentRecord.gppSid.isNullOrEmpty()),
        "gdpr" to consentRecord.isGDPR.toBinary().toString(),
        e.h("tcstr", consentRecord.iab.isNullOrEmpty()),
        e.h("uspstr", consentRecord.iabCCPA.isNullOrEmpty()),
        a_2.g("a3c", hasA3Cookie),
        a_2.g("lat", limitedAdTracking)
    )
}
