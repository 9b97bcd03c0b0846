/*
 * Suspending extension forwarding the peer user id to checkIsInBlacklist unchanged.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.repository.channel

internal suspend fun BaseChannelRepository.checkIsInBlacklistDeferred(peerUserId: String) =
    checkIsInBlacklist(peerUserId)
