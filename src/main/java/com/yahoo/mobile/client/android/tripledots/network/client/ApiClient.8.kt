package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.TDSBadWordTreatment
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.Announcements
import com.yahoo.mobile.client.android.tripledots.model.FeelingBody
import com.yahoo.mobile.client.android.tripledots.model.GroupChannelVerificationRule
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateScheduledMessageOrder

/**
 * Client that issues PAPI requests
 */
object ApiClient {

    /**
     * Unlike the calls below, this one sends no WSSID token and passes the PAPI property from the
     * config provider instead.
     */
    suspend fun postChannelFeelingCounts(channelId: String, channelFeelingId: String) =
        papiClient.postChannelFeelingCounts(
            TDSEnvironment.configProvider.papiProperty,
            channelId,
            channelFeelingId
        )

    /**
     * Each write call fetches the WSSID through getWssidWithRetry before the request is built. The
     * tag names the calling method, so a failed token fetch can be traced back to it.
     */
    suspend fun postChannelMembers(
        channelId: String, members: List<TDSChannel.Member>
    ) = papiClient.postChannelMembers(getWssidWithRetry(tag = "postChannelMembers"), channelId, members)

    suspend fun postFeeling(
        msgId: String, feelingBody: FeelingBody
    ) = papiClient.postFeeling(
        getWssidWithRetry(tag = "postFeeling"), msgId, feelingBody
    )

    /**
     * Nullable fields (description, imageUrl, hashtags) are passed on unchanged, and null is not
     * replaced with a default here.
     */
    suspend fun postGroupChannel(
        myId: String,
        subject: String,
        description: String?,
        categoryId: String,
        imageUrl: String?,
        hashtags: List<String>?,
        rule: GroupChannelVerificationRule
    ) =
        papiClient.postGroupChannel(
            getWssidWithRetry(tag = "postGroupChannel"),
            myId,
            subject,
            description,
            categoryId,
            imageUrl,
            hashtags,
            rule
        )

    suspend fun postLottery(lottery: TDSLottery) = papiClient.postLottery(
        getWssidWithRetry(tag = "postLottery"), lottery
    )

    /**
     * This is the only call that sends both a WSSID token and the PAPI property. sendTime is
     * passed through unparsed, so its format must match what the client expects.
     */
    suspend fun postScheduledMessageOrders(channelId: String, sendTime: String,
                                           messageContents: List<TDSMessageContent>
    ) = papiClient.postScheduledMessageOrders(getWssidWithRetry(tag = "postScheduledMessageOrders"),
                                              TDSEnvironment.configProvider.papiProperty,
                                              channelId,
                                              sendTime,
                                              messageContents)

    /**
     * Only the MASK treatment is passed on, reduced to a single boolean; every other
     * TDSBadWordTreatment value sends false, so adding a new treatment needs a change here.
     */
    suspend fun postValidateMessage(
        message: TDSMessage,
        receiverId: String?,
        channelId: String,
        badWordTreatment: TDSBadWordTreatment,
        enableMediaLongExpiryDate: Boolean
    ) = papiClient.postValidateMessage(
        getWssidWithRetry(tag = "postValidateMessage"), message, receiverId, channelId,
        badWordTreatment == TDSBadWordTreatment.MASK, enableMediaLongExpiryDate
    )

    suspend fun putAnnouncement(channelId: String, announcement: Announcement) =
        papiClient.putAnnouncement(
            getWssidWithRetry(tag = "putAnnouncement"),
            channelId,
            announcement
        )
}
