package com.yahoo.mobile.client.android.tripledots.fragment.repository.channel

import android.text.SpannableString

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderDelegateConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderTagViewFactory
import com.yahoo.mobile.client.android.tripledots.exception.TDSUserIdNotFoundException
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.ChannelFeeling
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelAction
import com.yahoo.mobile.client.android.tripledots.model.isAdmin
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.uimodel.WelcomeAutoQna
import com.yahoo.mobile.client.android.tripledots.utils.toEpochTimestamp
import com.yahoo.mobile.client.android.tripledots.utils.toOnlineTimeText
import com.yahoo.mobile.client.android.tripledots.utils.toSeconds

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Deferred

open class BaseChannelRepository {

    suspend fun getHeaderConfig(
        channelType: TDSChannelType,
        peerUserId: String?,
        enablePreviewMode: Boolean,
        channel: TDSChannel?
    ): ChannelHeaderConfig = coroutineScope {
        when (channelType) {
            TDSChannelType.SINGLE -> {
                // A single channel needs the peer's id; without it the call fails before any
                // lookup starts.
                val userId = peerUserId ?: throw TDSUserIdNotFoundException()

                // The four lookups run concurrently inside coroutineScope; if any one fails, the
                // others are cancelled and the exception leaves getHeaderConfig.
                val channelUserDef: Deferred<UserInfo> = async { userInfoDeferred(userId) }
                val headerConfigDef: Deferred<TDSChannelHeaderDelegateConfig> = async { headerDelegateConfigDeferred() }
                val autoQnaDef: Deferred<WelcomeAutoQna> = async {
                    // With auto Q&A disabled, an empty WelcomeAutoQna is returned so the peer's
                    // welcome messages are never fetched.
                    if (spec.enableAutoQna.not()) {
                        WelcomeAutoQna()
                    } else {
                        getWelcomeMessageAndAutoQnas(peerUserId)
                    }
                }
                val inBlackListDef: Deferred<Boolean> = async { checkIsInBlacklistDeferred(peerUserId) }

                val channelUser = channelUserDef.await()
                val headerConfig: TDSChannelHeaderDelegateConfig = headerConfigDef.await()
                val autoQna: WelcomeAutoQna = autoQnaDef.await()
                val inBlackList: Boolean = inBlackListDef.await()

                // Any null step in this chain (no access timestamp, or a failed conversion) leaves
                // lastOnline null, which becomes an empty presence text below.
                val lastOnline: String? = channelUser.lastAccessedTs?.toEpochTimestamp(true)?.toSeconds()?.toOnlineTimeText()
                val presenceStatus = lastOnline.orEmpty()
                val supportingStatus: CharSequence = headerConfig.supportingStatus ?: ""
                val (actions: Set<TDSChannelAction>, actionsEnabled: Boolean) =
                    computeHeaderConfig(channelType, headerConfig, enablePreviewMode)
                // The last-online text, when known, is put in front of the supporting status
                val status: CharSequence =
                    if (presenceStatus.isNotEmpty()) "$presenceStatus $supportingStatus" else supportingStatus
                val nickName: String? = channelUser.nickname
                val avatarUrl: String? = channelUser.avatar
                val statusText = SpannableString(status)
                val viewFactory: TDSChannelHeaderTagViewFactory? = headerConfig.tagViewFactory
                // Tag views are hidden in preview mode even when header actions are enabled.
                val showTagView = actionsEnabled && !enablePreviewMode
                val tags: List<String>? = channelUser.badges
                ChannelHeaderConfig(
                    userOrChannelName = nickName,
                    avatarUrl = avatarUrl,
                    status = statusText,
                    autoQna = autoQna,
                    inBlacklist = inBlackList,
                    tagViewFactory = viewFactory,
                    showTagView = showTagView,
                    actions = actions,
                    tags = tags,
                )
            }
            TDSChannelType.BROADCAST -> {
                // Read before the lookups start, so the admin check below uses the OneIM state as
                // it was when the header was requested.
                val isOneIM: Boolean = UserProfileRegistry.isOneIM()
                val channelUserDef: Deferred<UserInfo?> = async { userInfoDeferred(channel) }
                val headerConfigDef: Deferred<TDSChannelHeaderDelegateConfig> = async { headerDelegateConfigDeferred() }

                // channelUser may be null, in which case the avatar and badges are null too.
                val channelUser: UserInfo? = channelUserDef.await()
                val headerConfig: TDSChannelHeaderDelegateConfig = headerConfigDef.await()

                val (actions: Set<TDSChannelAction>, actionsEnabled: Boolean) =
                    computeHeaderConfig(channelType, headerConfig, enablePreviewMode)

                // Admins in OneIM see the member total instead of the supporting status
                val status: SpannableString? =
                    if (isOneIM && channel != null && channel.isAdmin(UserProfileRegistry.getCurrentRegisterId())) {
                        // A total of zero or below is shown as 1; a null total stays null and is
                        // passed to the format string as is.
                        val memberTotal = channel.memberTotal?.coerceAtLeast(1L)
                        SpannableString(string(R.string.tds_channel_header_total_member_one_im, memberTotal))
                    } else {
                        headerConfig.supportingStatus
                    }

                ChannelHeaderConfig(
                    userOrChannelName = channel?.subject,
                    avatarUrl = channelUser?.avatar,
                    status = status,
                    showTagView = actionsEnabled && !enablePreviewMode,
                    actions = actions,
                    tags = channelUser?.badges,
                    isPreview = enablePreviewMode,
                )
            }
            TDSChannelType.GROUP -> {
                val headerConfigDef: Deferred<TDSChannelHeaderDelegateConfig> = async { headerDelegateConfigDeferred() }
                val feelingCountsDef: Deferred<List<ChannelFeeling>?> = async { feelingCountsDeferred(channel) }
                val headerConfig: TDSChannelHeaderDelegateConfig = headerConfigDef.await()
                val feelingCounts: List<ChannelFeeling>? = feelingCountsDef.await()

                // Picks the feeling with the highest count, and drops it when that count is zero
                // or less, so a group with no reactions gets a null most-feeling entry rather than
                // an empty one.
                val mostFeelingCount: ChannelFeeling? = feelingCounts?.maxByOrNull { it.count }?.takeIf { it.count > 0 }
                // Unlike the other types, the group header is built by a factory from the channel
                // and delegate config rather than field by field.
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

}
