/*
 * Provides the shared base for a core chat service by passing connection calls, channel-id
 * building and listener registration straight to the wrapped partner service, whose listener
 * collections are the only listener store here. The service-specific operations by default do
 * nothing, return an empty list or throw IllegalStateException, so a subclass overrides the ones
 * it supports. Coroutines launched on the shared scope run on the main dispatcher and send
 * uncaught failures to CoreServiceExceptionHandler. getState hands the partner's three listener
 * collections to a state object.
 */
package com.yahoo.mobile.client.android.tripledots.manager.coreservice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.GroupChannelVerificationRule
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessages
import com.yahoo.mobile.client.android.tripledots.model.UpdateReadInfoType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.plus

abstract class BaseCoreService(open val partnerService: PartnerService) : TDSCoreService {

    /**
     * Guards init so only its first call has any effect, whatever flag later calls pass.
     */
    private var isInitialized = false
    /**
     * Nothing in this class writes to this public mutable holder; observers read it through the
     * read-only blockedUserIds view.
     */
    val _blockedUserIds = MutableLiveData<List<String>>()
    val blockedUserIds: LiveData<List<String>> = _blockedUserIds
    /**
     * The default reports an empty block list whether or not refreshed is set.
     */
    open suspend fun getUserBlockList(refreshed: Boolean = false): List<String> =
        emptyList()

    // Uncaught coroutine failures are only printed
    val coroutineScope: CoroutineScope = MainScope() + CoreServiceExceptionHandler()

    /**
     * A first call with isInitWithConnect false skips the profile restore but still marks the
     * service initialized, so a later call with true will not restore it.
     */
    override fun init(isInitWithConnect: Boolean) {
        if (!isInitialized) {
            if (isInitWithConnect) {
                UserProfileRegistry.updateUserProfileFromLastLogin()
            }
            isInitialized = true
        }
    }

    override fun buildSingleTypeChannelId(myId: String, peerId: String): String =
        partnerService.buildSingleTypeChannelId(myId, peerId)

    override fun getPeerIdFromSingleTypeChannelId(channelId: String, myId: String): String? =
        partnerService.getPeerIdFromSingleTypeChannelId(channelId, myId)

    override fun connect() =
        partnerService.connect()

    override fun disconnect() =
        partnerService.disconnect()

    override fun isConnected(): Boolean =
        partnerService.isConnected()

    /**
     * A null channelId subscribes the listener to every channel; otherwise it replaces any
     * listener already mapped to that channel id, since the map keeps one per id.
     */
    override fun registerChannelListener(listener: TDSChannelListener, channelId: String?) {
        if (channelId == null) {
            partnerService.allChannelsListenerSet.add(listener)
        } else {
            partnerService.channelListenerMap[channelId] = listener
        }
    }

    override fun unregisterChannelListener(listener: TDSChannelListener, channelId: String?) {
        if (channelId == null) {
            partnerService.allChannelsListenerSet.remove(listener)
        } else if (partnerService.channelListenerMap[channelId] == listener) {
            partnerService.channelListenerMap.remove(channelId)
        }
    }

    override fun registerCoreListener(listener: TDSCoreListener) {
        partnerService.coreListenerSet.add(listener)
    }

    override fun unregisterCoreListener(listener: TDSCoreListener) {
        partnerService.coreListenerSet.remove(listener)
    }

    /**
     * Clears only the partner's listener collections; the connection and the initialized flag stay
     * as they are, so init remains a no-op afterwards.
     */
    fun reset() {
        partnerService.channelListenerMap.clear()
        partnerService.allChannelsListenerSet.clear()
        partnerService.coreListenerSet.clear()
    }

    override fun destroy() =
        partnerService.destroy()

    override suspend fun checkConnection() =
        partnerService.checkConnection()

    // region Service-specific APIs

    open suspend fun banChannelMembers(channelId: String, userIds: List<String>, isBanned: Boolean) =
        Unit

    open suspend fun deleteBlockUser(id: String) =
        Unit

    open suspend fun deleteScheduleMessage(messageIds: List<String>) =
        Unit

    /**
     * The default returns an empty list whatever timestamp, count (30 when omitted) or
     * includeSelfMessage is passed.
     */
    open suspend fun getScheduleMessages(
        channelId: String,
        timestamp: Long,
        count: Int = 30,
        includeSelfMessage: Boolean = false
    ): List<ScheduledMessage> =
        emptyList()

    open suspend fun leaveChannel(channelId: String) =
        Unit

    open suspend fun postBlockUser(ids: List<String>) =
        Unit

    /**
     * Operations that must return an id, message or result page throw IllegalStateException naming
     * the concrete subclass unless overridden, while the Unit-returning ones silently do nothing.
     */
    open suspend fun postChannel(channelId: String): String =
        throw IllegalStateException("${javaClass.simpleName} is not override method postChannel() in CoreService")

    open suspend fun postChannelMember(channelId: String, userId: String) =
        Unit

    open suspend fun postGroupChannel(
        subject: String,
        description: String?,
        categoryId: String,
        imageUrl: String?,
        hashtags: List<String>?,
        rule: GroupChannelVerificationRule
    ): String =
        throw IllegalStateException("${javaClass.simpleName} is not override method postGroupChannel() in CoreService")

    open suspend fun postScheduleMessages(
        timeToSend: Long,
        channelId: String,
        messages: List<TDSMessage>
    ): TDSMessage =
        throw IllegalStateException("${javaClass.simpleName} is not override method postScheduleMessages() in CoreService")

    open suspend fun putReadInfo(channelId: String, readTimestamp: Long, type: UpdateReadInfoType) =
        Unit

    open suspend fun queryMessages(
        channelId: String?,
        channelType: TDSChannelType?,
        registerId: String,
        msgType: TDSMessageType,
        keyword: String,
        nextOffset: Int?
    ): TDSMessages =
        throw IllegalStateException("${javaClass.simpleName} is not override method queryMessages() in CoreService")
    // endregion

    fun getState() = CoreServiceState(getPartnerState())

    private fun getPartnerState() =
        PartnerServiceState(partnerService.channelListenerMap, partnerService.allChannelsListenerSet, partnerService.coreListenerSet)

    /**
     * These notification hooks do nothing unless a subclass overrides them.
     */
    open fun notifyGroupReadUpdated(channelId: String, userId: String) =
        Unit

    open fun notifyFriendChanged(isAdded: Boolean, entityId: String) =
        Unit

    // The call forms that callers also use, e.g. coreService.getPartnerService().
    @JvmName("partnerServiceOf")
    fun getPartnerService(): PartnerService = partnerService

    /**
     * The JvmName annotations keep these explicit getters from clashing on the JVM with the
     * getters the properties already generate.
     */
    @JvmName("coroutineScopeOf")
    fun getCoroutineScope(): CoroutineScope = coroutineScope
}
