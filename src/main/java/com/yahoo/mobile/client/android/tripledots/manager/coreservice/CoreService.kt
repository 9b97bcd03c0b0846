/*
 * Implements the core chat service operations by calling ApiClient for the server API and handing
 * work to the PartnerService when the profile is not OneIM or when partner-side data is needed.
 * Many operations come in two forms. The callback form launches a coroutine in coroutineScope,
 * reports through a TDSCallback and returns a TDSCoroutineCancellableRequest wrapping the Job. The
 * suspend form wraps the outcome in TDSApiResult.Success or Failure. Blocked user ids are cached
 * in _blockedUserIds: getUserBlockList fills the cache, and postBlockUser and deleteBlockUser edit
 * it after their API calls return.
 */
package com.yahoo.mobile.client.android.tripledots.manager.coreservice

import android.content.Context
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
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.ChannelMerger
import com.yahoo.mobile.client.android.tripledots.model.GroupChannelVerificationRule
import com.yahoo.mobile.client.android.tripledots.model.ImUsers
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import com.yahoo.mobile.client.android.tripledots.model.ServiceThrottleType
import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannels
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentUnsupported
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessages
import com.yahoo.mobile.client.android.tripledots.model.TDSTab
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.UpdateReadInfoType
import com.yahoo.mobile.client.android.tripledots.model.UserInfoData
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBlockUser
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.network.client.getValueForCreatedTs
import com.yahoo.mobile.client.android.tripledots.utils.parseEpochTimeInMillis
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Passes the partner service to BaseCoreService, from which this class also reads partnerService,
 * the coroutineScope property and the _blockedUserIds holder.
 */
class CoreService(partnerService: PartnerService) : BaseCoreService(partnerService) {

    companion object {
        /**
         * Log tag used by every TDSLog call in this class.
         */
        private const val TAG = "DefaultCoreService"
    }

    /**
     * Fetches IM profiles for the given ids. With the global-profile flag set, it calls the V2
     * user-info endpoint and maps each user to a TDSImUser holding id, avatar and nickname.
     * Otherwise it returns ApiClient.getImUsers as is. An empty id list returns an empty ImUsers
     * without a request. Errors are logged and rethrown, so callers such as the suspend getImUsers
     * must catch them.
     */
    internal suspend fun getImUsersFromApi(userIds: List<String>): ImUsers {
        if (userIds.isEmpty()) {
            return ImUsers()
        }
        return try {
            val isUseGlobalProfile = TDSEnvironment.configProvider.useImGlobalProfile
            if (isUseGlobalProfile) {
                val response: UserInfoData = ApiClient.getImUsersV2(userIds)
                // A null users field gives null here, so ImUsers is built with null rather than an
                // empty list.
                val data = response.users?.map { tdsImUser ->
                    TDSImUser(tdsImUser.id, tdsImUser.avatar, tdsImUser.nickname)
                }
                ImUsers(data)
            } else {
                ApiClient.getImUsers(userIds)
            }
        } catch (e: Throwable) {
            TDSLog.e(TAG, "getImUsersFromApi() is failed")
            TDSLog.e(TAG, e.getStackTraceString())
            throw e
        }
    }

    /**
     * Follows the same pattern as getImUsersFromApi but has no flag. Empty input returns
     * UserInfoData(null) with no request, and failures are logged and then rethrown.
     */
    internal suspend fun getUserInfoFromApi(userIds: List<String>): UserInfoData {
        if (userIds.isEmpty()) {
            return UserInfoData(null)
        }
        try {
            return ApiClient.getUserInfo(userIds)
        } catch (e: Throwable) {
            TDSLog.e(TAG, "getUserInfoFromApi() is failed")
            TDSLog.e(TAG, e.getStackTraceString())
            throw e
        }
    }

    /**
     * isBanned goes to the API unchanged, so one call serves both banning and unbanning.
     * Exceptions reach the caller.
     */
    override suspend fun banChannelMembers(
        channelId: String,
        userIds: List<String>,
        isBanned: Boolean
    ) {
        ApiClient.banChannelMembers(channelId, userIds, isBanned)
    }

