/*
 * Implements the core chat service by sending channel, membership and user-profile operations to
 * the partner service from getPartnerService(), and fetching the IM user id through ApiClient.
 * Queries it cannot serve (getChannels, getMessages, postChannel) fail, while auto QnA, BizConnect
 * and message validation succeed with empty or unchanged values. Each operation mostly comes in
 * two forms: a suspend form that returns TDSApiResult, and a callback form that launches the same
 * work on getCoroutineScope() and wraps the Job in TDSCoroutineCancellableRequest. Shared state
 * lives outside the class, in UserProfileRegistry for the current user and ContextRegistry for the
 * application context, which the tab getters fill in if it is empty.
 */
package com.yahoo.mobile.client.android.tripledots.manager.coreservice

import android.content.Context
import android.util.Log

import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSBadWordTreatment
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.ChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSApiResult
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannels
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessages
import com.yahoo.mobile.client.android.tripledots.model.TDSTab
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.UpdateReadInfoType
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient

import java.lang.ref.WeakReference

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Core service that works directly on the Juiker partner service.
 */
internal class PureJuikerCoreService(partnerService: PartnerService) : BaseCoreService(partnerService), TDSJuikerCoreService {
    // ========================================================================================
    // region core service function
    // ========================================================================================
    override suspend fun getChannel(channelId: String): TDSApiResult<TDSChannel> = try {
        // coroutineScope lets the null-channel throw leave the block and reach the outer catch, so
        // a missing channel comes back as Failure rather than escaping the call.
        coroutineScope {
            getPartnerService().getChannel(channelId)
                ?.let { channel -> TDSApiResult.Success(channel) }
                ?: throw IllegalStateException("Can't find channel from juiker")
        }
    } catch (throwable: Throwable) {
        // Any throwable ends up here, including the IllegalStateException for a missing channel;
        // unlike the other suspend methods, nothing is logged.
        TDSApiResult.Failure(throwable)
    }

    override suspend fun getChannels(
        channelIdList: List<String>?,
        categoryId: String?,
        subject: String?,
        hashtag: String?,
        channelType: TDSChannelType?,
        createdTs: String?,
        creatorId: String?,
        withMemberIdList: List<String>?,
        withMember: Boolean,
        offset: String?,
        limit: Int?,
        sortBy: TDSCoreService.SortBy?,
        sortOrder: TDSCoreService.SortOrder?
    ): TDSApiResult<TDSChannels> {
        // Every argument is ignored and the result is always Failure, so callers of this service
        // must treat getChannels as unsupported.
        return TDSApiResult.Failure(IllegalStateException("PureJuikerService can't call getChannels."))
    }

