package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.exception.toRequestException
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiAddFriendReplyRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFriend
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFriendRequestStatus
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiImage
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiReportAbuseRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUpdateChannelRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUpdateLotteryRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUpdateReadInfoRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUpdateUserRequest
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiImUserConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiLotteryConverter
import com.yahoo.mobile.client.android.tripledots.network.service.PapiService
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import kotlin.annotation.AnnotationRetention
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Every call sends papiProperty alongside the wssid; it defaults to the configured value, and a
 * different one can be passed in for testing or another property.
 */
internal class PapiClient(
    private val papiService: PapiService,
    private val papiProperty: String = TDSEnvironment.configProvider.papiProperty
) {
    private val imUserConverter = PapiImUserConverter()
    private val lotteryConverter = PapiLotteryConverter()

    suspend fun putChannelMembers(wssid: String, channelId: String, members: List<TDSChannel.Member>) {
        try {
            val request = PapiUpdateChannelRequest.create(members)
            val response = papiService.putChannelMembers(channelId, wssid, papiProperty, request)
            // Retrofit does not throw for a non-2xx status on a Response return type, so the
            // failure is raised here and then wrapped like any other error below.
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (e: Throwable) {
            // Every failure, including the HttpException thrown above and network errors, leaves
            // this client only as the result of toRequestException.
            throw e.toRequestException()
        }
    }

    suspend fun putImUser(
        wssid: String,
        userId: String,
        user: TDSImUser?,
        userAttributes: List<TDSUserAttributes>?
    ): TDSImUser {
        return try {
            // Null fields are passed as-is for anything the caller did not supply, including when
            // user is null, so only attributes and present fields go into the update.
            val request = PapiUpdateUserRequest(
                user?.nickname,
                user?.avatarUrl,
                userAttributes?.let { imUserConverter.serializeUserAttributes(it) },
                user?.description,
                user?.profileId,
                user?.hashtags,
                user?.privacyPreferences,
                user?.backgroundImage?.run {
                    // Only the pixelframe id and URL of the background image are sent; any other
                    // image fields are not part of the request.
                    PapiImage(
                        pixelframeId,
                        url = url
                    )
                }
            )
            // Here the service returns the body directly, so a non-2xx status arrives as an
            // exception from the call rather than being checked here.
            val papiImUser = papiService.putImUser(userId, wssid, papiProperty, request)
            imUserConverter.toImUser(papiImUser)
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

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

    suspend fun putReadInfo(wssid: String, channelId: String, readTimestamp: Long) {
        try {
            val request = PapiUpdateReadInfoRequest(readTimestamp)
            val response = papiService.putReadInfo(channelId, wssid, papiProperty, request)
            // Same as the member update: the status must be checked by hand, because this call
            // returns a Response.
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    suspend fun reportAbuseMessage(
        wssid: String,
        messageId: String
    ): String {
        return try {
            val request = PapiReportAbuseRequest.create(messageId)
            val body = papiService.reportAbuseMessage(wssid, papiProperty, request)
            // Reading the response body blocks, so it is done on the IO dispatcher
            withContext(TDSDispatchers.IO) {
                // The whole body is read into one string; the caller gets it raw, without parsing.
                body.string()
            }
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    suspend fun updateFriendRequest(
        id: String,
        status: PapiFriendRequestStatus
    ): PapiFriend {
        return try {
            // The status is sent as its toString() text, so renaming an enum constant changes the
            // value the server receives.
            val papiImRequest = PapiAddFriendReplyRequest(id, status.toString())
            papiService.updateFriendRequest(papiProperty, papiImRequest)
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    companion object

    @Retention(AnnotationRetention.SOURCE)
    internal annotation class ChannelQueryField
}
