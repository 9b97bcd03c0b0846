/*
 * Wraps a PapiService so that six calls (deleteFriend, getChannel, getChannelCategories,
 * getFriends, getImUser, putImUser) can be answered from mock JSON supplied through
 * TDSApiClientMockHelper instead of the network. For those six, each call reads the helper's
 * dispatcher afresh, takes the matching JSON string if one is set, parses it with GsonUtils into
 * the declared return type, and otherwise forwards the same arguments to the wrapped service.
 * Every other method forwards straight to the wrapped service with no mock lookup. The only shared
 * state is the dispatcher held by the helper. Because it is read on each request, installing or
 * clearing it takes effect on the next call without rebuilding this wrapper.
 */
package com.yahoo.mobile.client.android.tripledots.network.service

import android.annotation.SuppressLint

import com.yahoo.mobile.client.android.tripledots.model.papi.PapiAddFollowingRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiAddFriendReplyRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiAddFriendRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiAnnouncementList
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiAutoQnaList
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBeaconRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBlacklist
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBlockUserListRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBlockUserListResponse
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCampaigns
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCategories
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiChannel
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiChannelFeelingCounts
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiChannelFeelingRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiChannelFeelings
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiChannels
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateAnnouncementRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateBlacklistRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateChannelRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateLotteryRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateScheduledMessageOrder
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateScheduledMessageOrders
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateScheduledMessageOrdersRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFollowing
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFollowings
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFriend
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFriends
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiImUser
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiImUserList
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiJoinChannelRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiL10nStringList
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiLottery
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiLotteryCancelReasonList
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiMessage
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiRandomUser
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiReportAbuseRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiSendFeelingRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiSendMessageRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiServiceThrottle
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiStickerSet
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUpdateChannelRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUpdateJoinConditionsRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUpdateLotteryRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUpdateReadInfoRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUpdateUserRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUserBlockList
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUserInfoList
import com.yahoo.mobile.client.android.tripledots.network.TDSApiClientMockHelper
import com.yahoo.mobile.client.android.tripledots.utils.GsonUtils

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Both implements PapiService and holds one, so it can be used anywhere a PapiService is expected.
 * Mocked methods consult the dispatcher first, and all other methods delegate to service
 * unchanged. The HTTP annotations on the forwarding overrides describe each endpoint, but the
 * request itself is made by the wrapped service.
 */
@SuppressLint("VisibleForTests")
internal class TestablePapiService(private val service: PapiService) : PapiService {

    /**
     * Not cached in a field, so a dispatcher set on the helper after this wrapper is built still
     * applies. A null dispatcher disables mocking for every call.
     */
    private fun getMockDataDispatcher() = TDSApiClientMockHelper.mockPapiServiceDispatcher

    /**
     * The mock comes from deleteFriends() on the same mockGetFriends object that getFriends reads,
     * so one mock object drives both calls. When mocked, ids and property are ignored and nothing
     * is deleted remotely.
     */
    override suspend fun deleteFriend(ids: String, property: String): PapiFriends {
        // The let block either returns a parsed PapiFriends or throws, so the elvis fallback runs
        // only when the dispatcher, mockGetFriends or the JSON string is null. JSON that is
        // present but parses to null raises IllegalStateException rather than falling back to the
        // network.
        return getMockDataDispatcher()?.mockGetFriends?.deleteFriends()?.let {
            GsonUtils.fromJson(it, PapiFriends::class.java)
                ?: throw IllegalStateException("TestablePapiService deleteFriend parse json invalid.")
        } ?: service.deleteFriend(ids, property)
    }

    /**
     * In the mocked path channelId, property and includeFields are unused. For example,
     * getChannel("a", ...) and getChannel("b", ...) both return the same parsed channel, so tests
     * that need distinct channels cannot get them through this mock.
     */
    override suspend fun getChannel(channelId: String, property: String, includeFields: String?): PapiChannel {
        return getMockDataDispatcher()?.mockGetChannel?.getChannelJsonString()?.let {
            GsonUtils.fromJson(it, PapiChannel::class.java)
                ?: throw IllegalStateException("TestablePapiService getChannel parse json invalid.")
        } ?: service.getChannel(channelId, property, includeFields)
    }

