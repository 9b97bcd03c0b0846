package com.yahoo.mobile.client.android.tripledots.network.client

import androidx.annotation.IntRange
import com.yahoo.mobile.client.android.tripledots.TDSChannelMemberRole
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.BcSubscription
import com.yahoo.mobile.client.android.tripledots.model.Blacklist
import com.yahoo.mobile.client.android.tripledots.model.ChannelFeeling
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannels
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponAcquireStatus
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponResult
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectEntityPermission
import com.yahoo.mobile.client.android.tripledots.model.gql.CategoriesResult
import com.yahoo.mobile.client.android.tripledots.model.gql.CouponCampaignsResult
import com.yahoo.mobile.client.android.tripledots.model.gql.DeclaredCategory
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCategory
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.uimodel.BizConnectCategory
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

/**
 * Network client that forwards requests to the GraphQL and PAPI clients.
 */
internal object ApiClient {

    /**
     * Get crumb; a cached crumb is returned unless [force] is set
     */
    suspend fun getCrumb(force: Boolean): String {
        // The cached crumb is read on the main dispatcher, and stores and fallbacks also run
        // there, so all crumb state is touched from one thread.
        val cached = withContext(TDSDispatchers.main) { readCrumb() }
        // A null or empty cached crumb counts as a miss even when force is false, so an empty
        // stored value always triggers a network fetch.
        if (!force && !cached.isNullOrEmpty()) {
            return cached
        }

        // The user profile is ensured before the GraphQL crumb request, which runs only after this
        // call completes.
        UserProfileRegistry.ensureUserProfile()

        return try {
            // A null crumb from the GraphQL client becomes an IllegalStateException, so it goes
            // through the same fallback-and-rethrow path as a network failure.
            val crumb = checkNotNull(getGqlClient().getCrumb()) { "fail to get crumb" }
            // The crumb is stored only after a non-null fetch succeeds; a failed fetch never
            // overwrites the stored value here.
            withContext(TDSDispatchers.main) { storeCrumb(crumb) }
            crumb
        } catch (e: Throwable) {
            // fallbackCrumb runs for every Throwable, including cancellation, before the error is
            // rethrown, so callers still see the original exception.
            withContext(TDSDispatchers.main) { fallbackCrumb() }
            // Cancellation is rethrown without logging, so an ordinary coroutine cancel does not
            // produce an error log entry.
            if (e !is CancellationException) TDSLog.e("ApiClient", "getCrumb().error: ${e.getStackTraceString()}")
            throw e
        }
    }

    /**
     * Get a biz connect entity by find channel_id
     *
     * @param imChannelId IM channel id
     * @param includedFields including fields
     */
    suspend fun getBizConnectByChannelId(imChannelId: String, includedFields: List<String>? = null): TDSBizConnectEntity? {
        // A null includedFields is passed as null, not as an empty string; a list is sent
        // comma-joined, for example ["a","b"] becomes "a,b".
        val bizConnectQueryResult = getGqlClient().queryBizConnect(
            includedFields = includedFields?.joinToString(","),
            imChannelId = imChannelId)
        // Only the first matching entity is returned; a null or empty entity list yields null.
        return bizConnectQueryResult.entities?.firstOrNull()
    }

    /**
     * Get a biz connect entity by find im_user_id
     *
     * @param imUserId IM user id
     * @param includedFields including fields
     */
    suspend fun getBizConnectByIMUserId(imUserId: String, includedFields: List<String>? = null): TDSBizConnectEntity? {
        val bizConnectQueryResult = getGqlClient().queryBizConnect(
            includedFields = includedFields?.joinToString(","),
            imUserId = imUserId)
        return bizConnectQueryResult.entities?.firstOrNull()
    }

    /**
     * Get a biz connect entity by find biz_partner id
     *
     * @param mallStoreId Biz Partner id
     * @param includedFields including fields
     */
    suspend fun getBizConnectByMallStoreId(mallStoreId: String, includedFields: List<String>? = null): TDSBizConnectEntity? {
        val bizConnectQueryResult = getGqlClient().queryBizConnect(
            includedFields = includedFields?.joinToString(","),
            mallStoreId = mallStoreId)
        return bizConnectQueryResult.entities?.firstOrNull()
    }

    /**
     * Ids are sent as one comma-joined string, for example ["1","2"] becomes "1,2"; an empty list
     * sends "".
     */
    suspend fun getBizConnectCouponAcquireStatus(couponIds: List<String>): List<BizConnectCouponAcquireStatus> {
        return getGqlClient().getBizConnectCouponAcquireStatus(couponIds.joinToString(","))
    }

    suspend fun getBizConnectCouponCategories(offset: Int?): CategoriesResult? {
        return getGqlClient().getBizConnectCouponCategories(offset)
    }

    suspend fun getBizConnectCoupons(includeDetail: Boolean? = null,
                             isPublic: Boolean? = true,
                             categoryId: String? = null,
                             status: BizConnectCoupon.Status? = null,
                             limit: Int = 10,
                             offset: Int? = null,
                             entityAlias: String? = null,
                             enableCache: Boolean? = true): BizConnectCouponResult? {
        // The status enum is sent by its name, so renaming a BizConnectCoupon.Status constant
        // changes the value sent to the server.
        return getGqlClient().getBizConnectCoupons(
            includeDetail,
            isPublic,
            categoryId,
            status?.name,
            limit,
            offset,
            entityAlias,
            enableCache)
    }

