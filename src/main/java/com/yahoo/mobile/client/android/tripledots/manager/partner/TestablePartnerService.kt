/*
 * Decorates a PartnerService so tests can tell when its calls are in flight. Most suspend calls
 * run through waitFor, which raises a shared counter and posts true to _isLoading, then lowers the
 * counter and posts false once no call remains. The busy-resource rule registered at construction
 * watches that LiveData. getChannels, both getMessages overloads and queryMessageReadCountInfo
 * first ask the mock dispatcher held by TDSApiClientMockHelper and call the wrapped service only
 * when that lookup yields null. The remaining members forward straight to the wrapped service,
 * some of them after a debug log.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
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
import com.yahoo.mobile.client.android.tripledots.network.TDSApiClientMockHelper

/**
 *  Wraps the real [PartnerService] for testing usage and reports its running calls
 *  through a busy resource named "_isLoading".
 */
@VisibleForTesting
internal class TestablePartnerService(val service: PartnerService) : PartnerService {

    /**
     * TAG labels every log line here and is also the first argument given to configBusyResource in
     * init.
     */
    companion object {
        private const val TAG = "TestablePartnerService"
    }

    /**
     * Holds true while at least one waitFor block runs, and also serves as the lock that guards
     * runningCount. Because it is written with postValue, observers get the value later on the
     * main thread, and a true quickly followed by false may reach them only as false.
     */
    @Suppress("PropertyName")
    @VisibleForTesting
    private val _isLoading = MutableLiveData<Boolean>()

    /**
     * Number of waitFor blocks that have started but not finished; it is read and written only
     * inside synchronized(_isLoading).
     */
    private var runningCount = 0

    /**
     * Runs once per instance, so each new wrapper registers its own _isLoading with the
     * busy-resource config.
     */
    init {
        TDSLog.d(TAG, "Start using TestablePartnerService")
        BusyResourceConfig.configBusyResource(TAG) {
            // The busy resource counts as busy whenever _isLoading holds true; every waitFor call
            // is counted, so overlapping calls share one flag and only the last to finish clears it.
            register("_isLoading").busyOn(_isLoading, true)
        }
    }

    /**
     * Read again on every call instead of being cached, so a dispatcher installed or cleared
     * between calls takes effect on the next call; null means the real service is used.
     */
    private fun getMockDataDispatcher(): TDSApiClientMockHelper.MockPartnerServiceDispatcher? =
        TDSApiClientMockHelper.mockPartnerServiceDispatcher

    // Marks the service as busy while the block runs
    private suspend fun <R> waitFor(name: String, isMockData: Boolean = false, block: suspend () -> R): R {
        // The finally block lowers the counter even when the block throws or the coroutine is
        // cancelled; without it the resource would stay busy for good.
        return try {
            // The hashCode tells apart log lines from different wrapper instances.
            TDSLog.i(TAG, "[waitFor:${_isLoading.hashCode()} start] $name, mock=$isMockData")
            // Incrementing and posting under one lock stops a finishing call from reading the
            // counter between the two steps and posting false over a call that has just started.
            synchronized(_isLoading) {
                runningCount++
                _isLoading.postValue(true)
            }
            // The block runs outside the lock so it can suspend while other calls overlap;
            // synchronized must not span a suspension point.
            block.invoke()
        } finally {
            TDSLog.i(TAG, "[waitFor:${_isLoading.hashCode()} end] $name, mock=$isMockData")
            synchronized(_isLoading) {
                // Example: calls A and B start and the count goes 1, 2; A ends and it drops to 1,
                // so nothing is posted; B ends, it reaches 0, and false is posted.
                runningCount--
                if (runningCount <= 0) {
                    // Resetting to zero means the next call starts counting from 1 even if the
                    // counter went below zero.
                    runningCount = 0
                    _isLoading.postValue(false)
                }
            }
        }
    }

    /**
     * Both listener collections are the wrapped service's own objects, so listeners added through
     * this wrapper register directly on the real service.
     */
    override val allChannelsListenerSet: MutableSet<TDSChannelListener>
        get() = service.allChannelsListenerSet

    override val channelListenerMap: MutableMap<String, TDSChannelListener>
        get() = service.channelListenerMap

    override suspend fun getChannel(channelId: String): TDSChannel? =
        waitFor("getChannel($channelId)") { service.getChannel(channelId) }

