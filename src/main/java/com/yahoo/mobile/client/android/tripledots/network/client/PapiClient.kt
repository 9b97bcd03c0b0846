/*
 * Turns PapiService calls into domain results with one error shape. Each method builds the request
 * model and calls the service with this client's papiProperty or a property the caller passes. It
 * then runs the answer through a converter held by the client. Calls that return a bare Response
 * are checked with isSuccessful, and a failed status becomes an HttpException. Most methods catch
 * any Throwable and rethrow toRequestException of it; a few let CancellationException through
 * first, and postBlacklist keeps its own TDSRequestException. Raw JSON bodies are read on
 * TDSDispatchers.IO and parsed with Gson, with messages going through parseTDSMessage.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import androidx.annotation.IntRange
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.yahoo.mobile.client.android.tripledots.TDSChannelMemberRole
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.exception.toRequestException
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerPayloadConverter
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerPayload
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.Announcements
import com.yahoo.mobile.client.android.tripledots.model.Blacklist
import com.yahoo.mobile.client.android.tripledots.model.ChannelFeeling
import com.yahoo.mobile.client.android.tripledots.model.FeelingBody
import com.yahoo.mobile.client.android.tripledots.model.FriendStatusType
import com.yahoo.mobile.client.android.tripledots.model.GroupChannelVerificationRule
import com.yahoo.mobile.client.android.tripledots.model.ImUsers
import com.yahoo.mobile.client.android.tripledots.model.L10nStrings
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannels
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessages
import com.yahoo.mobile.client.android.tripledots.model.TDSPagination
import com.yahoo.mobile.client.android.tripledots.model.TDSRandomUser
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.model.Token
import com.yahoo.mobile.client.android.tripledots.model.UserInfoData
import com.yahoo.mobile.client.android.tripledots.model.generateDisplaySenderOrNull
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiAddFollowingRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiAddFriendReplyRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiAddFriendRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBeaconRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBlockUser
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBlockUserListRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBlockUserResponse
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCategory
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiChannelFeelingRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiChannelJoinConditionQuestion
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiChannelJoinConditions
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateAnnouncementRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateBlacklistRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateChannelPassword
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateChannelRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateLotteryRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateScheduledMessageOrder
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateScheduledMessageOrders
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateScheduledMessageOrdersRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFollowing
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFollowings
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFriend
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFriendRequestStatus
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFriends
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiHitChannel
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiHitMessage
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiImage
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiJoinChannelRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiLotteryCancelReasonList
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiReportAbuseRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiSendFeelingRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiSendMessageRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiServiceThrottle
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUpdateChannelRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUpdateLotteryRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUpdateReadInfoRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUpdateUserRequest
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiAnnouncementConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiAutoQnaConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiBlacklistConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiCampaignConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiChannelConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiChannelFeelingConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiChannelListConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiImUserConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiLocalizationConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiLotteryConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiMessageConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiRandomUserConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiStickerConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiUserInfoConverter
import com.yahoo.mobile.client.android.tripledots.network.service.PapiService
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import com.yahoo.mobile.client.android.tripledots.utils.JWTUtils
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import com.yahoo.mobile.client.android.tripledots.utils.suspendCatching
import com.yahoo.mobile.client.android.tripledots.utils.toEpochTimestamp
import java.util.concurrent.CancellationException
import kotlin.annotation.AnnotationRetention
import kotlin.io.use
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant
import retrofit2.HttpException
import retrofit2.Response

/**
 * Builds a createdTs range string from optional bounds B and E. Both given yields "B-E", only
 * begin yields "B-", only end yields "-E", and neither yields null, so a caller can leave the
 * filter out.
 */
fun getValueForCreatedTs(begin: String? = null, end: String? = null): String? {
    return when {
        begin != null && end != null -> "$begin-$end"
        begin != null -> "$begin-"
        end != null -> {
            // Reached only when begin is null. Instant.parse throws on text that is not an
            // ISO-8601 instant, and an end equal to epoch zero fails check with
            // IllegalStateException. When begin is also given, end is concatenated without being
            // parsed.
            check(Instant.parse(end).toEpochMilli() != 0L) { "end time should not be 1970-01-01T00:00:00Z" }
            "-$end"
        }
        else -> null
    }
}

/**
 * papiProperty is sent as the property of most calls. Methods that take their own property
 * argument use that value instead: categories, feelings, block lists, scheduled orders and
 * beacons.
 */
