package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.utils.isSameUserId
import kotlinx.parcelize.Parcelize

/**
 * Gson maps either "channelId" or "id" onto id, and every field may be null when absent from the
 * payload, except isLiveMode, which defaults to false.
 */
@Parcelize
data class TDSChannel(
    @SerializedName(value = "channelId", alternate = ["id"]) val id: String? = null,
    @SerializedName("channelType") val type: TDSChannelType? = null,
    val category: Category? = null,
    val creatorId: String? = null,
    val subject: String? = null,
    val imageUrl: String? = null,
    val unreadCount: Int? = null,
    val lastMessage: TDSMessage? = null,
    val lastMessageTimestamp: Long? = null,
    val lastReadTimestamp: Long? = null,
    val tags: List<TDSChannelTag>? = null,
    val memo: String? = null,
    val isVisible: Boolean? = null,
    val endTs: String? = null,
    val rules: List<Rule>? = null,
    val memberTotal: Long? = null,
    val members: List<Member>? = null,
    val users: List<User>? = null,
    val admins: List<Member>? = null,
    val announcements: List<Announcement>? = null,
    val isLiveMode: Boolean = false,
    val hashTags: List<String>? = null,
    val guidMigration: Long? = null,
) : Parcelable {

    // The member entry of the current user, looked up on every access
    val meInMembers: Member?
        get() {
            // Returns null whenever no user profile is set or it has no registerId, so callers
            // cannot tell "signed out" from "not a member" by this value alone.
            val registerId = TDSEnvironment.currentUserProfile?.registerId ?: return null
            // Matching goes through isSameUserId rather than equality, and find returns the first
            // match, so a duplicate member entry for the same user is ignored.
            return members?.find { profile ->
                isSameUserId(profile.userId, registerId)
            }
        }

    @Parcelize
    data class Category(val id: String? = null, val isAnonymous: Boolean? = null) : Parcelable

    @Parcelize
    data class Rule(
        val message: String?,
        val avatar: String?,
        val name: String?,
    ) : Parcelable

    @Parcelize
    data class User(val id: String? = null) : Parcelable

    /**
     * Members are mutable data classes, so a changed nickname or role also changes equals and
     * hashCode.
     */
    @Parcelize
    data class Member(
        @get:JvmName("getUserId") val userId: String? = null,
        @get:JvmName("getNickname") var nickname: String? = null,
        @get:JvmName("getAvatar") var avatar: String? = null,
        @get:JvmName("getSubscription") var subscription: Boolean? = null,
        @get:JvmName("getRole") var role: String? = null,
        @get:JvmName("getStatus") var status: String? = null,
    ) : Parcelable
}

/**
 * True when the channel was created by [userId]; a null userId means the current user.
 */
fun TDSChannel.isOwner(userId: String? = null): Boolean {
    val resolvedUserId = userId ?: TDSEnvironment.currentUserProfile?.registerId
    return isSameUserId(creatorId, resolvedUserId)
}

/**
 * True when [userId] is one of the channel's admins.
 */
fun TDSChannel.isAdmin(userId: String?): Boolean =
    admins?.any { isSameUserId(it.userId, userId) } ?: false

/**
 * True when the channel belongs to an anonymous category, where members post under custom
 * identities.
 */
val TDSChannel.isAnonymous: Boolean
    @JvmName("isAnonymousCategory") get() = category?.isAnonymous == true

fun TDSChannel.isAnonymous(): Boolean = isAnonymous

@JvmName("isAnonymousChannel")
fun isAnonymous(channel: TDSChannel?): Boolean = channel?.isAnonymous == true

/**
 * True when the channel carries its last message.
 */
fun TDSChannel.containsLastMessage(): Boolean = lastMessage != null

/**
 * Category id of the news (NTK) topic channels: group rooms that carry article messages and
 * channel feeling counts.
 */
private const val NTK_CATEGORY_ID = "ntk"

/**
 * True for a news (NTK) topic channel.
 */
val TDSChannel.isNtkChannel: Boolean
    @JvmName("isNtkCategory") get() = category?.id == NTK_CATEGORY_ID