    override suspend fun getChannels(
        channelTypeSet: Set<TDSChannelType>,
        filter: TDSChannelListFilter,
        lastMessageTime: Long,
        count: Int
    ): List<TDSChannel> {
        val name = "getChannels($channelTypeSet, $filter, $lastMessageTime, $count)"
        // Used only for the mock flag in the log; the block fetches the dispatcher again when it
        // runs.
        val mockData = getMockDataDispatcher()
        return waitFor(name, mockData?.mockGetChannels != null) {
            // The elvis falls back to the real service whenever the chain gives null: no
            // dispatcher, no mockGetChannels, or a null result from it.
            getMockDataDispatcher()?.mockGetChannels?.getChannels(
                channelTypeSet, filter, lastMessageTime, count
            )
                ?: service.getChannels(channelTypeSet, filter, lastMessageTime, count)
        }
    }

    override val coreListenerSet: MutableSet<TDSCoreListener>
        get() = service.coreListenerSet

    override suspend fun getMessage(messageId: String): TDSMessage? =
        waitFor("getMessage($messageId)") { service.getMessage(messageId) }

    override suspend fun getMessages(channelId: String, lastMessageId: String, count: Int): List<TDSMessage> =
        waitFor("getMessages($channelId, $lastMessageId, $count)") {
            // Same fallback as getChannels, but the log always shows mock=false here because no
            // flag is passed.
            getMockDataDispatcher()?.mockGetMessages?.getMessages(channelId, lastMessageId, count)
                ?: service.getMessages(channelId, lastMessageId, count)
        }

    /**
     * The timestamp overload consults the same mockGetMessages object, with its own fallback to
     * the real service.
     */
    override suspend fun getMessages(channelId: String, timestamp: Long, count: Int, includeSelfMessage: Boolean): List<TDSMessage> {
        val name = "getMessages($channelId, $timestamp, $count, $includeSelfMessage)"
        return waitFor(name) {
            getMockDataDispatcher()?.mockGetMessages?.getMessages(
                channelId, timestamp, count, includeSelfMessage
            )
                ?: service.getMessages(channelId, timestamp, count, includeSelfMessage)
        }
    }

    override suspend fun getScheduleMessages(channelId: String, timestamp: Long, count: Int, includeSelfMessage: Boolean): List<ScheduledMessage> =
        waitFor("getScheduleMessages($channelId, $timestamp, $count, $includeSelfMessage)") { service.getScheduleMessages(channelId, timestamp, count, includeSelfMessage) }

    /**
     * The user-profile lookups skip waitFor, so they never mark the resource busy.
     */
    override suspend fun queryUserProfile(userId: String): UserInfo? = service.queryUserProfile(userId)

    override suspend fun queryUserProfile(userIds: List<String>): List<UserInfo> = service.queryUserProfile(userIds)

    override suspend fun deleteScheduleMessage(messageIds: List<String>) =
        waitFor("deleteScheduleMessage($messageIds)") { service.deleteScheduleMessage(messageIds) }

    override suspend fun putReadInfo(channelId: String, readTimestamp: Long, type: UpdateReadInfoType) =
        waitFor("putReadInfo($channelId, $readTimestamp, $type)") { service.putReadInfo(channelId, readTimestamp, type) }

    override suspend fun getReadInfo(channelId: String): Map<String, Long> =
        waitFor("getReadInfo($channelId)") { service.getReadInfo(channelId) }

    override suspend fun queryMessageReadCountInfo(messageIds: List<String>): Map<String, TDSReadCountInfo> {
        val name = "queryMessageReadCountInfo($messageIds)"
        return waitFor(name) {
            // Read counts come from mockQueryMessageReadInfo when it returns a non-null map;
            // otherwise the real service answers.
            getMockDataDispatcher()?.mockQueryMessageReadInfo?.queryMessageReadCountInfo(messageIds)
                ?: service.queryMessageReadCountInfo(messageIds)
        }
    }

    /**
     * Channel creation bypasses busy tracking as well, so a test waiting on the resource will not
     * wait for it.
     */
    override suspend fun createSingleChannel(userId: String): String = service.createSingleChannel(userId)

    override suspend fun createGroupChannel(chId: String?, subject: String, userIds: List<String>): String =
        service.createGroupChannel(chId, subject, userIds)

    override suspend fun isChannelExist(channelId: String): Boolean =
        waitFor("isChannelExist($channelId)") { service.isChannelExist(channelId) }

