package com.yahoo.mobile.client.android.tripledots.network.client

import com.google.gson.JsonObject
import com.yahoo.mobile.client.android.tripledots.exception.toRequestException
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerPayloadConverter
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerPayload
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.generateDisplaySenderOrNull
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiAddFollowingRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiAddFriendRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFollowing
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFriend
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiHitChannel
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiHitMessage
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
import com.yahoo.mobile.client.android.tripledots.utils.toEpochTimestamp

class PapiClient(
    private val papiService: PapiService,
    private val papiProperty: String
) {
    companion object {
        const val CHANNEL_JOIN_CONDITIONS = "joinConditions"
        const val CHANNEL_JOIN_CONDITIONS_ANSWER = "joinConditionsAnswer"
        private val TAG = PapiClient::class.java.simpleName
    }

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
     * Built on first use only, unlike the other converters, which are created with the client.
     */
    private val channelFeelingConverter: PapiChannelFeelingConverter by lazy {
        PapiChannelFeelingConverter()
    }

    /**
     * Missing hitChannels gives an empty list; each channel's hitMessages likewise defaults to
     * empty, while channelId and channelType may be null.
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
     * The result holds one entry per message type with its server-side total, which can exceed the
     * number of messages returned.
     */
    private fun parseHitMessages(json: JsonObject) = json["hitMessagesPerType"]?.asJsonArray?.mapNotNull { element ->
        element.asJsonObject.run {
            val type = this["type"]?.asString
            // Entries without resultsTotal are dropped entirely by mapNotNull, even if they carry
            // messages; a missing type is kept as null.
            this["resultsTotal"]?.asInt?.let { result ->
                PapiHitMessage(
                    type = type,
                    total = result,
                    messages = this@run["messages"]?.asJsonArray?.map { parseTDSMessage(it.asJsonObject) } ?: listOf()
                )
            }
        }
    } ?: listOf()

    private fun parseTDSMessage(msgJson: JsonObject): TDSMessage {
        // Read before conversion so the comparison below does not depend on registry changes made
        // during it.
        val currentRegisterId = UserProfileRegistry.getCurrentRegisterId()
        // The whole message JSON is passed to the Juiker converter first, then the fields below
        // overwrite whatever it set, so these server fields win over payload values.
        val msg = JuikerPayloadConverter().toMessage(JuikerPayload(msgJson.asJsonObject.toString()))
        msg.apply {
            channelId = msgJson["channelId"]?.asString
            sender = msgJson["sender"]?.asString
            receiver = msgJson["receiver"]?.asString
            messageId = msgJson["messageId"]?.asString
            // createdTs is read as seconds, not milliseconds; a missing field leaves sendTime
            // null, and timeToSend copies that null.
            sendTime = msgJson["createdTs"]?.asString?.let { it.toEpochTimestamp(isSecond = true) }
            timeToSend = sendTime
            // displaySender must be set after sender and receiver above, since it is derived from
            // the message's fields; reordering would compute it from stale values.
            displaySender = generateDisplaySenderOrNull()
            // Compared against the registered id read once at the start of parsing, so every
            // message in one call uses the same current user; a null displaySender matches only a
            // null register id.
            sentByMe = (displaySender == currentRegisterId)
            internalId = msgJson["internalId"]?.asString
            // Absent flag means a normal message, not a sub-group one.
            subGroupMessage = msgJson["isSubGroupMessage"]?.asBoolean ?: false
        }
        return msg
    }

    suspend fun addFollowing(followedId: String): PapiFollowing {
        try {
            return papiService.addFollowing(
                papiProperty = papiProperty,
                request = PapiAddFollowingRequest(followedId)
            )
        } catch (exception: Throwable) {
            // Every failure, including cancellation, is rethrown as whatever toRequestException
            // produces, so callers catch that type rather than the raw network error.
            throw exception.toRequestException()
        }
    }

    suspend fun addFriend(id: String, greeting: String?): PapiFriend {
        try {
            return papiService.addFriend(
                papiProperty = papiProperty,
                request = PapiAddFriendRequest(
                    recipient = id,
                    greeting = greeting
                )
            )
        } catch (exception: Throwable) {
            // Same wrapping as addFollowing; a null greeting is passed through unchanged in the
            // request.
            throw exception.toRequestException()
        }
    }

}
