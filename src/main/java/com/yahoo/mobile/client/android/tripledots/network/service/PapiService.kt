/*
 * Declares the Retrofit contract for the app's HTTP backend: each suspend method maps to one
 * endpoint, and Retrofit builds the request from its annotations, filling path segments from
 * @Path, query parameters from @Query and a serialized body from @Body. The interface holds no
 * state, so each value comes either from the caller's arguments or from a declared default,
 * including the property and the wssid that most write calls send. The return type decides how a
 * result arrives: a model type is deserialized and a non-2xx status surfaces as an exception,
 * Response<...> hands the status back to the caller, and ResponseBody leaves parsing to the
 * caller. Relative paths resolve under the base URL, while paths starting with a slash resolve
 * from the host root.
 */
package com.yahoo.mobile.client.android.tripledots.network.service

import com.yahoo.mobile.client.android.tripledots.ConfigProvider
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

import kotlin.Unit

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PapiService {

    /**
     * Returns the unparsed body, so the caller reads and decodes the token itself; partner and
     * property are both required query values.
     */
    @GET("im/v1/apiTokens")
    suspend fun getToken(
        @Query("partner") partner: String,
        @Query("property") property: String
    ): ResponseBody

    /**
     * Takes no arguments and returns the raw body. Nothing here stores the result, so a caller
     * that needs the value for later calls must keep it.
     */
    @GET("im/v1/wssid")
    suspend fun getWssid(): ResponseBody

    /**
     * includeFields defaults to null, which drops that query key, so no field list is sent unless
     * the caller names one.
     */
    @GET("im/v1/users/{userId}")
    suspend fun getImUser(
        @Path("userId") userId: String,
        @Query("property") property: String,
        @Query("includeFields") includeFields: String? = null
    ): PapiImUser

    /**
     * Uses the same path as getImUser, but with PUT. Unlike the read, it also needs wssid and an
     * update body, and it returns the resulting PapiImUser.
     */
    @PUT("im/v1/users/{userId}")
    suspend fun putImUser(
        @Path("userId") userId: String,
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Body body: PapiUpdateUserRequest
    ): PapiImUser

    /**
     * userIds is a single string, so the caller must join several ids into one query value before
     * passing them.
     */
    @GET("im/v1/users")
    suspend fun getImUsers(
        @Query("property") property: String,
        @Query("userIds") userIds: String
    ): PapiImUserList

    @GET("user/v1/profiles")
    @Deprecated("will replace by getUserInfo() in the GraphQLService")
    suspend fun getUserInfo(
        @Query("property") property: String,
        @Query("users") users: String,
        @Query("service") service: String = "im"
    ): PapiUserInfoList

    /**
     * With the defaults, getRandomUser("p", "42") sends
     * property=p&entityId=42&service=im&fields=name,avatar.
     */
    @GET("common/v1/random_profiles")
    suspend fun getRandomUser(
        @Query("property") property: String,
        @Query("entityId") entityId: String,
        @Query("service") service: String = "im",
        @Query("fields") fields: String = "name,avatar"
    ): PapiRandomUser

    /**
     * ownerId defaults to the literal "me" rather than a real id. A null userId is omitted, so the
     * default call sends no userId filter.
     */
    @GET("user/v1/blacklist")
    suspend fun getBlacklist(
        @Query("property") property: String,
        @Query("service") service: String = "im",
        @Query("ownerId") ownerId: String = "me",
        @Query("userId") userId: String? = null
    ): PapiBlacklist

    /**
     * Uses the same path as getBlacklist and deleteBlacklist. Adding an entry also needs wssid and
     * a PapiCreateBlacklistRequest body, and the call returns a PapiBlacklist.
     */
    @POST("user/v1/blacklist")
    suspend fun postBlacklist(
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Query("service") service: String = "im",
        @Body body: PapiCreateBlacklistRequest
    ): PapiBlacklist

    /**
     * This DELETE carries no body. The entry to remove is named only by the userId query, which is
     * dropped from the URL when it is null.
     */
    @DELETE("user/v1/blacklist")
    suspend fun deleteBlacklist(
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Query("service") service: String = "im",
        @Query("userId") userId: String? = null
    ): PapiBlacklist

    /**
     * Every filter is optional and is omitted when null, so only property and withMember are
     * always sent; withMember defaults to false and goes out as "false". offset is a String while
     * limit is an Int, so a paging cursor passes through without conversion.
     */
    @GET("im/v1/channels")
    suspend fun getChannels(
        @Query("property") property: String,
        @Query("userId") userId: String? = null,
        @Query("channelId") channelId: String? = null,
        @Query("categoryId") categoryId: String? = null,
        @Query("subject") subject: String? = null,
        @Query("hashtag") hashtag: String? = null,
        @Query("channelType") channelType: String? = null,
        @Query("createdTs") createdTs: String? = null,
        @Query("creatorId") creatorId: String? = null,
        @Query("withMemberId") withMemberId: String? = null,
        @Query("sortBy") sortBy: String? = null,
        @Query("offset") offset: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("withMember") withMember: Boolean = false
    ): PapiChannels

    /**
     * Creates a channel from the request body, which needs wssid, and returns the server's
     * PapiChannel for it.
     */
    @POST("im/v1/channels")
    suspend fun postChannel(
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Body body: PapiCreateChannelRequest
    ): PapiChannel

    /**
     * Retrofit fills CHANNEL_ID from channelId and URL-encodes it; a null includeFields is
     * omitted.
     */
    @GET("im/v1/channels/{CHANNEL_ID}")
    suspend fun getChannel(
        @Path("CHANNEL_ID") channelId: String,
        @Query("property") property: String,
        @Query("includeFields") includeFields: String? = null
    ): PapiChannel

    /**
     * The path ends in a slash, so the request URL differs from getChannel's by that character.
     * The call sends no wssid, and its body is a PapiUpdateJoinConditionsRequest.
     */
    @PUT("im/v1/channels/{CHANNEL_ID}/")
    suspend fun putChannel(
        @Path("CHANNEL_ID") channelId: String,
        @Query("property") property: String,
        @Body body: PapiUpdateJoinConditionsRequest
    ): PapiChannel

    /**
     * Lives under public_im rather than im; the return type is declared nullable.
     */
    @GET("public_im/v1/categories")
    suspend fun getChannelCategories(
        @Query("property") property: String,
        @Query("service") service: String = "im"
    ): PapiCategories?

    @GET("im/v1/channels/{CHANNEL_ID}/members")
    suspend fun getChannelMembers(
        @Path("CHANNEL_ID") channelId: String,
        @Query("property") property: String,
        @Query("userId") userId: String?,
        @Query("role") role: String? = null
    ): PapiChannel

    /**
     * Returns Response<Unit>, so a failing status does not throw and callers must check the status
     * themselves. The update travels in a PapiUpdateChannelRequest body.
     */
    @PUT("im/v1/channels/{CHANNEL_ID}/members")
    suspend fun putChannelMembers(
        @Path("CHANNEL_ID") channelId: String,
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Body body: PapiUpdateChannelRequest
    ): Response<Unit>

    /**
     * skipBanned defaults to true and is always sent. The join details go in the body, and as with
     * putChannelMembers, success is read from the returned Response.
     */
    @POST("im/v1/channels/{CHANNEL_ID}/members")
    suspend fun postChannelMembers(
        @Path("CHANNEL_ID") channelId: String,
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Query("skipBanned") skipBanned: Boolean = true,
        @Body body: PapiJoinChannelRequest
    ): Response<Unit>

    /**
     * By default the call sends the literal userIds=me with isBanned=false. Passing other ids and
     * true changes both values on the same request.
     */
    @DELETE("im/v1/channels/{CHANNEL_ID}/members")
    suspend fun deleteChannelMembers(
        @Path("CHANNEL_ID") channelId: String,
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Query("userIds") userIds: String = "me",
        @Query("isBanned") isBanned: Boolean = false
    ): Response<Unit>

    /**
     * Read progress is sent as a PapiUpdateReadInfoRequest body. The Response<Unit> result carries
     * only the status and headers.
     */
    @PUT("im/v1/channels/{CHANNEL_ID}/readInfo")
    suspend fun putReadInfo(
        @Path("CHANNEL_ID") channelId: String,
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Body body: PapiUpdateReadInfoRequest
    ): Response<Unit>

    /**
     * Several Kotlin names differ from their query keys: createTs is sent as createdTs and
     * isLegacy as legacyBrand. Only property and withinPartnerExpiration (default true) are always
     * present; the rest are omitted when null. The raw ResponseBody is returned, so the caller
     * decodes the messages.
     */
    @GET("im/v1/messages")
    suspend fun getMessages(
        @Query("channelId") channelId: String? = null,
        @Query("channelType") channelType: String? = null,
        @Query("property") property: String,
        @Query("msgId") msgId: String? = null,
        @Query("msgType") msgType: String? = null,
        @Query("content") content: String? = null,
        @Query("createdTs") createTs: String? = null,
        @Query("senderId") senderId: String? = null,
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null,
        @Query("sortBy") sortBy: String? = null,
        @Query("participator") participator: String? = null,
        @Query("withinPartnerExpiration") withinPartnerExpiration: Boolean = true,
        @Query("isPreview") isPreview: Boolean? = null,
        @Query("legacyBrand") isLegacy: Boolean? = null
    ): ResponseBody

    /**
     * onlyValidate defaults to true, so a call that leaves it out sends onlyValidate=true, and
     * passing null drops the key. withMaskedMessage and enableMediaLongExpiryDate have no
     * defaults, and the latter is sent under the key withExtendImages.
     */
    @POST("im/v1/messages")
    suspend fun postMessage(
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Query("onlyValidate") onlyValidate: Boolean? = true,
        @Query("withMaskedMessage") withMaskedMessage: Boolean,
        @Query("withExtendImages") enableMediaLongExpiryDate: Boolean,
        @Body body: PapiSendMessageRequest
    ): PapiMessage

    /**
     * channelId is required. msgId may be null, in which case it is omitted, and type defaults to
     * "recall".
     */
    @DELETE("im/v1/messages")
    suspend fun deleteMessage(
        @Query("wssid") wssid: String,
        @Query("channelId") channelId: String,
        @Query("property") property: String,
        @Query("msgId") msgId: String? = null,
        @Query("type") type: String = "recall"
    ): Response<Unit>

    /**
     * ids has no default but is nullable, so the caller must pass it explicitly, and a null
     * removes it from the query.
     */
    @GET("im/v1/stickers")
    suspend fun getStickers(
        @Query("property") property: String,
        @Query("ids") ids: String?
    ): PapiStickerSet

    /**
     * device and language default to "android" and "zh-tw". keys is required, so callers must name
     * the strings they want.
     */
    @GET("common/v1/localization")
    suspend fun getLocalization(
        @Query("property") property: String,
        @Query("device") device: String = "android",
        @Query("language") language: String = "zh-tw",
        @Query("keys") keys: String
    ): PapiL10nStringList

    /**
     * Posts a PapiChannelFeelingRequest for one channel without a wssid. The read counterpart is
     * getChannelFeelingCounts on the same path.
     */
    @POST("public_im/v1/channels/{CHANNEL_ID}/feelingCounts")
    suspend fun postChannelFeelingCounts(
        @Path("CHANNEL_ID") channelId: String,
        @Query("property") property: String,
        @Body body: PapiChannelFeelingRequest
    ): Response<Unit>

    /**
     * Uses the same path as postChannelFeelingCounts, but with GET, and returns the counts as
     * PapiChannelFeelingCounts.
     */
    @GET("public_im/v1/channels/{CHANNEL_ID}/feelingCounts")
    suspend fun getChannelFeelingCounts(
        @Path("CHANNEL_ID") channelId: String,
        @Query("property") property: String
    ): PapiChannelFeelingCounts

    /**
     * Takes no channel id: the path is fixed and only property is sent.
     */
    @GET("public_im/v1/channels/feelings")
    suspend fun getChannelFeelings(
        @Query("property") property: String
    ): PapiChannelFeelings

    /**
     * The target message goes in the msgId query while the feeling itself goes in the body; wssid
     * is required.
     */
    @POST("im/v1/feeling/notify")
    suspend fun postFeeling(
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Query("msgId") msgId: String,
        @Body body: PapiSendFeelingRequest
    ): Response<Unit>

    /**
     * followerId and followedId are nullable but have no defaults, so callers pass both explicitly
     * and a null one is omitted. offset and limit page the result.
     */
    @GET("public_im/v1/followings")
    suspend fun getFollowings(
        @Query("property") property: String,
        @Query("followerId") followerId: String?,
        @Query("followedId") followedId: String?,
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null
    ): PapiFollowings

    /**
     * Unlike most write calls, the following calls send no wssid; the new link comes back as a
     * single PapiFollowing.
     */
    @POST("public_im/v1/followings")
    suspend fun addFollowing(
        @Query("property") property: String,
        @Body body: PapiAddFollowingRequest
    ): PapiFollowing

    /**
     * The Kotlin parameter is named followedId, but its key is followedIds, and the response is a
     * PapiFollowings list.
     */
    @DELETE("public_im/v1/followings")
    suspend fun deleteFollowings(
        @Query("property") property: String,
        @Query("followedIds") followedId: String
    ): PapiFollowings

    @POST("im/v1/beacons")
    suspend fun postBeacon(
        @Query("property") property: String,
        @Body body: PapiBeaconRequest
    ): Response<Unit>

    /**
     * Fetches the block list from the download sub-path, while the write calls below use the plain
     * blocklist path.
     */
    @GET("public_im/v1/blocklist/download")
    suspend fun getUserBlockList(
        @Query("property") property: String
    ): PapiUserBlockList

    @POST("public_im/v1/blocklist")
    suspend fun postBlockUser(
        @Query("property") property: String,
        @Body body: PapiBlockUserListRequest
    ): PapiBlockUserListResponse

    /**
     * The Kotlin parameter id is sent as blockedIds, and it comes before property in the query.
     */
    @DELETE("public_im/v1/blocklist")
    suspend fun deleteBlockUser(
        @Query("blockedIds") id: String,
        @Query("property") property: String
    ): PapiBlockUserListResponse

    /**
     * Every filter is optional and dropped when null. property comes last in the parameter list,
     * so Kotlin callers that skip the filters have to name it.
     */
    @GET("public_im/v1/friends")
    suspend fun getFriends(
        @Query("type") type: String? = null,
        @Query("targetUserId") targetUserId: String? = null,
        @Query("partnerId") partnerId: String? = null,
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null,
        @Query("property") property: String
    ): PapiFriends

    @POST("public_im/v1/friends")
    suspend fun addFriend(
        @Query("property") property: String,
        @Body body: PapiAddFriendRequest
    ): PapiFriend

    /**
     * Uses the same path as addFriend, but answers a request with PUT and a
     * PapiAddFriendReplyRequest body instead of creating one.
     */
    @PUT("public_im/v1/friends")
    suspend fun updateFriendRequest(
        @Query("property") property: String,
        @Body body: PapiAddFriendReplyRequest
    ): PapiFriend

    /**
     * ids is a single required string, and the response comes back as PapiFriends.
     */
    @DELETE("public_im/v1/friends")
    suspend fun deleteFriend(
        @Query("ids") ids: String,
        @Query("property") property: String
    ): PapiFriends

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL. The response body is returned raw.
     */
    @POST("/api/problem/v1/problems")
    suspend fun reportAbuseMessage(
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Body body: PapiReportAbuseRequest
    ): ResponseBody

    /**
     * userId fills the path, so each call fetches the list for one user.
     */
    @GET("im/v1/users/{userId}/qnas")
    suspend fun getChatQnas(
        @Path("userId") userId: String,
        @Query("property") property: String
    ): PapiAutoQnaList

    /**
     * Sends no property. service defaults to "im" and action is required. The Response wrapper
     * lets the caller read the status code as well as the PapiServiceThrottle body, which is null
     * when the status is not successful.
     */
    @POST("common/v1/throttles")
    suspend fun checkServiceThrottle(
        @Query("service") service: String = "im",
        @Query("action") action: String
    ): Response<PapiServiceThrottle>

    /**
     * forceAdd has no default, so each caller has to set it. Each of the three announcement calls
     * returns a PapiAnnouncementList.
     */
    @POST("im/v1/channels/{channelId}/announcements")
    suspend fun postAnnouncement(
        @Path("channelId") channelId: String,
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Query("forceAdd") forceAdd: Boolean,
        @Body body: PapiCreateAnnouncementRequest
    ): PapiAnnouncementList

    @DELETE("im/v1/channels/{channelId}/announcements")
    suspend fun deleteAnnouncement(
        @Path("channelId") channelId: String,
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Query("ids") ids: String // 要刪除的 announcementId
    ): PapiAnnouncementList

    /**
     * Edits use the same PapiCreateAnnouncementRequest body type as postAnnouncement, but send no
     * forceAdd.
     */
    @PUT("im/v1/channels/{channelId}/announcements")
    suspend fun putAnnouncement(
        @Path("channelId") channelId: String,
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Body body: PapiCreateAnnouncementRequest
    ): PapiAnnouncementList

    /**
     * property defaults to ConfigProvider.TW_AUCTION.papiProperty, which is read on each call that
     * omits it. sellerEcid is filled from the ecid parameter, and every other filter is dropped
     * when null.
     */
    @GET("promotions/v1/cupidCampaigns")
    suspend fun getCupidCampaigns(
        @Query("property") property: String = ConfigProvider.TW_AUCTION.papiProperty,
        @Query("sellerEcid") ecid: String? = null,
        @Query("type") type: String? = null,
        @Query("status") status: String? = null,
        @Query("groupId") groupId: String? = null,
        @Query("price") price: String? = null,
        @Query("customCategory") customCategory: String? = null,
        @Query("includeAllStore") includeAllStore: Boolean? = null,
        @Query("isPublic") isPublic: Boolean? = null,
        @Query("sortBy") sortBy: String? = null,
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null
    ): PapiCampaigns

    /**
     * The lottery paths start with a slash, so like reportAbuseMessage they resolve from the host
     * root rather than under the base URL's path.
     */
    @GET("/api/lottery/v1/lotteryEvents/{id}")
    suspend fun getLottery(
        @Path("id") id: String,
        @Query("property") property: String
    ): PapiLottery

    /**
     * Creating a lottery needs wssid, but deleteLottery below does not.
     */
    @POST("/api/lottery/v1/lotteryEvents")
    suspend fun postLottery(
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Body body: PapiCreateLotteryRequest
    ): PapiLottery

    /**
     * id fills the path and the changes go in the body; the call returns the updated PapiLottery.
     */
    @PUT("/api/lottery/v1/lotteryEvents/{id}")
    suspend fun putLottery(
        @Path("id") id: String,
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Body body: PapiUpdateLotteryRequest
    ): PapiLottery

    /**
     * Sends only id and property, and success is read from the Response status.
     */
    @DELETE("/api/lottery/v1/lotteryEvents/{id}")
    suspend fun deleteLottery(
        @Path("id") id: String,
        @Query("property") property: String
    ): Response<Unit>

    /**
     * Here the "im" default is carried by serviceId, not service.
     */
    @GET("/api/lottery/v1/cancelReasons")
    suspend fun getLotteryCancelReasons(
        @Query("property") property: String,
        @Query("serviceId") serviceId: String = "im"
    ): PapiLotteryCancelReasonList

    /**
     * The request body type is plural, but the declared result is the singular
     * PapiCreateScheduledMessageOrder.
     */
    @POST("im/v1/scheduledMessageOrders")
    suspend fun postScheduledMessageOrders(
        @Query("wssid") wssid: String,
        @Query("property") property: String,
        @Body body: PapiCreateScheduledMessageOrdersRequest
    ): PapiCreateScheduledMessageOrder

    /**
     * scheduleId fills the path, and the result carries only the status.
     */
    @DELETE("im/v1/scheduledMessageOrders/{scheduleId}")
    suspend fun deleteScheduledMessageOrders(
        @Path("scheduleId") scheduleId: String,
        @Query("wssid") wssid: String,
        @Query("property") property: String
    ): Response<Unit>

    /**
     * All five queries are required, and limit is a String here rather than the Int used
     * elsewhere, so the caller must format it.
     */
    @GET("im/v1/scheduledMessageOrders")
    suspend fun getScheduledMessageOrders(
        @Query("property") property: String,
        @Query("channelId") channelId: String,
        @Query("queryTime") queryTime: String,
        @Query("queryDirection") queryDirection: String,
        @Query("limit") limit: String
    ): PapiCreateScheduledMessageOrders

    /**
     * Fetches one order by scheduleId and returns the same type as postScheduledMessageOrders.
     */
    @GET("im/v1/scheduledMessageOrders/{scheduleId}")
    suspend fun getScheduledMessageOrder(
        @Path("scheduleId") scheduleId: String,
        @Query("property") property: String
    ): PapiCreateScheduledMessageOrder
}