    /**
     * joinChannel and inviteMembers also run without waitFor.
     */
    override suspend fun joinChannel(chId: String): String = service.joinChannel(chId)

    override suspend fun inviteMembers(chId: String, userIds: List<String>): String = service.inviteMembers(chId, userIds)

    /**
     * The log label is the singular broadcastMessage, which matters when searching the logs for
     * this call.
     */
    override suspend fun broadcastMessages(channelIds: List<String>, messages: List<TDSMessage>): List<TDSMessage> =
        waitFor("broadcastMessage($channelIds, $messages)") { service.broadcastMessages(channelIds, messages) }

    /**
     * Recalling messages bypasses busy tracking.
     */
    override suspend fun recallMessage(messageIds: List<String>) = service.recallMessage(messageIds)

    override suspend fun putChannelUserAttr(channelId: String, tag: List<TDSChannelTag>?, memo: String?) =
        waitFor("putChannelUserAttr($channelId, $tag, $memo)") { service.putChannelUserAttr(channelId, tag, memo) }

    override suspend fun postMessage(channelId: String, channelType: TDSChannelType, message: TDSMessage): TDSMessage =
        waitFor("postMessage($channelId, $channelType, $message)") { service.postMessage(channelId, channelType, message) }

    override suspend fun postScheduleMessages(timeToSend: Long, channelId: String, messages: List<TDSMessage>): TDSMessage =
        waitFor("postScheduleMessage($timeToSend, $channelId, $messages)") { service.postScheduleMessages(timeToSend, channelId, messages) }

    /**
     * Kicking members bypasses busy tracking.
     */
    override suspend fun kickMembers(chId: String, userIds: List<String>) =
        service.kickMembers(chId, userIds)

    override suspend fun setChannelVisibility(channelId: String, setVisible: Boolean) =
        waitFor("setChannelVisibility($channelId, $setVisible)") { service.setChannelVisibility(channelId, setVisible) }

    override suspend fun setChannelUserBehavior(channelId: String, behavior: UserBehavior) =
        waitFor("setChannelUserBehavior($channelId, $behavior)") {
            // Logged inside the block, so this line appears between the start and end lines of the
            // same waitFor.
            TDSLog.i(TAG, "setChannelUserBehavior($channelId, $behavior)")
            service.setChannelUserBehavior(channelId, behavior)
        }

    override suspend fun postCustomMessageWithAttr(channelId: String, channelType: TDSChannelType, notifyContent: String, messageContent: String, messageAttribute: MessageAttribute) =
        waitFor("postCustomMessageWithAttr($channelId, $channelType, $notifyContent, $messageContent, $messageAttribute)") { service.postCustomMessageWithAttr(channelId, channelType, notifyContent, messageContent, messageAttribute) }

    override suspend fun postMessageEmoji(messageId: String, type: FeelingPickerType): Map<String, Int> =
        waitFor("postMessageEmoji($messageId, $type)") { service.postMessageEmoji(messageId, type) }

    override suspend fun requestTotalUnreadCount() =
        waitFor("requestTotalUnreadCount()") { service.requestTotalUnreadCount() }

    override suspend fun checkConnection() =
        waitFor("checkConnection()") { service.checkConnection() }

    /**
     * The non-suspend helpers forward directly and never change runningCount or _isLoading.
     */
    override fun generateTransId(): String = service.generateTransId()

    override fun getPeerIdFromSingleTypeChannelId(channelId: String, myId: String): String? =
        service.getPeerIdFromSingleTypeChannelId(channelId, myId)

    override fun buildSingleTypeChannelId(myId: String, peerId: String): String =
        service.buildSingleTypeChannelId(myId, peerId)

    /**
     * Connection lifecycle calls only log and delegate; they are not counted as busy work.
     */
    override fun connect() {
        TDSLog.d(TAG, "connect()")
        service.connect()
    }

    override fun disconnect() {
        TDSLog.d(TAG, "disconnect()")
        service.disconnect()
    }

    override fun isConnected(): Boolean {
            TDSLog.d(TAG, "isConnected()")
            return service.isConnected()
        }

    /**
     * Only forwards to the wrapped service; the busy-resource registration made in init is left as
     * it is.
     */
    override fun destroy() {
        TDSLog.d(TAG, "destroy()")
        service.destroy()
    }
}
