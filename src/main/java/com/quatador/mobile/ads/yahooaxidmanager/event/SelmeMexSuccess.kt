/*
 * Builds the INFO-level "lr_sync_success" log event in init from the sync result, request flags,
 * consent record and cookie string. The params share the failure event's consent and cookie flags
 * and add counts of ramp, pair and ATS direct ids plus a consent-check flag, but carry no reason.
 * Constructor arguments are read only during init and are not kept.
 */
package com.quatador.mobile.ads.yahooaxidmanager.event

import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet
import com.quatador.mobile.ads.yahooaxidmanager.toBinary
import com.quatador.mobile.privacy.ConsentRecord
import io.opentelemetry.api.logs.Severity
import java.util.HashMap

/**
 * Logged after a SelmeMex sync; id lists are reported only as counts, never as values.
 */
class SelmeMexSuccess(selmeMexIdSet: SelmeMexIdSet,
                      httpCode: Int?,
                      latency: Long,
                      limitedAdTracking: Boolean,
                      hasHeids: Boolean,
                      consentRecord: ConsentRecord,
                      cookieString: String,
                      hasEnvelopes: Boolean) : LoggableEvent {

    override val name: String = "lr_sync_success"
    override val severity = Severity.INFO
    /**
     * Assigned once in init. A null httpCode is logged as "0".
     */
    override val params: HashMap<String, String?>

    init {
        val gppSid = consentRecord.gppSid
        val gpp = consentRecord.gpp
        val iab = consentRecord.iab
        val ccpa = consentRecord.iabCCPA
        // The cookie flags below are case-sensitive substring tests, so any Y anywhere in
        // cookieString, even inside another cookie's value, sets yc.
        val gdpr = consentRecord.isGDPR()

        // True for every response type except CONSENT_CHECK_FAILED, so a response unrelated to
        // consent still reports consent as passed.
        val isConsentCheckSuccess = selmeMexIdSet.responseType != SelmeMexIdSet.ResponseType.CONSENT_CHECK_FAILED

        // Consent string params report 1 when the string is present
        params = hashMapOf("latency" to latency.toString(),
                "http_code" to (httpCode ?: 0).toString(),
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
                "ramp_id" to selmeMexIdSet.rampIds.size.toString(),
                "pair_id" to selmeMexIdSet.pairIds.size.toString(),
                "atsd" to selmeMexIdSet.atsDirectIds.size.toString(),
                "consent" to isConsentCheckSuccess.toBinary().toString(),
                "env" to hasEnvelopes.toBinary().toString(),
        )
    }
}
