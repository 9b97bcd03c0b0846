/*
 * Builds one page of channel list items for the property that was current when the data source was
 * created. getChannels drives the flow: it resolves the own user id, loads channels from the
 * partner service, fetches API details for those ids and merges the two by id. It then collects
 * peer user ids per channel type, fetches their profiles and writes titles, avatars, online state
 * and badges onto the items. The captured property is compared with the current one at several
 * steps, so a property switch mid-load yields empty results instead of mixed data.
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
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerUtils
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.ChannelMerger
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannels
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.UserInfoData
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.utils.now
import java.util.concurrent.CancellationException

internal class ChannelListDataSource {
    /**
     * Snapshot of the environment property, taken at construction. It chooses the core service
     * config and is compared with the current property to abandon stale loads.
     */
    private val property = TDSEnvironment.requireProperty().copy()

    companion object {
        private const val TAG = "ChannelListDataSource"
    }

    suspend fun getChannels(
        channelTypes: Set<TDSChannelType>,
        filter: TDSChannelListFilter,
        lastMessageTime: Long?,
        count: Int
    ): List<ChannelListItem.Channel> {
        // Cookie-invalid and network-unavailable failures propagate to the caller. Any other
        // failure to resolve the own id ends the load with an empty list instead of an error.
        val myUserId: String = runCatching {
            UserProfileRegistry.requireRegisterId()
        }.getOrElse { e ->
            when {
                e is TDSCookieInvalidRequestException -> throw e
                e is TDSRequestException && e.type == TDSRequestException.Type.NetworkUnavailable -> throw e
                else -> return emptyList()
            }
        }

        UserProfileRegistry.ensureUserProfile()

        // Stop collecting here in case the property is switched
        if (PropertyRegistry.isMatchCurrentProperty(property).not()) {
            return emptyList()
        }

        // Fetch from Juiker
        val channelsFromJuiker = getChannelsFromJuiker(channelTypes, filter, lastMessageTime, count)

        // Channels without an id are left out here, so no API channel can match them and the merge
        // drops them.
        val channelIds = channelsFromJuiker.mapNotNull { it.id }

        // Fetch channel details from the API
        val channelsFromApi = getChannelsFromApi(channelIds)

        // Convert to channel items
        val channelItems = mergeToChannelItems(channelsFromJuiker, channelsFromApi)

        // Get user ids to fetch user profiles
        val peerUserIds = collectChannelMemberIds(channelItems, myUserId)

        // Fetch user profiles
        val userProfiles = getUserProfiles(peerUserIds)

        // Modify properties according to user profiles
        return applyUserProfiles(channelItems, userProfiles, myUserId)
    }

    private fun getPartnerService(): PartnerService {
        // The core service is looked up on every call from the captured property's config, so
        // partner calls target that property even after a switch.
        val coreService = TDSCoreServiceManager.getInternalCoreService(
            configProvider = ConfigProvider.get(property)
        )
        return coreService.getPartnerService()
    }

    suspend fun getChannelsFromJuiker(
        channelTypes: Set<TDSChannelType>,
        filter: TDSChannelListFilter,
        lastMessageTime: Long?,
        count: Int
    ): List<TDSChannel> {
        UserProfileRegistry.ensureUserProfile()

        return try {
            // A null lastMessageTime means paging starts from the current time, i.e. the newest
            // channels.
            getPartnerService().getChannels(channelTypes, filter, lastMessageTime ?: now(), count)
        } catch (e: Throwable) {
            // Cancellation is turned into an empty list, while any other failure is logged and
            // rethrown to getChannels.
            if (e !is CancellationException) {
                TDSLog.e(TAG, "getChannelsFromJuiker() is failed")
                TDSLog.e(TAG, e.getStackTraceString())
                throw e
            }
            emptyList()
        }
    }

    private suspend fun getChannelsFromApi(channelIds: List<String>): List<TDSChannel> {
        UserProfileRegistry.ensureUserProfile()

        // No request is made for an empty id list, which also covers a partner page with no
        // channels.
        if (channelIds.isEmpty()) return emptyList()

        // Stop collecting here in case the property is switched
        if (PropertyRegistry.isMatchCurrentProperty(property).not()) {
            return emptyList()
        }

        return try {
            // A response with a null channels field counts as no details. Errors, including
            // cancellation, are rethrown after logging.
            ApiClient.getChannels(channelIdList = channelIds, withMember = true).channels ?: emptyList()
        } catch (t: Throwable) {
            // Don't log CancellationException
            if (t !is CancellationException) {
                TDSLog.e(TAG, "getChannelsFromApi() is failed: ${t.getStackTraceString()}")
            }
            throw t
        }
    }

    private fun mergeToChannelItems(
        juikerChannels: List<TDSChannel>,
        apiChannels: List<TDSChannel>
    ): List<ChannelListItem.Channel> {
        // Convert to channel items
        val apiChannelsStack = apiChannels.toMutableList()
        val merger = ChannelMerger()
        // The result keeps the partner order, and a partner channel survives only if an API
        // channel with the same id exists. Each matched API entry is removed, so a repeated
        // partner id needs a second API entry. Example: partner [a, b, c] with API [c, a] gives
        // merged a then c, and b is dropped.
        return juikerChannels.mapNotNull { juikerChannel ->
            apiChannelsStack.find { apiChannel ->
                juikerChannel.id == apiChannel.id
            }?.let { item ->
                apiChannelsStack.remove(item)
                merger.merge(juikerChannel, item)
            }
        }.map {
            // Title and image start from the merged subject and imageUrl. applyUserProfiles may
            // overwrite them later.
            ChannelListItem.Channel(it, it.subject, it.imageUrl)
        }
    }

    private fun collectChannelMemberIds(
        channelItems: List<ChannelListItem.Channel>,
        myUserId: String
    ): List<String> {
        // Ids can repeat across channels; getUserProfiles removes duplicates before requesting.
        val peerUserIds = mutableListOf<String>()
        for (item in channelItems) {
            // TODO This may be a pattern to use extension function
            val channel = item.channel ?: continue
            val channelId = channel.id ?: continue

            // Single channels yield the peer derived from the channel id and own id, broadcast
            // channels their creator, and other types nothing. Group channels yield the first
            // three non-null member ids: members [null, u1, u2, u3, u4] give u1, u2, u3.
            when (channel.type) {
                TDSChannelType.SINGLE -> {
                    getPartnerService().getPeerIdFromSingleTypeChannelId(channelId, myUserId)?.let { peerUserId ->
                        peerUserIds.add(peerUserId)
                    }
                }
                TDSChannelType.BROADCAST -> {
                    channel.creatorId?.let {
                        peerUserIds.add(it)
                    }
                }
                TDSChannelType.GROUP -> {
                    channel.members?.asSequence()?.mapNotNull {
                        it.userId
                    }?.take(3)?.let {
                        peerUserIds.addAll(it)
                    }
                }
                else -> {
                    // ignored
                }
            }
        }
        return peerUserIds
    }

    private suspend fun getUserProfiles(userIds: List<String>): Map<String, UserInfo> {
        // Stop collecting here in case the property is switched
        if (PropertyRegistry.isMatchCurrentProperty(property).not()) {
            return emptyMap()
        }
        // On-demand conversion (from juiker id to internal id)
        val useImGlobalProfile = TDSEnvironment.configProvider.useImGlobalProfile
        return userIds.distinct().let {
            // The global profile path turns any request failure, cancellation included, into no
            // profiles. The other path lets failures propagate out of getChannels.
            if (useImGlobalProfile) {
                val imUsers = try {
                    // TODO need pagination
                    getImUsersFromApi(it).users.orEmpty()
                } catch (throwable: Throwable) {
                    TDSLog.e(TAG, "getUserProfiles() is failed: ${throwable.getStackTraceString()}")
                    emptyList<UserInfo>()
                }
                // Keys are ids converted from the partner response format so they match the
                // collected peer ids. Users with a null id or a null conversion result are
                // dropped.
                imUsers.mapNotNull { user ->
                    user.id?.let { id ->
                        with(JuikerUtils) { id.convertIdFromJuikerResponse() }
                    }?.let { convertedId ->
                        convertedId to user
                    }
                }
            } else {
                // Entries whose converted id is null or empty are skipped. Because toMap is used,
                // a later duplicate id replaces an earlier one.
                getUserInfoFromApi(it).users.orEmpty().mapNotNull { userInfo ->
                    with(JuikerUtils) { userInfo.id.convertIdFromJuikerResponse() }.takeIf {
                        !it.isNullOrEmpty()
                    }?.let { id ->
                        id to userInfo
                    }
                }
            }
        }.toMap()
    }

    private suspend fun getUserInfoFromApi(userIds: List<String>): UserInfoData {
        UserProfileRegistry.ensureUserProfile()

        // An empty request returns data with null users, which the caller reads as empty through
        // orEmpty.
        if (userIds.isEmpty()) return UserInfoData(null)

        try {
            return ApiClient.getUserInfo(userIds)
        } catch (t: Throwable) {
            TDSLog.e(TAG, "getUserInfoFromApi() is failed: ${t.getStackTraceString()}")
            throw t
        }
    }

    private suspend fun getImUsersFromApi(userIds: List<String>): UserInfoData {
        UserProfileRegistry.ensureUserProfile()

        // Unlike getUserInfoFromApi, this returns an empty list rather than null for no ids; both
        // read as empty to the caller.
        if (userIds.isEmpty()) return UserInfoData(emptyList())

        try {
            return ApiClient.getImUsersV2(userIds)
        } catch (t: Throwable) {
            TDSLog.e(TAG, "getImUsersFromApi() is failed: ${t.getStackTraceString()}")
            throw t
        }
    }

    private fun applyUserProfiles(
        channelItems: List<ChannelListItem.Channel>,
        userProfiles: Map<String, UserInfo>,
        myUserId: String
    ): List<ChannelListItem.Channel> {
        // Modify properties according to user profiles
        for (item in channelItems) {
            val channel = item.channel ?: continue
            val channelId = channel.id ?: continue

            when (channel.type) {
                TDSChannelType.SINGLE -> {
                    // The item changes only when a profile exists for the peer. Nickname and
                    // avatar replace the item's values only when non-null, but online state and
                    // badges are always taken from the profile.
                    getPartnerService().getPeerIdFromSingleTypeChannelId(channelId, myUserId)?.let { peerUserId ->
                        userProfiles[peerUserId]
                    }?.let { partialUserInfo ->
                        item.title = partialUserInfo.nickname ?: item.title
                        item.imageUrl = partialUserInfo.avatar ?: item.imageUrl
                        item.isOnline = partialUserInfo.isOnline
                        item.badges = partialUserInfo.badges
                    }
                }
                TDSChannelType.BROADCAST -> {
                    val partialUserInfo = channel.creatorId?.let { userProfiles[it] }
                    // A broadcast keeps its own non-empty image and otherwise falls back to the
                    // creator's avatar. Badges come from the creator's profile and become null
                    // when none was found.
                    item.imageUrl = item.imageUrl.takeIf { it.isNullOrEmpty().not() } ?: partialUserInfo?.avatar ?: item.imageUrl
                    item.badges = partialUserInfo?.badges
                }
                TDSChannelType.GROUP -> {
                    channel.members?.forEach { member ->
                        val partialUserInfo = member.userId?.let {
                            userProfiles[it]
                        }
                        // Avatars are written onto the member objects in place. A member without a
                        // matching profile gets a null avatar.
                        member.avatar = partialUserInfo?.avatar
                    }
                }
                else -> {
                    // ignored
                }
            }
        }
        // The same list is returned; items were updated in place rather than copied.
        return channelItems
    }
}