    // Served from mock data when present; otherwise forwarded to the remote service.
    override suspend fun getChannelCategories(property: String, service: String): PapiCategories? {
        // A missing dispatcher or a missing mock falls back to the remote call. Unlike the other
        // mocked calls there is no exception here: unparseable JSON reaches the caller as a null
        // PapiCategories, so callers must handle null. The parameter named service shadows the
        // wrapped service field inside this method.
        val json = getMockDataDispatcher()?.mockGetChannelCategories?.getChannelCategoriesJsonString()
            ?: return this.service.getChannelCategories(property, service)
        // Whatever the mock holds, property and the service argument play no part in the mocked
        // result; they matter only on the remote path above.
        return GsonUtils.fromJson(
            json,
            PapiCategories::class.java
        )
    }

    /**
     * On the mocked path all six arguments are dropped. Requesting offset 0 and then offset 20
     * yields the same list, so paging code sees the mock repeated rather than an end of data.
     */
    override suspend fun getFriends(
        type: String?,
        targetUserId: String?,
        partnerId: String?,
        offset: Int?,
        limit: Int?,
        property: String
    ): PapiFriends {
        // This shares mockGetFriends with deleteFriend but reads getFriends(), so a test can
        // supply different JSON for the list and the delete result. A parse failure throws
        // IllegalStateException instead of reaching the network.
        return getMockDataDispatcher()?.mockGetFriends?.getFriends()?.let {
            GsonUtils.fromJson(it, PapiFriends::class.java)
                ?: throw IllegalStateException("TestablePapiService getFriends parse json invalid.")
        } ?: service.getFriends(type, targetUserId, partnerId, offset, limit, property)
    }

    /**
     * mockImUser serves both this call and putImUser through separate JSON accessors. userId is
     * ignored when mocked, so every user id resolves to the same mocked user.
     */
    override suspend fun getImUser(userId: String, property: String, includeFields: String?): PapiImUser {
        return getMockDataDispatcher()?.mockImUser?.getImUserJsonString()?.let {
            GsonUtils.fromJson(it, PapiImUser::class.java)
                ?: throw IllegalStateException("TestablePapiService getImUser parse json invalid.")
        } ?: service.getImUser(userId, property, includeFields)
    }

    /**
     * When mocked, body and wssid are never sent. The returned user is whatever putImUser JSON the
     * mock holds, not the fields in body, so a caller checking that its update took effect will
     * see the mock's values.
     */
    override suspend fun putImUser(
        userId: String,
        wssid: String,
        property: String,
        body: PapiUpdateUserRequest
    ): PapiImUser {
        // As with the other mocked calls, the fallback to service.putImUser happens only when some
        // link of the mock chain is null. Unparseable JSON throws here.
        return getMockDataDispatcher()?.mockImUser?.putImUserJsonString()?.let {
            GsonUtils.fromJson(it, PapiImUser::class.java)
                ?: throw IllegalStateException("TestablePapiService putImUser parse json invalid.")
        } ?: service.putImUser(userId, wssid, property, body)
    }

    /**
     * From this method on, every override forwards to the wrapped service with no mock lookup, so
     * the dispatcher has no effect on these calls.
     */
    @POST("public_im/v1/followings")
    override suspend fun addFollowing(@Query("property") property: String, @Body body: PapiAddFollowingRequest): PapiFollowing =
        service.addFollowing(property, body)

    @POST("public_im/v1/friends")
    override suspend fun addFriend(@Query("property") property: String, @Body body: PapiAddFriendRequest): PapiFriend =
        service.addFriend(property, body)

