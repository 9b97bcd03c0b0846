/*
 * Declares the contract a chat backend must provide: connection lifecycle, channel creation and
 * membership, message posting, scheduling and retrieval, read state, reactions and user profiles.
 * Lifecycle and id helpers are plain calls, while every backend operation is a suspend function,
 * so callers run them inside coroutines. Listener collections are exposed as mutable properties,
 * so callers register and remove listeners by editing them directly.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.model.MessageAttribute
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSReadCountInfo
import com.yahoo.mobile.client.android.tripledots.model.UpdateReadInfoType
import com.yahoo.mobile.client.android.tripledots.model.UserBehavior
import com.yahoo.mobile.client.android.tripledots.model.UserInfo

interface PartnerService {

    fun connect()

    fun destroy()

    fun disconnect()

    fun isConnected(): Boolean

    fun buildSingleTypeChannelId(myId: String, peerId: String): String

    /**
     * Inverse of buildSingleTypeChannelId for the same myId; the nullable result lets an
     * implementation report a channel id from which no peer id can be read.
     */
    fun getPeerIdFromSingleTypeChannelId(channelId: String, myId: String): String?

    fun generateTransId(): String

    /**
     * Holds each listener at most once, since it is a Set, so adding the same listener twice has
     * no effect.
     */
    val allChannelsListenerSet: MutableSet<TDSChannelListener>

    /**
     * A Map keeps one listener per string key, so putting a second listener under an existing key
     * replaces the first.
     */
    val channelListenerMap: MutableMap<String, TDSChannelListener>

    val coreListenerSet: MutableSet<TDSCoreListener>

    suspend fun checkConnection()

    suspend fun createSingleChannel(userId: String): String

    /**
     * chId is nullable, so a caller can create a group without supplying its own channel id.
     */
    suspend fun createGroupChannel(
        chId: String?,
        subject: String,
        userIds: List<String>
    ): String

    suspend fun broadcastMessages(
        channelIds: List<String>,
        messages: List<TDSMessage>
    ): List<TDSMessage>

    suspend fun joinChannel(chId: String): String

    suspend fun inviteMembers(chId: String, userIds: List<String>): String

    suspend fun kickMembers(chId: String, userIds: List<String>)

    suspend fun getChannel(channelId: String): TDSChannel?

    suspend fun isChannelExist(channelId: String): Boolean

    /**
     * Pages by lastMessageTime; when omitted, filter is DEFAULT and count is 20 channels per call.
     */
    suspend fun getChannels(
        channelTypeSet: Set<TDSChannelType>,
        filter: TDSChannelListFilter = TDSChannelListFilter.DEFAULT,
        lastMessageTime: Long,
        count: Int = 20
    ): List<TDSChannel>

    suspend fun requestTotalUnreadCount()

    /**
     * tag and memo both default to null, so a caller can pass only the attribute it is changing.
     */
    suspend fun putChannelUserAttr(
        channelId: String,
        tag: List<TDSChannelTag>? = null,
        memo: String? = null
    )

    suspend fun setChannelUserBehavior(channelId: String, behavior: UserBehavior)

    suspend fun setChannelVisibility(channelId: String, setVisible: Boolean)

    suspend fun getReadInfo(channelId: String): Map<String,Long>

    suspend fun putReadInfo(channelId: String, readTimestamp: Long, type: UpdateReadInfoType)

    suspend fun postMessage(
        channelId: String,
        channelType: TDSChannelType,
        message: TDSMessage
    ): TDSMessage

    suspend fun postCustomMessageWithAttr(
            channelId: String,
            channelType: TDSChannelType,
            notifyContent: String,
            messageContent: String,
            messageAttribute: MessageAttribute
    )

    suspend fun recallMessage(messageIds: List<String>)

    suspend fun deleteScheduleMessage(messageIds: List<String>)

    suspend fun getMessage(messageId: String): TDSMessage?

    suspend fun getMessages(
        channelId: String,
        timestamp: Long,
        count: Int = 30,
        includeSelfMessage: Boolean = false
    ): List<TDSMessage>

    suspend fun getMessages(
        channelId: String,
        lastMessageId: String,
        count: Int = 30
    ): List<TDSMessage>

    suspend fun queryUserProfile(userId: String): UserInfo?

    suspend fun queryUserProfile(userIds: List<String>): List<UserInfo>

    suspend fun getScheduleMessages(
        channelId: String,
        timestamp: Long,
        count: Int = 30,
        includeSelfMessage: Boolean = false
    ): List<ScheduledMessage>

    suspend fun postScheduleMessages(timeToSend: Long, channelId: String, messages: List<TDSMessage>): TDSMessage

    /**
     * The result is a map from String keys to counts.
     */
    suspend fun postMessageEmoji(messageId: String, type: FeelingPickerType): Map<String, Int>

    /**
     * Takes several message ids in one call and returns read-count info in a map keyed by String.
     */
    suspend fun queryMessageReadCountInfo(messageIds: List<String>): Map<String, TDSReadCountInfo>
}