fun TDSChannel.isNtkChannel(): Boolean = isNtkChannel

@JvmName("isNtkChannelOf")
fun isNtkChannel(channel: TDSChannel?): Boolean = channel?.isNtkChannel == true

/**
 * The anonymous ("black cat") room: members show as anonymous avatars.
 */
fun TDSChannel.isBlackCat(): Boolean = isAnonymous

/**
 * Channels of the stock property's chat rooms.
 */
val TDSChannel.isStockChannel: Boolean
    get() = TDSEnvironment.configProvider == ConfigProvider.TW_STOCK

/**
 * A channel that was moved from the legacy message service carries the time of its migration;
 * its older messages are still read from the legacy service.
 */
fun TDSChannel.isLegacy(): Boolean = guidMigration != null

/**
 * True when the channel has messages already (a single channel without one is only created on
 * the server when the first message is sent).
 */
fun TDSChannel.hasConversation(): Boolean =
    !id.isNullOrEmpty() && (lastMessage != null || (lastMessageTimestamp ?: 0L) > 0L)

@JvmName("hasConversationOf")
fun hasConversation(channel: TDSChannel?): Boolean = channel?.hasConversation() == true

/**
 * Read counts of sent messages are shown to the admins of a broadcast channel.
 */
fun TDSChannel.isReadCountAnalyticsEnabled(): Boolean =
    type == TDSChannelType.BROADCAST && isAdmin(UserProfileRegistry.getCurrentRegisterId())

@JvmName("isReadCountAnalyticsEnabledOf")
fun isReadCountAnalyticsEnabled(channel: TDSChannel?): Boolean = channel?.isReadCountAnalyticsEnabled() == true

/**
 * Owners and admins of a group or broadcast channel may pin messages.
 */
fun TDSChannel.canPinMessage(): Boolean =
    type != TDSChannelType.SINGLE && (isOwner() || isAdmin(UserProfileRegistry.getCurrentRegisterId()))

@JvmName("canPinMessageOf")
fun canPinMessage(channel: TDSChannel?): Boolean = channel?.canPinMessage() == true

/**
 * A legacy channel keeps unread counts on both servers; any other channel on the Juiker server
 * only. An unknown channel updates both.
 */
fun TDSChannel?.toUpdateReadInfoType(): UpdateReadInfoType = when {
    this == null || isLegacy() -> UpdateReadInfoType.ALL
    else -> UpdateReadInfoType.JUIKER
}

/**
 * The header actions of a channel type when the host gives none.
 */
fun getDefaultActionSet(channelType: TDSChannelType): Set<TDSChannelAction> = when (channelType) {
    TDSChannelType.SINGLE -> setOf(
        TDSChannelAction.SEARCH, TDSChannelAction.MARK, TDSChannelAction.NOTIFICATION,
        TDSChannelAction.BLOCK
    )
    TDSChannelType.GROUP -> setOf(
        TDSChannelAction.SEARCH, TDSChannelAction.SHARE, TDSChannelAction.QRCODE,
        TDSChannelAction.NOTIFICATION, TDSChannelAction.EXIT_CHANNEL, TDSChannelAction.REPORT_ABUSE
    )
    TDSChannelType.BROADCAST -> setOf(
        TDSChannelAction.SEARCH, TDSChannelAction.SHARE, TDSChannelAction.NOTIFICATION,
        TDSChannelAction.EXIT_CHANNEL
    )
    TDSChannelType.UNKNOWN -> emptySet()
}

/**
 * The header's more-option shows when there are actions and the channel is neither a stock nor
 * an anonymous one.
 */
fun isShowMoreOption(channel: TDSChannel?, actionSet: Set<TDSChannelAction>): Boolean =
    actionSet.isNotEmpty() && channel?.isStockChannel != true && !isAnonymous(channel)

/**
 * The channel's type; a channel without one is an error here.
 */
fun requireChannelType(channel: TDSChannel): TDSChannelType =
    requireNotNull(channel.type) { "channel ${channel.id} has no type" }
