/*
 * Stored form of resolved LiveIntent ids with expiry, consent-block flag and lat flag, serialized
 * by Gson under the given keys; hashDigest holds a hash of the consent record.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent

import com.google.gson.annotations.SerializedName
import com.quatador.mobile.ads.yahooaxidmanager.utils.YahooAxidUtils
import com.quatador.mobile.privacy.ConsentRecord

data class LiveIntentIdSet(
    @SerializedName("ids") var ids: List<LiveIntentId>,
    @SerializedName("expiration") var expiration: Long,
    @SerializedName("consentBlocked") var consentBlocked: Boolean,
    @SerializedName("hashDigest") var hashDigest: String,
    @SerializedName("lat") var lat: Boolean = false
) {
    companion object {
        /**
         * Computes hashDigest from consentRecord via YahooAxidUtils, then calls the constructor;
         * lat defaults to false.
         */
        fun create(
            ids: List<LiveIntentId>,
            expiration: Long,
            consentBlocked: Boolean,
            consentRecord: ConsentRecord,
            lat: Boolean = false
        ): LiveIntentIdSet {
            val hashDigest = YahooAxidUtils.getConsentRecordHash(consentRecord)
            return LiveIntentIdSet(ids, expiration, consentBlocked, hashDigest, lat)
        }
    }
}