    /**
     * Get BizConnect default category info
     */
    suspend fun getCategories(categoryId: String): List<BizConnectCategory> {
        return getGqlClient().getCategories(categoryId)
    }

    suspend fun getBizConnectPermissions(includeDetail: Boolean? = null
    ): List<BizConnectEntityPermission>? {
        return getGqlClient().getBizConnectPermissions(includeDetail)
    }

    /**
     * Get blacklist
     *
     * @param userId user id
     */
    suspend fun getBlacklist(
        userId: String
    ) : Blacklist? {
            return getPapiClient().getBlacklist(userId)
    }

    /**
     * The offset must be zero or more and the limit must be 1 to 100; these ranges are lint
     * annotations and are not checked at runtime.
     */
    suspend fun getCampaignMessage(
        ecid: String? = null,
        groupId: String? = null,
        type: String? = null,
        status: String? = null,
        price: Int? = null,
        customCategory: String? = null,
        includeAllStore: Boolean = true,
        isPublic: Boolean = false,
        @IntRange(from = 0) offset: Int = 0,
        @IntRange(from = 1, to = 100L) limit: Int = 10
    ): TDSCampaignMessageExtra? {
        return getPapiClient().getCupidCampaigns(ecid, groupId, type, status, price, customCategory, includeAllStore, isPublic, offset, limit)
    }

    /**
     * Get im channel by id
     *
     * @param channelId IMessage channel id
     */
    suspend fun getChannel(
        channelId: String
    ) : TDSChannel? {
        return getPapiClient().getChannel(channelId)
    }

    /**
     * Get IMessage channel category info
     *
     * @param property IMessage property
     */
    suspend fun getChannelCategories(
        property: String
    ) : List<PapiCategory>? {
        return getPapiClient().getChannelCategories(property)
    }

    /**
     * Get channel feeling count
     *
     * @param channelId IMessage channel id
     */
    suspend fun getChannelFeelingCounts(
        channelId: String
    ) : List<ChannelFeeling>? {
        // The PAPI property comes from the environment config on every call, so there is no
        // property parameter here, unlike getChannelCategories.
        return getPapiClient().getChannelFeelingCounts(TDSEnvironment.configProvider.getPapiProperty(), channelId)
    }

    /**
     * Get channel feelings
     */
    suspend fun getChannelFeelings(
        ) : List<ChannelFeeling>? {
        return getPapiClient().getChannelFeelings(TDSEnvironment.configProvider.getPapiProperty())
    }

    /**
     * Get chat room functions
     *
     * @param property IMessage property
     * @param channelId IMessage channel id
     */
    suspend fun getChannelFunctions(property: String, channelId: String) : List<TDSInputPanelFunction>?
            = getGqlClient().getChannelFunctions(property, channelId)

    /**
     * Get member list for a channel
     *
     * @param channelId YIM channel id
     * @param userId The chat member's user ID
     * @param role Member role type that inference with [TDSChannelMemberRole]
     */
    suspend fun getChannelMembers(
        channelId: String,
        userId: String? = null,
        role: TDSChannelMemberRole? = null
    ): List<TDSChannel.Member> {
        // An empty channelId throws IllegalStateException before any request is made.
        check(channelId.isNotEmpty()) { "channelId is empty while fetch channel members" }
        return getPapiClient().getChannelMembers(channelId, userId, role)
    }

    /**
     * List all tripledots channels.
     *
     * @param channelIdList filter multiple channel ids
     * @param categoryId filter channels by category id
     * @param subject filter channels by subject
     * @param hashtag filter channel by hashtag
     * @param channelType filter the channel that fulfills the channel type
     * @param createdTs query channel created timestamp after value
     * @param creatorId filter the channel created by creator
     * @param withMemberIdList filter the channel with member id list
     * @param offset offset of list
     * @param limit limit of list
     * @param sortBy sort order
     * @param withMember include member info
     */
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
        withMember: Boolean = true
    ): TDSChannels? {
        // withMember is passed positionally after the named arguments, so it must stay as the last
        // parameter of the PAPI getChannels call.
        return getPapiClient().getChannels(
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
            sortBy = sortBy,
            withMember
        )
    }

    /**
     * get cms for BC subscription
     */
    suspend fun getCmsForBcSubscription(): BcSubscription {
            return getGqlClient().getCmsForBcSubscription()
    }

    /**
     * Get CouponCampaigns
     *
     * @param includedFields including fields
     * @param limit limit
     * @param offset offset
     */
    suspend fun getCouponCampaigns(includedFields: String?, limit: Int?, offset: Int?): CouponCampaignsResult? {
        return getGqlClient().getCouponCampaigns(includedFields, limit, offset)
    }

    suspend fun getDeclaredCategories(): List<DeclaredCategory>? {
        return getGqlClient().getDeclaredCategories()
    }
}
