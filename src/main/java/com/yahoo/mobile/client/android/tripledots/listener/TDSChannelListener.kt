package com.yahoo.mobile.client.android.tripledots.listener

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

/**
 * Every method is abstract, so a direct implementer must handle all events; SimpleChannelListener
 * supplies empty defaults instead.
 */
interface TDSChannelListener {

    /**
     * Called when a message is received in a channel.
     * @param channelId The descriptor of the channel to which the message was received.
     * @param channelType The type of chat.
     * @param message The newly received message.
     */
    fun onMessageReceived(channelId: String, channelType: TDSChannelType, message: TDSMessage)

    /**
     * Called when a message is trying to be recalled in a chat session
     * @param channelId The descriptor of the channel in which the message was recalled.
     * @param recallMessageId Descriptor of message which should be recalled
     * @param recallStatus The status of recalling message, null means no special status.
     */
    fun onMessageRecalled(channelId: String, recallMessageId: String, recallStatus: TDSMessage.RecallStatus?)

    /**
     * Called when channel setting is updated.
     * @param channelId The descriptor of the channel setting being updated.
     */
    fun onSettingUpdated(channelId: String)

    /**
     * Called when channel membership is changed.
     * @param channelId The descriptor of the channel membership count being updated.
     * @param memberCount The new member count.
     */
    fun onMemberCountChanged(channelId: String, memberCount: Long)

    /**
     * Reports a change in member count as a signed delta rather than the new total given to
     * onMemberCountChanged.
     */
    fun onMemberCountDifferenceChanged(channelId: String, difference: Int)

    /**
     * Called when member is kicked from channel.
     * @param channelId The descriptor of the channel in which the member is kicked
     * @param userIds List of kicked users' descriptor.
     */
    fun onMemberKicked(channelId: String, userIds: List<String>)

    /**
     * Called when reader info is updated after a user reads a message.
     * @param channelId The descriptor of the channel in which the message was read.
     * @param userId The user who read the message.
     * @param readTimestamp The timestamp of the read time.
     */
    fun onReadInfoUpdated(channelId: String, userId: String, readTimestamp: Long)
}