    /**
     * The parameter named service shadows the wrapped field, which is why this.service is needed
     * here. The Response is returned without inspection, so a non-success status reaches the
     * caller as a value rather than an exception.
     */
    @POST("common/v1/throttles")
    override suspend fun checkServiceThrottle(@Query("service") service: String, @Query("action") action: String): Response<PapiServiceThrottle> =
        this.service.checkServiceThrottle(service, action)

    /**
     * channelId fills the path segment and ids goes as a single query string. The updated
     * announcement list from the wrapped service is returned as is.
     */
    @DELETE("im/v1/channels/{channelId}/announcements")
    override suspend fun deleteAnnouncement(
        @Path("channelId") channelId: String,
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Query("ids") ids: String
    ): PapiAnnouncementList = service.deleteAnnouncement(channelId, wssid, property, ids)

    /**
     * this.service is required because the service parameter shadows the field. userId is
     * nullable; Retrofit omits a query parameter whose value is null.
     */
    @DELETE("user/v1/blacklist")
    override suspend fun deleteBlacklist(
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Query("service") service: String,
        @Query("userId") userId: String?
    ): PapiBlacklist = this.service.deleteBlacklist(wssid, property, service, userId)

    /**
     * The Kotlin parameter id is sent as the blockedIds query key. Several ids, if any, travel in
     * this one string.
     */
    @DELETE("public_im/v1/blocklist")
    override suspend fun deleteBlockUser(@Query("blockedIds") id: String, @Query("property") property: String): PapiBlockUserListResponse =
        service.deleteBlockUser(id, property)

    /**
     * Returns Response<Unit>, so success is judged from the status code and no body is parsed.
     * userIds is a single string, and isBanned is always sent because it is non-null.
     */
    @DELETE("im/v1/channels/{CHANNEL_ID}/members")
    override suspend fun deleteChannelMembers(
        @Path("CHANNEL_ID") channelId: String,
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Query("userIds") userIds: String,
        @Query("isBanned") isBanned: Boolean
    ): Response<Unit> = service.deleteChannelMembers(channelId, wssid, property, userIds, isBanned)

    /**
     * Arguments are forwarded in the same order they arrive, property first, matching the wrapped
     * method's signature.
     */
    @DELETE("public_im/v1/followings")
    override suspend fun deleteFollowings(@Query("property") property: String, @Query("followedIds") followedId: String): PapiFollowings =
        service.deleteFollowings(property, followedId)

    /**
     * The leading slash in this path, as on the other lottery and problem routes, makes Retrofit
     * resolve it from the host root rather than under the base URL's path.
     */
    @DELETE("/api/lottery/v1/lotteryEvents/{id}")
    override suspend fun deleteLottery(@Path("id") id: String, @Query("property") property: String): Response<Unit> =
        service.deleteLottery(id, property)

    /**
     * msgId may be null, in which case the msgId query key is left out of the request. type is
     * always required.
     */
    @DELETE("im/v1/messages")
    override suspend fun deleteMessage(@Query("wssid") wssid: String, @Query("channelId") channelId: String, @Query("property") property: String, @Query("msgId") msgId: String?, @Query("type") type: String): Response<Unit> =
        service.deleteMessage(wssid, channelId, property, msgId, type)

    /**
     * scheduleId fills the path. The Unit response means the caller only learns the status.
     */
    @DELETE("im/v1/scheduledMessageOrders/{scheduleId}")
    override suspend fun deleteScheduledMessageOrders(
        @Path("scheduleId") scheduleId: String,
        @Query("wssid") wssid: String,
        @Query("property") property: String
    ): Response<Unit> = service.deleteScheduledMessageOrders(scheduleId, wssid, property)

    /**
     * this.service is used because the service parameter shadows the wrapped field. ownerId is
     * required, while userId is optional and dropped from the query when null.
     */
    @GET("user/v1/blacklist")
    override suspend fun getBlacklist(
        @Query("property") property: String,
        @Query("service") service: String,
        @Query("ownerId") ownerId: String,
        @Query("userId") userId: String?
    ): PapiBlacklist = this.service.getBlacklist(property, service, ownerId, userId)

