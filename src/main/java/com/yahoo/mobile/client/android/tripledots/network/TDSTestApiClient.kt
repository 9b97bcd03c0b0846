/*
 * Gives UI test code one entry point for channel, message, announcement, notification and block
 * operations. Each suspend method forwards straight to a single backend call, either on the shared
 * ApiClient or on the partner service taken from the internal core service. Most methods first log
 * their arguments under one tag, but leaveChannel, buildSingleTypeChannelId and postMessage do
 * not.
 */
package com.yahoo.mobile.client.android.tripledots.network

import androidx.annotation.VisibleForTesting

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.model.Announcements
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient

/**
 * Delegate the api to ui test codes.
 */
@VisibleForTesting
object TDSTestApiClient {
    private const val TAG = "TDSTestApiClient"
    /**
     * Resolved once, when the object is first accessed, so every method shares this service and
     * the partner service taken from it.
     */
    private val service = TDSCoreServiceManager.getInternalCoreService()
    private val partnerService = service.getPartnerService()

    suspend fun deleteAnnouncements(channelId: String, announcementIds: List<String>): Announcements {
        TDSLog.i(TAG, "deleteAnnouncements($channelId, $announcementIds)")
        return ApiClient.deleteAnnouncement(channelId, announcementIds)
    }

    suspend fun setChannelVisibility(channelId: String, isVisible: Boolean) {
        TDSLog.i(TAG, "setChannelVisibility($channelId, $isVisible)")
        partnerService.setChannelVisibility(channelId, isVisible)
    }

    suspend fun leaveChannel(channelId: String) {
        ApiClient.leaveChannel(channelId)
    }

    fun buildSingleTypeChannelId(myId: String, peerUserId: String): String {
        return partnerService.buildSingleTypeChannelId(myId, peerUserId)
    }

    suspend fun getChannel(channelId: String): TDSChannel {
        TDSLog.i(TAG, "getChannel($channelId)")
        return ApiClient.getChannel(channelId)
    }

    suspend fun postMessage(messageString: String?, channelId: String?, channelType: TDSChannelType) {
        val message = TDSMessageContentText(messageString).createMessage()
        // A null channelId is sent as an empty string, while a null messageString is passed to the
        // text content unchanged.
        partnerService.postMessage(channelId.orEmpty(), channelType, message)
    }

    suspend fun setNotificationEnabled(channelId: String, myUserId: String, isEnabled: Boolean) {
        TDSLog.i(TAG, "setNotificationEnabled($channelId, $myUserId, $isEnabled)")
        // Only the caller's own member entry is sent, with subscription carrying the enabled flag.
        ApiClient.putChannelMembers(channelId, listOf(
            TDSChannel.Member(userId = myUserId, subscription = isEnabled)
        ))
    }

    suspend fun setBlocked(peerUserId: String, isBlocked: Boolean) {
        TDSLog.i(TAG, "setBlocked($peerUserId, $isBlocked)")
        // True posts the peer to the blacklist, and false deletes the peer from it.
        if (isBlocked) {
            ApiClient.postBlacklist(peerUserId)
        } else {
            ApiClient.deleteBlacklist(peerUserId)
        }
    }
}