    /**
     * Unblocks on the server first. It then removes from the cache the id itself plus every
     * blockedId and partnerBlockedId in the response, so both the local id and any partner-side id
     * reported for it leave the cache.
     */
    override suspend fun deleteBlockUser(id: String) {
        val response = ApiClient.deleteBlockUser(id)
        val updatedList =
            (_blockedUserIds.value?.toMutableList() ?: mutableListOf()).apply {
                // MutableList.remove drops only the first equal element.
                remove(id)
                response.forEach {
                    it.blockedId?.let(::remove)
                    it.partnerBlockedId?.let(::remove)
                }
            }
        // The cache is replaced only after the API call has returned. If the request throws, the
        // cache stays unchanged and the exception reaches the caller.
        _blockedUserIds.value = updatedList
    }

    /**
     * Non-OneIM profiles pass the whole list to the partner service. OneIM profiles delete each id
     * with its own request, in list order. A failure therefore stops the loop: earlier ids are
     * already deleted and later ones are not.
     */
    override suspend fun deleteScheduleMessage(messageIds: List<String>) {
        if (!UserProfileRegistry.isOneIM()) {
            partnerService.deleteScheduleMessage(messageIds)
        } else {
            messageIds.forEach {
                ApiClient.deleteScheduledMessageOrders(it)
            }
        }
    }