    /**
     * These are the per-channel counts. getChannelFeelings below takes no channel id.
     */
    @GET("public_im/v1/channels/{CHANNEL_ID}/feelingCounts")
    override suspend fun getChannelFeelingCounts(
        @Path("CHANNEL_ID") channelId: String,
        @Query("property") property: String
    ): PapiChannelFeelingCounts = service.getChannelFeelingCounts(channelId, property)

    /**
     * This takes only property and returns the feelings list without any channel scoping.
     */
    @GET("public_im/v1/channels/feelings")
    override suspend fun getChannelFeelings(@Query("property") property: String): PapiChannelFeelings =
        service.getChannelFeelings(property)

    /**
     * Returns a PapiChannel rather than a member list. role and userId narrow the result only when
     * non-null.
     */
    @GET("im/v1/channels/{CHANNEL_ID}/members")
    override suspend fun getChannelMembers(
        @Path("CHANNEL_ID") channelId: String,
        @Query("property") property: String,
        @Query("userId") userId: String?,
        @Query("role") role: String?
    ): PapiChannel = service.getChannelMembers(channelId, property, userId, role)

    /**
     * The fourteen arguments are passed by position. Because many neighbours are nullable Strings,
     * a swapped pair would still compile, so the order must match PapiService exactly. Note that
     * offset is a String here, while limit is an Int.
     */
    @GET("im/v1/channels")
    override suspend fun getChannels(
        @Query("property") property: String,
        @Query("userId") userId: String?,
        @Query("channelId") channelId: String?,
        @Query("categoryId") categoryId: String?,
        @Query("subject") subject: String?,
        @Query("hashtag") hashtag: String?,
        @Query("channelType") channelType: String?,
        @Query("createdTs") createdTs: String?,
        @Query("creatorId") creatorId: String?,
        @Query("withMemberId") withMemberId: String?,
        @Query("sortBy") sortBy: String?,
        @Query("offset") offset: String?,
        @Query("limit") limit: Int?,
        @Query("withMember") withMember: Boolean
    ): PapiChannels =
        service.getChannels(
            property, userId, channelId, categoryId, subject, hashtag, channelType,
            createdTs, creatorId, withMemberId, sortBy, offset, limit, withMember
        )

    /**
     * userId fills the path. The result is the auto Q&A list for that user.
     */
    @GET("im/v1/users/{userId}/qnas")
    override suspend fun getChatQnas(@Path("userId") userId: String, @Query("property") property: String): PapiAutoQnaList =
        service.getChatQnas(userId, property)

    /**
     * The Kotlin parameter ecid is sent as sellerEcid. All twelve values are forwarded
     * positionally in declaration order. Nullable filters are left out of the query when null.
     */
    @GET("promotions/v1/cupidCampaigns")
    override suspend fun getCupidCampaigns(
        @Query("property") property: String,
        @Query("sellerEcid") ecid: String?,
        @Query("type") type: String?,
        @Query("status") status: String?,
        @Query("groupId") groupId: String?,
        @Query("price") price: String?,
        @Query("customCategory") customCategory: String?,
        @Query("includeAllStore") includeAllStore: Boolean?,
        @Query("isPublic") isPublic: Boolean?,
        @Query("sortBy") sortBy: String?,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?
    ): PapiCampaigns = service.getCupidCampaigns(
        property, ecid, type, status, groupId, price, customCategory,
        includeAllStore, isPublic, sortBy, offset, limit
    )

    /**
     * followerId and followedId are both optional. Passing neither leaves the filtering to the
     * server, and the call is still made.
     */
    @GET("public_im/v1/followings")
    override suspend fun getFollowings(
        @Query("property") property: String,
        @Query("followerId") followerId: String?,
        @Query("followedId") followedId: String?,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?
    ): PapiFollowings =
        service.getFollowings(property, followerId, followedId, offset, limit)

