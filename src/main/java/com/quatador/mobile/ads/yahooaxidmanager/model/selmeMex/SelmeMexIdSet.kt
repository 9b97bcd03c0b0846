/*
 * Builds the stored record of one id fetch by turning envelope strings into decoded id lists and
 * choosing when to refresh. getIdSetFromEnvelopes decodes the three envelope fields through
 * SelmeMexUtils and sets the refresh time from the earliest expiration present. If no expiration
 * is present, it hands off to the envelope-unavailable factory. Both failure factories return
 * empty id lists and null envelopes, schedule a retry one day after issuedAt, and keep the issue
 * time, consent hash, lat and tcf values they were given.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex

import com.google.gson.annotations.SerializedName
import com.quatador.mobile.ads.yahooaxidmanager.utils.SelmeMexUtils

/**
 * Gson-mapped record of one SelmeMex fetch; refreshDate and issuedAt are epoch milliseconds, and
 * non-SUCCESS sets carry empty id lists and null envelopes.
 */
data class SelmeMexIdSet(
    @SerializedName("rampIds") var rampIds: List<String>,
    @SerializedName("pairIds") var pairIds: List<String>,
    @SerializedName("atsDirectIds") var atsDirectIds: List<String>,
    @SerializedName("envelopes") var envelopes: SelmeMexEnvelopes?,
    @SerializedName("issuedAt") var issuedAt: Long,
    @SerializedName("refreshDate") var refreshDate: Long,
    @SerializedName("consentRecordHash") var consentRecordHash: String?,
    @SerializedName("lat") var lat: Boolean?,
    @SerializedName("tcf") var tcf: String?,
    @SerializedName("responseType") var responseType: ResponseType
) {
    /**
     * The value records which factory built the set. SUCCESS comes only from
     * getIdSetFromEnvelopes, and only when at least one expiration is non-null.
     */
    enum class ResponseType {
        SUCCESS,
        CONSENT_CHECK_FAILED,
        ENVELOPES_UNAVAILABLE
    }

    companion object {
        fun getIdSetFromEnvelopes(
            envelopes: SelmeMexEnvelopes,
            issuedAt: Long,
            consentRecordHash: String?,
            lat: Boolean,
            tcf: String?
        ): SelmeMexIdSet {
            // A null envelope field is decoded as an empty string rather than skipped, so all
            // three lists are always produced.
            val rampIds = SelmeMexUtils.decodeSelmeMexIdListFromBase64(envelopes.selmeMexEnvelope ?: "")
            val pairIds = SelmeMexUtils.decodeSelmeMexIdListFromBase64(envelopes.selmeMexPairId ?: "")
            val atsDirectIds = SelmeMexUtils.decodeSelmeMexIdListFromBase64(envelopes.selmeMexATSDirect ?: "")
            // Earliest expiration (seconds) converted to milliseconds
            val refreshDate = listOf(
                envelopes.selmeMexEnvelopeExpiration,
                envelopes.selmeMexPairIdExpiration,
                envelopes.selmeMexATSDirectExpiration
            ).filterNotNull().minOrNull()?.times(1000L)

            // When all three expirations are null, the decoded ids and the supplied envelopes are
            // discarded and an ENVELOPES_UNAVAILABLE set is returned. For example, expirations
            // 7200, null and 3600 give a minimum of 3600, so refreshDate is 3600000 ms.
            return if (refreshDate == null) getIdSetForEnvelopeUnavailable(
                issuedAt, consentRecordHash, lat, tcf
            ) else SelmeMexIdSet(
                rampIds = rampIds,
                pairIds = pairIds,
                atsDirectIds = atsDirectIds,
                envelopes = envelopes,
                issuedAt = issuedAt,
                refreshDate = refreshDate,
                consentRecordHash = consentRecordHash,
                lat = lat,
                tcf = tcf,
                responseType = ResponseType.SUCCESS
            )
        }

        /**
         * The retry delay of 86400000 ms is 24 × 60 × 60 × 1000. For example, issuedAt 1000 gives
         * a refreshDate of 86401000.
         */
        fun getIdSetForEnvelopeUnavailable(
            issuedAt: Long,
            consentRecordHash: String?,
            lat: Boolean,
            tcf: String?
        ): SelmeMexIdSet {
            return SelmeMexIdSet(
                rampIds = listOf(),
                pairIds = listOf(),
                atsDirectIds = listOf(),
                envelopes = null,
                issuedAt = issuedAt,
                // Retry after one day
                refreshDate = issuedAt + 86400000L,
                consentRecordHash = consentRecordHash,
                lat = lat,
                tcf = tcf,
                responseType = ResponseType.ENVELOPES_UNAVAILABLE
            )
        }

        /**
         * This has the same shape and retry timing as the envelope-unavailable set and differs
         * only in its responseType, so callers must check that field to tell the two failures
         * apart.
         */
        fun getIdSetForConsentCheckFailed(
            issuedAt: Long,
            consentRecordHash: String?,
            lat: Boolean,
            tcf: String?
        ): SelmeMexIdSet {
            return SelmeMexIdSet(
                rampIds = listOf(),
                pairIds = listOf(),
                atsDirectIds = listOf(),
                envelopes = null,
                issuedAt = issuedAt,
                // Retry after one day
                refreshDate = issuedAt + 86400000L,
                consentRecordHash = consentRecordHash,
                lat = lat,
                tcf = tcf,
                responseType = ResponseType.CONSENT_CHECK_FAILED
            )
        }
    }
}
