/*
 * Loads pages of channels from the partner service and enriches them with user profiles that the
 * host app supplies. getChannels resolves the current user's id and fetches channels for the
 * property captured at construction. It wraps each channel in a ChannelListItem.Channel, gathers
 * peer and group member ids, looks them up through the optional user data source, and merges
 * nicknames, avatars, online state and badges into the items. getChannelsFromJuiker returns the
 * raw channels without that enrichment. Both fetch paths turn cancellation into an empty list and
 * rethrow any other failure after logging it.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.exception.TDSCookieInvalidRequestException
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.utils.now
import java.util.concurrent.CancellationException

internal class PureJuikerChannelListDataSource(
    private val userDataSource: TDSUserDataSource?,
) {

    /**
     * A copy of the property active at construction; ConfigProvider uses it to pick the service,
     * and the PropertyRegistry checks compare it with the current property to drop results once it
     * no longer matches.
     */
    private val property: Pair<TDSEnvironment.Country, TDSEnvironment.Property> =
        TDSEnvironment.requireProperty().copy()

    /**
     * SINGLE channels take the peer's nickname and avatar, keeping the existing title or image
     * when those are null, plus the peer's online state and badges. GROUP channels get member
     * avatars, and the creator's avatar becomes the item image. Items without a channel or id, and
     * other types, pass through unchanged. SINGLE items are mutated in place, while GROUP items
     * are copied but their channel members are still mutated.
     */
    private fun applyUserProfiles(
        channelItems: List<ChannelListItem.Channel>,
        userProfiles: Map<String, UserInfo>,
        myUserId: String
    ): List<ChannelListItem.Channel> {
        return channelItems.map { channelItem ->
            when (val channel = channelItem.channel) {
                null -> {
                    return@map channelItem
                }
                else -> {
                    val id = channel.id ?: return@map channelItem
                    when (channel.type) {
                        TDSChannelType.SINGLE -> {
                            val peerUserId: String? = getUserIdFromSingleTypeChannelId(id, myUserId)

                            // A null peer id finds no entry, so the item keeps its channel title
                            // and image.
                            val peerInfo = userProfiles.get(peerUserId)
                            if (peerInfo != null) {
                                channelItem.title = peerInfo.nickname ?: channelItem.title
                                channelItem.imageUrl = peerInfo.avatar ?: channelItem.imageUrl
                                channelItem.isOnline = peerInfo.isOnline
                                channelItem.badges = peerInfo.badges
                            }
                            channelItem
                        }
                        TDSChannelType.GROUP -> {
                            channel.members?.forEach {
                                val userInfo = userProfiles.get(it.userId)
                                // Overwrites every member's avatar, setting it to null when that
                                // member's profile was not loaded.
                                it.avatar = userInfo?.avatar
                            }
                            // The creator id is uppercased before lookup; when no profile matches,
                            // the copied item's imageUrl becomes null instead of keeping the
                            // channel image.
                            val userInfo = userProfiles.get(channel.creatorId?.uppercase())
                            channelItem.copy(imageUrl = userInfo?.avatar)
                        }
                        else -> {
                            channelItem
                        }
                    }
                }
            }
        }
    }

    /**
     * Duplicates are kept here and removed in getUserProfilesFromApp. For example, a group with
     * creator A and members A, B, C, D yields A, A, B, C, because only the first three members
     * with a user id are taken.
     */
    private fun collectChannelMemberIds(
        channelItems: List<ChannelListItem.Channel>,
        myUserId: String
    ): List<String> {
        return channelItems.flatMap { channelItem ->
            when (val channel = channelItem.channel) {
                null ->
                    return@flatMap emptyList<String>()
                else -> {
                    val id = channel.id ?: return@flatMap emptyList<String>()
                    when (channel.type) {
                        TDSChannelType.SINGLE -> {
                            listOfNotNull(
                                getUserIdFromSingleTypeChannelId(id, myUserId)
                            )
                        }
                        TDSChannelType.GROUP -> {
                            // The creator plus at most three members
                            (channel.creatorId?.let { listOf(it) } ?: emptyList<String>()) +
                                    channel.members
                                        .orEmpty()
                                        .asSequence()
                                        .mapNotNull { it.userId }
                                        .take(3)
                                        .toList()
                        }
                        else ->
                            emptyList()
                    }
                }
            }
        }
    }

    /**
     * Resolves the core service for the captured property on every call rather than caching it.
     */
    private fun getPartnerService(): PartnerService {
        return TDSCoreServiceManager
            .getInternalCoreService(
                configProvider = ConfigProvider.get(property),
            ).partnerService
    }

    /**
     * May return null, which callers treat as having no peer to look up.
     */
    private fun getUserIdFromSingleTypeChannelId(
        channelId: String,
        myUserId: String
    ): String? {
        return getPartnerService()
            .getPeerIdFromSingleTypeChannelId(channelId, myUserId)
    }

    /**
     * Returns an empty map if the active property changed since construction. Otherwise it
     * deduplicates the ids, asks the host app through the user data source, and keys the results
     * by user id, dropping entries without one. A missing data source or a null result gives an
     * empty map, and when ids repeat, toMap keeps the last entry. Only the avatar and nickname are
     * filled in.
     */
    private suspend fun getUserProfilesFromApp(userIds: List<String>): Map<String, UserInfo> {
        if (!PropertyRegistry.isMatchCurrentProperty(property)) {
            return emptyMap()
        }

        return userIds.distinct()
            .let {
                userDataSource?.loadUserProfilesFromApp(it)
            }.orEmpty()
            .mapNotNull {
                it.userId?.to(
                    UserInfo(
                        avatar = it.avatarUrl,
                        nickname = it.nickname,
                    )
                )
            }
            .toMap()
    }

    /**
     * Fetches a page of channels anchored at lastMessageTime, or now when it is null, passing
     * count through, and returns them with profile data applied.
     */
    suspend fun getChannels(
        channelTypes: Set<TDSChannelType>,
        filter: TDSChannelListFilter,
        lastMessageTime: Long?,
        count: Int,
    ): List<ChannelListItem.Channel> {
        // Without a registered id, only an invalid cookie or an unavailable network reaches the
        // caller as an error; any other failure yields an empty list.
        val myUserId = try {
            UserProfileRegistry.requireRegisterId()
        } catch (error: Throwable) {
            when {
                error is TDSCookieInvalidRequestException -> {
                    throw error
                }
                (error is TDSRequestException
                        && error.type == TDSRequestException.Type.NetworkUnavailable) -> {
                    throw error
                }
                else -> return emptyList()
            }
        }
        UserProfileRegistry.ensureUserProfile()

        // Discards the request when the current property no longer matches the one captured at
        // construction, so channels are never fetched for a stale property.
        if (!PropertyRegistry.isMatchCurrentProperty(property)) {
            return emptyList()
        }

        val result = mutableListOf<ChannelListItem.Channel>()
        try {
            result += getPartnerService()
                .getChannels(
                    channelTypes,
                    filter,
                    lastMessageTime ?: now(),
                    count
                ).map {
                    // Title and image start from the channel's own subject and image;
                    // applyUserProfiles may replace them afterwards.
                    ChannelListItem.Channel(
                        channel = it,
                        title = it.subject,
                        imageUrl = it.imageUrl
                    )
                }
        } catch (error: Throwable) {
            // Cancellation ends quietly with an empty list instead of propagating, while every
            // other error is logged with its stack trace and rethrown.
            when (error) {
                is CancellationException -> {
                    // skip
                    return emptyList()
                }
                else -> {
                    TDSLog.e(TAG, "getChannelsFromJuiker() is failed")
                    TDSLog.e(TAG, error.getStackTraceString())
                    throw error
                }
            }
        }

        // Ids for the whole page are gathered first, so the host app receives a single
        // deduplicated profile request.
        val memberIds = collectChannelMemberIds(result, myUserId)
        val userProfiles = getUserProfilesFromApp(memberIds)

        return applyUserProfiles(result, userProfiles, myUserId)
    }

    /**
     * Same fetch and error handling as getChannels, but it has no registered-id requirement, no
     * property check and no profile enrichment.
     */
    suspend fun getChannelsFromJuiker(
        channelTypes: Set<TDSChannelType>,
        filter: TDSChannelListFilter,
        lastMessageTime: Long?,
        count: Int,
    ): List<TDSChannel> {
        UserProfileRegistry.ensureUserProfile()
        return try {
            getPartnerService()
                .getChannels(
                    channelTypes,
                    filter,
                    lastMessageTime ?: now(),
                    count
                )
        } catch (error: Throwable) {
            when (error) {
                is CancellationException -> {
                    // skip
                    return emptyList()
                }
                else -> {
                    TDSLog.e(TAG, "getChannelsFromJuiker() is failed")
                    TDSLog.e(TAG, error.getStackTraceString())
                    throw error
                }
            }
        }
    }

    companion object {
        private const val TAG = "PureJuikerChannelListDataSource"
    }

}
