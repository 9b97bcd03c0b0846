/*
 * Suspending extension returning getUserInfo's result for the given peer user id, typed as
 * non-null UserInfo.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.repository.channel

import com.yahoo.mobile.client.android.tripledots.model.UserInfo

internal suspend fun ChannelRepository.userInfoDeferredByPeer(
    peerUserId: String
): UserInfo =
    getUserInfo(peerUserId)
