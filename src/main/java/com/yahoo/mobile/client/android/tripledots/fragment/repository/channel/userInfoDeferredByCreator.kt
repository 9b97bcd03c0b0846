/*
 * Suspending extension that looks up the channel creator's user info through getUserInfo; a null
 * channel or creatorId returns null without calling it.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.repository.channel

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.UserInfo

internal suspend fun ChannelRepository.userInfoDeferredByCreator(
    channel: TDSChannel?
): UserInfo? = channel?.creatorId?.let { getUserInfo(it) }
