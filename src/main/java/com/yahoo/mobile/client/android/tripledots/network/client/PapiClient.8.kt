package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.exception.toRequestException
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.Announcements
import com.yahoo.mobile.client.android.tripledots.model.Blacklist
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBeaconRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBlockUser
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBlockUserListRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBlockUserResponse
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiChannelFeelingRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateAnnouncementRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateBlacklistRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateChannelRequest
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiAnnouncementConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiBlacklistConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiChannelConverter
import com.yahoo.mobile.client.android.tripledots.network.service.PapiService
import retrofit2.HttpException

/**
 * Every call wraps any Throwable, including cancellation and conversion errors, through
 * toRequestException, so callers see one exception family. papiProperty is fixed per client, while
 * some methods take property per call.
 */
class PapiClient(
    private val papiService: PapiService,
    private val papiProperty: String,
    private val channelConverter: PapiChannelConverter,
    private val announcementConverter: PapiAnnouncementConverter,
    private val blacklistConverter: PapiBlacklistConverter
) {

    suspend fun leaveChannel(wssid: String, channelId: String) {
        try {
            val response = papiService.deleteChannelMembers(channelId, wssid, papiProperty)
            if (!response.isSuccessful) {
                // These endpoints return a bare Response whose non-2xx status does not throw by
                // itself, so it is raised here to reach the same error path as network failures.
                throw HttpException(response)
            }
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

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
     * Unlike the wssid-based calls, this one sends no wssid and uses the caller's property instead
     * of papiProperty.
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

    suspend fun postBlacklist(
        wssid: String, userId: String, remark: String? = null
    ): Blacklist {
        try {
            val request = PapiCreateBlacklistRequest.create(userId, remark)
            // request is passed by name, which implies parameters with defaults lie between the
            // property and the body.
            val result = papiService.postBlacklist(wssid, papiProperty, request = request)
            // A status code on the first item means the server rejected the entry
            val errorCode = result.items?.firstOrNull()?.status?.code

            if (errorCode != null) {
                throw TDSRequestException.createRequestException(errorCode)
            }

            return blacklistConverter.toBlacklist(result)
        } catch (e: Throwable) {
            // A TDSRequestException built from the server's status code is rethrown unchanged, so
            // toRequestException cannot replace the specific code with a generic failure.
            if (e is TDSRequestException) {
                throw e
            }
            throw e.toRequestException()
        }
    }

    suspend fun postBlockUser(
        blockList: List<PapiBlockUser>, property: String
    ): List<PapiBlockUserResponse> {
        try {
            val body = PapiBlockUserListRequest(blockList)
            // A null body or a missing blocklistUsers yields an empty list, so callers never
            // receive null.
            return papiService.postBlockUser(property, body)?.blocklistUsers.orEmpty()
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    suspend fun postChannel(wssid: String, myId: String, peerId: String): String {
        try {
            val request = PapiCreateChannelRequest.create(myId, peerId)
            val result = papiService.postChannel(wssid, papiProperty, request)
            // A converted channel without an id counts as a failed request, and the
            // IllegalStateException from error is wrapped by the catch below like any other
            // failure.
            return channelConverter.toChannel(result).id
                ?: error("Channel id is null")
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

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
     * This empty companion is kept as an attachment point for extension members.
     */
    companion object
}
