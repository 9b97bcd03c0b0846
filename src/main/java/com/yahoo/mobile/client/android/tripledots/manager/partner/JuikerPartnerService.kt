/*
 * Adapts the PartnerService contract onto a JuikerClient by forwarding each call, and most suspend
 * calls first switch to TDSDispatchers.IO so client work leaves the caller's dispatcher. One
 * JuikerEventHub is shared by the client and by the three listener collections exposed here, so
 * listeners added through this service are the very ones the client's hub holds. An optional
 * PartnerServiceState copies any listeners it carries into those collections at construction.
 * Channel creation, invites, joins, kicks, recall, read-count and profile queries call the client
 * directly and run on whatever dispatcher the caller uses.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.PartnerServiceState
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.model.MessageAttribute
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSReadCountInfo
import com.yahoo.mobile.client.android.tripledots.model.UpdateReadInfoType
import com.yahoo.mobile.client.android.tripledots.model.UserBehavior
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

import kotlinx.coroutines.withContext

/**
 * [PartnerService] wrapper for [JuikerClient]
 */
class JuikerPartnerService (state: PartnerServiceState? = null) : PartnerService {

    /**
     * The hub is built before the client because the client takes it as a constructor argument,
     * and it owns every listener collection this service exposes.
     */
    private val eventHub = JuikerEventHub()
    private val client = JuikerClient(eventHub)

    /**
     * This block must stay below the two field initializers: Kotlin runs initializers and init
     * blocks in declaration order, and the listener getters read eventHub, which would still be
     * unset if this block ran first.
     */
    init {
        // A null state, or a null collection inside it, simply skips that copy; adding to the sets
        // ignores duplicates already present.
        state?.coreListenerSet?.let { coreListener ->
            coreListenerSet.addAll(coreListener)
        }
        state?.allChannelsListenerSet?.let { allChannelsListener ->
            allChannelsListenerSet.addAll(allChannelsListener)
        }
        // The map is keyed by String, so putAll replaces any existing listener under the same key
        // rather than keeping both.
        state?.channelListenerMap?.let { channelListener ->
            channelListenerMap.putAll(channelListener)
        }
    }

    /**
     * withContext returns its block's last value, so the client's result list is returned as is.
     */
    override suspend fun broadcastMessages(channelIds: List<String>, messages: List<TDSMessage>): List<TDSMessage> {
        return withContext(TDSDispatchers.IO) {
            client.broadcastMessage(channelIds, messages)
        }
    }

    /**
     * Non-suspend, so it runs on the caller's thread with no dispatcher switch, as does the peer
     * lookup below.
     */
    override fun buildSingleTypeChannelId(myId: String, peerId: String): String {
        return client.buildSingleTypeChannelId(myId, peerId)
    }

    override suspend fun checkConnection() {
        withContext(TDSDispatchers.IO) {
            client.checkConnection()
        }
    }

    override fun connect() {
        client.connect()
    }

    /**
     * Unlike getChannel or postMessage, this has no withContext, so it runs on the caller's
     * dispatcher.
     */
    override suspend fun createGroupChannel(chId: String?, subject: String, userIds: List<String>): String {
        return client.createGroupChannel(chId, subject, userIds)
    }

    override suspend fun createSingleChannel(userId: String): String {
        return client.createSingleChannel(userId)
    }

    override suspend fun deleteScheduleMessage(messageIds: List<String>) {
        withContext(TDSDispatchers.IO) {
            client.deleteScheduleMessage(messageIds)
        }
    }

    override fun destroy() {
        client.destroy()
    }

    override fun disconnect() {
        client.disconnect()
    }

    override fun generateTransId(): String {
        return client.generateTransactionId()
    }

    /**
     * Each getter returns the hub's own collection, not a copy, so adding or removing here changes
     * what the hub holds.
     */
    override val allChannelsListenerSet: CopyOnWriteArraySet<TDSChannelListener>
        get() = eventHub.allChannelListeners

    override val channelListenerMap: ConcurrentHashMap<String, TDSChannelListener>
        get() = eventHub.channelListeners

    override val coreListenerSet: CopyOnWriteArraySet<TDSCoreListener>
        get() = eventHub.coreListeners

    override suspend fun getChannel(channelId: String): TDSChannel? {
        return withContext(TDSDispatchers.IO) {
            client.getChannel(channelId)
        }
    }

    /**
     * The paging arguments lastMessageTime and count pass through unchanged; any limits on them
     * are applied by the client.
     */
    override suspend fun getChannels(channelTypeSet: Set<TDSChannelType>, filter: TDSChannelListFilter, lastMessageTime: Long, count: Int): List<TDSChannel> {
        return withContext(TDSDispatchers.IO) {
            client.getChannels(channelTypeSet, filter, lastMessageTime, count)
        }
    }

    override suspend fun getMessage(messageId: String): TDSMessage? {
        return withContext(TDSDispatchers.IO) {
            client.getMessage(messageId)
        }
    }

    override suspend fun getMessages(channelId: String, timestamp: Long, count: Int, includeSelfMessage: Boolean): List<TDSMessage> {
        return withContext(TDSDispatchers.IO) {
            client.getMessages(channelId, timestamp, count, includeSelfMessage)
        }
    }

    /**
     * This overload pages from a message id instead of a timestamp and has no includeSelfMessage
     * flag.
     */
    override suspend fun getMessages(channelId: String, lastMessageId: String, count: Int): List<TDSMessage> {
        return withContext(TDSDispatchers.IO) {
            client.getMessages(channelId, lastMessageId, count)
        }
    }

