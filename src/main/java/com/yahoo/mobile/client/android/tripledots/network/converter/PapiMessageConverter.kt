/*
 * Maps a PapiMessage from the network into a TDSMessage. toMessage copies flat fields directly and
 * delegates the four nested objects (recall status, bad-word data, validated message and event) to
 * private helpers. Each helper returns null when its part is missing, so the result carries null
 * there instead of an empty object. Two defaults are filled in along the way: a missing device
 * becomes "android" and a missing bad-word hit list becomes empty.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiMessage

internal class PapiMessageConverter {

    private fun convertBadword(papiMessage: PapiMessage): TDSMessage.Badword? {
        val badword = papiMessage.badword ?: return null
        return TDSMessage.Badword(
            hitBadWords = badword.hitBadWords ?: listOf(),
            maskedMessage = badword.maskedMessage,
            message = badword.message)
    }

    private fun convertEvent(papiMessage: PapiMessage): TDSMessage.Event? {
        val event = papiMessage.event ?: return null
        return TDSMessage.Event(type = event.type, id = event.id)
    }

    private fun convertRecallStatus(papiMessage: PapiMessage): TDSMessage.RecallStatus? {
        val recallStatus = papiMessage.recallStatus ?: return null
        return TDSMessage.RecallStatus(
            silentMode = recallStatus.silentMode,
            recallTime = recallStatus.recallTime,
            recallBy = recallStatus.recallBy)
    }

    private fun convertValidatedMessage(papiMessage: PapiMessage): TDSMessage.ValidatedMessage? {
        val validatedMessage = papiMessage.validatedMessage ?: return null
        return TDSMessage.ValidatedMessage(
            channelId = validatedMessage.channelId,
            type = validatedMessage.type,
            content = validatedMessage.content)
    }

    fun toMessage(papiMessage: PapiMessage): TDSMessage =
            TDSMessage(
                channelId = papiMessage.channelId,
                type = papiMessage.type,
                device = papiMessage.device ?: "android",
                version = papiMessage.version,
                sender = papiMessage.sender,
                sendTime = papiMessage.sendTime,
                timeToSend = papiMessage.timeToSend,
                messageId = papiMessage.messageId,
                transId = papiMessage.transId,
                nickname = papiMessage.nickname,
                avatar = papiMessage.avatar,
                recallStatus = convertRecallStatus(papiMessage),
                badword = convertBadword(papiMessage),
                validatedMessage = convertValidatedMessage(papiMessage),
                replyMsgId = papiMessage.replyMsgId,
                feelings = papiMessage.feelings,
                myFeeling = papiMessage.myFeeling,
                event = convertEvent(papiMessage),
                linkedChannelId = papiMessage.linkedChannelId,
                linkedMsgId = papiMessage.linkedMsgId,
                property = papiMessage.property)
}
