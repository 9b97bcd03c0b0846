/*
 * Builds the member list for a join-channel request, keeping only the user ids of the given
 * channel members.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

/**
 * Join channel request
 */
class PapiJoinChannelRequest(val members: List<Member>) {
    class Member(val userId: String)

    companion object {
        /**
         * Members with a null userId are dropped, so the request can hold fewer entries than the
         * input. An empty input gives an empty list.
         */
        fun create(members: List<TDSChannel.Member>) = PapiJoinChannelRequest(
                members.asSequence()
                        .mapNotNull { it.userId }
                        .map { Member(it) }
                        .toList()
        )
    }
}
