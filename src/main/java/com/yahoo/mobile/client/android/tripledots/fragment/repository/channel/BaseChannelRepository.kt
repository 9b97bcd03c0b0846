/*
 * Backs a channel screen by gathering its data from four sources: the current channel held in a
 * LiveData, the core service, its partner service, and direct ApiClient calls, with ChannelCache
 * in front of lookups that repeat. Header data for a channel type is built by starting several
 * lookups at once in one coroutine scope and merging what they return. Sending a message first
 * registers a transId in sendingTransIdSet, then makes sure the channel exists, uploads any local
 * image, and posts the message. shouldAppendReceivedBubble then uses that set to skip the first
 * received echo of the message. The image upload helper is created lazily, so channel,
 * mediaUploader and messageDataSource must all be set before the first image is sent.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.repository.channel

import android.text.SpannableString

import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelMemberRole
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderDelegateConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderTagViewFactory
import com.yahoo.mobile.client.android.tripledots.database.WebPageMetaLocalDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDataDelegate
import com.yahoo.mobile.client.android.tripledots.exception.TDSPartnerIllegalStateException
import com.yahoo.mobile.client.android.tripledots.exception.TDSUserIdNotFoundException
import com.yahoo.mobile.client.android.tripledots.listener.TDSApiResult
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.TDSCoreService
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.Announcements
import com.yahoo.mobile.client.android.tripledots.model.BcSubscription
import com.yahoo.mobile.client.android.tripledots.model.Blacklist
import com.yahoo.mobile.client.android.tripledots.model.ChannelFeeling
import com.yahoo.mobile.client.android.tripledots.model.FeelingBody
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.model.L10nString
import com.yahoo.mobile.client.android.tripledots.model.MessageAttribute
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import com.yahoo.mobile.client.android.tripledots.model.ServiceThrottleType
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelAction
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.UpdateReadInfoType
import com.yahoo.mobile.client.android.tripledots.model.UserBehavior
import com.yahoo.mobile.client.android.tripledots.model.WebPageMeta
import com.yahoo.mobile.client.android.tripledots.model.getDefaultActionSet
import com.yahoo.mobile.client.android.tripledots.model.gql.DsDailyCheckIn
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectFriend
import com.yahoo.mobile.client.android.tripledots.model.hasConversation
import com.yahoo.mobile.client.android.tripledots.model.isAdmin
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.isAnonymous
import com.yahoo.mobile.client.android.tripledots.model.isShowMoreOption
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiLotteryCancelReasonList
import com.yahoo.mobile.client.android.tripledots.model.stackTraceString
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.network.client.getValueForCreatedTs
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.WelcomeAutoQna
import com.yahoo.mobile.client.android.tripledots.utils.ImageUploadHelper
import com.yahoo.mobile.client.android.tripledots.utils.isSameUserId
import com.yahoo.mobile.client.android.tripledots.utils.now
import com.yahoo.mobile.client.android.tripledots.utils.parseEpochTimeInMillis
import com.yahoo.mobile.client.android.tripledots.utils.toEpochTimestamp
import com.yahoo.mobile.client.android.tripledots.utils.toOnlineTimeText
import com.yahoo.mobile.client.android.tripledots.utils.toSeconds

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Shared repository that subclasses extend; every call that reads the current channel goes through
 * channelLiveData, while channelId is fixed when the instance is built.
 */
