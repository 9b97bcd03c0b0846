/*
 * Describes a friend invitation: who invited whom and when, its type, partner, nickname and
 * request status, all nullable.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiFriend(
    val id: String? = null,
    val inviterId: String? = null,
    val inviteeId: String? = null,
    val inviteTime: String? = null,
    val type: String? = null,
    val partnerId: String? = null,
    val nickname: String? = null,
    val status: PapiFriendRequestStatus? = null
)
