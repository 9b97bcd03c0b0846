package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.exception.toRequestException
import com.yahoo.mobile.client.android.tripledots.model.Announcements
import com.yahoo.mobile.client.android.tripledots.model.Blacklist
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBlockUserResponse
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFollowings
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFriends
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiServiceThrottle
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiAnnouncementConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiBlacklistConverter
import com.yahoo.mobile.client.android.tripledots.network.service.PapiService
import retrofit2.HttpException
import retrofit2.Response

/**
 * Wraps PapiService calls so that any failure, from the network, HTTP status or conversion, leaves
 * as the result of toRequestException; papiProperty is passed to most calls.
 */
class PapiClient(
    private val papiService: PapiService,
    private val papiProperty: String,
    private val announcementConverter: PapiAnnouncementConverter,
    private val blacklistConverter: PapiBlacklistConverter
) {

    suspend fun deleteAnnouncement(wssid: String, channelId: String, ids: List<String>): Announcements {
        return try {
            // Ids go out as one comma-separated string, e.g. ["a", "b"] becomes "a,b"; an empty
            // list sends "".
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
            // Conversion runs inside the try, so a conversion failure is also reported through
            // toRequestException.
            blacklistConverter.toBlacklist(blacklist)
        } catch (t: Throwable) {
            throw t.toRequestException()
        }
    }

    suspend fun deleteBlockUser(id: String, property: String): List<PapiBlockUserResponse> {
        return try {
            // A null body or null blocklistUsers yields an empty list rather than an error.
            papiService.deleteBlockUser(id, property)?.blocklistUsers ?: listOf()
        } catch (t: Throwable) {
            throw t.toRequestException()
        }
    }

    suspend fun deleteFollowings(followedId: List<String>): PapiFollowings? {
        return try {
            // The nullable service result is passed through, so a null here is not treated as a
            // failure.
            papiService.deleteFollowings(papiProperty, followedId.joinToString(","))
        } catch (t: Throwable) {
            throw t.toRequestException()
        }
    }

    suspend fun deleteFriends(ids: List<String>): PapiFriends {
        return try {
            papiService.deleteFriend(ids.joinToString(","), papiProperty)
        } catch (t: Throwable) {
            throw t.toRequestException()
        }
    }

    suspend fun deleteLottery(id: String) {
        try {
            val response = papiService.deleteLottery(id, papiProperty)

            // Response-typed calls do not throw on error status, so a non-2xx result is turned
            // into an HttpException here and then mapped like any other failure.
            if (!response.isSuccessful) throw HttpException(response)
        } catch (t: Throwable) {
            throw t.toRequestException()
        }
    }

    suspend fun deleteMessage(wssid: String, channelId: String, messageId: String) {
        try {
            val response = papiService.deleteMessage(wssid, channelId, papiProperty, messageId)
            if (!response.isSuccessful) { throw HttpException(response) }
        } catch (t: Throwable) {
            throw t.toRequestException()
        }
    }

    suspend fun banChannelMembers(wssid: String, channelId: String, userIds: List<String>, isBanned: Boolean) {
        try {
            // Uses the delete-members endpoint; isBanned is forwarded as-is to choose ban or
            // unban.
            val response = papiService.deleteChannelMembers(channelId, wssid, papiProperty, userIds.joinToString(","), isBanned)
            if (!response.isSuccessful) throw HttpException(response)
        } catch (t: Throwable) {
            throw t.toRequestException()
        }
    }

    /**
     * Unlike the other calls, this returns the raw Response, so a non-2xx status is not thrown and
     * the caller must check isSuccessful itself.
     */
    suspend fun checkServiceThrottle(action: String): Response<PapiServiceThrottle> {
        return try {
            // The first service parameter keeps its default value
            papiService.checkServiceThrottle(action = action)
        } catch (t: Throwable) {
            throw t.toRequestException()
        }
    }
}