class PapiClient(
    private val papiService: PapiService,
    private val papiProperty: String
) {
    companion object {
        const val CHANNEL_JOIN_CONDITIONS = "joinConditions"
        const val CHANNEL_JOIN_CONDITIONS_ANSWER = "joinConditionsAnswer"
        /**
         * Log tag for the pagination parse error in getMessages and the cancellation message in
         * getWssid.
         */
        private val TAG = PapiClient::class.java.simpleName
    }

    /**
     * One converter instance per client, created together with it and reused by the methods below.
     */
    private val channelConverter = PapiChannelConverter()
    private val channelListConverter = PapiChannelListConverter()
    private val messageConverter = PapiMessageConverter()
    private val announcementConverter = PapiAnnouncementConverter()
    private val randomUserConverter = PapiRandomUserConverter()
    private val blacklistConverter = PapiBlacklistConverter()
    private val imUserConverter = PapiImUserConverter()
    private val autoQnaConverter = PapiAutoQnaConverter()
    private val lotteryConverter = PapiLotteryConverter()
    private val stickerConverter = PapiStickerConverter()
    private val userInfoConverter = PapiUserInfoConverter()
    private val localizationConverter = PapiLocalizationConverter()
    private val campaignConverter = PapiCampaignConverter()
    /**
     * Built on the first call to getChannelFeelingCounts or getChannelFeelings instead of with the
     * client; by lazy synchronizes that first creation by default.
     */
    private val channelFeelingConverter: PapiChannelFeelingConverter by lazy {
        PapiChannelFeelingConverter()
    }

    /**
     * Maps the hitChannels array to PapiHitChannel entries. A missing array, or a missing
     * hitMessages array inside an entry, gives an empty list, and a missing channelId or
     * channelType gives null. Each element must be a JSON object or asJsonObject throws. Each hit
     * message is built through parseTDSMessage.
     */
    private fun parseHitChannel(json: JsonObject) = json["hitChannels"]?.asJsonArray?.map { element ->
        element.asJsonObject.run {
            PapiHitChannel(
                get("channelId")?.asString,
                get("channelType")?.asString,
                get("hitMessages")?.asJsonArray?.map { parseTDSMessage(it.asJsonObject) } ?: listOf()
            )
        }
    } ?: listOf()

    /**
     * Reads hitMessagesPerType, and mapNotNull drops every entry without resultsTotal. For
     * example, [{type:a,resultsTotal:2,messages:[...]},{type:b}] yields a single PapiHitMessage of
     * type a. type may be null, and a missing messages array gives an empty list.
     */
    private fun parseHitMessages(json: JsonObject) = json["hitMessagesPerType"]?.asJsonArray?.mapNotNull { element ->
        element.asJsonObject.run {
            val type = this["type"]?.asString
            this["resultsTotal"]?.asInt?.let { result ->
                PapiHitMessage(
                    type = type,
                    resultsTotal = result,
                    messages = this@run["messages"]?.asJsonArray?.map { parseTDSMessage(it.asJsonObject) } ?: listOf()
                )
            }
        }
    } ?: listOf()

    /**
     * First builds a message from the whole JSON text through JuikerPayloadConverter. It then
     * overwrites the ids, sender, receiver and times with the top-level values of the same JSON,
     * so absent fields end up null rather than keeping what the converter set. The register id is
     * read once per parsed message.
     */
    private fun parseTDSMessage(msgJson: JsonObject): TDSMessage {
        val currentRegisterId = UserProfileRegistry.getCurrentRegisterId()
        val msg = JuikerPayloadConverter().toMessage(JuikerPayload(msgJson.asJsonObject.toString()))
        msg.apply {
            channelId = msgJson["channelId"]?.asString
            sender = msgJson["sender"]?.asString
            receiver = msgJson["receiver"]?.asString
            messageId = msgJson["messageId"]?.asString
            // createdTs is read in milliseconds, as sendTime is everywhere; a missing field leaves
            // sendTime null, and timeToSend copies that null.
            sendTime = msgJson["createdTs"]?.asString?.let { it.toEpochTimestamp(toMillis = true) }
            timeToSend = sendTime
            // Runs after channelId, sender, receiver and messageId are assigned, so it sees this
            // JSON's values. isSentByMe depends on its result and must come after it.
            displaySender = generateDisplaySenderOrNull()
            // isSentByMe is true only when the computed display sender equals the current register
            // id.
            isSentByMe = (displaySender == currentRegisterId)
            internalId = msgJson["internalId"]?.asString
            // A missing isSubGroupMessage field counts as false.
            isSubGroupMessage = msgJson["isSubGroupMessage"]?.asBoolean ?: false
        }
        return msg
    }

    /**
     * Returns the service's PapiFollowing unchanged. Any failure, HTTP or otherwise, leaves as
     * whatever toRequestException makes of it.
     */
    suspend fun addFollowing(followedId: String): PapiFollowing {
        try {
            return papiService.addFollowing(
                property = papiProperty,
                body = PapiAddFollowingRequest(followedId)
            )
        } catch (exception: Throwable) {
            throw exception.toRequestException()
        }
    }

    /**
     * greeting may be null and is passed through as is; the PapiFriend comes back without
     * conversion.
     */
    suspend fun addFriend(id: String, greeting: String?): PapiFriend {
        try {
            return papiService.addFriend(
                property = papiProperty,
                body = PapiAddFriendRequest(
                    inviteeId = id,
                    greeting = greeting
                )
            )
        } catch (exception: Throwable) {
            throw exception.toRequestException()
        }
    }


    /**
     * The ids are sent as one comma-joined value, so ["a","b"] becomes "a,b" and an empty list
     * becomes an empty value. Note that channelId precedes wssid in this service call.
     */
    suspend fun deleteAnnouncement(wssid: String, channelId: String, ids: List<String>): Announcements {
        return try {
            val papiAnnouncementList = papiService.deleteAnnouncement(channelId, wssid, papiProperty, ids.joinToString(","))
            announcementConverter.toAnnouncements(papiAnnouncementList)
        } catch (t: Throwable) {
            throw t.toRequestException()
        }
    }

    suspend fun deleteBlacklist(wssid: String, userId: String): Blacklist {
        return try {
            // The third service parameter keeps its default value
            val blacklist = papiService.deleteBlacklist(wssid, papiProperty, userId = userId)
            blacklistConverter.toBlacklist(blacklist)
        } catch (t: Throwable) {
            throw t.toRequestException()
        }
    }

    /**
     * A null response or a null blocklistUsers field yields an empty list rather than an error.
     */
    suspend fun deleteBlockUser(id: String, property: String): List<PapiBlockUserResponse> {
        return try {
            papiService.deleteBlockUser(id, property)?.blocklistUsers ?: listOf()
        } catch (t: Throwable) {
            throw t.toRequestException()
        }
    }

    /**
     * followedId is comma-joined, and the service's result, possibly null, is returned without
     * conversion.
     */
    suspend fun deleteFollowings(followedId: List<String>): PapiFollowings? {
        return try {
            papiService.deleteFollowings(papiProperty, followedId.joinToString(","))
        } catch (t: Throwable) {
            throw t.toRequestException()
        }
    }

    /**
     * The friend ids go as one comma-joined value, followed by the property.
     */
    suspend fun deleteFriends(ids: List<String>): PapiFriends {
        return try {
            papiService.deleteFriend(ids.joinToString(","), papiProperty)
        } catch (t: Throwable) {
            throw t.toRequestException()
        }
    }

    /**
     * The service returns a bare Response, so success is judged here by its status code.
     */
    suspend fun deleteLottery(id: String) {
        try {
            val response = papiService.deleteLottery(id, papiProperty)

            // The HttpException thrown here is caught just below and converted like every other
            // failure.
            if (!response.isSuccessful) throw HttpException(response)
        } catch (t: Throwable) {
            throw t.toRequestException()
        }
    }

    /**
     * Returns nothing on success. A non-2xx status becomes an HttpException and then a converted
     * request error.
     */
    suspend fun deleteMessage(wssid: String, channelId: String, messageId: String) {
        try {
            val response = papiService.deleteMessage(wssid, channelId, papiProperty, messageId)
            if (!response.isSuccessful) { throw HttpException(response) }
        } catch (t: Throwable) {
            throw t.toRequestException()
        }
    }

    /**
     * Uses the same delete endpoint as leaveChannel, adding the comma-joined user ids and the
     * isBanned flag. For example, ["u1","u2"] with true is sent as "u1,u2" and true.
     */
    suspend fun banChannelMembers(wssid: String, channelId: String, userIds: List<String>, isBanned: Boolean) {
        try {
            val response = papiService.deleteChannelMembers(channelId, wssid, papiProperty, userIds.joinToString(","), isBanned)
            if (!response.isSuccessful) throw HttpException(response)
        } catch (t: Throwable) {
            throw t.toRequestException()
        }
    }

    /**
     * Returns the raw Response without checking isSuccessful, so the caller reads the status and
     * body itself. Only exceptions thrown by the call are converted.
     */
    suspend fun checkServiceThrottle(action: String): Response<PapiServiceThrottle> {
        return try {
            // The first service parameter keeps its default value
            papiService.checkServiceThrottle(action = action)
        } catch (t: Throwable) {
            throw t.toRequestException()
        }
    }

    /**
     * Uses the caller's property, not papiProperty, and treats any non-2xx status as a failure.
     */
    suspend fun deleteScheduledMessageOrders(wssid: String, scheduleId: String, property: String) {
        try {
            val response = papiService.deleteScheduledMessageOrders(scheduleId, wssid, property)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (throwable: Throwable){
            throw throwable.toRequestException()
        }
    }

    /**
     * Converts the answer and returns its qnaList, or an empty list when the converted list is
     * null.
     */
    suspend fun getAutoQnaList(userId: String): List<TDSAutoQna> {
        return try {
            val qnas = papiService.getChatQnas(userId, papiProperty)
            val qnaList = autoQnaConverter.toAutoQnaList(qnas)
            qnaList.qnaList.orEmpty()
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    /**
     * userId may be null and is passed through unchanged; the blacklist is converted from the
     * service model.
     */
    suspend fun getBlacklist(userId: String?): Blacklist? {
        return try {
            val blacklist = papiService.getBlacklist(papiProperty, userId = userId)
            blacklistConverter.toBlacklist(blacklist)
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    /**
     * Fetches one channel by id and converts it to a TDSChannel.
     */
    suspend fun getChannel(channelId: String): TDSChannel {
        return try {
            val channelResponse = papiService.getChannel(channelId, papiProperty)
            channelConverter.toChannel(channelResponse)
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    /**
     * Returns null when the response or its categories field is null, and uses the caller's
     * property.
     */
    suspend fun getChannelCategories(property: String): List<PapiCategory>? {
        return try {
            papiService.getChannelCategories(property)?.categories
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    /**
     * Counts are converted with the lazily built feeling converter. The result is null when the
     * response or feelingCounts is missing.
     */
    suspend fun getChannelFeelingCounts(property: String, channelId: String): List<ChannelFeeling>? {
        return try {
            val feelingCounts = papiService.getChannelFeelingCounts(channelId, property)
            feelingCounts?.feelingCounts?.let { channelFeelingConverter.toChannelFeelings(it) }
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    /**
     * Same conversion as getChannelFeelingCounts, but for the list of available feelings rather
     * than a channel's counts.
     */
    suspend fun getChannelFeelings(property: String): List<ChannelFeeling>? {
        return try {
            papiService.getChannelFeelings(property)?.feelings?.let { channelFeelingConverter.toChannelFeelings(it) }
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    /**
     * Converts the whole channel response and keeps only its members, giving an empty list when
     * there are none. role is sent as its value text, and a null role or userId is passed on as
     * null.
     */
    suspend fun getChannelMembers(
        channelId: String,
        userId: String?,
        role: TDSChannelMemberRole?
    ): List<TDSChannel.Member> {
        return try {
            val channelResponse = papiService.getChannelMembers(channelId, papiProperty, userId, role?.value)
            channelConverter.toChannel(channelResponse).members.orEmpty()
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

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
        // The id lists are comma-joined and channelType is sent as its value. Every filter
        // defaults to null and withMember to false, and the page is converted by
        // channelListConverter.
        papiService.getChannels(
            property = papiProperty,
            channelId = channelIdList?.joinToString(","),
            categoryId = categoryId,
            subject = subject,
            hashtag = hashtag,
            channelType = channelType?.value,
            createdTs = createdTs,
            creatorId = creatorId,
            withMemberId = withMemberIdList?.joinToString(","),
            sortBy = sortBy,
            offset = offset,
            limit = limit,
            withMember = withMember
        ).let(channelListConverter::toChannels)
    } catch (e: Throwable) {
        // Cancellation is rethrown untouched, so it stays a CancellationException instead of
        // becoming a request error.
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
        papiService.getCupidCampaigns(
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
     * Arguments go positionally in the service's order: property, followerId, followedId, offset,
     * limit.
     */
    suspend fun getFollowings(
        followerId: String? = null,
        followedId: String? = null,
        offset: Int? = null,
        limit: Int? = null,
    ): PapiFollowings = try {
        papiService.getFollowings(
            papiProperty,
            followerId,
            followedId,
            offset,
            limit
        )
    } catch (e: Throwable) {
        // The PapiFollowings result is returned as received, and only failures are converted.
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
        // type is sent as its value or null, and papiProperty is the last positional argument here
        // rather than the first.
        papiService.getFriends(
            type?.value,
            targetUserId,
            partnerId,
            offset,
            limit,
            papiProperty
        )
    } catch (e: Throwable) {
        throw e.toRequestException()
    }

    /** Get the group channel */
    suspend fun getGroupChannel(
        channelId: String,
        includeFields: String
    ): TDSChannel = try {
        // Same channel endpoint as getChannel, with includeFields added as a third argument.
        papiService.getChannel(
            channelId,
            papiProperty,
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
        // includeFields defaults to null; the response is converted to a TDSImUser.
        papiService.getImUser(
            userId,
            papiProperty,
            includeFields
        ).let(imUserConverter::toImUser)
    } catch (e: Throwable) {
        throw e.toRequestException()
    }

    /** Get the list of IM users */
    suspend fun getImUsers(userIds: List<String>): ImUsers =
        try {
            // The user ids are sent as one comma-joined value and converted to ImUsers together.
            papiService.getImUsers(
                papiProperty,
                userIds.joinToString(",")
            ).let(imUserConverter::toImUsers)
        } catch (e: Throwable) {
            throw e.toRequestException()
        }

    /**
     * The keys are joined with commas, e.g. ["k1","k2"] becomes "k1,k2", and the answer is
     * converted to L10nStrings.
     */
    suspend fun getL10nStrings(keys: List<String>): L10nStrings {
        return try {
            val stringKeys = keys.joinToString(separator = ",")
            val localization = papiService.getLocalization(
                property = papiProperty,
                keys = stringKeys
            )
            localizationConverter.toL10nStrings(localization)
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    /**
     * Cancellation passes through unchanged here, and every other failure is converted.
     */
    suspend fun getLottery(id: String): TDSLottery {
        return try {
            val papiLottery = papiService.getLottery(id, papiProperty)
            lotteryConverter.toLottery(papiLottery)
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            throw e.toRequestException()
        }
    }

    /**
     * Returns the reason list from the service without conversion.
     */
    suspend fun getLotteryCancelReasons(): PapiLotteryCancelReasonList {
        return try {
            papiService.getLotteryCancelReasons(papiProperty)
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    /**
     * Fetches a message page as raw JSON and parses it by hand. Each element of messages goes
     * through parseTDSMessage and gets isLegacy from the argument, where null counts as false. A
     * missing messages array gives an empty list.
     */
    suspend fun getMessages(
        channelId: String?,
        channelType: String?,
        msgId: String?,
        msgType: String?,
        content: String?,
        createdTs: String?,
        senderId: String?,
        offset: Int?,
        limit: Int?,
        sortBy: String?,
        participator: String?,
        isPreview: Boolean?,
        isLegacy: Boolean?,
        withinPartnerExpiration: Boolean
    ): TDSMessages {
        return try {
            // The body is read on the IO dispatcher and closed before parsing
            val jsonString = papiService.getMessages(
                channelId,
                channelType,
                papiProperty,
                msgId,
                msgType,
                content,
                createdTs,
                senderId,
                offset,
                limit,
                sortBy,
                participator,
                withinPartnerExpiration,
                isPreview,
                isLegacy
            ).use { responseBody ->
                withContext(TDSDispatchers.IO) {
                    responseBody.string()
                }
            }

            // Throws if the body is not a JSON object; that failure is converted in the outer
            // catch.
            val jsonObject = JsonParser().parse(jsonString).asJsonObject

            val messages = jsonObject.get("messages")?.asJsonArray?.map {
                parseTDSMessage(it.asJsonObject).copy(isLegacy = isLegacy == true)
            } ?: listOf()

            // Pagination is decoded separately, so a malformed pagination block is logged and
            // becomes null without losing the parsed messages.
            val pagination = try {
                // When the pagination field is missing, Gson returns null here instead of
                // throwing.
                Gson().fromJson(jsonObject.get("pagination"), TDSPagination::class.java)
            } catch (e: Exception) {
                TDSLog.e(TAG, e.getStackTraceString())
                null
            }

            TDSMessages(messages = messages, pagination = pagination)
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    /**
     * Asks for a random user of the channel and converts the answer to a TDSRandomUser.
     */
    suspend fun getRandomUser(channelId: String): TDSRandomUser {
        return try {
            val papiRandomUser = papiService.getRandomUser(
                papiProperty,
                channelId
            )
            randomUserConverter.toRandomUser(papiRandomUser)
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    /**
     * Uses the caller's property and returns the order as received.
     */
    suspend fun getScheduledMessageOrder(
        scheduleId: String,
        property: String
    ): PapiCreateScheduledMessageOrder {
        return try {
            papiService.getScheduledMessageOrder(
                scheduleId,
                property
            )
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    /**
     * A null ids list is sent as null; otherwise the ids are comma-joined. The answer is converted
     * to a StickerSet.
     */
    suspend fun getStickers(ids: List<String>?): StickerSet {
        try {
            val joinedIds = ids?.joinToString(",")
            val response = papiService.getStickers(papiProperty, joinedIds)
            return stickerConverter.toStickerSet(response)
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    /**
     * Reads the body as JSON and decrypts its token field with the wssid through JWTUtils. It then
     * fills imUserId and partnerBrandId from the partnerUserId and partnerBrandId fields, and
     * either missing field sets that value to null. A missing token field falls back to an empty
     * string before decrypting.
     */
    suspend fun getToken(wssid: String, partner: String): Token {
        try {
            val body = papiService.getToken(partner, papiProperty)
            // The response body is read on the IO dispatcher and closed afterwards
            val jsonString = body.use {
                withContext(TDSDispatchers.IO) { it.string() }
            }
            val element = JsonParser.parseString(jsonString)
            val token = JWTUtils.decrypt(wssid, element?.asJsonObject?.get("token")?.asString ?: "")
            return token.copy(
                imUserId = element?.asJsonObject?.get("partnerUserId")?.asString,
                partnerBrandId = element?.asJsonObject?.get("partnerBrandId")?.asString
            )
        } catch (e: Throwable) {
            // Cancellation is logged and rethrown as is, not converted.
            if (e is CancellationException) {
                TDSLog.i("ChannelFragment", "the coroutine job is cancelled")
                throw e
            }
            throw e.toRequestException()
        }
    }

    /**
     * User ids are comma-joined; cancellation passes through unchanged and other failures are
     * converted.
     */
    suspend fun getUserInfo(userIds: List<String>): UserInfoData {
        try {
            val joinedIds = userIds.joinToString(",")
            val response = papiService.getUserInfo(papiProperty, joinedIds)
            return userInfoConverter.toUserInfoList(response)
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            throw e.toRequestException()
        }        
    }

    /**
     * A null response or null blockedIds yields an empty list.
     */
    suspend fun getUserBlockList(property: String): List<String> {
        try {
            val response = papiService.getUserBlockList(property)
            return response?.blockedIds ?: emptyList()
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    /**
     * All query values are strings passed through unchanged, with the caller's property first.
     */
    suspend fun getScheduledMessageOrders(
        channelId: String,
        property: String,
        queryTime: String,
        queryDirection: String,
        limit: String
    ): PapiCreateScheduledMessageOrders? {
        try {
            return papiService.getScheduledMessageOrders(
                property,
                channelId,
                queryTime,
                queryDirection,
                limit
            )
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    /**
     * Returns the wssid field of the JSON body. A body that is not an object, or one without that
     * field, throws, and the outer catch converts that failure like any other.
     */
    suspend fun getWssid(): String {
        try {
            val body = papiService.getWssid()
            // The response body is read on the IO dispatcher and closed afterwards
            val jsonString = body.use {
                withContext(TDSDispatchers.IO) { it.string() }
            }
            return JsonParser().parse(jsonString).asJsonObject.get("wssid").asString
        } catch (e: Throwable) {
            if (e is CancellationException) {
                // Cancellation is logged and passed through unconverted.
                TDSLog.i(TAG, "the coroutine job is cancelled")
                throw e
            }
            throw e.toRequestException()
        }
    }

    /**
     * Same endpoint as banChannelMembers, called without user ids or a ban flag, so the service's
     * default values for those apply.
     */
    suspend fun leaveChannel(wssid: String, channelId: String) {
        try {
            val response = papiService.deleteChannelMembers(channelId, wssid, papiProperty)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    /**
     * Builds the request from the announcement and passes a fixed true flag before the body; the
     * reply is converted to Announcements.
     */
    suspend fun postAnnouncement(
        wssid: String, channelId: String, announcement: Announcement
    ): Announcements {
        try {
            val request = PapiCreateAnnouncementRequest.create(announcement)
            val result = papiService.postAnnouncement(
                channelId, wssid, papiProperty, true, request
            )
            return announcementConverter.toAnnouncements(result)
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    /**
     * Uses the caller's property; the request is built from the channel, link and message ids, and
     * a non-2xx status becomes an HttpException.
     */
    suspend fun postBeacon(
        property: String,
        channelId: String,
        type: String,
        link: String,
        linkId: String,
        messageId: String
    ) {
        try {
            val request =
                PapiBeaconRequest.create(channelId, type, link, linkId, messageId)
            val response = papiService.postBeacon(property, request)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    /**
     * Adds a user to the blacklist with an optional remark. The call can succeed at HTTP level and
     * still report a status code on its first item.
     */
    suspend fun postBlacklist(
        wssid: String, userId: String, remark: String? = null
    ): Blacklist {
        try {
            val request = PapiCreateBlacklistRequest.create(userId, remark)
            val result = papiService.postBlacklist(wssid, papiProperty, body = request)
            // A status code on the first item means the server rejected the entry
            val errorCode = result.items?.firstOrNull()?.status?.code

            if (errorCode != null) {
                throw TDSRequestException.Factory.createRequestException(errorCode)
            }

            return blacklistConverter.toBlacklist(result)
        } catch (e: Throwable) {
            // A TDSRequestException, including the one built above, is rethrown unchanged, so it
            // keeps the code it carries.
            if (e is TDSRequestException) {
                throw e
            }
            throw e.toRequestException()
        }
    }

    /**
     * Wraps the list in one request and returns the blocked users, or an empty list when the
     * response or its list is null.
     */
    suspend fun postBlockUser(
        blockList: List<PapiBlockUser>, property: String
    ): List<PapiBlockUserResponse> {
        try {
            val body = PapiBlockUserListRequest(blockList)
            return papiService.postBlockUser(property, body)?.blocklistUsers.orEmpty()
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    /**
     * Creates a channel request from myId and peerId and returns the new channel's id. A response
     * without an id hits error, whose IllegalStateException is caught and converted.
     */
    suspend fun postChannel(wssid: String, myId: String, peerId: String): String {
        try {
            val request = PapiCreateChannelRequest.create(myId, peerId)
            val result = papiService.postChannel(wssid, papiProperty, request)
            return channelConverter.toChannel(result).id
                ?: error("Channel id is null")
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    /**
     * Sends the chosen feeling id with the caller's property; a non-2xx status becomes an
     * HttpException.
     */
    suspend fun postChannelFeelingCounts(
        property: String, channelId: String, channelFeelingId: String
    ) {
        try {
            val request = PapiChannelFeelingRequest(channelFeelingId)
            val response = papiService.postChannelFeelingCounts(channelId, property, request)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    /**
     * Members are packed into one join request; only the status code matters for the result.
     */
    suspend fun postChannelMembers(wssid: String, channelId: String, members: List<TDSChannel.Member>) {
        try {
            val response = papiService.postChannelMembers(
                    channelId = channelId,
                    wssid = wssid,
                    property = papiProperty,
                    body = PapiJoinChannelRequest.create(members)
            )

            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    /**
     * The feeling body is wrapped in a send request for the given message id.
     */
    suspend fun postFeeling(wssid: String, msgId: String, body: FeelingBody) {
        try {
            val response = papiService.postFeeling(
                    msgId = msgId,
                    wssid = wssid,
                    property = papiProperty,
                    body = PapiSendFeelingRequest.create(body)
            )

            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    /**
     * Builds a group channel request whose join conditions follow the rule. None gives a false
     * flag with no password or question. Password sets the flag and carries the password as the
     * answer. Question sets the flag with a one-element question list. Any other rule type sets
     * the flag with neither.
     */
    suspend fun postGroupChannel(
            wssid: String,
            myId: String,
            subject: String,
            description: String?,
            categoryId: String,
            imageUrl: String?,
            hashtags: List<String>?,
            rule: GroupChannelVerificationRule
    ): String {
        try {
            val request = PapiCreateChannelRequest.create(
                    papiProperty,
                    TDSChannelType.GROUP.value,
                    myId,
                    categoryId,
                    imageUrl,
                    subject,
                    description,
                    hashtags,
                    PapiChannelJoinConditions(
                            rule !is GroupChannelVerificationRule.None,
                            if (rule is GroupChannelVerificationRule.Password) PapiCreateChannelPassword(answer = rule.password) else null,
                            if (rule is GroupChannelVerificationRule.Question) listOf(PapiChannelJoinConditionQuestion(rule.question)) else null
                    )
            )
            val response = papiService.postChannel(wssid, papiProperty, request)

            // A missing channel id fails checkNotNull with IllegalStateException, which the catch
            // converts.
            return checkNotNull(channelConverter.toChannel(response).id) { "Channel id is null" }
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    /**
     * Creates the lottery from the given model and returns the server's copy converted back.
     */
    suspend fun postLottery(wssid: String, lottery: TDSLottery): TDSLottery {
        try {
            val request = PapiCreateLotteryRequest.create(lottery)
            val response = papiService.postLottery(wssid, papiProperty, request)

            return lotteryConverter.toLottery(response)
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    /**
     * sendTime is passed as text; the caller's property is used, and the created order is returned
     * as received.
     */
    suspend fun postScheduledMessageOrders(
            wssid: String,
            property: String,
            channelId: String,
            sendTime: String,
            messageContents: List<TDSMessageContent>
    ): PapiCreateScheduledMessageOrder {
        try {
            val request = PapiCreateScheduledMessageOrdersRequest.create(channelId, sendTime, messageContents)
            return papiService.postScheduledMessageOrders(wssid, property, request)
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    /**
     * Sends the message with a fixed true flag plus withMaskedMessage and
     * enableMediaLongExpiryDate. It returns the server's version converted by messageConverter.
     */
    suspend fun postValidateMessage(
            wssid: String,
            message: TDSMessage,
            receiver: String?,
            channelId: String,
            withMaskedMessage: Boolean,
            enableMediaLongExpiryDate: Boolean
    ): TDSMessage {
        try {
            val request = PapiSendMessageRequest.create(channelId, receiver, message)
            val response = papiService.postMessage(
                    wssid,
                    papiProperty,
                    true,
                    withMaskedMessage,
                    enableMediaLongExpiryDate,
                    request
            )

            return messageConverter.toMessage(response)
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    /**
     * Uses the same request builder as postAnnouncement, but without the extra flag.
     */
    suspend fun putAnnouncement(
            wssid: String,
            channelId: String,
            announcement: Announcement
    ): Announcements {
        try {
            val request = PapiCreateAnnouncementRequest.create(announcement)
            val response = papiService.putAnnouncement(channelId, wssid, papiProperty, request)
            return announcementConverter.toAnnouncements(response)
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    /**
     * Members are packed into an update request; a non-2xx status becomes an HttpException.
     */
    suspend fun putChannelMembers(wssid: String, channelId: String, members: List<TDSChannel.Member>) {
        try {
            val request = PapiUpdateChannelRequest.create(members)
            val response = papiService.putChannelMembers(channelId, wssid, papiProperty, request)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    /**
     * With user null, every user field is sent as null. Attributes are serialized by the
     * converter, and a background image is reduced to its pixelframeId and url.
     */
    suspend fun putImUser(
        wssid: String,
        userId: String,
        user: TDSImUser? = null,
        userAttributes: List<TDSUserAttributes>? = null
    ): TDSImUser {
        return try {
            val request = PapiUpdateUserRequest(
                user?.nickname,
                user?.avatarUrl,
                userAttributes?.let { imUserConverter.serializeUserAttributes(it) },
                user?.description,
                user?.profileId,
                user?.hashtags,
                user?.privacyPreferences,
                user?.backgroundImage?.run {
                    PapiImage(
                        pixelframeId,
                        url = url
                    )
                }
            )
            // The updated user from the response is converted to a TDSImUser.
            val papiImUser = papiService.putImUser(userId, wssid, papiProperty, request)
            imUserConverter.toImUser(papiImUser)
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    /**
     * Updates the lottery with the given id and returns the converted result.
     */
    suspend fun putLottery(wssid: String, id: String, lottery: TDSLottery): TDSLottery {
        return try {
            val request = PapiUpdateLotteryRequest.create(lottery)
            val papiLottery = papiService.putLottery(
                id,
                wssid,
                papiProperty,
                request
            )
            lotteryConverter.toLottery(papiLottery)
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    /**
     * The timestamp is sent as given, without unit conversion.
     */
    suspend fun putReadInfo(wssid: String, channelId: String, readTimestamp: Long) {
        try {
            val request = PapiUpdateReadInfoRequest(readTimestamp)
            val response = papiService.putReadInfo(channelId, wssid, papiProperty, request)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    /**
     * Returns the response body text as it is, without parsing it.
     */
    suspend fun reportAbuseMessage(
        wssid: String,
        messageId: String
    ): String {
        return try {
            val request = PapiReportAbuseRequest.create(messageId)
            val body = papiService.reportAbuseMessage(wssid, papiProperty, request)
            // Reading the response body blocks, so it is done on the IO dispatcher
            withContext(TDSDispatchers.IO) {
                body.string()
            }
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    /**
     * The status is sent as its toString() text, and the PapiFriend comes back unconverted.
     */
    suspend fun updateFriendRequest(
        id: String,
        status: PapiFriendRequestStatus
    ): PapiFriend {
        return try {
            val papiImRequest = PapiAddFriendReplyRequest(id, status.toString())
            papiService.updateFriendRequest(papiProperty, papiImRequest)
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    /**
     * SOURCE retention keeps this annotation out of compiled classes, so it only marks code for
     * tools and readers.
     */
    @Retention(AnnotationRetention.SOURCE)
    internal annotation class ChannelQueryField
}
