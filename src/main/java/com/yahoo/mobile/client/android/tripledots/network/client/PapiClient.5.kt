package com.yahoo.mobile.client.android.tripledots.network.client

import androidx.annotation.IntRange
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.exception.toRequestException
import com.yahoo.mobile.client.android.tripledots.model.FriendStatusType
import com.yahoo.mobile.client.android.tripledots.model.ImUsers
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannels
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFollowings
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFriends
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiCampaignConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiChannelConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiChannelListConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiImUserConverter
import com.yahoo.mobile.client.android.tripledots.network.service.PapiService
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import com.yahoo.mobile.client.android.tripledots.utils.suspendCatching
import java.util.concurrent.CancellationException

/**
 * Wraps PapiService so callers get converted domain models, and failures surface as request
 * exceptions. The same papiServiceCupidCoreProperty is passed on every call.
 */
class PapiClient(
    private val papiSocialService: PapiService,
    private val papiServiceCupidCoreProperty: String,
    private val channelConverter: PapiChannelConverter,
    private val channelListConverter: PapiChannelListConverter,
    private val imUserConverter: PapiImUserConverter,
    private val campaignConverter: PapiCampaignConverter
) {
    /** Get the channels */
    suspend fun getChannels(
        channelIdList: List<String>? = null,
        categoryId: String? = null,
        subject: String? = null,
        hashtag: String? = null,
        channelType: TDSChannelType? = null,
        createdTs: String? = null,
        creatorId: String? = null,
        withMemberIdList: List<String>? = null,
        offset: String? = null,
        limit: Int? = null,
        sortBy: String? = null,
        withMember: Boolean = false
    ): TDSChannels = try {
        // List arguments are sent as one comma separated value, so channelIdList of ["a", "b"]
        // becomes "a,b". A null list leaves the parameter out, while an empty list sends an empty
        // string.
        papiSocialService.getChannels(
            xpcToken = papiServiceCupidCoreProperty,
            channelIds = channelIdList?.joinToString(","),
            categoryId = categoryId,
            subject = subject,
            hashtag = hashtag,
            type = channelType?.value,
            createdTs = createdTs,
            creatorId = creatorId,
            includeUsers = withMemberIdList?.joinToString(","),
            sort = sortBy,
            since = offset,
            count = limit,
            includeUser = withMember
        ).let(channelListConverter::toChannels)
    } catch (e: Throwable) {
        // Cancellation is rethrown as is so structured concurrency still sees the coroutine as
        // cancelled; wrapping it by toRequestException would turn a cancel into an ordinary
        // request failure.
        if (e is CancellationException) throw e
        throw e.toRequestException()
    }

    /**
     * Retrieve campaigns
     *
     * @param ecid Campaign id
     * @param groupId group id
     * @param type campaign type
     * @param status campaign status
     * @param price campaign price
     * @param customCategory campaign category
     * @param includeAllStore Specify value if would like to also request get by community users' all store campaigns
     * @param isPublic Specify value if would like to request get by community users' public store campaigns
     * @param offset Offset
     * @param limit Results count
     */
    suspend fun getCupidCampaigns(
        ecid: String? = null,
        groupId: String? = null,
        type: String? = null,
        status: String? = null,
        price: Int? = null,
        customCategory: String? = null,
        includeAllStore: Boolean = false,
        isPublic: Boolean = true,
        @IntRange(from = 0) offset: Int = 0,
        @IntRange(from = 1, to = 100) limit: Int = 10
    ): TDSCampaignMessageExtra? = suspendCatching {
        // The property and the community flag are left to the service defaults
        papiSocialService.getCupidCampaigns(
            ecid = ecid,
            type = type,
            status = status,
            groupId = groupId,
            price = price?.toString(),
            customCategory = customCategory,
            includeAllStore = includeAllStore,
            isPublic = isPublic,
            offset = offset,
            limit = limit
        )?.campaign?.let { campaignConverter.toCampaignMessageExtra(it) }
    }

    /**
     * Returns the raw PapiFollowings response without conversion. Null offset and limit are
     * forwarded as they are.
     */
    suspend fun getFollowings(
        followerId: String? = null,
        followedId: String? = null,
        offset: Int? = null,
        limit: Int? = null,
    ): PapiFollowings = try {
        // Arguments are passed by position, so their order must match the PapiService declaration.
        // The property comes first here.
        papiSocialService.getFollowings(
            papiServiceCupidCoreProperty,
            followerId,
            followedId,
            offset,
            limit
        )
    } catch (e: Throwable) {
        // Unlike getChannels, every Throwable is converted here, including CancellationException,
        // so callers see a request exception rather than the cancellation itself.
        throw e.toRequestException()
    }

    /** Get the friends of a user */
    suspend fun getFriends(
        type: FriendStatusType? = null,
        targetUserId: String? = null,
        partnerId: String? = null,
        offset: Int? = null,
        limit: Int? = null
    ): PapiFriends = try {
        // The property is passed last here, unlike the other calls. Arguments are positional, so
        // reordering them silently sends wrong values. A null type forwards a null status.
        papiSocialService.getFriends(
            type?.value,
            targetUserId,
            partnerId,
            offset,
            limit,
            papiServiceCupidCoreProperty
        )
    } catch (e: Throwable) {
        throw e.toRequestException()
    }

    /** Get the group channel */
    suspend fun getGroupChannel(
        channelId: String,
        includeFields: String
    ): TDSChannel = try {
        // A failure in channelConverter is also caught and reported as a request exception, not
        // only network errors.
        papiSocialService.getChannel(
            channelId,
            papiServiceCupidCoreProperty,
            includeFields
        ).let(channelConverter::toChannel)
    } catch (e: Throwable) {
        throw e.toRequestException()
    }

    /** Get the IM user */
    suspend fun getImUser(
        userId: String,
        includeFields: String? = null
    ): TDSImUser = try {
        // A conversion failure in imUserConverter is thrown as a request exception, the same as a
        // service failure.
        papiSocialService.getImUser(
            userId,
            papiServiceCupidCoreProperty,
            includeFields
        ).let(imUserConverter::toImUser)
    } catch (e: Throwable) {
        throw e.toRequestException()
    }

    /** Get the list of IM users */
    suspend fun getImUsers(userIds: List<String>): ImUsers =
        try {
            // The ids are joined with commas, so ["1", "2"] is sent as "1,2". An empty list sends
            // an empty string, which is still a request rather than a short circuit.
            papiSocialService.getImUsers(
                papiServiceCupidCoreProperty,
                userIds.joinToString(",")
            ).let(imUserConverter::toImUsers)
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
}
