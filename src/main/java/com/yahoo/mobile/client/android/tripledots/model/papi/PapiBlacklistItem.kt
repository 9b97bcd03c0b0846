/*
 * One blacklist entry holding a user id, a remark and a status, each nullable.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiBlacklistItem(
        val userId: String? = null,
        val remark: String? = null,
        val status: PapiBlacklistItemStatus? = null
)
