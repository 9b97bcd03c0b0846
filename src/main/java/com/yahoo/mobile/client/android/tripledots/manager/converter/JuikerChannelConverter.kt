package com.yahoo.mobile.client.android.tripledots.manager.converter

import com.syvatix.sdk.im.channels.LTChannelResponse
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerPayload
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerUserAttributeUtils
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerUtils.convertIdFromJuikerResponse
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

/**
 * Maps a channel of the IM SDK into a [TDSChannel]. The last message is parsed from its payload
 * and gets the channel's last-message id, sender and time; a channel without last message content
 * has none.
 */
internal class JuikerChannelConverter(
    private val payloadConverter: JuikerPayloadConverter = JuikerPayloadConverter(),
) {

    private fun toLastMessage(channel: LTChannelResponse): TDSMessage? {
        val content = channel.lastMsgContent
        if (content.isNullOrEmpty()) {
            return null
        }
        return payloadConverter.toMessage(JuikerPayload(content)).apply {
            channelId = channel.chID
            messageId = channel.lastMsgID
            sender = channel.lastMsgSenderID.convertIdFromJuikerResponse()
            nickname = channel.lastMsgSenderNickname
            avatar = channel.lastMsgSenderProfileFileInfo?.remoteFilePath
            sendTime = channel.lastMsgTime
        }
    }

    fun toChannel(channel: LTChannelResponse): TDSChannel =
        TDSChannel(
            id = channel.chID,
            type = TDSChannelType.fromJuikerValue(channel.chType),
            creatorId = channel.createUserID.convertIdFromJuikerResponse(),
            subject = channel.subject,
            imageUrl = channel.profileImageFileInfo?.remoteFilePath,
            unreadCount = channel.unreadCount,
            lastMessage = toLastMessage(channel),
            lastMessageTimestamp = channel.lastMsgTime,
            lastReadTimestamp = channel.lastReadTime,
            tags = JuikerUserAttributeUtils.parseUserAttributes(channel.customAttr),
            memberTotal = channel.memberCount.toLong(),
            isLiveMode = channel.isLiveMode == true,
        )
}
