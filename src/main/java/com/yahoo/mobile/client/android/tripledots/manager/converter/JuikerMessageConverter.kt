package com.yahoo.mobile.client.android.tripledots.manager.converter

import com.google.gson.Gson
import com.syvatix.sdk.im.message.LTMessageResponse
import com.syvatix.sdk.im.message.LTScheduledMessageResponse
import com.syvatix.sdk.im.message.LTTextMessage
import com.syvatix.sdk.im.queries.LTQueryUnreadChannelsResponse
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.database.entity.UnreadCountEntity
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerPayload
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerUtils.convertIdFromJuikerResponse
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.generateDisplaySenderOrNull
import com.yahoo.mobile.client.android.tripledots.model.toRecallStatus
import com.yahoo.mobile.client.android.tripledots.utils.isSameUserId

/**
 * Maps messages of the IM SDK into [TDSMessage]: the content is parsed from the payload that the
 * message carries, the ids, sender, times, recall status and feelings come from the response.
 * A scheduled message carries its payload in the first of its messages.
 */
internal class JuikerMessageConverter(
    private val gson: Gson,
    private val payloadConverter: JuikerPayloadConverter = JuikerPayloadConverter(),
    private val feelingsConverter: JuikerFeelingsConverter = JuikerFeelingsConverter(gson),
) {

    private fun payloadOf(response: LTMessageResponse): String =
        if (response is LTScheduledMessageResponse) {
            (response.messages?.firstOrNull() as? LTTextMessage)?.msgContent.orEmpty()
        } else {
            response.msgContent.orEmpty()
        }

    fun toMessage(response: LTMessageResponse, myId: String): TDSMessage {
        val senderId = response.senderID.convertIdFromJuikerResponse()
        return payloadConverter.toMessage(JuikerPayload(payloadOf(response))).apply {
            channelId = response.chID
            messageId = response.msgID
            transId = response.transID
            sender = senderId
            displaySender = generateDisplaySenderOrNull()
            nickname = response.senderNickname
            sendTime = response.sendTime
            timeToSend = response.timeToSend
            response.recallStatus?.let { recallStatus = it.toRecallStatus() }
            feelings = feelingsConverter.toMap(response.feelings)
            myFeeling = response.myFeeling?.value
            isSentByMe = isSameUserId(senderId, myId)
            isScheduledMessage = response is LTScheduledMessageResponse
        }
    }

    fun toUnreadCountList(response: LTQueryUnreadChannelsResponse): List<UnreadCountEntity> =
        response.result.orEmpty().mapNotNull { unreadChannel ->
            val channelId = unreadChannel.chID ?: return@mapNotNull null
            UnreadCountEntity(
                channelId = channelId,
                channelType = TDSChannelType.fromJuikerValue(unreadChannel.chType).name,
                count = unreadChannel.count,
            )
        }
}
