/*
 * Declares the suspending data-access contract a channel screen works through: looking up or
 * creating a channel, paging messages by id or timestamp, sending bubbles, feelings, user info,
 * read state, membership, blacklists, announcements, biz-connect entries and lotteries. Every
 * member except shouldAppendReceivedBubble and computeHeaderConfig is a suspend function, so those
 * calls must come from a coroutine. Several members, such as getChannel, getMessage and
 * leaveChannel, take no channel argument, so the implementation must already know which channel
 * they act on.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.repository.channel

import com.yahoo.mobile.client.android.tripledots.TDSBadWordTreatment
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderDelegateConfig
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.Announcements
import com.yahoo.mobile.client.android.tripledots.model.BcSubscription
import com.yahoo.mobile.client.android.tripledots.model.Blacklist
import com.yahoo.mobile.client.android.tripledots.model.ChannelFeeling
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.model.L10nString
import com.yahoo.mobile.client.android.tripledots.model.MessageAttribute
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import com.yahoo.mobile.client.android.tripledots.model.ServiceThrottleType
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelAction
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.UpdateReadInfoType
import com.yahoo.mobile.client.android.tripledots.model.UserBehavior
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.WebPageMeta
import com.yahoo.mobile.client.android.tripledots.model.gql.DsDailyCheckIn
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectFriend
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiLotteryCancelReasonList
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.WelcomeAutoQna

interface ChannelRepository {

    /**
     * Returns Unit, so any outcome of the throttle check can only reach the caller as an
     * exception.
     */
    suspend fun checkServiceThrottle(type: ServiceThrottleType)

    /**
     * Synchronous, so it can be called where a received bubble arrives without a coroutine.
     */
    fun shouldAppendReceivedBubble(
        bubble: MessageBubble
    ): Boolean

    /**
     * A null result lets callers fall back when no string exists for the key.
     */
    suspend fun getLocalization(
        keyType: L10nString.KeyType,
    ): String?

    suspend fun getChannel(
    ): TDSChannel?

    suspend fun ensureChannelExists(
        channelType: TDSChannelType
    ): String
    
    /**
     * Both channel and peerUserId are nullable, so a header can be built before the channel is
     * loaded or when there is no single peer.
     */
    suspend fun getHeaderConfig(
        channelType: TDSChannelType,
        channel: TDSChannel?,
        peerUserId: String?,
        enablePreviewMode: Boolean
    ): ChannelHeaderConfig


    /**
     * Returns null rather than throwing when there is no message to report.
     */
    suspend fun getLatestMessageOrNull(
    ): TDSMessage?

    suspend fun getMessage(
        msgId: String,
    ): TDSMessage

    /**
     * isPreview has a default but sits before count, so a caller that omits it must pass count and
     * isLegacy by name.
     */
    suspend fun getMessagesById(
        lastMessageId: String,
        isPrevPage: Boolean,
        isPreview: Boolean? = null,
        count: Int,
        isLegacy: Boolean
    ): List<TDSMessage>?

    suspend fun getScheduleMessagesByTimestamp(
        timestamp: Long,
        isPrevPage: Boolean,
        count: Int,
        includeSelfMessage: Boolean
    ): List<ScheduledMessage>

    /**
     * Like getMessagesById, a null list is a distinct result from an empty page, and omitting
     * isPreview forces the later arguments to be named.
     */
    suspend fun getMessagesByTimestamp(
        timestamp: Long,
        isPrevPage: Boolean,
        count: Int,
        isPreview: Boolean? = null,
        includeSelfMessage: Boolean,
        isLegacy: Boolean
    ): List<TDSMessage>?

    suspend fun getMessagesByIdFromPartner(
        lastMessageId: String,
        isPrevPage: Boolean,
        count: Int
    ): List<TDSMessage>

    /**
     * Unlike the non-partner variants, both partner queries return a non-null list.
     */
    suspend fun getMessagesByTimestampFromPartner(
        timestamp: Long,
        isPrevPage: Boolean,
        count: Int,
        includeSelfMessage: Boolean
    ): List<TDSMessage>

    /**
     * Yields a String for the reported message.
     */
    suspend fun reportAbuseMessage(messageId: String): String

    /**
     * Each map entry pairs a key with a count, the same shape postMessageEmoji returns.
     */
    suspend fun postFeeling(msgId: String, feelings: Map<String, Int>)
    
    suspend fun getChannelFeelings(): List<ChannelFeeling>?

    suspend fun getChannelFeelingCounts(channelId: String): List<ChannelFeeling>?

    suspend fun sendMessageBubble(
        channelType: TDSChannelType,
        bubble: MessageBubble,
        scheduledTimeToSend: Long? = null
    ): TDSMessage

    /**
     * Batch form of sendMessageBubble; with scheduledTimeToSend left null, no schedule time is
     * passed.
     */
    suspend fun sendMessageBubbles(
        channelType: TDSChannelType,
        bubbles: List<MessageBubble>,
        scheduledTimeToSend: Long? = null
    ): List<TDSMessage>

    /**
     * The nullable map allows a call that produces no counts.
     */
    suspend fun postMessageEmoji(
        messageId: String, type: FeelingPickerType
    ): Map<String, Int>?

    suspend fun postCustomMessageWithAttr(
        channelType: TDSChannelType,
        notifyContent: String = "",
        messageContent: String,
        attribute: MessageAttribute
    )

    /**
     * Checks by id, with isLegacy choosing the lookup path.
     */
    suspend fun isMessageExistedForCurrentUser(
        messageId: String,
        isLegacy: Boolean
    ): Boolean

    /**
     * Overload taking the whole message, for callers that already hold it.
     */
    suspend fun isMessageExistedForCurrentUser(message: TDSMessage): Boolean
    
    /**
     * Non-null result, so a missing user can only be reported by throwing.
     */
    suspend fun getUserInfo(
        userId: String
    ): UserInfo
    
    /**
     * Same signature as getUserInfo; only the name separates the cache read.
     */
    suspend fun getUserInfoFromCache(
        userId: String
    ): UserInfo
    
    /**
     * Takes a list of ids and returns a list of user info.
     */
    suspend fun getUserInfoList(
        userIds: List<String>
    ): List<UserInfo>
    
    /**
     * Same signature as getUserInfoList; only the name marks the cache write.
     */
    suspend fun getUserInfoListAndSaveToCache(
        userIds: List<String>
    ): List<UserInfo>
    
    /**
     * readTimestamp defaults to null, so callers may pass only the type.
     */
    suspend fun putReadInfo(
        readTimestamp: Long? = null,
        type: UpdateReadInfoType
    )

    /**
     * Read info is keyed by string with Long timestamps; null when none is available.
     */
    suspend fun getReadInfo(
    ): Map<String, Long>?

    suspend fun getAdminsInMembers(
        channelId: String
    ): List<TDSChannel.Member>

    /**
     * Non-null, so the caller is expected to be a member of the given channel.
     */
    suspend fun getMeInMembers(
        channelId: String
    ): TDSChannel.Member

    /**
     * Returns a message, letting the chosen bad-word treatment be reflected in what is shown.
     */
    suspend fun validateMessage(
        message: TDSMessage,
        peerUserId: String?,
        badWordTreatment: TDSBadWordTreatment,
        channelId: String
    ): TDSMessage

    /**
     * Fetches the sticker set used by the input panel.
     */
    suspend fun getStickers(): StickerSet

    /**
     * Returns whether the given id is blacklisted.
     */
    suspend fun checkIsInBlacklist(
        id: String
    ): Boolean

    /**
     * postBlacklist and deleteBlacklist both return the resulting Blacklist, so callers can
     * refresh from the reply.
     */
    suspend fun postBlacklist(
        userId: String
    ): Blacklist

    suspend fun deleteBlacklist(
        userId: String
    ): Blacklist

    /**
     * Every argument is a required String, so callers must supply all five.
     */
    suspend fun postBeacon(
        channelId: String,
        type: String,
        link: String,
        linkId: String,
        messageId: String,
    )

    /**
     * Records one feeling against a channel; getChannelFeelingCounts reads the totals back.
     */
    suspend fun postChannelFeelingCounts(
        channelId: String,
        channelFeelingId: String
    )

    /**
     * Accepts a null message and may return null.
     */
    suspend fun getNickname(message: TDSMessage?): String?
    
    suspend fun getWebPageMeta(
        url: String
    ): WebPageMeta

    /**
     * Sets the current member's subscription flag to the given value.
     */
    suspend fun putChannelMemberSubscription(
        subscription: Boolean
    )

    /**
     * postChannelMember and leaveChannel take no arguments and act on the implementation's own
     * channel.
     */
    suspend fun postChannelMember()
    suspend fun leaveChannel()
    
    /**
     * Null lets callers tell a failed lookup apart from an empty function list.
     */
    suspend fun getChannelFunctions(
        property: String,
        channelId: String
    ): List<TDSInputPanelFunction>?
    
    suspend fun getWelcomeMessageAndAutoQnas(
        userId: String,
    ): WelcomeAutoQna
    
    /**
     * postAnnouncement and deleteAnnouncement both return Announcements, so the caller can refresh
     * its list from either reply.
     */
    suspend fun postAnnouncement(
        channelId: String,
        announcement: Announcement
    ): Announcements

    suspend fun deleteAnnouncement(
        channelId: String,
        announcementIds: List<String>
    ): Announcements
    
    /**
     * A single Boolean sets visibility on or off.
     */
    suspend fun setChannelVisibility(
        setVisible: Boolean,
    )

    /**
     * Takes only the message id.
     */
    suspend fun deleteMessage(
        messageId: String
    )

    /**
     * The same call bans or unbans every listed user, depending on isBanned.
     */
    suspend fun banChannelMembers(
        userIds: List<String>,
        isBanned: Boolean
    )

    /**
     * Records the given behavior for the channel.
     */
    suspend fun setChannelUserBehavior(
        channelId: String,
        behavior: UserBehavior
    )

    /**
     * Each of the three biz-connect reads may return null.
     */
    suspend fun getDsDailyCheckIn(): DsDailyCheckIn?

    suspend fun getCmsForBcSubscription(
    ): BcSubscription?

    suspend fun getBizConnectByChannelId(
        imChannelId: String,
    ): TDSBizConnectEntity?

    suspend fun addBizConnectFriend(
        entityId: String,
        referralUrl: String?
    ): TDSBizConnectFriend

    /**
     * Looks up an entity by its own id rather than by channel id.
     */
    suspend fun getBizConnect(
        entityId: String
    ): TDSBizConnectEntity?
    
    suspend fun deleteBizConnectFriend(
        entityId: String,
    ): TDSBizConnectFriend?

    fun computeHeaderConfig(
        channelType: TDSChannelType,
        config: TDSChannelHeaderDelegateConfig,
        isPreviewMode: Boolean
    ): Pair<Set<TDSChannelAction>, Boolean>

    /**
     * Its return type is the config that computeHeaderConfig takes, so the two can be chained to
     * get actions plus a flag.
     */
    suspend fun getChannelHeaderDelegateConfig() :TDSChannelHeaderDelegateConfig

    /**
     * userId defaults to null, so callers may ask for members without naming a user.
     */
    suspend fun getChannelMembers(
        channelId: String,
        userId: String? = null
    ): List<TDSChannel.Member>

    /**
     * getLottery and cancelLottery return nullable lotteries, and the cancel reasons may also be
     * null.
     */
    suspend fun getLottery(eventId: String): TDSLottery?

    suspend fun getLotteryCancelReasons(): PapiLotteryCancelReasonList?

    suspend fun cancelLottery(eventId: String, cancelReason: String): TDSLottery?
}
