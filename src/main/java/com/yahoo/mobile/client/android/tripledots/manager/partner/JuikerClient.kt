package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.google.gson.Gson
import com.syvatix.sdk.im.channels.LTCreateChannelResponse
import com.syvatix.sdk.im.channels.LTInviteMemberResponse
import com.syvatix.sdk.im.channels.LTJoinChannelResponse
import com.syvatix.sdk.im.message.LTBroadcastMessageResponse
import com.syvatix.sdk.im.message.LTScheduledMessageResponse
import com.syvatix.sdk.im.message.LTSendMessageResponse
import com.syvatix.sdk.im.queries.LTQueryChannelReadInfoResponse
import com.syvatix.sdk.im.queries.LTQueryMessageReadCountResponse
import com.syvatix.sdk.im.queries.LTQueryMessageResponse
import com.syvatix.sdk.im.queries.LTQueryUnreadChannelsResponse
import com.syvatix.sdk.im.queries.LTQueryUserProfileResponse
import com.syvatix.sdk.im.queries.LTReadInfo
import com.syvatix.sdk.im.queries.MessageReadCount
import com.syvatix.sdk.im.special.LTQueryChannelsByLastMsgTimeResponse
import com.syvatix.sdk.im.special.LTQueryMessageFeelingResponse
import com.syvatix.sdk.utils.Utils
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.CachedUnreadCountManager
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry.requireRegisterId
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerUtils.convertIdForJuikerRequest
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerUtils.convertIdFromJuikerResponse
import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerChannelConverter
import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerFeelingsConverter
import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerMessageConverter
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.model.MessageAttribute
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSReadCountInfo
import com.yahoo.mobile.client.android.tripledots.model.UserBehavior
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.toPayloadJson
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import com.yahoo.mobile.client.android.tripledots.utils.ThrottleUtils
import com.yahoo.mobile.client.android.tripledots.utils.toIntOrNull
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