    /**
     * This is the batch lookup. Unlike getImUser it is never mocked, so it always hits the wrapped
     * service even while mock data is installed.
     */
    @GET("im/v1/users")
    override suspend fun getImUsers(@Query("property") property: String, @Query("userIds") userIds: String): PapiImUserList =
        service.getImUsers(property, userIds)

    /**
     * All four query values are required strings. keys carries every requested key in one string.
     */
    @GET("common/v1/localization")
    override suspend fun getLocalization(
        @Query("property") property: String,
        @Query("device") device: String,
        @Query("language") language: String,
        @Query("keys") keys: String
    ): PapiL10nStringList = service.getLocalization(property, device, language, keys)

    /**
     * This uses the same root-relative lottery path as deleteLottery and putLottery, differing
     * only by HTTP method.
     */
    @GET("/api/lottery/v1/lotteryEvents/{id}")
    override suspend fun getLottery(@Path("id") id: String, @Query("property") property: String): PapiLottery =
        service.getLottery(id, property)

    /**
     * Both property and serviceId are required. The list comes straight from the wrapped service.
     */
    @GET("/api/lottery/v1/cancelReasons")
    override suspend fun getLotteryCancelReasons(
        @Query("property") property: String,
        @Query("serviceId") serviceId: String
    ): PapiLotteryCancelReasonList = service.getLotteryCancelReasons(property, serviceId)

    /**
     * Returns a raw ResponseBody, so decoding is left to the caller, who must also close it.
     * createTs is sent as createdTs and isLegacy as legacyBrand. The fifteen arguments are
     * forwarded positionally.
     */
    @GET("im/v1/messages")
    override suspend fun getMessages(
        @Query("channelId") channelId: String?,
        @Query("channelType") channelType: String?,
        @Query("property") property: String,
        @Query("msgId") msgId: String?,
        @Query("msgType") msgType: String?,
        @Query("content") content: String?,
        @Query("createdTs") createTs: String?,
        @Query("senderId") senderId: String?,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?,
        @Query("sortBy") sortBy: String?,
        @Query("participator") participator: String?,
        @Query("withinPartnerExpiration") withinPartnerExpiration: Boolean,
        @Query("isPreview") isPreview: Boolean?,
        @Query("legacyBrand") isLegacy: Boolean?
    ): ResponseBody = service.getMessages(
        channelId, channelType, property, msgId, msgType, content, createTs, senderId,
        offset, limit, sortBy, participator, withinPartnerExpiration, isPreview, isLegacy
    )

    /**
     * this.service avoids the shadowing service parameter. All four query values are non-null and
     * always sent.
     */
    @GET("common/v1/random_profiles")
    override suspend fun getRandomUser(
        @Query("property") property: String,
        @Query("entityId") entityId: String,
        @Query("service") service: String,
        @Query("fields") fields: String
    ): PapiRandomUser = this.service.getRandomUser(property, entityId, service, fields)

    /**
     * Fetches one order by its path id. The list form below returns
     * PapiCreateScheduledMessageOrders.
     */
    @GET("im/v1/scheduledMessageOrders/{scheduleId}")
    override suspend fun getScheduledMessageOrder(
        @Path("scheduleId") scheduleId: String,
        @Query("property") property: String
    ): PapiCreateScheduledMessageOrder= service.getScheduledMessageOrder(scheduleId, property)

    /**
     * limit is a String here, unlike the Int limits elsewhere, and it is forwarded unchanged.
     */
    @GET("im/v1/scheduledMessageOrders")
    override suspend fun getScheduledMessageOrders(
        @Query("property") property: String,
        @Query("channelId") channelId: String,
        @Query("queryTime") queryTime: String,
        @Query("queryDirection") queryDirection: String,
        @Query("limit") limit: String
    ): PapiCreateScheduledMessageOrders = service.getScheduledMessageOrders(property, channelId, queryTime, queryDirection, limit)

    /**
     * ids is nullable. When it is null the ids key is omitted.
     */
    @GET("im/v1/stickers")
    override suspend fun getStickers(@Query("property") property: String, @Query("ids") ids: String?): PapiStickerSet =
        service.getStickers(property, ids)

