/*
 * Builds the parameter map for an INFO-level "li_ids_success" log event once, in init, from
 * constructor arguments that are not kept as properties. Consent strings are reduced to presence
 * flags, so no consent text is logged. Resolved ids appear only through their source names and one
 * flag.
 */
package com.quatador.mobile.ads.yahooaxidmanager.event

import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentId
import com.quatador.mobile.ads.yahooaxidmanager.toBinary
import com.quatador.mobile.privacy.ConsentRecord
import io.opentelemetry.api.logs.Severity
import java.util.HashMap

class LiveIntentResolveSuccess(idSet: List<LiveIntentId>,
                               httpCode: Int?,
                               latency: Long?,
                               consentRecord: ConsentRecord,
                               hasA3Cookie: Boolean,
                               limitedAdTracking: Boolean) : LoggableEvent {


    override val name: String = "li_ids_success"
    /**
     * Declared without an initializer and assigned once in init. A null latency becomes the text
     * "null", while a null httpCode becomes "0".
     */
    override val params: HashMap<String, String?>
    override val severity = Severity.INFO

    init {
        val gppSid = consentRecord.gppSid
        val gpp = consentRecord.gpp
        val iab = consentRecord.iab
        val ccpa = consentRecord.iabCCPA
        val gdpr = consentRecord.isGDPR()

        // Only the source is lowercased before comparing, so "LiveIntent.com" matches but a
        // subdomain does not. An empty idSet gives false.
        val isNonId = idSet.any { it.source.lowercase() == "liveintent.com" }
        // Duplicates are kept. Sources ["b.com", "A.com"] give "A.com,b.com", and an empty list
        // gives an empty string.
        val pairIds = idSet.map { it.source }.sortedBy { source -> source.lowercase() }.joinToString(",")
        // Consent string params report 1 when the string is present
        params = hashMapOf("latency" to latency.toString(),
                "http_code" to (httpCode ?: 0).toString(),
                "lat" to limitedAdTracking.toBinary().toString(),
                "gpp" to (!gpp.isNullOrEmpty()).toBinary().toString(),
                "gppsid" to (!gppSid.isNullOrEmpty()).toBinary().toString(),
                "gdpr" to gdpr.toBinary().toString(),
                "tcstr" to (!iab.isNullOrEmpty()).toBinary().toString(),
                "uspstr" to (!ccpa.isNullOrEmpty()).toBinary().toString(),
                "a3c" to hasA3Cookie.toBinary().toString(),
                "non_id" to isNonId.toBinary().toString(),
                "ssp_ids" to pairIds,
        )
    }
}