    /**
     * The result may be null, per the return type, so callers must handle a channel id the client
     * cannot split.
     */
    override fun getPeerIdFromSingleTypeChannelId(channelId: String, myId: String): String? {
        return client.getPeerIdFromSingleTypeChannelId(channelId, myId)
    }

    override suspend fun getReadInfo(channelId: String): Map<String, Long> {
        return withContext(TDSDispatchers.IO) {
            client.getReadInfo(channelId)
        }
    }

    override suspend fun getScheduleMessages(channelId: String, timestamp: Long, count: Int, includeSelfMessage: Boolean): List<ScheduledMessage> {
        return withContext(TDSDispatchers.IO) {
            client.getScheduleMessages(channelId, timestamp, count, includeSelfMessage)
        }
    }

    /**
     * Like joinChannel and kickMembers below, this runs on the caller's dispatcher and returns the
     * client's string directly.
     */
    override suspend fun inviteMembers(chId: String, userIds: List<String>): String {
        return client.inviteMembers(chId, userIds)
    }

    override suspend fun isChannelExist(channelId: String): Boolean {
        return withContext(TDSDispatchers.IO) {
            client.isChannelExist(channelId)
        }
    }

    /**
     * Reads the client's connection state synchronously; checkConnection above is the suspend call
     * that switches to IO.
     */
    override fun isConnected(): Boolean {
        return client.isConnected()
    }

    override suspend fun joinChannel(chId: String): String {
        return client.joinChannel(chId)
    }

    override suspend fun kickMembers(chId: String, userIds: List<String>) {
        client.kickMembers(chId, userIds)
    }

    override suspend fun postCustomMessageWithAttr(channelId: String, channelType: TDSChannelType, notifyContent: String, messageContent: String, messageAttribute: MessageAttribute) {
        withContext(TDSDispatchers.IO) {
            client.postCustomMessageWithAttr(channelId, channelType, notifyContent, messageContent, messageAttribute)
        }
    }

    override suspend fun postMessage(channelId: String, channelType: TDSChannelType, message: TDSMessage): TDSMessage {
        return withContext(TDSDispatchers.IO) {
            client.postMessage(channelId, channelType, message)
        }
    }

    override suspend fun postMessageEmoji(messageId: String, type: FeelingPickerType): Map<String, Int> {
        return withContext(TDSDispatchers.IO) {
            client.postMessageEmoji(messageId, type)
        }
    }

    /**
     * Forwards to the client's singular postScheduleMessage with the whole list and returns the
     * one TDSMessage it gives back.
     */
    override suspend fun postScheduleMessages(timeToSend: Long, channelId: String, messages: List<TDSMessage>): TDSMessage {
        return withContext(TDSDispatchers.IO) {
            client.postScheduleMessage(timeToSend, channelId, messages)
        }
    }

    override suspend fun putChannelUserAttr(channelId: String, tags: List<TDSChannelTag>?, memo: String?) {
        withContext(TDSDispatchers.IO) {
            client.putChannelUserAttr(channelId, tags, memo)
        }
    }

    /**
     * The type check runs before withContext, so a skipped type returns at once without a
     * dispatcher switch or any client call.
     */
    override suspend fun putReadInfo(channelId: String, readTimestamp: Long, type: UpdateReadInfoType) {
        // Only ALL and JUIKER updates are handled by this service
        if (type != UpdateReadInfoType.ALL && type != UpdateReadInfoType.JUIKER) {
            return
        }
        withContext(TDSDispatchers.IO) {
            client.putReadInfo(channelId, readTimestamp)
        }
    }

    override suspend fun queryMessageReadCountInfo(messageIds: List<String>): Map<String, TDSReadCountInfo> {
        return client.queryMessageReadCountInfo(messageIds)
    }

    /**
     * The single id is wrapped in a one-element list and only index 0 of the result is used; for
     * example, an empty list from the client yields null, and a two-entry list yields just the
     * first entry.
     */
    override suspend fun queryUserProfile(userId: String): UserInfo? {
        val userProfileMap = client.queryUserProfile(listOf(userId))
        return if (userProfileMap.isNotEmpty()) {
            return userProfileMap[0]
        } else {
            null
        }
    }

    override suspend fun queryUserProfile(userIds: List<String>): List<UserInfo> {
        return client.queryUserProfile(userIds)
    }

    /**
     * Runs on the caller's dispatcher; any exception from the client reaches the caller unchanged.
     */
    override suspend fun recallMessage(messageIds: List<String>) {
        client.recallMessage(messageIds)
    }

    override suspend fun requestTotalUnreadCount() {
        withContext(TDSDispatchers.IO) {
            client.requestTotalUnreadCount()
        }
    }

    /**
     * Like the other write calls here, this returns Unit, and a client exception thrown inside
     * withContext is rethrown to the caller.
     */
    override suspend fun setChannelUserBehavior(channelId: String, behavior: UserBehavior) {
        withContext(TDSDispatchers.IO) {
            client.setChannelUserBehavior(channelId, behavior)
        }
    }

    /**
     * setVisible is passed straight to the client; this service keeps no visibility state of its
     * own.
     */
    override suspend fun setChannelVisibility(channelId: String, setVisible: Boolean) {
        withContext(TDSDispatchers.IO) {
            client.setChannelVisibility(channelId, setVisible)
        }
    }
}