    /**
     * Subclasses that override putReadInfo must call this implementation so the partner service
     * still receives the read timestamp.
     */
    @CallSuper
    override suspend fun putReadInfo(channelId: String, readTimestamp: Long, type: UpdateReadInfoType) {
        // Errors are only printed and never returned, so the caller cannot tell whether the read
        // info was stored.
        try {
            getPartnerService().putReadInfo(channelId, readTimestamp, type)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * A user with a null userId still counts as Success, carrying an empty string, so callers must
     * check the value as well as the result type.
     */
    override suspend fun getImUserId(guid: String): TDSApiResult<String> = try {
        val userId: String = ApiClient.getImUser(guid).userId ?: ""
        TDSApiResult.Success(userId)
    } catch (throwable: Throwable) {
        TDSLog.e(TAG, throwable.getStackTraceString())
        TDSApiResult.Failure(throwable)
    }

    override suspend fun getImUsers(userIds: List<String>): TDSApiResult<List<TDSImUser>> = try {
        // The register id is fetched before the emptiness check, so anything it throws gives
        // Failure even when userIds is not empty.
        val registerId = UserProfileRegistry.requireRegisterId()
        // An empty request means "the current user": [] becomes [registerId], while ["a", "b"] is
        // passed through unchanged.
        val list = if (userIds.isEmpty()) {
            listOf(registerId)
        } else {
            userIds
        }
        val tdsUserProfiles = getPartnerService().queryUserProfile(list)
        // Each returned profile maps one-to-one onto a TDSImUser, so the output order and count
        // follow whatever queryUserProfile returns, not the input list.
        val tdsImUsers = tdsUserProfiles.map { tdsUserProfile ->
            TDSImUser(
                userId = tdsUserProfile.id,
                avatarUrl = tdsUserProfile.avatar,
                nickname = tdsUserProfile.nickname
            )
        }

        TDSApiResult.Success(tdsImUsers)
    } catch (throwable: Throwable) {
        TDSLog.e(TAG, throwable.getStackTraceString())
        TDSApiResult.Failure(throwable)
    }

    override suspend fun getMessages(
        channelId: String?,
        channelType: TDSChannelType?,
        msgId: String?,
        msgType: TDSMessageType?,
        content: String?,
        createdTsBegin: String?,
        createdTsEnd: String?,
        sortBy: TDSCoreService.SortBy?,
        sortOrder: TDSCoreService.SortOrder?,
        senderId: String?,
        offset: Int?,
        limit: Int?,
        participator: String?
    ): TDSApiResult<TDSMessages> {
        return TDSApiResult.Failure(IllegalStateException("PureJuikerService can't call getMessages."))
    }

    /**
     * Only the profile query's side effects matter here; its return value is not kept, and a null
     * userId skips the query and still reports Success.
     */
    override suspend fun putImUser(imUser: TDSImUser): TDSApiResult<Unit> = try {
        imUser.userId?.let {
            getPartnerService().queryUserProfile(it)
        }

        TDSApiResult.Success(Unit)
    } catch (throwable: Throwable) {
        TDSLog.e(TAG, throwable.getStackTraceString())
        TDSApiResult.Failure(throwable)
    }

    /**
     * There is no try here, so partner-service exceptions reach the caller directly instead of
     * becoming a TDSApiResult.
     */
    override suspend fun inviteMembers(chId: String, userIds: List<String>): String = getPartnerService().inviteMembers(chId, userIds)

    override suspend fun postChannelMember(channelId: String, userId: String) {
        // Do nothing.
    }

    /**
     * A ban request becomes a kick of the listed members on the partner service.
     */
    override suspend fun banChannelMembers(channelId: String, userIds: List<String>, isBanned: Boolean) {
        getPartnerService().kickMembers(channelId, userIds)
    }

    /**
     * error() throws IllegalStateException; callers must create channels through
     * createSingleChannel or createGroupChannel instead.
     */
    override suspend fun postChannel(channelId: String): String {
        error("Can't postChannel in PureJuikerService, please use createSingleChannel or createGroupChannel")
    }

    override suspend fun createSingleChannel(userId: String): String = getPartnerService().createSingleChannel(userId)

    override suspend fun createGroupChannel(
        chId: String?,
        subject: String,
        userIds: List<String>
    ): String = getPartnerService().createGroupChannel(chId, subject, userIds)

    /**
     * Like the other delegating calls, this passes the partner service's returned string and its
     * exceptions straight through.
     */
    override suspend fun joinChannel(chId: String): String = getPartnerService().joinChannel(chId)

    override suspend fun leaveChannel(channelId: String) {
        // Do nothing.
    }
    // endregion core service function

    // ========================================================================================
    // region implements TDSJuikerCoreService
    // ========================================================================================

    override fun notifyGroupReadUpdated(channelId: String, userId: String) {
        // Only listeners that are ChannelListener instances are told; any other entries in the set
        // are skipped silently.
        getPartnerService().allChannelsListenerSet.forEach { channelListener ->
            if (channelListener is ChannelListener) {
                channelListener.onGroupChannelUnreadUpdated(channelId, userId)
            }
        }
    }

    override fun notifyFriendChanged(isAdded: Boolean, entityId: String) {
        // Same filtering as notifyGroupReadUpdated: only ChannelListener entries receive the
        // friend change.
        getPartnerService().allChannelsListenerSet.forEach { channelListener ->
            if (channelListener is ChannelListener) {
                channelListener.onFriendChanged(isAdded, entityId)
            }
        }
    }
    // endregion implements TDSJuikerCoreService

    override fun getDefaultTab(context: Context): TDSTab {
        // The registry is written only when it has no live context, so a context that is already
        // stored is never replaced; storing applicationContext keeps the weak reference away from
        // the passed, possibly short-lived, context.
        if (ContextRegistry.applicationContextRef?.get() == null) {
            ContextRegistry.applicationContextRef = WeakReference(context.applicationContext)
        }
        return Constants.defaultTab
    }

    override fun getTabList(context: Context): List<TDSTab> {
        // Same lazy filling of ContextRegistry as getDefaultTab, so either getter can be the first
        // call.
        if (ContextRegistry.applicationContextRef?.get() == null) {
            ContextRegistry.applicationContextRef = WeakReference(context.applicationContext)
        }
        return Constants.tabList
    }

    /**
     * Observation is handed to UserProfileRegistry, which keeps the observer and ties it to
     * lifecycleOwner.
     */
    override fun observeUserProfile(lifecycleOwner: LifecycleOwner, observer: Observer<TDSUserProfile?>) {
        UserProfileRegistry.observeUserProfile(lifecycleOwner, observer)
    }

    override fun removeObserveUserProfile(observer: Observer<TDSUserProfile?>) {
        UserProfileRegistry.removeObserveUserProfile(observer)
    }

    // ========================================================================================
    // region callback and other functions
    // ========================================================================================
    override fun getChannel(channelId: String, callback: TDSCallback<TDSChannel>): TDSCancellableRequest {
        // The launched Job is wrapped so the caller can cancel it; the callback runs on whatever
        // dispatcher getCoroutineScope() uses.
        return TDSCoroutineCancellableRequest(
            getCoroutineScope().launch {
                try {
                    // If the partner service returns null, the elvis throw moves control to the
                    // catch, so the callback receives onFailure instead of onSuccess.
                    getPartnerService().getChannel(channelId)?.also { channel ->
                        callback.onSuccess(channel)
                    } ?: throw IllegalArgumentException("PureJuikerService Channel not found from channelId:$channelId")
                } catch (throwable: Throwable) {
                    TDSLog.e(TAG, throwable.getStackTraceString())
                    callback.onFailure(throwable)
                }
            }
        )
    }

    override fun getChannels(
        channelIdList: List<String>?,
        categoryId: String?,
        subject: String?,
        hashtag: String?,
        channelType: TDSChannelType?,
        createdTs: String?,
        creatorId: String?,
        withMemberIdList: List<String>?,
        withMember: Boolean,
        offset: String?,
        limit: Int?,
        sortBy: TDSCoreService.SortBy?,
        sortOrder: TDSCoreService.SortOrder?,
        callback: TDSCallback<TDSChannels>
    ): TDSCancellableRequest = TDSCoroutineCancellableRequest(
        getCoroutineScope().launch {
            // The unsupported-call failure is delivered through the callback inside a coroutine
            // rather than thrown at the call site.
            callback.onFailure(IllegalStateException("PureJuikerService can't call getChannels."))
        }
    )

    override fun getAutoQnaList(userId: String, callback: TDSCallback<List<TDSAutoQna>>): TDSCancellableRequest {
        // Logged with android.util.Log, not TDSLog, like the other "not available" notices below.
        Log.d(TAG, "PureJuikerService has no auto qna list.")
        return TDSCoroutineCancellableRequest(
            getCoroutineScope().launch {
                // Reported as success with an empty list, so callers see "no entries" rather than
                // an error.
                callback.onSuccess(listOf())
            }
        )
    }

    /**
     * The suspend form matches the callback form: always Success with an empty list.
     */
    override suspend fun getAutoQnaList(userId: String): TDSApiResult<List<TDSAutoQna>> {
        Log.d(TAG, "PureJuikerService has no auto qna list.")
        return TDSApiResult.Success(listOf())
    }

    override fun getAutoQnaWelcome(userId: String, callback: TDSCallback<String>): TDSCancellableRequest {
        Log.d(TAG, "PureJuikerService has no auto qna welcome message.")
        return TDSCoroutineCancellableRequest(
            getCoroutineScope().launch {
                // The welcome message is always an empty string reported as success.
                callback.onSuccess("")
            }
        )
    }

    override suspend fun getAutoQnaWelcome(userId: String): TDSApiResult<String> {
        Log.d(TAG, "PureJuikerService has no auto qna welcome message.")
        return TDSApiResult.Success("")
    }

    override fun getBizConnectEntities(
        keyword: String?,
        offset: Int?,
        limit: Int?,
        isRecommend: Boolean?,
        includedFields: String?,
        imChannelId: String?,
        mallStoreId: String?,
        imUserId: String?,
        alias: String?,
        callback: TDSCallback<List<TDSBizConnectEntity>>
    ): TDSCancellableRequest {
        // BizConnect lookups ignore every filter argument and always succeed with an empty list.
        Log.d(TAG, "PureJuikerService has no BizConnect.")
        return TDSCoroutineCancellableRequest(
            getCoroutineScope().launch {
                callback.onSuccess(listOf())
            }
        )
    }

    override suspend fun getBizConnectEntities(
        keyword: String?,
        offset: Int?,
        limit: Int?,
        isRecommend: Boolean?,
        includedFields: String?,
        imChannelId: String?,
        mallStoreId: String?,
        imUserId: String?,
        alias: String?
    ): TDSApiResult<List<TDSBizConnectEntity>> {
        Log.d(TAG, "PureJuikerService has no BizConnect.")
        return TDSApiResult.Success(listOf())
    }

    override suspend fun replyTextMessage(
        peerUserId: String,
        messageContent: TDSMessageContentText
    ): TDSApiResult<TDSMessage> = try {
        // Without a current user profile the self id falls back to an empty string before the
        // single-channel id is built from both ids.
        val selfGuid = TDSEnvironment.currentUserProfile?.registerId ?: ""
        val channelId = buildSingleTypeChannelId(selfGuid, peerUserId)

        // The transaction id comes from the partner service and is set on the message before
        // posting, so the posted message carries it.
        val transId = getPartnerService().generateTransId()

        val message = messageContent.createMessage().also { tdsMessage ->
            tdsMessage.transId = transId
        }

        // The result is the message returned by the partner service, not the locally built one.
        val postedMessage = getPartnerService().postMessage(channelId, TDSChannelType.SINGLE, message)

        TDSApiResult.Success(postedMessage)
    } catch (throwable: Throwable) {
        TDSLog.e(TAG, throwable.getStackTraceString())
        TDSApiResult.Failure(throwable)
    }

    override fun validateMessage(
        message: TDSMessage,
        badWordTreatment: TDSBadWordTreatment,
        channelId: String,
        enableMediaLongExpiryDate: Boolean,
        callback: TDSCallback<TDSMessage>
    ): TDSCancellableRequest {
        Log.d(TAG, "PureJuikerService doesn't validate message.")
        // The message is handed back unchanged through onSuccess; no bad-word treatment or expiry
        // setting is applied.
        return TDSCoroutineCancellableRequest(
            getCoroutineScope().launch {
                callback.onSuccess(message)
            }
        )
    }

    override suspend fun validateMessage(
        message: TDSMessage,
        badWordTreatment: TDSBadWordTreatment,
        channelId: String,
        enableMediaLongExpiryDate: Boolean
    ): TDSApiResult<TDSMessage> {
        Log.d(TAG, "PureJuikerService doesn't validate message.")
        // The suspend form likewise returns the input message as Success.
        return TDSApiResult.Success(message)
    }

    override fun getImUserId(guid: String, callback: TDSCallback<String>): TDSCancellableRequest {
        return TDSCoroutineCancellableRequest(
            getCoroutineScope().launch {
                try {
                    // Same null-to-empty-string rule as the suspend getImUserId, with errors sent
                    // to onFailure instead of returned.
                    val userId: String = ApiClient.getImUser(guid).userId ?: ""
                    callback.onSuccess(userId)
                } catch (throwable: Throwable) {
                    TDSLog.e(TAG, throwable.getStackTraceString())
                    callback.onFailure(throwable)
                }
            }
        )
    }

    override fun getImUsers(userIds: List<String>, callback: TDSCallback<List<TDSImUser>>): TDSCancellableRequest {
        return TDSCoroutineCancellableRequest(
            getCoroutineScope().launch {
                try {
                    // This repeats the suspend getImUsers logic, including the empty-list
                    // substitution, so a change to one form needs the same change in the other.
                    val registerId = UserProfileRegistry.requireRegisterId()
                    val list = if (userIds.isEmpty()) {
                        listOf(registerId)
                    } else {
                        userIds
                    }
                    val tdsUserProfiles = getPartnerService().queryUserProfile(list)
                    val tdsImUsers = tdsUserProfiles.map { tdsUserProfile ->
                        TDSImUser(
                            userId = tdsUserProfile.id,
                            avatarUrl = tdsUserProfile.avatar,
                            nickname = tdsUserProfile.nickname
                        )
                    }

                    callback.onSuccess(tdsImUsers)
                } catch (throwable: Throwable) {
                    TDSLog.e(TAG, throwable.getStackTraceString())
                    callback.onFailure(throwable)
                }
            }
        )
    }

    override fun getMessages(
        channelId: String?,
        channelType: TDSChannelType?,
        msgId: String?,
        msgType: TDSMessageType?,
        content: String?,
        createdTsBegin: String?,
        createdTsEnd: String?,
        sortBy: TDSCoreService.SortBy?,
        sortOrder: TDSCoreService.SortOrder?,
        senderId: String?,
        offset: Int?,
        limit: Int?,
        participator: String?,
        callback: TDSCallback<TDSMessages>
    ): TDSCancellableRequest = TDSCoroutineCancellableRequest(
        getCoroutineScope().launch {
            callback.onFailure(IllegalStateException("PureJuikerService can't call getMessages."))
        }
    )

    override fun putImUser(imUser: TDSImUser, callback: TDSCallback<Unit>): TDSCancellableRequest {
        return TDSCoroutineCancellableRequest(
            getCoroutineScope().launch {
                try {
                    // As in the suspend putImUser, the query result is not kept and a null userId
                    // still leads to onSuccess.
                    imUser.userId?.also { userId ->
                        getPartnerService().queryUserProfile(userId)
                    }

                    callback.onSuccess(Unit)
                } catch (throwable: Throwable) {
                    TDSLog.e(TAG, throwable.getStackTraceString())
                    callback.onFailure(throwable)
                }
            }
        )
    }
    // endregion callback and other functions

    companion object {
        /**
         * The tag used for every log line in this class.
         */
        private const val TAG = "DefaultCoreService"
    }
}
