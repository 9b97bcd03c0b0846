/*
 * Builds the parameter map for an "lr_sync_failure" log event in init, with the severity chosen by
 * the caller rather than fixed. Consent strings are reported only as presence flags, and the
 * cookie string only through three substring checks, so neither is logged as text. The reason is
 * the one free-text value and may be stored as null.
 */
package com.quatador.mobile.ads.yahooaxidmanager.event

import com.quatador.mobile.ads.yahooaxidmanager.toBinary
import com.quatador.mobile.privacy.ConsentRecord
import io.opentelemetry.api.logs.Severity
import java.util.HashMap

/**
 * Latency is non-null here, so its param is always a number, while a null httpCode is logged as
 * "0".
 */
class SelmeMexFailure(httpCode: Int?,
                      latency: Long,
                      reason: String?,
                      override val severity: Severity,
                      limitedAdTracking: Boolean,
                      hasHeids: Boolean,
                      consentRecord: ConsentRecord,
                      cookieString: String,
                      hasEnvelopes: Boolean) : LoggableEvent {

    override val name: String = "lr_sync_failure"
    override val params: HashMap<String, String?>

    init {
        val gppSid = consentRecord.gppSid
        val gpp = consentRecord.gpp
        val iab = consentRecord.iab
        val ccpa = consentRecord.iabCCPA
        // The cookie checks below are case-sensitive substring tests anywhere in cookieString. For
        // example, "A3=x; T=z" sets a3c and tc but not yc, while any capital Y in the string would
        // set yc.
        val gdpr = consentRecord.isGDPR()

        // Consent string params report 1 when the string is present
        params = hashMapOf("latency" to latency.toString(),
                "http_code" to (httpCode ?: 0).toString(),
                "reason" to reason,
                "lat" to limitedAdTracking.toBinary().toString(),
                "heids" to hasHeids.toBinary().toString(),
                "gpp" to (!gpp.isNullOrEmpty()).toBinary().toString(),
                "gppsid" to (!gppSid.isNullOrEmpty()).toBinary().toString(),
                "gdpr" to gdpr.toBinary().toString(),
                "tcstr" to (!iab.isNullOrEmpty()).toBinary().toString(),
                "uspstr" to (!ccpa.isNullOrEmpty()).toBinary().toString(),
                "a3c" to cookieString.contains("A3").toBinary().toString(),
                "yc" to cookieString.contains("Y").toBinary().toString(),
                "tc" to cookieString.contains("T").toBinary().toString(),
                "env" to hasEnvelopes.toBinary().toString(),
        )
    }
}
