/*
 * Converts channel members into a request body holding a flat member list, keeping member order
 * and dropping entries that cannot be identified.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

class PapiUpdateChannelRequest(val members: List<Member>) {
    class Member(val userId: String,
                 val avatar: String?,
                 val nickname: String?,
                 val role: String?,
                 val subscription: Boolean,
                 val status: String?)

    companion object {
        // Members without a user id are skipped
        fun create(members: List<TDSChannel.Member>) = PapiUpdateChannelRequest(members.mapNotNull {
            val userId = it.userId ?: return@mapNotNull null
            // A missing subscription flag becomes false, so each request member always carries a
            // boolean, while the other nullable fields stay null.
            Member(
                userId,
                it.avatar,
                it.nickname,
                it.role,
                it.subscription ?: false,
                it.status
            )
        })
    }
}