    /**
     * Callback form: runs the request in coroutineScope and returns a handle wrapping the launched
     * job. Because the catch takes Throwable, a cancellation that interrupts the request is also
     * reported through onFailure.
     */
    override fun getAutoQnaList(
        userId: String,
        callback: TDSCallback<List<TDSAutoQna>>
    ): TDSCancellableRequest {
        val job = coroutineScope.launch {
            try {
                val result = ApiClient.getAutoQnaList(userId)
                callback.onSuccess(result)
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.getStackTraceString())
                callback.onFailure(e)
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }

    /**
     * Reads the welcome text from the user's IM profile. A profile without one yields an empty
     * string, not a failure.
     */
    override fun getAutoQnaWelcome(
        userId: String,
        callback: TDSCallback<String>
    ): TDSCancellableRequest {
        val job = coroutineScope.launch {
            try {
                val result = ApiClient.getImUser(userId).welcome.orEmpty()
                callback.onSuccess(result)
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.getStackTraceString())
                callback.onFailure(e)
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }

    /**
     * Runs the GetMessage throttle check before the query. If that check throws, the query is
     * never sent and the error goes to onFailure. Missing entities are reported as an empty list.
     */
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
        val job = coroutineScope.launch {
            try {
                ApiClient.checkServiceThrottle(ServiceThrottleType.GetMessage)
                val result = ApiClient.queryBizConnect(
                    keyword = keyword,
                    offset = offset,
                    limit = limit,
                    isRecommend = isRecommend,
                    includedFields = includedFields,
                    imChannelId = imChannelId,
                    mallStoreId = mallStoreId,
                    imUserId = imUserId,
                    alias = alias,
                )
                callback.onSuccess(result.entities.orEmpty())
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.getStackTraceString())
                callback.onFailure(e)
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }

    /**
     * This callback form asks only the API. Unlike the suspend getChannel, it does not fetch or
     * merge the partner's channel.
     */
    override fun getChannel(
        channelId: String,
        callback: TDSCallback<TDSChannel>
    ): TDSCancellableRequest {
        val job = coroutineScope.launch {
            try {
                val result = ApiClient.getChannel(channelId)
                callback.onSuccess(result)
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.getStackTraceString())
                callback.onFailure(e)
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }

    /**
     * sortBy and sortOrder are combined by TDSCoreService.getValueForSortBy into the single sort
     * argument. All other filters pass through unchanged.
     */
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
    ): TDSCancellableRequest {
        val job = coroutineScope.launch {
            try {
                val result = ApiClient.getChannels(
                    channelIdList = channelIdList,
                    categoryId = categoryId,
                    subject = subject,
                    hashtag = hashtag,
                    channelType = channelType,
                    createdTs = createdTs,
                    creatorId = creatorId,
                    withMemberIdList = withMemberIdList,
                    offset = offset,
                    limit = limit,
                    sortBy = TDSCoreService.getValueForSortBy(sortBy, sortOrder),
                    withMember = withMember
                )
                callback.onSuccess(result)
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.getStackTraceString())
                callback.onFailure(e)
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }

    /**
     * The context is used only to register the application context in ContextRegistry when none is
     * held or the earlier one has been collected. The returned tab is the constant from Constants
     * either way.
     */
    override fun getDefaultTab(context: Context): TDSTab {
        if (ContextRegistry.applicationContextRef?.get() == null) {
            // Stores the application context, not the given one, and through a WeakReference, so
            // an Activity passed in is not kept alive by the registry.
            ContextRegistry.applicationContextRef = WeakReference(context.applicationContext)
        }
        return Constants.defaultTab
    }

    /**
     * Looks up the IM user by guid and returns its userId, or an empty string when the profile has
     * none.
     */
    override fun getImUserId(guid: String, callback: TDSCallback<String>): TDSCancellableRequest {
        val job = coroutineScope.launch {
            try {
                val result = ApiClient.getImUser(guid).userId.orEmpty()
                callback.onSuccess(result)
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.getStackTraceString())
                callback.onFailure(e)
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }

    /**
     * Delegates to the suspend getImUsers and unpacks its result. This form therefore also
     * replaces an empty id list with the current register id.
     */
    override fun getImUsers(
        userIds: List<String>,
        callback: TDSCallback<List<TDSImUser>>
    ): TDSCancellableRequest {
        val job = coroutineScope.launch {
            when (val result = getImUsers(userIds)) {
                is TDSApiResult.Success -> callback.onSuccess(result.response)
                is TDSApiResult.Failure -> callback.onFailure(result.throwable)
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }

    /**
     * Unlike the suspend getMessages, this form does not run the throttle check. It also forwards
     * participator for every channel type, including GROUP.
     */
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
    ): TDSCancellableRequest {
        val job = coroutineScope.launch {
            try {
                val result = ApiClient.getMessages(
                    channelId = channelId,
                    channelType = channelType?.value,
                    msgId = msgId,
                    msgType = msgType?.value,
                    content = content,
                    createdTs = getValueForCreatedTs(createdTsBegin, createdTsEnd),
                    senderId = senderId,
                    offset = offset,
                    limit = limit,
                    sortBy = TDSCoreService.getValueForSortBy(sortBy, sortOrder),
                    participator = participator,
                )
                callback.onSuccess(result)
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.getStackTraceString())
                callback.onFailure(e)
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }

    /**
     * OneIM profiles query scheduled orders from the API, and other profiles delegate to the
     * partner service. Every error is logged and turned into an empty list, so a caller sees a
     * failure the same way as having no scheduled messages.
     */
    override suspend fun getScheduleMessages(
        channelId: String,
        timestamp: Long,
        count: Int,
        includeSelfMessage: Boolean
    ): List<ScheduledMessage> {
        return try {
            if (UserProfileRegistry.isOneIM()) {
                // The sign of count picks the direction and its magnitude the page size. count =
                // -20 gives order "backward" with limit "20", count = 5 gives "forward" with "5",
                // and count = 0 gives "backward" with "0".
                val order = if (count > 0) "forward" else "backward"
                // parseEpochTimeInMillis can give null, in which case orEmpty sends an empty
                // string.
                val ts = timestamp.parseEpochTimeInMillis().orEmpty()
                val responseLimit = abs(count).toString()
                ApiClient.getScheduledMessageOrders(channelId, ts, order, responseLimit).orEmpty()
            } else {
                partnerService.getScheduleMessages(
                    channelId, timestamp, count, includeSelfMessage
                )
            }
        } catch (e: Throwable) {
            TDSLog.e(TAG, e.getStackTraceString())
            emptyList()
        }
    }

    /**
     * Does the same context registration as getDefaultTab, then returns the constant tab list.
     */
    override fun getTabList(context: Context): List<TDSTab> {
        if (ContextRegistry.applicationContextRef?.get() == null) {
            ContextRegistry.applicationContextRef = WeakReference(context.applicationContext)
        }
        return Constants.tabList
    }

    /**
     * When the user is logged out or not OneIM, returns an empty list without reading or touching
     * the cache. Otherwise it fetches only when refreshed is true or nothing is cached yet, so
     * later calls reuse the list that postBlockUser and deleteBlockUser keep up to date.
     */
    override suspend fun getUserBlockList(refreshed: Boolean): List<String> {
        if (!UserProfileRegistry.isLoggedIn() || !UserProfileRegistry.isOneIM()) {
            return emptyList()
        }
        if (refreshed || blockedUserIds.value == null) {
            _blockedUserIds.value = ApiClient.getUserBlockList()
        }
        // value is nullable, so an empty list stands in if it is still unset.
        return _blockedUserIds.value ?: emptyList()
    }

    /**
     * No local state changes here, and API errors reach the caller.
     */
    override suspend fun leaveChannel(channelId: String) {
        ApiClient.leaveChannel(channelId)
    }

    /**
     * Broadcasts to the partner service's channel listeners. Entries that are not a
     * ChannelListener are skipped.
     */
    override fun notifyFriendChanged(isAdded: Boolean, entityId: String) {
        partnerService.allChannelsListenerSet.forEach { listener ->
            if (listener is ChannelListener) {
                listener.onFriendChanged(isAdded, entityId)
            }
        }
    }

    /**
     * Tells every ChannelListener in the partner's set that the unread state of the group channel
     * changed for userId.
     */
    override fun notifyGroupReadUpdated(channelId: String, userId: String) {
        partnerService.allChannelsListenerSet.forEach { listener ->
            if (listener is ChannelListener) {
                listener.onGroupChannelUnreadUpdated(channelId, userId)
            }
        }
    }

    /**
     * Delegates to UserProfileRegistry together with the lifecycle owner, so the observer is tied
     * to that owner's lifecycle. removeObserveUserProfile detaches it explicitly.
     */
    override fun observeUserProfile(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<TDSUserProfile?>
    ) {
        UserProfileRegistry.observeUserProfile(
            lifecycleOwner = lifecycleOwner,
            observer = observer
        )
    }

    /**
     * Blocks all ids in one request, then adds to the cache the ids plus each blockedId and
     * partnerBlockedId from the response. distinct removes repeats: a cache of [a] with ids [a, b]
     * and a response blockedId b becomes [a, a, b, b], then [a, b].
     */
    override suspend fun postBlockUser(ids: List<String>) {
        val papiBlockUsers = ArrayList<PapiBlockUser>().apply {
            ids.forEach {
                add(PapiBlockUser(it))
            }
        }
        val response = ApiClient.postBlockUser(papiBlockUsers)
        val updatedList = (_blockedUserIds.value?.toMutableList() ?: mutableListOf()).apply {
            addAll(ids)
            response.forEach { data ->
                data.blockedId?.let(::add)
                data.partnerBlockedId?.let(::add)
            }
        }
        _blockedUserIds.value = updatedList.distinct()
    }

    /**
     * Returns channelId unchanged if the partner service already knows it. Otherwise it derives
     * the peer from the single-type channel id and creates the channel on the server, returning
     * the id the API gives back. When no peer can be derived, error throws IllegalStateException
     * before any request is made.
     */
    override suspend fun postChannel(channelId: String): String {
        val myId = UserProfileRegistry.requireRegisterId()
        return if (partnerService.isChannelExist(channelId)) {
            channelId
        } else {
            val peerUserId = partnerService.getPeerIdFromSingleTypeChannelId(channelId, myId)
                ?: error("Can't get peerUserId from $channelId")
            ApiClient.postChannel(myId, peerUserId)
        }
    }

    override suspend fun postChannelMember(channelId: String, userId: String) {
        // Wraps the single user in a one-element member list for the members endpoint.
        ApiClient.postChannelMembers(channelId, listOf(TDSChannel.Member(userId)))
    }

    override suspend fun postGroupChannel(
        subject: String,
        description: String?,
        categoryId: String,
        imageUrl: String?,
        hashtags: List<String>?,
        rule: GroupChannelVerificationRule,
    ): String {
        // The current register id is passed as the first argument, ahead of the group fields. The
        // return value is the id from the API.
        val userId = UserProfileRegistry.requireRegisterId()
        return ApiClient.postGroupChannel(
            userId,
            subject,
            description,
            categoryId,
            imageUrl,
            hashtags,
            rule
        )
    }

    /**
     * Non-OneIM profiles delegate to the partner service. OneIM profiles send the time as an epoch
     * string along with each message's content. The returned TDSMessage is built from the order's
     * channel, sender and times and carries none of the message content.
     */
    override suspend fun postScheduleMessages(
        timeToSend: Long,
        channelId: String,
        messages: List<TDSMessage>
    ): TDSMessage {
        return if (!UserProfileRegistry.isOneIM()) {
            partnerService.postScheduleMessages(timeToSend, channelId, messages)
        } else {
            val time = timeToSend.parseEpochTimeInMillis().orEmpty()
            val papiMessages = messages.map {
                // A message without content becomes TDSMessageContentUnsupported, so the list sent
                // keeps one entry per message.
                it.content ?: TDSMessageContentUnsupported()
            }
            // Inside with, this is the API response, so channelId here is the response field, not
            // the parameter. sendTime fills timeToSend and createdTime fills sendTime.
            with(ApiClient.postScheduledMessageOrders(channelId, time, papiMessages)) {
                TDSMessage(
                    channelId = this.channelId,
                    sender = this.senderId,
                    timeToSend = this.sendTime?.parseEpochTimeInMillis(),
                    sendTime = this.createdTime?.parseEpochTimeInMillis()
                )
            }
        }
    }

    /**
     * This callback form always sends the update. The suspend putImUser first compares against the
     * stored profile.
     */
    override fun putImUser(imUser: TDSImUser, callback: TDSCallback<Unit>): TDSCancellableRequest {
        val job = coroutineScope.launch {
            try {
                val userId = UserProfileRegistry.requireRegisterId()
                ApiClient.putImUser(
                    userId = userId,
                    imUser = imUser,
                )
                callback.onSuccess(Unit)
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.getStackTraceString())
                callback.onFailure(e)
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }

    @CallSuper
    override suspend fun putReadInfo(
        channelId: String,
        readTimestamp: Long,
        type: UpdateReadInfoType,
    ) {
        TDSLog.e(
            TAG, "[putReadInfo]" +
                    " channelId = [$channelId]," +
                    " readTimestamp = [$readTimestamp]," +
                    " type = [$type]"
        )
        val updatePapi: Boolean
        val updateJuiker: Boolean
        // type picks the targets: ALL updates both, PAPI only the API and JUIKER only the partner
        // service.
        when (type) {
            UpdateReadInfoType.ALL -> {
                updatePapi = true
                updateJuiker = true
            }

            UpdateReadInfoType.PAPI -> {
                updatePapi = true
                updateJuiker = false
            }

            UpdateReadInfoType.JUIKER -> {
                updatePapi = false
                updateJuiker = true
            }
        }
        try {
            // coroutineScope runs the selected updates concurrently and waits for both. If one
            // throws, the other is cancelled and the error is printed and swallowed, so callers
            // never see a read-info failure.
            coroutineScope {
                if (updatePapi) {
                    launch { ApiClient.putReadInfo(channelId, readTimestamp) }
                }
                if (updateJuiker) {
                    launch { partnerService.putReadInfo(channelId, readTimestamp, type) }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Searches messages containing keyword, newest first, paging by nextOffset, with registerId as
     * participator. For GROUP channels, getMessages drops that participator. A failed result is
     * rethrown here rather than returned.
     */
    override suspend fun queryMessages(
        channelId: String?,
        channelType: TDSChannelType?,
        registerId: String,
        msgType: TDSMessageType,
        keyword: String,
        nextOffset: Int?,
    ): TDSMessages {
        val response = getMessages(
            channelId = channelId,
            channelType = channelType,
            msgType = msgType,
            content = keyword,
            sortOrder = TDSCoreService.SortOrder.DESCENDING,
            offset = nextOffset,
            participator = registerId
        )
        return when (response) {
            is TDSApiResult.Success -> {
                response.response
            }

            is TDSApiResult.Failure -> {
                throw response.throwable
            }
        }
    }

    override fun removeObserveUserProfile(observer: Observer<TDSUserProfile?>) {
        UserProfileRegistry.removeObserveUserProfile(observer)
    }

    /**
     * Replies in the one-to-one channel built from the current register id and the peer. The
     * message gets a fresh transId, then goes through server validation with bad words masked.
     * Validated content replaces the original when the server returns any, and the partner service
     * posts the result. Any error becomes a Failure.
     */
    override suspend fun replyTextMessage(
        peerUserId: String,
        messageContent: TDSMessageContentText
    ): TDSApiResult<TDSMessage> {
        return try {
            // A missing profile gives an empty id here rather than an error.
            val currentUserId = TDSEnvironment.currentUserProfile?.registerId.orEmpty()
            // The channel id comes from the service registered in TDSCoreServiceManager, not from
            // this instance.
            val channelId = TDSCoreServiceManager.getService()
                .buildSingleTypeChannelId(currentUserId, peerUserId)
            val transId = partnerService.generateTransId()
            val originPostMessage = messageContent.createMessage().apply {
                this.transId = transId
            }
            val validateMessage = ApiClient.postValidateMessage(
                message = originPostMessage,
                peerUserId = peerUserId,
                channelId = channelId,
                badWordTreatment = TDSBadWordTreatment.MASK,
                enableMediaLongExpiryDate = false,
            )
            val finalContent = validateMessage.validatedMessage?.content
                ?: originPostMessage.content
            val validatedMessage = originPostMessage.copy(
                content = finalContent,
            )
            val postMessageSent =
                partnerService.postMessage(channelId, TDSChannelType.SINGLE, validatedMessage)
            TDSApiResult.Success(postMessageSent)
        } catch (e: Throwable) {
            TDSLog.e(TAG, e.getStackTraceString())
            TDSApiResult.Failure(e)
        }
    }


    /**
     * peerUserId stays null when there is no register id or when the channel id yields no peer. On
     * success the callback gets the message passed in, not the copy returned by the API. The
     * suspend form returns that copy.
     */
    override fun validateMessage(
        message: TDSMessage,
        badWordTreatment: TDSBadWordTreatment,
        channelId: String,
        enableMediaLongExpiryDate: Boolean,
        callback: TDSCallback<TDSMessage>,
    ): TDSCancellableRequest {
        val job = coroutineScope.launch {
            var peerUserId: String? = null
            try {
                UserProfileRegistry.currentRegisterId?.let {
                    peerUserId =
                        partnerService.getPeerIdFromSingleTypeChannelId(channelId, it)
                }
                ApiClient.postValidateMessage(
                    message = message,
                    peerUserId = peerUserId,
                    channelId = channelId,
                    badWordTreatment = badWordTreatment,
                    enableMediaLongExpiryDate = enableMediaLongExpiryDate,
                )
                callback.onSuccess(message)
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.getStackTraceString())
                callback.onFailure(e)
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }

    /**
     * Makes the same request as the callback getAutoQnaList, with the outcome wrapped in a
     * TDSApiResult.
     */
    override suspend fun getAutoQnaList(
        userId: String
    ): TDSApiResult<List<TDSAutoQna>> {
        return try {
            val result = ApiClient.getAutoQnaList(userId)
            TDSApiResult.Success(result)
        } catch (e: Throwable) {
            TDSLog.e(TAG, e.getStackTraceString())
            TDSApiResult.Failure(e)
        }
    }

    /**
     * A profile without a welcome text gives Success with an empty string.
     */
    override suspend fun getAutoQnaWelcome(userId: String): TDSApiResult<String> {
        return try {
            val imUser = ApiClient.getImUser(userId)
            val result = imUser.welcome.orEmpty()
            TDSApiResult.Success(result)
        } catch (e: Throwable) {
            TDSLog.e(TAG, e.getStackTraceString())
            TDSApiResult.Failure(e)
        }
    }

    /**
     * Runs the throttle check, then the query. A throttle error or query error becomes a Failure,
     * and missing entities become an empty list.
     */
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
        return try {
            ApiClient.checkServiceThrottle(ServiceThrottleType.GetMessage)
            val result = ApiClient.queryBizConnect(
                keyword = keyword,
                offset = offset,
                limit = limit,
                isRecommend = isRecommend,
                includedFields = includedFields,
                imChannelId = imChannelId,
                mallStoreId = mallStoreId,
                imUserId = imUserId,
                alias = alias,
            )
            TDSApiResult.Success(result.entities.orEmpty())
        } catch (e: Throwable) {
            TDSLog.e(TAG, e.getStackTraceString())
            TDSApiResult.Failure(e)
        }
    }

    /**
     * Fetches the partner and API versions of the channel concurrently and merges them with
     * ChannelMerger. If either request fails, or the partner returns null, the block throws and
     * the method asks the API alone once more. A channel unknown to the partner therefore still
     * loads, and only a failure of that second API call gives a Failure.
     */
    override suspend fun getChannel(
        channelId: String,
    ): TDSApiResult<TDSChannel> {
        return try {
            coroutineScope {
                val deferredJuikerChannel = async {
                    partnerService.getChannel(channelId)
                }
                val deferredPapiChannel = async {
                    ApiClient.getChannel(channelId)
                }
                // checkNotNull turns a null partner channel into an IllegalStateException. That
                // cancels the API request if it is still running and leads to the fallback.
                val juikerChannel = checkNotNull(deferredJuikerChannel.await()) {
                    "Can't find channel from juiker"
                }
                val papiChannel = deferredPapiChannel.await()
                val channel = ChannelMerger().merge(juikerChannel, papiChannel)
                TDSApiResult.Success(channel)
            }
        } catch (_: Throwable) {
            // Fall back to the channel from the API alone
            try {
                val channel = ApiClient.getChannel(channelId)
                TDSApiResult.Success(channel)
            } catch (e: Throwable) {
                TDSApiResult.Failure(e)
            }
        }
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
        return try {
            // Combines sort field and order into one value, as in the callback form. Errors are
            // wrapped instead of being passed to a callback.
            val sortColumn = TDSCoreService.getValueForSortBy(sortBy, sortOrder)
            val result = ApiClient.getChannels(
                channelIdList = channelIdList,
                categoryId = categoryId,
                subject = subject,
                hashtag = hashtag,
                channelType = channelType,
                createdTs = createdTs,
                creatorId = creatorId,
                withMemberIdList = withMemberIdList,
                offset = offset,
                limit = limit,
                sortBy = sortColumn,
                withMember = withMember
            )
            TDSApiResult.Success(result)
        } catch (e: Throwable) {
            TDSLog.e(TAG, e.getStackTraceString())
            TDSApiResult.Failure(e)
        }
    }

    /**
     * A profile without a userId gives Success with an empty string, not a Failure.
     */
    override suspend fun getImUserId(guid: String): TDSApiResult<String> {
        return try {
            val imUser = ApiClient.getImUser(guid)
            val result = imUser.userId.orEmpty()
            TDSApiResult.Success(result)
        } catch (e: Throwable) {
            TDSLog.e(TAG, e.getStackTraceString())
            TDSApiResult.Failure(e)
        }
    }

    /**
     * An empty id list means the current user: [] becomes [registerId]. The global-profile flag
     * picks the source. getImUsersFromApi already yields TDSImUser values, while the user-info
     * route is mapped by id, avatar and nickname. A null users list gives an empty result.
     */
    override suspend fun getImUsers(
        userIds: List<String>
    ): TDSApiResult<List<TDSImUser>> {
        return try {
            val useGlobalProfile = TDSEnvironment.configProvider.useImGlobalProfile
            // Runs before the emptiness check, so it is evaluated even when userIds is not empty.
            val registerId = UserProfileRegistry.requireRegisterId()
            val ids = userIds.ifEmpty {
                listOf(registerId)
            }
            val result: List<TDSImUser> = if (useGlobalProfile) {
                val response = getImUsersFromApi(ids)
                (response.users ?: emptyList())
            } else {
                val response = getUserInfoFromApi(ids)
                val imUsers = (response.users ?: emptyList())
                imUsers.map {
                    TDSImUser(it.id, it.avatar, it.nickname)
                }
            }
            TDSApiResult.Success(result)
        } catch (e: Throwable) {
            TDSLog.e(TAG, e.getStackTraceString())
            TDSApiResult.Failure(e)
        }
    }

    /**
     * Checks the GetMessage throttle first, then turns the enums into their values and folds the
     * time range and sort into single arguments before querying.
     */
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
        participator: String?,
    ): TDSApiResult<TDSMessages> {
        return try {
            ApiClient.checkServiceThrottle(ServiceThrottleType.GetMessage)
            val paramChannelType = channelType?.value
            val paramMsgType = msgType?.value
            val paramTimeStampRange = getValueForCreatedTs(createdTsBegin, createdTsEnd)
            val paramSortBy = TDSCoreService.getValueForSortBy(sortBy, sortOrder)
            // For GROUP channels participator is dropped, so the query is not limited to channels
            // that include that user.
            val paramRegisterId = if (channelType == TDSChannelType.GROUP) {
                // ignore registerId parameter if it's a GroupChannel query
                null
            } else participator

            val result = ApiClient.getMessages(
                channelId = channelId,
                channelType = paramChannelType,
                msgId = msgId,
                msgType = paramMsgType,
                content = content,
                createdTs = paramTimeStampRange,
                senderId = senderId,
                offset = offset,
                limit = limit,
                sortBy = paramSortBy,
                participator = paramRegisterId,
            )
            TDSApiResult.Success(result)
        } catch (e: Throwable) {
            TDSLog.e(TAG, e.getStackTraceString())
            TDSApiResult.Failure(e)
        }
    }

    /**
     * Sends the update only when it differs from the stored profile, comparing against stored
     * nulls as empty strings. With a stored nickname of "n" and no avatar, an imUser of ("n", "")
     * sends nothing, while ("n", null) sends an update because null differs from "". An imUser
     * with both fields null always sends.
     */
    override suspend fun putImUser(
        imUser: TDSImUser
    ): TDSApiResult<Unit> {
        return try {
            val userId = UserProfileRegistry.requireRegisterId()
            val user = ApiClient.getImUser(userId)
            val nickName = user.nickname ?: ""
            val avatarUrl = user.avatarUrl ?: ""
            if ((imUser.nickname == null && imUser.avatarUrl == null)
                || imUser.nickname != nickName || imUser.avatarUrl != avatarUrl
            ) {
                ApiClient.putImUser(
                    userId = userId,
                    imUser = imUser,
                )
            }
            TDSApiResult.Success(
                Unit
            )
        } catch (e: Throwable) {
            TDSLog.e(TAG, e.getStackTraceString())
            TDSApiResult.Failure(e)
        }
    }

    /**
     * Unlike the callback form, returns the message produced by postValidateMessage, wrapped in
     * Success.
     */
    override suspend fun validateMessage(
        message: TDSMessage,
        badWordTreatment: TDSBadWordTreatment,
        channelId: String,
        enableMediaLongExpiryDate: Boolean,
    ): TDSApiResult<TDSMessage> {
        return try {
            var peerUserId: String? = null
            UserProfileRegistry.currentRegisterId?.let {
                peerUserId = partnerService.getPeerIdFromSingleTypeChannelId(channelId, it)
            }
            val validated = ApiClient.postValidateMessage(
                message = message,
                peerUserId = peerUserId,
                channelId = channelId,
                badWordTreatment = badWordTreatment,
                enableMediaLongExpiryDate = enableMediaLongExpiryDate,
            )
            TDSApiResult.Success(validated)
        } catch (e: Throwable) {
            TDSLog.e(TAG, e.getStackTraceString())
            TDSApiResult.Failure(e)
        }
    }
}
