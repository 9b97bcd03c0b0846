/*
 * One blocked-user record from a list response: app, owner, blocked and partner ids, a remark and
 * a creation timestamp kept as a string, all nullable.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiBlockUserResponse(
    val appId: String? = null,
    val ownerId: String? = null,
    val partnerOwnerId: String? = null,
    val blockedId: String? = null,
    val partnerBlockedId: String? = null,
    val remark: String? = null,
    val createdTs: String? = null
)