    /**
     * The token response is returned as a raw body for the caller to read and close.
     */
    @GET("im/v1/apiTokens")
    override suspend fun getToken(@Query("partner") partner: String, @Query("property") property: String): ResponseBody =
        service.getToken(partner, property)

    /**
     * This takes only property and returns the whole block list in one response.
     */
    @GET("public_im/v1/blocklist/download")
    override suspend fun getUserBlockList(@Query("property") property: String): PapiUserBlockList =
        service.getUserBlockList( property)

    /**
     * The deprecation is carried over from the overridden method. this.service is used because the
     * service parameter shadows the field.
     */
    @Deprecated(message = "will replace by getUserInfo() in the GraphQLService")
    @GET("user/v1/profiles")
    override suspend fun getUserInfo(
        @Query("property") property: String,
        @Query("users") users: String,
        @Query("service") service: String
    ): PapiUserInfoList = this.service.getUserInfo(property, users, service)

    /**
     * This takes no arguments and returns an unparsed body.
     */
    @GET("im/v1/wssid")
    override suspend fun getWssid(): ResponseBody = service.getWssid()

    /**
     * forceAdd is a non-null Boolean, so it is always sent. putAnnouncement below has no such
     * flag.
     */
    @POST("im/v1/channels/{channelId}/announcements")
    override suspend fun postAnnouncement(
        @Path("channelId") channelId: String,
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Query("forceAdd") forceAdd: Boolean,
        @Body body: PapiCreateAnnouncementRequest
    ): PapiAnnouncementList =
        service.postAnnouncement(channelId, wssid, property, forceAdd, body)

    /**
     * The Unit response exposes only the status of the beacon post.
     */
    @POST("im/v1/beacons")
    override suspend fun postBeacon(@Query("property") property: String, @Body body: PapiBeaconRequest): Response<Unit> =
        service.postBeacon(property, body)

    /**
     * The field is reached through this.service, since the service parameter shadows it.
     */
    @POST("user/v1/blacklist")
    override suspend fun postBlacklist(
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Query("service") service: String,
        @Body body: PapiCreateBlacklistRequest
    ): PapiBlacklist = this.service.postBlacklist(wssid, property, service, body)

    @POST("public_im/v1/blocklist")
    override suspend fun postBlockUser(@Query("property") property: String, @Body body: PapiBlockUserListRequest): PapiBlockUserListResponse =
        service.postBlockUser( property, body)

    /**
     * wssid and property go in the query while the channel definition goes in the body. The
     * created channel is returned.
     */
    @POST("im/v1/channels")
    override suspend fun postChannel(
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Body body: PapiCreateChannelRequest
    ): PapiChannel = service.postChannel(wssid, property, body)

    /**
     * This is the write counterpart of getChannelFeelingCounts on the same path, and it returns
     * only a status.
     */
    @POST("public_im/v1/channels/{CHANNEL_ID}/feelingCounts")
    override suspend fun postChannelFeelingCounts(
        @Path("CHANNEL_ID") channelId: String,
        @Query("property") property: String,
        @Body body: PapiChannelFeelingRequest
    ): Response<Unit> = service.postChannelFeelingCounts(channelId, property, body)

    /**
     * skipBanned is always sent. The body lists who joins, and the Unit response carries only the
     * status.
     */
    @POST("im/v1/channels/{CHANNEL_ID}/members")
    override suspend fun postChannelMembers(
        @Path("CHANNEL_ID") channelId: String,
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Query("skipBanned") skipBanned: Boolean,
        @Body body: PapiJoinChannelRequest
    ): Response<Unit> = service.postChannelMembers(channelId, wssid, property, skipBanned, body)

    /**
     * msgId is required here, whereas it is nullable in deleteMessage.
     */
    @POST("im/v1/feeling/notify")
    override suspend fun postFeeling(@Query("wssid") wssid: String, @Query("property") property: String, @Query("msgId") msgId: String, @Body body: PapiSendFeelingRequest): Response<Unit> =
        service.postFeeling(wssid, property, msgId, body)

