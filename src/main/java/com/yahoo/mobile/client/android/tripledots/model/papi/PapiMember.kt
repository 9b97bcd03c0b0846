/*
 * Describes a member's id, nickname, avatar, subscription flag, role and status. Every field may
 * be null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiMember (
    val userId: String? = null,
    val nickname: String? = null,
    val avatar: String? = null,
    val subscription: Boolean? = null,
    val role: String? = null,
    val status: String? = null
)
