/*
 * Builds a blacklist request whose entries pair a user id with an optional remark.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiCreateBlacklistRequest(val blacklist: List<BlacklistItem>) {
    class BlacklistItem(val userId: String, val remark: String?)

    companion object {
        fun create(userId: String, remark: String?): PapiCreateBlacklistRequest {
            // The create factory always yields a one-item list, while the constructor accepts any
            // number of entries.
            return PapiCreateBlacklistRequest(listOf(BlacklistItem(userId, remark)))
        }
    }
}