    @POST("/api/lottery/v1/lotteryEvents")
    override suspend fun postLottery(@Query("wssid") wssid: String, @Query("property") property: String, @Body body: PapiCreateLotteryRequest): PapiLottery =
        service.postLottery(wssid, property, body)

    /**
     * enableMediaLongExpiryDate is sent as withExtendImages. onlyValidate is omitted from the
     * query when null, while both non-null flags are always sent.
     */
    @POST("im/v1/messages")
    override suspend fun postMessage(
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Query("onlyValidate") onlyValidate: Boolean?,
        @Query("withMaskedMessage") withMaskedMessage: Boolean,
        @Query("withExtendImages") enableMediaLongExpiryDate: Boolean,
        @Body body: PapiSendMessageRequest
    ): PapiMessage =
        service.postMessage(wssid, property, onlyValidate, withMaskedMessage, enableMediaLongExpiryDate, body)

    /**
     * The body holds a request for orders, but a single PapiCreateScheduledMessageOrder is
     * returned.
     */
    @POST("im/v1/scheduledMessageOrders")
    override suspend fun postScheduledMessageOrders(
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Body body: PapiCreateScheduledMessageOrdersRequest
    ): PapiCreateScheduledMessageOrder =
        service.postScheduledMessageOrders(wssid, property, body)

    /**
     * This uses the same path and body type as postAnnouncement but PUT and no forceAdd.
     */
    @PUT("im/v1/channels/{channelId}/announcements")
    override suspend fun putAnnouncement(
        @Path("channelId") channelId: String,
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Body body: PapiCreateAnnouncementRequest
    ): PapiAnnouncementList =
        service.putAnnouncement(channelId, wssid, property, body)

    /**
     * The path ends in a slash after the channel id, and the body is a join-conditions update
     * rather than a full channel update.
     */
    @PUT("im/v1/channels/{CHANNEL_ID}/")
    override suspend fun putChannel(
        @Path("CHANNEL_ID") channelId: String,
        @Query("property") property: String,
        @Body body: PapiUpdateJoinConditionsRequest
    ): PapiChannel = service.putChannel(channelId, property, body)

    /**
     * The body here is PapiUpdateChannelRequest, and only the status is returned.
     */
    @PUT("im/v1/channels/{CHANNEL_ID}/members")
    override suspend fun putChannelMembers(
        @Path("CHANNEL_ID") channelId: String,
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Body body: PapiUpdateChannelRequest
    ): Response<Unit> = service.putChannelMembers(channelId, wssid, property, body)

    /**
     * id fills the root-relative lottery path. The updated lottery is returned.
     */
    @PUT("/api/lottery/v1/lotteryEvents/{id}")
    override suspend fun putLottery(@Path("id") id: String, @Query("wssid") wssid: String, @Query("property") property: String, @Body body: PapiUpdateLotteryRequest): PapiLottery =
        service.putLottery(id, wssid, property, body)

    /**
     * This updates read state for the channel and returns only the status.
     */
    @PUT("im/v1/channels/{CHANNEL_ID}/readInfo")
    override suspend fun putReadInfo(
        @Path("CHANNEL_ID") channelId: String,
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Body body: PapiUpdateReadInfoRequest
    ): Response<Unit> = service.putReadInfo(channelId, wssid, property, body)

    /**
     * The result is a raw body that the caller must read and close.
     */
    @POST("/api/problem/v1/problems")
    override suspend fun reportAbuseMessage(
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Body body: PapiReportAbuseRequest
    ): ResponseBody = service.reportAbuseMessage(wssid, property, body)

    /**
     * This is a PUT to the same path that addFriend POSTs to, and it carries the reply to a friend
     * request.
     */
    @PUT("public_im/v1/friends")
    override suspend fun updateFriendRequest(
        @Query("property") property: String,
        @Body body: PapiAddFriendReplyRequest
    ): PapiFriend = service.updateFriendRequest(property, body)
}
