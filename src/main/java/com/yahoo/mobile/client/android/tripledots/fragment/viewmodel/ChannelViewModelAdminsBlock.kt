package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

/**
 * Async block: load admins in channel. Only BROADCAST and GROUP channels load admins.
 */
internal suspend fun ChannelViewModel.adminsDeferredBlock(channel: TDSChannel): TDSChannel {
  return try {
    when (channel.type) {
      TDSChannelType.BROADCAST, TDSChannelType.GROUP -> {
        val admins = repository.getAdminsInMembers(channelId)
        // The channel is copied rather than mutated.
        channel.copy(admins = admins)
      }
      else -> channel
    }
  } catch (t: Throwable) {
    // On a failed admin load the channel is returned unchanged, so the concurrent fetch still
    // completes.
    channel
  }
}
