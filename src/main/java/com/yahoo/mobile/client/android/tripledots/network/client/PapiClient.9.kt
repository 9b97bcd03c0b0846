package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.exception.toRequestException
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.Announcements
import com.yahoo.mobile.client.android.tripledots.model.FeelingBody
import com.yahoo.mobile.client.android.tripledots.model.GroupChannelVerificationRule
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiChannelJoinConditionQuestion
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiChannelJoinConditions
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateAnnouncementRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateChannelPassword
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateChannelRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateLotteryRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateScheduledMessageOrder
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateScheduledMessageOrdersRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiJoinChannelRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiSendFeelingRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiSendMessageRequest
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiAnnouncementConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiChannelConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiLotteryConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiMessageConverter
import com.yahoo.mobile.client.android.tripledots.network.service.PapiService
import retrofit2.HttpException

/**
 * Wraps PapiService calls for one property: every method except postScheduledMessageOrders sends
 * the constructor's papiProperty, and each call maps all failures through toRequestException().
 */
class PapiClient(
        private val papiService: PapiService,
        private val papiProperty: String
) {
    /**
     * The converters are created once per client and turn service replies into the app's models.
     */
    private val channelConverter = PapiChannelConverter()
    private val messageConverter = PapiMessageConverter()
    private val announcementConverter = PapiAnnouncementConverter()
    private val lotteryConverter = PapiLotteryConverter()

    suspend fun postChannelMembers(wssid: String, channelId: String, members: List<TDSChannel.Member>) {
        try {
            val response = papiService.postChannelMembers(
                    channelId = channelId,
                    wssid = wssid,
                    papiProperty = papiProperty,
                    request = PapiJoinChannelRequest.create(members)
            )

            // This call returns a raw Response, so a non-2xx status would not throw by itself; it
            // is raised here so it goes through the same conversion as network errors.
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (throwable: Throwable) {
            // Every failure, including the HttpException thrown just above for a non-2xx reply,
            // leaves this method only as the result of toRequestException(), so callers handle one
            // error type.
            throw throwable.toRequestException()
        }
    }

    suspend fun postFeeling(wssid: String, msgId: String, body: FeelingBody) {
        try {
            val response = papiService.postFeeling(
                    msgId = msgId,
                    wssid = wssid,
                    papiProperty = papiProperty,
                    request = PapiSendFeelingRequest.create(body)
            )

            // As with postChannelMembers, an unsuccessful Response must be turned into an
            // exception by hand or the failure would pass silently.
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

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
                            if (rule is GroupChannelVerificationRule.Password) PapiCreateChannelPassword(password = rule.password) else null,
                            if (rule is GroupChannelVerificationRule.Question) listOf(PapiChannelJoinConditionQuestion(rule.question)) else null
                    )
            )
            val response = papiService.postChannel(wssid, papiProperty, request)

            // A reply without a channel id fails here with IllegalStateException, which the catch
            // below converts like any other error.
            return checkNotNull(channelConverter.toChannel(response).id) { "Channel id is null" }
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    suspend fun postLottery(wssid: String, lottery: TDSLottery): TDSLottery {
        try {
            // Building the request is inside the try, so an error while creating it is converted
            // the same way as a failed request.
            val request = PapiCreateLotteryRequest.create(lottery)
            val response = papiService.postLottery(wssid, papiProperty, request)

            return lotteryConverter.toLottery(response)
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    /**
     * Unlike the other calls, this one sends the caller's property rather than the one given to
     * the constructor, and returns the service model without conversion.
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

    suspend fun putAnnouncement(
            wssid: String,
            channelId: String,
            announcement: Announcement
    ): Announcements {
        try {
            // The reply is converted to Announcements, the channel's collection, not just the one
            // Announcement that was sent.
            val request = PapiCreateAnnouncementRequest.create(announcement)
            val response = papiService.putAnnouncement(channelId, wssid, papiProperty, request)
            return announcementConverter.toAnnouncements(response)
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    companion object
}
