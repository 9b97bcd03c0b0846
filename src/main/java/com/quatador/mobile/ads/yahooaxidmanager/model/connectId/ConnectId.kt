/*
 * Stores an identifier with its expiration, a hash of a consent record and a lat flag, all
 * serialized by Gson under the annotated keys.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.connectId

import com.google.gson.annotations.SerializedName
import com.quatador.mobile.ads.yahooaxidmanager.utils.YahooAxidUtils
import com.quatador.mobile.privacy.ConsentRecord

data class ConnectId(
        @SerializedName("connectId")
        var id: String,
        @SerializedName("expiration")
        internal var expiration: Long,
        @SerializedName("hashDigest")
        internal var hashDigest: String,
        @SerializedName("lat")
        internal var lat: Boolean = false
) {
    val source: String = "yahoo.com"
    val aType: Int = 3

    companion object {
        /**
         * Computes hashDigest from the given consent record through YahooAxidUtils, so callers
         * pass the record itself rather than a hash.
         */
        fun create(id: String, expiration: Long, consentRecord: ConsentRecord, lat: Boolean): ConnectId {
            return ConnectId(id, expiration, YahooAxidUtils.getConsentRecordHash(consentRecord), lat)
        }
    }
}