abstract class BaseChannelRepository(
    val channelId: String,
    private val channelLiveData: MutableLiveData<TDSChannel?>,
    private val dataDelegate: TDSChannelDataDelegate? = null,
    private val spec: TDSChannelTabUiSpec,
    val channelCache: ChannelCache,
    private val webPageMetaLocalDataSource: WebPageMetaLocalDataSource,
    private val mediaUploader: MediaUploader? = null,
    private val progressUpdateHandler: ((percent: Int) -> Unit)? = null,
    private val onMessageAppended: () -> Unit
) : ChannelRepository {

    /**
     * Builds the header for one channel type. The lookups run as async children of coroutineScope,
     * so a failure in any of them cancels the others and is thrown from here; a plain error is
     * thrown for any type other than SINGLE, BROADCAST or GROUP.
     */
    suspend fun getHeaderConfig(
        channelType: TDSChannelType,
        peerUserId: String?,
        enablePreviewMode: Boolean,
        channel: TDSChannel?
    ): ChannelHeaderConfig = coroutineScope {
        when (channelType) {
            TDSChannelType.SINGLE -> {
                // A one-to-one header needs the peer, so a null peerUserId throws before any
                // lookup is started.
                val userId = peerUserId ?: throw TDSUserIdNotFoundException()

                val channelUserDef: Deferred<UserInfo> = async { userInfoDeferredByPeer(userId) }
                val headerConfigDef: Deferred<TDSChannelHeaderDelegateConfig> = async { headerDelegateConfig1Deferred() }
                // With auto QnA turned off in the spec, an empty WelcomeAutoQna is used and no
                // request is made; getWelcomeMessageAndAutoQnas also falls back to an empty one on
                // any error.
                val autoQnaDef: Deferred<WelcomeAutoQna> = async {
                    if (spec.enableAutoQna.not()) {
                        WelcomeAutoQna()
                    } else {
                        getWelcomeMessageAndAutoQnas(peerUserId)
                    }
                }
                val inBlackListDef: Deferred<Boolean> = async { checkIsInBlacklistDeferred(peerUserId) }

                // All four jobs are already running, so waiting on them one after another takes
                // about as long as the slowest job, not the sum of all four.
                val channelUser = channelUserDef.await()
                val headerConfig: TDSChannelHeaderDelegateConfig = headerConfigDef.await()
                val autoQna: WelcomeAutoQna = autoQnaDef.await()
                val inBlackList: Boolean = inBlackListDef.await()

                // If any step in this chain gives null, lastOnline is null and presenceStatus
                // becomes an empty string.
                val lastOnline: String? = channelUser.lastAccessedTs?.toEpochTimestamp(true)?.toSeconds()?.toOnlineTimeText()
                val presenceStatus = lastOnline.orEmpty()
                val supportingStatus: CharSequence = headerConfig.supportingStatus ?: ""
                // The first value is the action set and the second says whether the more-option
                // menu is shown, with preview mode already taken into account.
                val (actions: Set<TDSChannelAction>, actionsEnabled: Boolean) =
                    computeHeaderConfig(channelType, headerConfig, enablePreviewMode)
                // The last-online text, when known, is put in front of the supporting status
                val status: CharSequence =
                    if (presenceStatus.isNotEmpty()) "$presenceStatus $supportingStatus" else supportingStatus
                val nickName: String? = channelUser.nickname
                val avatarUrl: String? = channelUser.avatar
                val statusText = SpannableString(status)
                val viewFactory: TDSChannelHeaderTagViewFactory? = headerConfig.tagViewFactory
                // Passed to the header as isShowMoreOption, so preview mode hides the menu even
                // when the actions would allow it.
                val showTagView = actionsEnabled && !enablePreviewMode
                val tags: List<String>? = channelUser.badges
                ChannelHeaderConfig(
                    title = nickName,
                    imageUrl = avatarUrl,
                    status = statusText,
                    welcomeAutoQna = autoQna,
                    isInBlacklist = inBlackList,
                    tagViewFactory = viewFactory,
                    isShowMoreOption = showTagView,
                    actionSet = actions,
                    badges = tags,
                )
            }
            TDSChannelType.BROADCAST -> {
                // Checked once, before the jobs start; the OneIM check and the admin check decide
                // which status line the header shows.
                val isOneIM: Boolean = UserProfileRegistry.isOneIM()
                // The broadcast header uses the avatar and badges of the channel creator, which
                // may be null, so those header fields may be null too.
                val channelUserDef: Deferred<UserInfo?> = async { userInfoDeferredByCreator(channel) }
                val headerConfigDef: Deferred<TDSChannelHeaderDelegateConfig> = async { headerDelegateConfig2Deferred() }

                val channelUser: UserInfo? = channelUserDef.await()
                val headerConfig: TDSChannelHeaderDelegateConfig = headerConfigDef.await()

                val (actions: Set<TDSChannelAction>, actionsEnabled: Boolean) =
                    computeHeaderConfig(channelType, headerConfig, enablePreviewMode)

                // Admins in OneIM see the member total instead of the supporting status
                val status: SpannableString? =
                    if (isOneIM && channel != null && channel.isAdmin(UserProfileRegistry.getCurrentRegisterId())) {
                        // The count is raised to at least 1, so a total of 0 is shown as 1, while
                        // a null total stays null.
                        val memberTotal = channel.memberTotal?.coerceAtLeast(1L)
                        SpannableString(string(R.string.tds_channel_header_total_member_one_im, memberTotal))
                    } else {
                        headerConfig.supportingStatus
                    }

                ChannelHeaderConfig(
                    title = channel?.subject,
                    imageUrl = channelUser?.avatar,
                    status = status,
                    isShowMoreOption = actionsEnabled && !enablePreviewMode,
                    actionSet = actions,
                    badges = channelUser?.badges,
                )
            }
            TDSChannelType.GROUP -> {
                // Group headers start the delegate config and the feeling counts together and wait
                // for both before building the header.
                val headerConfigDef: Deferred<TDSChannelHeaderDelegateConfig> = async { headerDelegateConfig3Deferred() }
                val feelingCountsDef: Deferred<List<ChannelFeeling>?> = async { feelingCountsDeferred(channel) }
                val headerConfig: TDSChannelHeaderDelegateConfig = headerConfigDef.await()
                val feelingCounts: List<ChannelFeeling>? = feelingCountsDef.await()

                // Picks the feeling with the highest count and keeps it only if that count is
                // above zero. maxByOrNull keeps the first of equal maxima: counts [3, 5, 5] pick
                // the first 5, [0, 0] give null, and a null list gives null.
                val mostFeelingCount: ChannelFeeling? = feelingCounts?.maxByOrNull { it.count }?.takeIf { it.count > 0 }
                ChannelHeaderConfig.newGroupInstance(
                    channel,
                    headerConfig,
                    enablePreviewMode,
                    UserProfileRegistry.isOneIM(),
                    mostFeelingCount,
                )
            }
            else -> error("Can not support unknown channel type")
        }
    }


    companion object {
        private const val TAG = "BaseChannelRepository"
    }

    /**
     * transIds of messages this repository has started to send. Each one is added before the
     * network call and removed when the send fails or when shouldAppendReceivedBubble meets its
     * echo.
     */
    private val sendingTransIdSet = mutableSetOf<String>()

    /**
     * Must be assigned before the first image upload, because imageUploadHelper reads it through
     * requireNotNull when it is first created.
     */
    var messageDataSource: MessageDataSource? = null

    /**
     * Created on first access, which happens only when an image bubble is sent. If channel,
     * mediaUploader or messageDataSource is null at that moment, requireNotNull throws
     * IllegalArgumentException. The helper keeps the channel object it got at creation.
     */
    private val imageUploadHelper: ImageUploadHelper by lazy {
        ImageUploadHelper(
            requireNotNull(channel),
            requireNotNull(mediaUploader),
            requireNotNull(messageDataSource),
            progressUpdateHandler,
            onMessageAppended
        )
    }

    /**
     * Looked up from TDSCoreServiceManager on every access, so no service instance is stored in
     * this object.
     */
    val service: BaseCoreService
        get() = TDSCoreServiceManager.getInternalCoreService()

    val partnerService: PartnerService
        get() = this.service.partnerService

    /**
     * Reads the LiveData on every access, so it is null until a channel has been set.
     */
    val channel: TDSChannel?
        get() = channelLiveData.value

    /**
     * A SINGLE channel with no id, or with no conversation, is created on the server and its new
     * id is returned. For other types the existing id is returned, and a missing id throws.
     */
    override suspend fun ensureChannelExists(channelType: TDSChannelType): String {
        val id = channel?.id
        if (channelType == TDSChannelType.SINGLE && (id == null || channel?.let { hasConversation(it) } != true)) {
            // The server assigns the id; the local channel is not changed in place.
            val channelId = service.postChannel(channelId = channelId)
            val newChannel = channel?.copy(id = channelId)
            // postValue delivers the copy later on the main thread, so a read of channel right
            // after this may still show the old id. If channel was null, the copy is null and null
            // is posted.
            channelLiveData.postValue(newChannel)
            return channelId
        } else if (id != null) {
            return id
        } else {
            throw IllegalStateException("Can not create channel with type $channelType")
        }
    }

    /**
     * Returns the string from the cache when present. Otherwise only the requested key is fetched,
     * though every returned key that maps to a known KeyType is cached. If the key is still
     * missing after that, an empty string is returned.
     */
    override suspend fun getLocalization(keyType: L10nString.KeyType): String {
        channelCache.getL10nStringOrNull(keyType)?.let {
            return it
        }

        val l10nStrings = ApiClient.getL10nStrings(listOf(keyType.value))
        // Update all loaded strings
        l10nStrings.localization.forEach {
            // Keys from the response that fromValue does not recognise are skipped instead of
            // failing the whole update.
            val key = L10nString.KeyType.fromValue(it.key) ?: return@forEach
            channelCache.saveCachedL10String(key, it.value)
        }
        return channelCache.getL10nStringOrNull(keyType) ?: ""
    }

    override suspend fun getReadInfo(): Map<String, Long>? {
        return partnerService.getReadInfo(channelId)
    }

    /**
     * The name is chosen in this order: a null message gives the default label; a non-empty
     * nickname on the message is used as is; an empty sender, or any sender in an anonymous
     * channel, gives the default; otherwise the nickname of the cached sender profile is used, or
     * an empty string if it has none.
     */
    override suspend fun getNickname(message: TDSMessage?): String {
        val default = string(R.string.tds_nickname_empty)
        message ?: return default

        val nickname = message.nickname ?: ""
        // displaySender is preferred over sender, and an empty string is used when both are null.
        val sender = message.displaySender ?: message.sender ?: ""
        val prop = channel
        val isAnonymousChannel = prop?.let { isAnonymous(it) } ?: false

        if (nickname.isNotEmpty()) {
            return nickname
        }
        if (sender.isEmpty() || isAnonymousChannel) {
            return default
        }
        val userInfo = getUserInfoFromCache(sender)
        return userInfo.nickname ?: ""
    }

    /**
     * Returns the cached profile, or fetches it and caches it. Any error returns a default
     * instance, which is not cached, so the next call tries the fetch again.
     */
    override suspend fun getUserInfoFromCache(userId: String): UserInfo {
        return try {
            channelCache.getUserInfoOrNull(userId) ?: getUserInfo(userId).also {
                channelCache.saveCachedUserInfo(userId, it)
            }
        } catch (e: Throwable) {
            UserInfo.newDefaultInstance()
        }
    }

    override suspend fun getUserInfoListAndSaveToCache(userIds: List<String>): List<UserInfo> {
        return getUserInfoList(userIds).onEach {
            // Profiles with a null id are still returned but are not cached, because the cache is
            // keyed by id.
            channelCache.saveCachedUserInfo(it.id ?: return@onEach, it)
        }
    }

    override suspend fun checkIsInBlacklist(id: String): Boolean {
        return try {
            val blacklist = ApiClient.getBlacklist(userId = id)?.blacklist
            // True only when a blacklist came back and it has at least one entry. A null result,
            // an empty list or any error gives false.
            blacklist != null && blacklist.isNotEmpty()
        } catch (e: Throwable) {
            false
        }
    }

    override suspend fun getDsDailyCheckIn(): DsDailyCheckIn? {
        return ApiClient.getDsDailyCheckIn()
    }

    override suspend fun getChannelFunctions(
        property: String,
        channelId: String
    ): List<TDSInputPanelFunction>? {
        return ApiClient.getChannelFunctions(property, channelId)
    }

    override suspend fun getLotteryCancelReasons(): PapiLotteryCancelReasonList {
        return ApiClient.getLotteryCancelReasons()
    }

    override suspend fun cancelLottery(eventId: String, cancelReason: String): TDSLottery {
        return ApiClient.cancelLottery(eventId, cancelReason)
    }

    override suspend fun getLottery(eventId: String): TDSLottery {
        return ApiClient.getLottery(id = eventId)
    }

    override suspend fun getMessagesById(
        lastMessageId: String,
        isPrevPage: Boolean,
        isPreview: Boolean?,
        count: Int,
        isLegacy: Boolean
    ): List<TDSMessage>? {
        // The raw type value of the current channel is sent along, and it is null when no channel
        // is loaded.
        val channelType = channel?.type?.value
        // Both directions return messages oldest first. The previous page is read newest first,
        // counting back from lastMessageId, and then reversed, so [m9, m8, m7] becomes [m7, m8,
        // m9]. asReversed gives a reversed view of the same list, not a copy.
        return if (isPrevPage) {
            val sortBy = TDSCoreService.getValueForSortBy(
                TDSCoreService.SortBy.CREATE_TIME, TDSCoreService.SortOrder.DESCENDING
            )
            ApiClient.getMessages(
                channelId = channelId,
                channelType = channelType,
                msgId = lastMessageId,
                limit = count,
                sortBy = sortBy,
                isPreview = isPreview,
                isLegacy = isLegacy
            ).messages?.asReversed()
        } else {
            val sortBy = TDSCoreService.getValueForSortBy(
                TDSCoreService.SortBy.CREATE_TIME, TDSCoreService.SortOrder.ASCENDING
            )
            ApiClient.getMessages(
                channelId = channelId,
                channelType = channelType,
                msgId = lastMessageId,
                limit = count,
                sortBy = sortBy,
                isPreview = isPreview,
                isLegacy = isLegacy
            ).messages
        }
    }

    override suspend fun getMessagesByIdFromPartner(
        lastMessageId: String,
        isPrevPage: Boolean,
        count: Int
    ): List<TDSMessage> {
        // The partner service uses a negative count for the page before lastMessageId, so count 20
        // is sent as -20. Its newest-first result is reversed to oldest first.
        return if (isPrevPage) {
            partnerService.getMessages(channelId, lastMessageId, -count).asReversed()
        } else {
            partnerService.getMessages(channelId, lastMessageId, count)
        }
    }

    override suspend fun getMessagesByTimestamp(
        timestamp: Long,
        isPrevPage: Boolean,
        count: Int,
        isPreview: Boolean?,
        includeSelfMessage: Boolean,
        isLegacy: Boolean
    ): List<TDSMessage>? {
        val typeValue = channel?.type?.value
        // The timestamp is turned into milliseconds before the created-time bound is built.
        val timestampMs = timestamp.parseEpochTimeInMillis()
        return when (isPrevPage) {
            true -> {
                // The previous page uses the timestamp as the end bound and reads newest first;
                // the next page uses it as the begin bound and reads oldest first.
                val createdTs = getValueForCreatedTs(end = timestampMs)
                val sortBy = TDSCoreService.getValueForSortBy(
                    TDSCoreService.SortBy.CREATE_TIME, TDSCoreService.SortOrder.DESCENDING
                )
                ApiClient.getMessages(
                    channelId = channelId,
                    channelType = typeValue,
                    createdTs = createdTs,
                    limit = count,
                    sortBy = sortBy,
                    isPreview = isPreview,
                    isLegacy = isLegacy
                ).messages?.asReversed()
            }
            else -> {
                val createdTs = getValueForCreatedTs(begin = timestampMs)
                val sortBy = TDSCoreService.getValueForSortBy(
                    TDSCoreService.SortBy.CREATE_TIME, TDSCoreService.SortOrder.ASCENDING
                )
                ApiClient.getMessages(
                    channelId = channelId,
                    channelType = typeValue,
                    createdTs = createdTs,
                    limit = count,
                    sortBy = sortBy,
                    isPreview = isPreview,
                    isLegacy = isLegacy
                ).messages
            }
        }
    }

    override suspend fun getMessagesByTimestampFromPartner(
        timestamp: Long,
        isPrevPage: Boolean,
        count: Int,
        includeSelfMessage: Boolean
    ): List<TDSMessage> {
        // Same paging rule as the partner id lookup: a negative count for the previous page, then
        // reversed to oldest first.
        return when (isPrevPage) {
            true -> {
                partnerService.getMessages(
                    channelId = channelId,
                    timestamp = timestamp,
                    count = -count,
                    includeSelfMessage = includeSelfMessage
                ).asReversed()
            }
            else -> {
                partnerService.getMessages(
                    channelId = channelId,
                    timestamp = timestamp,
                    count = count,
                    includeSelfMessage = includeSelfMessage
                )
            }
        }
    }

    /**
     * A cached message is returned only if its content is present and valid. Otherwise it is
     * fetched and cached under msgId. Non-legacy caches fetch the non-legacy form only. Legacy
     * caches try the legacy form first and, if that throws, log the error and fetch the non-legacy
     * form. An error in that last fetch is thrown to the caller.
     */
    override suspend fun getMessage(msgId: String): TDSMessage {
        val message = channelCache.getMessageOrNull(msgId)
        if (message != null && message.content != null && message.content!!.isValid()) {
            return message
        }

        if (!channelCache.isLegacy()) {
            return ApiClient.getMessage(channelId, msgId, false).also {
                channelCache.saveCachedMessage(msgId, it)
            }
        }

        try {
            return ApiClient.getMessage(channelId, msgId, true).also {
                channelCache.saveCachedMessage(msgId, it)
            }
        } catch (e: Exception) {
            TDSLog.e(TAG, e.stackTraceString)
        }

        return ApiClient.getMessage(channelId, msgId, false).also {
            channelCache.saveCachedMessage(msgId, it)
        }
    }

    /**
     * For non-legacy messages the partner lookup decides the answer. Legacy messages, or a partner
     * lookup that throws, fall back to a legacy ApiClient fetch, where any error means the message
     * is treated as not existing.
     */
    override suspend fun isMessageExistedForCurrentUser(messageId: String, isLegacy: Boolean): Boolean {
        try {
            val message = partnerService.getMessage(messageId)
            if (!isLegacy) {
                return message?.messageId == messageId
            }
        } catch (e: Exception) {
            TDSLog.e(TAG, "isMessageExistedForCurrentUser getMessage from partnerService fail: $e")
        }

        return try {
            val message = ApiClient.getMessage(channelId, messageId, true)
            message.messageId == messageId
        } catch (e: Exception) {
            false
        }
    }

    override suspend fun getLatestMessageOrNull(): TDSMessage? {
        return try {
            // A count of -1 asks for the one message just before now, including the user's own. If
            // that message has no content, the result is null.
            partnerService.getMessages(
                channelId,
                now(),
                -1,
                includeSelfMessage = true
            ).firstOrNull { it.content != null }
        } catch (e: Throwable) {
            // Partner state errors are propagated, any other failure yields no message
            if (e is TDSPartnerIllegalStateException) {
                throw e
            }
            null
        }
    }

    override suspend fun isMessageExistedForCurrentUser(message: TDSMessage): Boolean {
        // A message with no id is treated as not existing, and no request is made.
        val messageId = message.messageId ?: return false
        return isMessageExistedForCurrentUser(messageId, message.isLegacy)
    }

    override suspend fun getStickers(): StickerSet {
        return ApiClient.getStickers()
    }

    override suspend fun getChannelFeelings(): List<ChannelFeeling>? {
        return ApiClient.getChannelFeelings()
    }

    override suspend fun getChannelFeelingCounts(channelId: String): List<ChannelFeeling>? {
        // Errors are logged and become null, so a failed count lookup does not stop the group
        // header from being built.
        return try {
            ApiClient.getChannelFeelingCounts(channelId)
        } catch (e: Throwable) {
            TDSLog.e(TAG, "getChannelFeelingCounts() error: " + e.stackTraceString)
            null
        }
    }

    /**
     * A missing dataDelegate returns a null request, so the default config is given at once.
     * Success is delivered only while the continuation is active, so a late callback after
     * cancellation is ignored.
     */
    override suspend fun getChannelHeaderDelegateConfig(): TDSChannelHeaderDelegateConfig =
        suspendCancellableCoroutine { continuation ->
            val request: TDSCancellableRequest? = dataDelegate?.getChannelHeaderConfig(
                object : TDSCallback<TDSChannelHeaderDelegateConfig> {
                    override fun onFailure(throwable: Throwable) {
                        // A failure resumes the caller with the error, so it is thrown from this
                        // suspend call.
                        continuation.resumeWithException(throwable)
                    }

                    override fun onSuccess(response: TDSChannelHeaderDelegateConfig) {
                        if (continuation.isActive) {
                            continuation.resume(response)
                        }
                    }
                }
            )
            // If the waiting coroutine is cancelled, the delegate request is cancelled too.
            continuation.invokeOnCancellation { request?.cancel() }
            // A null request means no delegate gave a request, so the default config is returned
            // at once.
            if (request == null) continuation.resume(TDSChannelHeaderDelegateConfig())
        }

    override suspend fun postMessageEmoji(
        messageId: String,
        type: FeelingPickerType
    ): Map<String, Int> {
        return partnerService.postMessageEmoji(messageId, type)
    }

    override suspend fun getScheduleMessagesByTimestamp(
        timestamp: Long,
        isPrevPage: Boolean,
        count: Int,
        includeSelfMessage: Boolean
    ): List<ScheduledMessage> {
        // Same paging rule as the message lookups: a negative count for the previous page, then
        // reversed to oldest first.
        return when (isPrevPage) {
            true -> {
                service.getScheduleMessages(
                    channelId = channelId,
                    timestamp = timestamp,
                    count = -count,
                    includeSelfMessage = includeSelfMessage
                ).asReversed()
            }
            else -> {
                service.getScheduleMessages(
                    channelId = channelId,
                    timestamp = timestamp,
                    count = count,
                    includeSelfMessage = includeSelfMessage
                )
            }
        }
    }

    /**
     * Sends one bubble. The steps run in this order: register the transId, make sure the channel
     * exists, upload any local image, then post. A message is posted for immediate delivery unless
     * a scheduled time is given, in which case it is handed to the core service for later.
     */
    override suspend fun sendMessageBubble(
        channelType: TDSChannelType,
        bubble: MessageBubble,
        scheduledTimeToSend: Long?
    ): TDSMessage {
        val message = bubble.message
            ?: throw IllegalStateException("The message of the bubble is null")
        // The transId is put on the message and added to the set before any network call, so an
        // echo that arrives while the send is still running is already recognised.
        val transId = partnerService.generateTransId().also {
            message.transId = it
            sendingTransIdSet.add(it)
        }
        try {
            // Channel creation check
            ensureChannelExists(channelType)

            // Upload message content if needed
            val messageContent = message.content
            val imagePath = bubble.localImagePath
            // Only image content with a non-empty local path is uploaded. The upload result is
            // written into the same content object, so the message then carries the uploaded
            // image.
            if (messageContent is TDSMessageContentImage && !imagePath.isNullOrEmpty()) {
                val imageUploadResult = imageUploadHelper.upload(bubble)
                messageContent.updateImage(imageUploadResult)
            }

            return if (scheduledTimeToSend == null) {
                // Send normal message
                partnerService.postMessage(
                    channelId = channelId,
                    channelType = channelType,
                    message = message
                )
            } else {
                // Send scheduled message
                service.postScheduleMessages(
                    timeToSend = scheduledTimeToSend,
                    channelId = channelId,
                    messages = listOf(message)
                )
            }
        } catch (t: Throwable) {
            TDSLog.e(TAG, t.stackTraceString)
            // On any failure the transId is removed, so it cannot hide a later message, and the
            // error is thrown again. After a successful send it stays in the set until its echo is
            // received.
            sendingTransIdSet.remove(transId)
            throw t
        }
    }

    override suspend fun sendMessageBubbles(
        channelType: TDSChannelType,
        bubbles: List<MessageBubble>,
        scheduledTimeToSend: Long?
    ): List<TDSMessage> {
        // Every bubble must have a message; one null message throws before anything is sent.
        val messages = bubbles.map {
            it.message ?: throw IllegalStateException("The message of the bubble is null")
        }
        // All messages in the batch share one transId. Because shouldAppendReceivedBubble removes
        // it when it first matches, only the first echo carrying it is skipped.
        val transId = partnerService.generateTransId().also {
            messages.forEach { message -> message.transId = it }
            sendingTransIdSet.add(it)
        }
        try {
            // Channel creation check
            ensureChannelExists(channelType)

            // Upload message content if needed
            bubbles.forEach { bubble ->
                val message = bubble.message ?: return@forEach
                val messageContent = message.content
                val imagePath = bubble.localImagePath
                if (messageContent is TDSMessageContentImage && !imagePath.isNullOrEmpty()) {
                    val imageUploadResult = imageUploadHelper.upload(bubble)
                    messageContent.updateImage(imageUploadResult)
                }
            }

            // Immediate sends go out as a broadcast to this single channel id. A scheduled batch
            // goes out in one call, and its single result is wrapped in a list.
            return if (scheduledTimeToSend == null) {
                // Send normal message
                partnerService.broadcastMessages(listOf(channelId), messages)
            } else {
                // Send scheduled message
                listOf(
                    service.postScheduleMessages(
                        timeToSend = scheduledTimeToSend,
                        channelId = channelId,
                        messages = messages
                    )
                )
            }
        } catch (t: Throwable) {
            TDSLog.e(TAG, t.stackTraceString)
            sendingTransIdSet.remove(transId)
            throw t
        }
    }

    override suspend fun putReadInfo(readTimestamp: Long?, type: UpdateReadInfoType) {
        // A null read time means the channel is marked as read up to now.
        service.putReadInfo(channelId, readTimestamp ?: now(), type)
    }

    override suspend fun deleteMessage(messageId: String) {
        ApiClient.deleteMessage(channelId, messageId)
    }

    override suspend fun checkServiceThrottle(type: ServiceThrottleType) {
        return ApiClient.checkServiceThrottle(type)
    }

    override suspend fun setChannelUserBehavior(channelId: String, behavior: UserBehavior) {
        partnerService.setChannelUserBehavior(channelId, behavior)
    }

    override suspend fun setChannelVisibility(setVisible: Boolean) {
        partnerService.setChannelVisibility(channelId, setVisible)
    }

    override suspend fun getAdminsInMembers(channelId: String): List<TDSChannel.Member> {
        return ApiClient.getChannelMembers(channelId = channelId, role = TDSChannelMemberRole.ADMIN)
    }

    override suspend fun getMeInMembers(channelId: String): TDSChannel.Member {
        // requireRegisterId is used for the current user's id here and in the member calls below.
        val userId = UserProfileRegistry.requireRegisterId()
        // The member list is filtered with isSameUserId. If no entry matches, requireNotNull
        // throws IllegalArgumentException.
        return requireNotNull(
            ApiClient.getChannelMembers(channelId, userId = userId).firstOrNull { it.userId.isSameUserId(userId) }
        )
    }

    override suspend fun getChannelMembers(
        channelId: String,
        userId: String?
    ): List<TDSChannel.Member> {
        return ApiClient.getChannelMembers(channelId, userId = userId)
    }

    override suspend fun postChannelFeelingCounts(
        channelId: String,
        channelFeelingId: String
    ) {
        ApiClient.postChannelFeelingCounts(channelId, channelFeelingId)
    }

    override suspend fun putChannelMemberSubscription(subscription: Boolean) {
        val userId = UserProfileRegistry.requireRegisterId()
        // Only the user id and the subscription flag are set on the member sent to the server.
        val member = TDSChannel.Member(userId = userId, subscription = subscription)
        ApiClient.putChannelMembers(channelId = channelId, members = listOf(member))
    }

    override suspend fun postChannelMember() {
        val userId = UserProfileRegistry.requireRegisterId()
        service.postChannelMember(channelId = channelId, userId = userId)
    }

    override suspend fun leaveChannel() {
        service.leaveChannel(channelId = channelId)
    }

    override suspend fun postCustomMessageWithAttr(
        channelType: TDSChannelType,
        notifyContent: String,
        messageContent: String,
        attribute: MessageAttribute
    ) {
        partnerService.postCustomMessageWithAttr(channelId, channelType, notifyContent, messageContent, attribute)
    }

    override suspend fun banChannelMembers(userIds: List<String>, isBanned: Boolean) {
        service.banChannelMembers(channelId, userIds, isBanned)
    }

    override suspend fun postFeeling(msgId: String, feelings: Map<String, Int>) {
        // Each map entry becomes one ImFeeling. For example, {"like": 2} becomes ImFeeling("like",
        // 2).
        val body = FeelingBody(feelings.map { FeelingBody.ImFeeling(it.key, it.value) })
        ApiClient.postFeeling(msgId, body)
    }

    override fun computeHeaderConfig(
        channelType: TDSChannelType,
        config: TDSChannelHeaderDelegateConfig,
        isPreviewMode: Boolean
    ): Pair<Set<TDSChannelAction>, Boolean> {
        // The delegate's action set is used when given; otherwise the default set for the channel
        // type is used. The menu flag is checked against the current channel from LiveData, not
        // against a channel passed in, and preview mode always turns it off.
        val actionSet = config.actionSet ?: getDefaultActionSet(channelType)
        return actionSet to (isShowMoreOption(channel, actionSet) && !isPreviewMode)
    }

    /**
     * Looks in three places in order: the in-memory cache keyed by the URL's hashCode, then the
     * local database, then the network. A database hit is copied into memory, and a network result
     * is saved to both.
     */
    override suspend fun getWebPageMeta(url: String): WebPageMeta {
        val hashKey = url.hashCode()

        channelCache.getWebPageMetaOrNull(hashKey)?.let {
            return it
        }

        webPageMetaLocalDataSource.getWebPageMeta(url)?.let {
            channelCache.saveCachedWebPageMeta(hashKey, it)
            return it
        }

        return ApiClient.getWebPageMeta(url).also {
            webPageMetaLocalDataSource.insertWebPageMeta(it)
            channelCache.saveCachedWebPageMeta(hashKey, it)
        }
    }

    override suspend fun getChannel(): TDSChannel? {
        // A failed service result gives null, and the failure details are not passed on.
        return when (val result = service.getChannel(channelId)) {
            is TDSApiResult.Success -> result.response
            is TDSApiResult.Failure -> null
        }
    }

    override suspend fun getBizConnectByChannelId(imChannelId: String): TDSBizConnectEntity? {
        return ApiClient.getBizConnectByChannelId(
            imChannelId,
            includedFields = listOf("friend", "friendCount", "mallStore", "brief")
        )
    }

    override suspend fun getBizConnect(entityId: String): TDSBizConnectEntity? {
        return ApiClient.getBizConnect(entityId)
    }

    override suspend fun getCmsForBcSubscription(): BcSubscription? {
        return ApiClient.getCmsForBcSubscription()
    }

    override suspend fun deleteBizConnectFriend(entityId: String): TDSBizConnectFriend? {
        return ApiClient.deleteBizConnectFriends(listOf(entityId))
    }

    override suspend fun addBizConnectFriend(
        entityId: String,
        referralUrl: String?
    ): TDSBizConnectFriend {
        return ApiClient.addBizConnectFriend(entityId, referralUrl = referralUrl)
    }

    override suspend fun postBlacklist(userId: String): Blacklist {
        return ApiClient.postBlacklist(userId)
    }

    override suspend fun deleteBlacklist(userId: String): Blacklist {
        return ApiClient.deleteBlacklist(userId)
    }

    override suspend fun getWelcomeMessageAndAutoQnas(userId: String): WelcomeAutoQna {
        return try {
            // The user profile and the QnA list are fetched at the same time. If either fails, the
            // other is cancelled, and the catch returns an empty WelcomeAutoQna.
            coroutineScope {
                val imUserDeferred = async { ApiClient.getImUser(userId = userId) }
                val autoQnaListDeferred = async { ApiClient.getAutoQnaList(userId = userId) }

                val imUser = imUserDeferred.await()
                val autoQnaList = autoQnaListDeferred.await()

                autoQnaList.onEach {
                    // Each QnA item is marked with the user it belongs to before it is returned.
                    it.qnaOwner = userId
                }

                // A null welcome text becomes an empty string, so the result always has a welcome
                // value.
                WelcomeAutoQna(imUser.welcome ?: "", autoQnaList)
            }
        } catch (t: Throwable) {
            WelcomeAutoQna()
        }
    }

    override fun shouldAppendReceivedBubble(bubble: MessageBubble): Boolean {
        // A bubble with no message or no transId is not appended. A transId that is not in the set
        // is another sender's message, so it is appended. A transId that is in the set is this
        // repository's own echo, so it is removed and not appended. If "t1" is in the set, the
        // first bubble with "t1" gives false and a later one gives true.
        return when (val tid = bubble.message?.transId ?: return false) {
            !in sendingTransIdSet -> true
            else -> {
                sendingTransIdSet.remove(tid)
                false
            }
        }
    }

    /**
     * This overload takes its arguments in a different order and passes them to the
     * getHeaderConfig above.
     */
    override suspend fun getHeaderConfig(
        channelType: TDSChannelType,
        channel: TDSChannel?,
        peerUserId: String?,
        enablePreviewMode: Boolean
    ): ChannelHeaderConfig {
        return coroutineScope {
            getHeaderConfig(channelType, peerUserId, enablePreviewMode, channel)
        }
    }

    override suspend fun deleteAnnouncement(channelId: String, announcementIds: List<String>): Announcements {
        return ApiClient.deleteAnnouncement(channelId, announcementIds)
    }

    override suspend fun postAnnouncement(channelId: String, announcement: Announcement): Announcements {
        return ApiClient.postAnnouncement(channelId, announcement)
    }

    override suspend fun postBeacon(
        channelId: String,
        type: String,
        link: String,
        linkId: String,
        messageId: String
    ) {
        ApiClient.postBeacon(channelId, type, link, linkId, messageId)
    }

    override suspend fun reportAbuseMessage(messageId: String): String {
        return ApiClient.reportAbuseMessage(messageId)
    }
}