internal class JuikerClient(
    private val eventHub: JuikerEventHub,
) {
    private val coroutineScope: CoroutineScope =
        MainScope() +
            CoroutineExceptionHandler { _, throwable ->
                TDSLog.e(TAG, "coroutine exception: " + throwable.getStackTraceString())
            }

    private val gson = Gson()

    private val channelConverter = JuikerChannelConverter()
    private val feelingsConverter = JuikerFeelingsConverter(gson)
    private val messageConverter = JuikerMessageConverter(gson, feelingsConverter = feelingsConverter)

    private val sender = JuikerSender()
    private val receiver =
        JuikerReceiver(
            coroutineScope,
            messageConverter,
            eventHub = eventHub,
            onHaveNewMessage = {
                requestTotalUnreadCount()
            },
        )
    private val connection = JuikerConnection(eventHub = eventHub, receiver = receiver)

    init {
        coroutineScope.launch(TDSDispatchers.Main) {
            connection.observeConnectionStateForever {
                if (it == JuikerConnectionStatus.Connected) {
                    coroutineScope.launch(TDSDispatchers.IO) {
                        requestTotalUnreadCount()
                    }
                }
            }
        }
    }

    private fun convertToUnreadMap(ltQueryUnreadChannelsResponse: LTQueryUnreadChannelsResponse): Map<TDSChannelType, Int> {
        val ltUnreadChannelList = ltQueryUnreadChannelsResponse.result
        return ltUnreadChannelList
            .groupBy({
                TDSChannelType.fromJuikerValue(it.chType)
            }, {
                it.count
            }).mapValues { it.value.sum() }
    }

    suspend fun broadcastMessage(
        channelIds: List<String>,
        messages: List<TDSMessage>,
    ): List<TDSMessage> {
        connection.checkConnection("broadcastMessage()")
        val myId = requireRegisterId()
        val response = sender.broadcastMessages(myId, channelIds, messages) as LTBroadcastMessageResponse
        response.broadcast_messages
            .firstOrNull()
            ?.forEachIndexed { index, broadcastMessageData ->
                messages[index].let {
                    it.channelId = broadcastMessageData.chID
                    it.messageId = broadcastMessageData.msgID
                }
            }
        return messages
    }

    /**
     * Builds channel ID for single channel between two user.
     *
     * @param myId The user ID
     * @param peerId The other user ID
     * @return channel ID between user ID and other user ID
     */
    fun buildSingleTypeChannelId(
        myId: String,
        peerId: String,
    ): String = JuikerUtils.buildSingleTypeChannelId(myId, peerId, TDSCoreServiceManager.getBotId())

    /**
     * Returns when JuikerClient have active connection to Juiker server,
     * or throws when JuikerClient is not connected.
     */
    suspend fun checkConnection() {
        connection.checkConnection("checkConnection()")
    }

    /**
     * Connects to Juiker.
     */
    fun connect() {
        connection.connect()
    }

    /**
     * Creates a new channel with the specified user IDs and custom channel ID.
     *
     * @param chId the ID of the channel to create.
     * @param subject the name or topic of the channel to create.
     * @param userIds a list of user IDs to add to the channel.
     * @return the ID of the newly created channel.
     * @throws Exception if there is an error creating the channel.
     */
    suspend fun createGroupChannel(
        chId: String?,
        subject: String,
        userIds: List<String>,
    ): String {
        connection.checkConnection("createGroupChannel()")
        val myId = requireRegisterId()
        try {
            val result = sender.createGroupChannel(myId, chId, subject, userIds) as LTCreateChannelResponse
            return result.chID
        } catch (e: Exception) {
            TDSLog.e(TAG, "[createGroupChannel]" + e.getStackTraceString())
            throw e
        }

    }

    /**
     * Request a new channel ID for single channel between two user and initialize the channel.
     *
     * @param targetUserId The other user ID
     * @return channel ID between user ID and other user ID
     */
    suspend fun createSingleChannel(targetUserId: String): String {
        connection.checkConnection("createSingleChannel()")
        val myId = requireRegisterId()
        try {
            val response = sender.createSingleChannel(myId, targetUserId) as LTCreateChannelResponse
            return response.chID
        } catch (e: Exception) {
            TDSLog.e(TAG, "[postSingleChannel]" + e.getStackTraceString())
            throw e
        }
    }

    suspend fun deleteScheduleMessage(messageIds: List<String>) {
        connection.checkConnection("deleteScheduleMessage()")
        val myId = requireRegisterId()
        sender.deleteMessages(myId, messageIds)
    }

    /**
     * @see disconnect [disconnect] for disconnecting the Juiker connection
     */
    fun destroy() {
        connection.destroy()
    }

    fun disconnect() {
        connection.disconnect()
    }

    fun generateTransactionId(): String {
        TDSLog.d("jk_request", "Utils.createTransId()")

        return Utils.createTransId()
    }

    /**
     * Returns channel information.
     *
     * @param channelId Channel ID
     */
    suspend fun getChannel(channelId: String): TDSChannel? {
        connection.checkConnection("getChannel()")
        val myId = requireRegisterId()
        try {
            val response = sender.queryChannelInfo(myId, channelId) as LTQueryChannelsByLastMsgTimeResponse
            TDSLog.i(TAG, "[getChannel] response: " + response.channels?.firstOrNull().toString())
            return response.channels?.firstOrNull()?.let {
                channelConverter.toChannel(it)
            }
        } catch (e: Exception) {
            TDSLog.e(TAG, "[getChannel] channelId: $channelId" + e.getStackTraceString())
        }
        return null
    }

    /**
     * Returns all group channels user join
     * @param channelTypeSet Setting the Set of TDSChannelType
     * @param filter filter the read/unRead status, user attribute and visibility
     * @param lastMessageTime Timestamp
     * @param count Number of channels to be retrieved
     */
    suspend fun getChannels(
        channelTypeSet: Set<TDSChannelType>,
        filter: TDSChannelListFilter,
        lastMessageTime: Long,
        count: Int,
    ): List<TDSChannel> {
        connection.checkConnection("getChannels()")
        val channelTypes = channelTypeSet.mapTo(mutableSetOf()) { it.toJuikerValue() }
        val myId = requireRegisterId()
        val juikerReadStatus = filter.readStatus.toJuikerValue()
        val juikerUserAttribute = JuikerUserAttributeUtils.toUserAttribute(filter)
        val juikerUserVisibility = filter.visibility.toJuikerValue()
        val response =
            sender.queryGroupChannelListInfo(
                userId = myId,
                types = channelTypes,
                lastMessageTime = lastMessageTime,
                count = -count,
                channelUnreadType = juikerReadStatus,
                channelUserAttr = juikerUserAttribute,
                channelVisibility = juikerUserVisibility,
            ) as LTQueryChannelsByLastMsgTimeResponse
        return response.channels?.map { channelConverter.toChannel(it) } ?: emptyList()
    }

    /**
     * Retrieves a message using its unique message ID.
     *
     * @param messageId The unique ID of the message to retrieve.
     * @return the retrieved message, or null if the message with the specified ID could not be found.
     */
    suspend fun getMessage(messageId: String): TDSMessage? {
        connection.checkConnection("getMessage()")
        val myId = requireRegisterId()
        val response = sender.queryMessage(myId, messageId) as LTQueryMessageResponse
        return response.messages.firstOrNull()?.let {
            messageConverter.toMessage(it, myId)
        }
    }

    /**
     * Get messages from special channel.
     *
     * @param channelId Channel ID
     * @param lastMessageId the position id of message to get messages
     * @param count Number of messages to be retrieved
     */
    suspend fun getMessages(
        channelId: String,
        lastMessageId: String,
        count: Int,
    ): List<TDSMessage> {
        connection.checkConnection("getMessages()")

        TDSLog.i(TAG, "getMessages(channelId=$channelId, lastMessageId=$lastMessageId, count=$count)")

        val myId = requireRegisterId()
        val response = sender.queryMessage(myId, channelId, lastMessageId, count) as LTQueryMessageResponse
        return response.messages?.map { messageConverter.toMessage(it, myId) } ?: emptyList()
    }

    /**
     * Reverse operation of [buildSingleTypeChannelId].
     * If there's any problem, returns null
     *
     * @param channelId The channel ID between user ID and an other user ID
     * @param myId Expected to be your own ID in the result
     * @return The other user ID
     */
    fun getPeerIdFromSingleTypeChannelId(
        channelId: String,
        myId: String,
    ): String? =
        try {
            JuikerUtils.getPeerIdFromSingleTypeChannelId(channelId, myId, TDSCoreServiceManager.getBotId())
        } catch (e: Throwable) {
            TDSLog.e(TAG, "[getPeerIdFromSingleTypeChannelId]" + e.getStackTraceString())
            null
        }

    /**
     * Retrieves read information for a channel.
     *
     * @param channelId The ID of the channel to retrieve read information for.
     * @return A map containing the user IDs of group members as keys and their most recent active read times as values.
     */
    suspend fun getReadInfo(channelId: String): Map<String, Long> {
        connection.checkConnection("getReadInfo()")
        val myId = requireRegisterId()
        val response = sender.queryChannelReadInfo(myId, channelId) as LTQueryChannelReadInfoResponse
        return mutableMapOf<String, Long>().also { map ->
            response.readInfo?.forEach { ltReadInfo: LTReadInfo ->
                val userId: String? = ltReadInfo.userID.convertIdFromJuikerResponse()
                val lastReadTime: Long = ltReadInfo.lastReadTime

                if (userId?.isNotEmpty() == true) {
                    map[userId] = lastReadTime
                }
            }
        }
    }

    /**
     * Get schedule messages from special channel with timestamp.
     *
     * @param channelId Channel ID
     * @param timestamp the position to get messages
     * @param count Number of previous and next messages to retrieve
     * @param includeSelfMessage the timestamp message whether to be included.
     */
    suspend fun getScheduleMessages(
        channelId: String,
        timestamp: Long,
        count: Int,
        includeSelfMessage: Boolean,
    ): List<ScheduledMessage> {
        connection.checkConnection("getScheduleMessages()")

        val adjustedTimestamp =
            if (includeSelfMessage && count > 0) {
                timestamp - 1
            } else {
                if (includeSelfMessage && count < 0) {
                    timestamp + 1
                } else {
                    timestamp
                }
            }

        TDSLog.i(
            TAG,
            "getScheduleMessages(timestamp=$timestamp, adjustedTimestamp=$adjustedTimestamp, count=$count, includeSelfMessage=$includeSelfMessage)",
        )

        val myId = requireRegisterId()
        val response =
            sender.queryScheduleMessage(myId, channelId, adjustedTimestamp, count)
                as LTQueryMessageResponse

        return response.messages
            ?.asSequence()
            ?.mapNotNull(scheduleMessageMapper(channelId))
            ?.toList()
            ?: emptyList()
    }

    /**
     * Invites the specified users to an existing channel.
     *
     * @param chId the ID of the channel to invite the users to.
     * @param userIds a list of user IDs to add to the channel.
     * @return the ID of the channel.
     * @throws Exception if there is an error inviting the members.
     */
    suspend fun inviteMembers(
        chId: String,
        userIds: List<String>,
    ): String {
        connection.checkConnection("inviteGroupMember()")
        val myId = requireRegisterId()
        try {
            val result = sender.inviteMembers(myId, chId, userIds) as LTInviteMemberResponse
            return result.chID
        } catch (e: Exception) {
            TDSLog.e(TAG, "[createGroupChannel]" + e.getStackTraceString())
            throw e
        }
    }

    suspend fun isChannelExist(channelId: String): Boolean {
        connection.checkConnection("isChannelExist()")
        val myId = requireRegisterId()

        try {
            val response = sender.queryChannelInfo(myId, channelId) as LTQueryChannelsByLastMsgTimeResponse
            val channels = response.channels
            return !channels.isNullOrEmpty()
        } catch (e: Exception) {
            TDSLog.e(TAG, "[isChannelExist] channelId: $channelId" + e.getStackTraceString())
        }
        return false
    }

    fun isConnected(): Boolean = connection.isConnected()

    /**
     * Joins the specified channel identified by the given channel ID.
     *
     * @param chId the unique identifier of the channel to join
     * @return the channel ID from the server's response
     * @throws Exception if there is an error communicating with the server
     */
    suspend fun joinChannel(chId: String): String {
        connection.checkConnection("postSingleChannel()")
        val myId = requireRegisterId()
        try {
            val result = sender.joinChannel(myId, chId) as LTJoinChannelResponse
            return result.chID
        } catch (e: Exception) {
            TDSLog.e(TAG, "[createGroupChannel]" + e.getStackTraceString())
            throw e
        }
    }

    /**
     * Kicks member(s) from a channel.
     *
     * @param chId The ID of the channel to kick member from.
     * @param userIds A list of user IDs to kick.
     */
    suspend fun kickMembers(
        chId: String,
        userIds: List<String>,
    ) {
        connection.checkConnection("kickMembers()")
        val myId = requireRegisterId()
        sender.kickMembers(myId, chId, userIds)
    }

    /**
     * Post a customized message to other user.
     *
     * @param channelId The channelId of the message
     * @param channelType The channelType of the message
     * @param notifyContent The need be shown text of the message
     * @param messageContent customized message content
     * @param messageAttribute content attributes of messageContent
     */
    suspend fun postCustomMessageWithAttr(
        channelId: String,
        channelType: TDSChannelType,
        notifyContent: String,
        messageContent: String,
        messageAttribute: MessageAttribute,
    ) {
        connection.checkConnection("postCustomMessage()")
        TDSLog.i(TAG, "postCustomMessageWithAttr() payload = $messageContent")
        val myId = requireRegisterId()
        val juikerChannelType = channelType.toJuikerValue()
        val juikerAttribute = messageAttribute.toJuikerMessageAttribute()
        sender.sendCustomMessageWithAttr(
            userId = myId,
            channelId = channelId,
            channelType = juikerChannelType,
            notifyContent = notifyContent,
            msgContent = messageContent,
            attribute = juikerAttribute,
        )
    }

    /**
     * Post a message to special channel.
     *
     * @param channelId The channelId of the message
     * @param channelType The channelType of the message
     * @param message The TDSMessage you want to post to channel
     */
    suspend fun postMessage(
        channelId: String,
        channelType: TDSChannelType,
        message: TDSMessage,
    ): TDSMessage {
        connection.checkConnection("postMessage()")
        val myId = requireRegisterId()
        val transIdForLimboId = message.transId ?: generateTransactionId()
        val juikerChannelType = channelType.toJuikerValue()
        val sendCustomMessage = message.toPayloadJson()

        val response =
            sender.sendTextMessage(
                userId = myId,
                transactionId = transIdForLimboId,
                channelId = channelId,
                channelType = juikerChannelType,
                messagePayload = sendCustomMessage,
            ) as LTSendMessageResponse

        return messageConverter.toMessage(response, myId)
    }

    suspend fun postMessageEmoji(
        messageId: String,
        type: FeelingPickerType,
    ): Map<String, Int> {
        connection.checkConnection("postMessageEmoji()")
        val myId = requireRegisterId()
        val juikerType = type.toJuikerMessageFeelingType()
        return (sender.sendPostMsgFeelingWithMsgID(myId, messageId, juikerType) as LTQueryMessageFeelingResponse)
            .result
            .flatMap {
                it.data
            }.associate {
                it.type to (it.count.toIntOrNull() ?: 0)
            }
    }

    suspend fun postScheduleMessage(
        timeToSend: Long,
        channelId: String,
        messages: List<TDSMessage>,
    ): TDSMessage {
        connection.checkConnection("postScheduleMessage()")
        val myId = requireRegisterId()
        val response =
            sender.sendScheduleMessages(myId, timeToSend, channelId, messages) as LTScheduledMessageResponse
        return messageConverter.toMessage(response, myId)
    }

    suspend fun putChannelUserAttr(
        channelId: String,
        tags: List<TDSChannelTag>?,
        memo: String?,
    ) {
        connection.checkConnection("putChannelUserAttr()")
        val myId = requireRegisterId()
        val juikerAttr = JuikerUserAttributeUtils.calculateUserAttributes(tags, memo)
        sender.setChannelUserAttr(
            userId = myId,
            channelId = channelId,
            tags = juikerAttr,
            memo = memo,
        )
    }

    suspend fun putReadInfo(
        channelId: String,
        readTimestamp: Long,
    ) {
        connection.checkConnection("putReadInfo()")
        val myId = requireRegisterId()
        sender.markRead(myId, channelId, readTimestamp)
    }

    suspend fun queryMessageReadCountInfo(messageIds: List<String>): Map<String, TDSReadCountInfo> {
        connection.checkConnection("queryMessageReadCount()")
        val myId = requireRegisterId()

        return (sender.queryMessageReadCountInfo(myId, messageIds) as LTQueryMessageReadCountResponse)
            .result
            .associate { messageReadCount: MessageReadCount ->
                val id = messageReadCount.msgID
                val readCount = TDSReadCountInfo(messageReadCount.readCount, messageReadCount.unreadCount, messageReadCount.totalCount)
                id to readCount
            }
    }

    /**
     * Retrieves the user profiles of the given users.
     *
     * @param userIds The user IDs to retrieve the user information for.
     * @return The user information, or an empty list if the query fails.
     */
    suspend fun queryUserProfile(userIds: List<String>): List<UserInfo> {
        connection.checkConnection("queryUserProfile()")
        val myId = requireRegisterId()

        val requestIds = mutableListOf<String>()
        userIds.forEach {
            val id = it.convertIdForJuikerRequest() ?: return@forEach
            requestIds.add(id)
        }

        val partnerBrandId = UserProfileRegistry.currentToken?.partnerBrandId

        try {
            return (sender.queryUserProfile(myId, requestIds, partnerBrandId) as LTQueryUserProfileResponse)
                .result
                .map { UserInfo.fromJuikerUser(it) }
        } catch (e: Exception) {
            TDSLog.e(TAG, "[queryUserProfile]" + e.getStackTraceString())
            return emptyList()
        }
    }

    suspend fun recallMessage(messageIds: List<String>) {
        connection.checkConnection("recallMessage()")
        val myId = requireRegisterId()
        sender.recallMessage(myId, messageIds)
    }

    suspend fun requestTotalUnreadCount() {
        if (ConnectionCondition.connectionStatus != JuikerConnectionStatus.Connected) {
            TDSLog.i(TAG, "skip to call requestTotalUnreadCount() due to Juiker connection is not ready.")
            return
        }

        // 3000 毫秒內只呼叫一次
        TDSLog.i(TAG, "connection.isInitialized: ${connection.isInitialized()}")
        val isPassThrottle = ThrottleUtils.isPassThrottle(ThrottleUtils.Action.RequestTotalUnreadCount, 3000)
        if (!isPassThrottle || !connection.isInitialized()) {
            TDSLog.w(
                TAG,
                "requestTotalUnreadCount(): skip to call requestTotalUnreadCount() because connection isn't initialized or isPassThrottle() result is: $isPassThrottle",
            )
            return
        }

        connection.checkConnection("requestTotalUnreadCount()")
        val myId = requireRegisterId()

        try {
            (sender.queryUserUnreadCount(myId) as LTQueryUnreadChannelsResponse).let { response ->
                CachedUnreadCountManager.refreshTotalUnreadCount(
                    eventHub = eventHub,
                    entityList = messageConverter.toUnreadCountList(response),
                    totalUnreadCount = response.totalUnread,
                    individualUnreadCount = convertToUnreadMap(response),
                )
            }
        } catch (e: Exception) {
            TDSLog.e(TAG, "requestTotalUnreadCount() fail $e")
        }
    }

    suspend fun setChannelUserBehavior(
        channelId: String,
        behavior: UserBehavior,
    ) {
        connection.checkConnection("setChannelUserBehavior()")
        val myId = requireRegisterId()
        val isPassThrottle =
            ThrottleUtils.isPassThrottle(
                when (behavior) {
                    UserBehavior.EnterChannel -> ThrottleUtils.Action.EnterChannel
                    UserBehavior.ExitChannel -> ThrottleUtils.Action.ExitChannel
                },
                200,
            )
        if (!isPassThrottle) {
            return
        }
        val juikerUserBehavior = behavior.toJuikerUserBehavior()
        sender.setChannelUserBehavior(myId, channelId, juikerUserBehavior)
    }

    suspend fun setChannelVisibility(
        channelId: String,
        isVisible: Boolean,
    ) {
        connection.checkConnection("setChannelVisibility()")
        val myId = requireRegisterId()
        sender.setChannelUserSetting(myId, channelId, isVisible)
    }

    /**
     * Get messages from special channel with timestamp.
     *
     * @param channelId Channel ID
     * @param timestamp the position to get messages
     * @param count Number of previous and next messages to retrieve
     * @param includeSelfMessage the timestamp message whether to be included.
     */
    suspend fun getMessages(
        channelId: String,
        timestamp: Long,
        count: Int,
        includeSelfMessage: Boolean,
    ): List<TDSMessage> {
        connection.checkConnection("getMessages()")

        val adjustedTimestamp =
            if (includeSelfMessage && count > 0) {
                timestamp - 1
            } else {
                if (includeSelfMessage && count < 0) {
                    timestamp + 1
                } else {
                    timestamp
                }
            }

        TDSLog.i(
            TAG,
            "getMessages(channelId=$channelId, timestamp=$timestamp, adjustedTimestamp=$adjustedTimestamp, count=$count, includeSelfMessage=$includeSelfMessage)",
        )

        val myId = requireRegisterId()
        val response = sender.queryMessage(myId, channelId, adjustedTimestamp, count) as LTQueryMessageResponse
        return response.messages?.map { messageConverter.toMessage(it, myId) } ?: emptyList()
    }

    companion object {
        private const val TAG = "JuikerClient"
    }
}
