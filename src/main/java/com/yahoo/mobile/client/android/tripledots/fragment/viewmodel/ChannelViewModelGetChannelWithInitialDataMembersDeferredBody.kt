/*
 * Looks up the current user's membership in a channel and returns a copy of the channel that holds
 * it, posting a membership first for group channels. If the banned or non-member error codes come
 * back, the bare channel is still published to the view model's channel, pin, announcement and
 * type state before the error is rethrown. Any other failure just returns the channel unchanged.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.canPinMessage
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorCode

internal class ChannelViewModelGetChannelWithInitialDataMembersDeferredBody(
    private val channel: TDSChannel,
    private val viewModel: ChannelViewModel,
) {

    suspend operator fun invoke(): TDSChannel {
        return try {
            // Only group channels post a membership before the lookup, and other types go straight
            // to it.
            if (channel.type == TDSChannelType.GROUP) {
                viewModel.repository.postChannelMember()
            }

            val member = viewModel.repository.getMeInMembers(channelId = viewModel.channelId)
            // The copy's members list holds just the current user, and the original channel object
            // is left as it was.
            channel.copy(
                members = listOf(member)
            )
        } catch (e: Throwable) {

            // Banned users and non-members still get the bare channel published, then the error is rethrown.
            // Any other error falls back to the channel without its members.
            if (e.getFirstErrorCode() == TDSErrorCode.IM_USER_STATUS_HAS_BANNED ||
                e.getFirstErrorCode() == TDSErrorCode.IM_FORBIDDEN_NOT_BE_CHANNEL_MEMBER
            ) {
                // These states are set before the rethrow so observers still get the channel even
                // though this step fails.
                viewModel._channel.value = channel
                viewModel._channelCanPin.value = channel.canPinMessage()
                // Announcements are published in reverse order, and a null list stays null.
                viewModel._announcements.value = channel.announcements?.asReversed()
                viewModel._channelType.value = channel.type

                throw e
            }

            channel
        }
    }
}
