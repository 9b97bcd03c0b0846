package com.quatador.mobile.ads.yahooaxidmanager.event

import androidx.appcompat.widget.a_2
import android.support.v4.media.session.e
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
    /**
     * Severity is fixed at INFO. The params mirror those of ConnectIdFailure, minus "reason" and
     * plus "connect_id".
     */
    override val name: String
        get() = "connect_id_success"
    override val severity: Severity
        get() = Severity.INFO

    /**
     * A null latency becomes "null" and a null httpCode becomes "0". Consent fields are passed
     * only as isNullOrEmpty checks, not their contents.
     */
    override val params: HashMap<String, String?> = hashMapOf(
        "latency" to latency.toString(),
        "http_code" to (httpCode ?: 0).toString(),
        e.h("gpp", consentRecord.gpp.isNullOrEmpty()),
        e.h("gppsid", consentRecord.gppSid.isNullOrEmpty()),
        "gdpr" to consentRecord.isGDPR.toBinary().toString(),
        e.h("tcstr", consentRecord.iab.isNullOrEmpty()),
        e.h("uspstr", consentRecord.iabCCPA.isNullOrEmpty()),
        a_2.g("a3c", hasA3Cookie),
        a_2.g("connect_id", cid.id.isNotEmpty()),
        a_2.g("lat", limitedAdTracking),
    )
}
