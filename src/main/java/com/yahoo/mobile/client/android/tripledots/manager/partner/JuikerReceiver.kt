/*
 * Each SDK callback reads the ids it needs from the response and returns at once if one is
 * missing, so the hub hears only of events it can place. The rest of the work is launched in the
 * scope. Incoming messages and my own sends from another device go through receiveMessage. Member
 * changes reach the hub as either an absolute count or a difference, depending on what the
 * response carries.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.im.channels.LTChannelPreferenceResponse
import com.syvatix.sdk.im.channels.LTJoinChannelResponse
import com.syvatix.sdk.im.channels.LTKickMemberResponse
import com.syvatix.sdk.im.channels.LTLeaveChannelResponse
import com.syvatix.sdk.im.message.LTMarkReadResponse
import com.syvatix.sdk.im.message.LTMessageResponse
import com.syvatix.sdk.im.message.LTRecallMessagesResponse
import com.syvatix.sdk.im.message.LTSendMessageResponse
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerMessageConverter
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerUtils.convertIdFromJuikerResponse
import com.yahoo.mobile.client.android.tripledots.model.toRecallStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Receives the IM SDK's incoming events and passes them, converted to TDS models, to the
 * [JuikerEventHub]. The SDK calls back on its own threads; every event is handled in
 * [coroutineScope]. Events without a channel id are dropped.
 */
internal class JuikerReceiver(
    private val coroutineScope: CoroutineScope,
    private val messageConverter: JuikerMessageConverter,
    private val eventHub: JuikerEventHub,
    private val onHaveNewMessage: suspend () -> Unit,
) : LTIMWrapManagerListener() {

    /**
     * The register id is read inside the coroutine, so if requireRegisterId throws, it throws
     * there and not on the SDK's callback thread.
     */
    private fun receiveMessage(response: LTMessageResponse?) {
        val channelId = response?.chID ?: return
        coroutineScope.launch {
            val myId = UserProfileRegistry.requireRegisterId()
            val message = messageConverter.toMessage(response, myId)
            TDSLog.i(TAG, "receiveMessage(): channelId=$channelId, messageId=${message.messageId}")
            eventHub.notifyMessageReceived(channelId, TDSChannelType.fromJuikerValue(response.chType), message)
            // Runs only after the hub has been notified, in the same coroutine, so whatever it
            // triggers comes after the message has reached the hub.
            onHaveNewMessage()
        }
    }

    override fun onIncomingMessage(recipient: String?, response: LTMessageResponse?) {
        receiveMessage(response)
    }

    // Messages sent by this user from another device
    override fun onIncomingSendMessage(recipient: String?, response: LTSendMessageResponse?) {
        receiveMessage(response)
    }

    override fun onIncomingRecallMessage(recipient: String?, response: LTRecallMessagesResponse?) {
        val channelId = response?.chID ?: return
        // A recall needs both the channel id and the message id. A missing recallStatus is passed
        // to the hub as null.
        val messageId = response.msgID ?: return
        coroutineScope.launch {
            eventHub.notifyMessageRecalled(channelId, messageId, response.recallStatus?.toRecallStatus())
        }
    }

    override fun onIncomingMarkRead(recipient: String?, response: LTMarkReadResponse?) {
        val channelId = response?.chID ?: return
        // A read mark whose sender id does not convert is dropped. A missing sendTime becomes 0.
        val userId = response.senderID.convertIdFromJuikerResponse() ?: return
        coroutineScope.launch {
            eventHub.notifyReadInfoUpdated(channelId, userId, response.sendTime ?: 0L)
        }
    }

    override fun onIncomingJoinChannel(recipient: String?, response: LTJoinChannelResponse?) {
        val channelId = response?.chID ?: return
        // A join is reported as a difference: the size of the member list, or 1 when the list is
        // absent. For example, three members listed gives +3.
        val joined = response.members?.size ?: 1
        coroutineScope.launch {
            eventHub.notifyMemberCountDifferenceChanged(channelId, joined)
        }
    }

    override fun onIncomingLeaveChannel(recipient: String?, response: LTLeaveChannelResponse?) {
        val channelId = response?.chID ?: return
        coroutineScope.launch {
            // The absolute count is used when present; otherwise the count drops by one.
            val memberCount = response.memberCount
            if (memberCount != null) {
                eventHub.notifyMemberCountChanged(channelId, memberCount.toLong())
            } else {
                eventHub.notifyMemberCountDifferenceChanged(channelId, -1)
            }
        }
    }

    override fun onIncomingKickMember(recipient: String?, response: LTKickMemberResponse?) {
        val channelId = response?.chID ?: return
        // Ids that fail to convert are skipped, and the kick is still reported even if none
        // remain. The count update follows the kick notice only when memberCount is present.
        val userIds = response.members.orEmpty().mapNotNull { it.userID.convertIdFromJuikerResponse() }
        coroutineScope.launch {
            eventHub.notifyMemberKicked(channelId, userIds)
            response.memberCount?.let { eventHub.notifyMemberCountChanged(channelId, it.toLong()) }
        }
    }

    override fun onIncomingChannelPreference(recipient: String?, response: LTChannelPreferenceResponse?) {
        val channelId = response?.chID ?: return
        coroutineScope.launch {
            // Only the channel id reaches the hub; nothing else from the response is passed on.
            eventHub.notifySettingUpdated(channelId)
        }
    }

    companion object {
        private const val TAG = "JuikerReceiver"
    }
}
