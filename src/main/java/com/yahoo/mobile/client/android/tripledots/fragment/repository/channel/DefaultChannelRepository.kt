/*
 * Supplies the default channel data source by adding user lookup and message validation on top of
 * BaseChannelRepository, to which every constructor argument is handed unchanged. User data comes
 * from ApiClient through one of two endpoints, chosen by
 * TDSEnvironment.configProvider.useImGlobalProfile (and, for single lookups,
 * UserProfileRegistry.isOneIM()). Single lookups also fill the shared ChannelCache. Lookup
 * failures become default or empty results, while validation failures reach the caller.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.repository.channel

import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.tripledots.TDSBadWordTreatment
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.database.WebPageMetaLocalDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDataDelegate
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient

internal class DefaultChannelRepository(
    channelId: String,
    channelLiveData: MutableLiveData<TDSChannel?>,
    dataDelegate: TDSChannelDataDelegate? = null,
    spec: TDSChannelTabUiSpec,
    channelCache: ChannelCache,
    webPageMetaLocalDataSource: WebPageMetaLocalDataSource,
    mediaUploader: MediaUploader? = null,
    progressUpdateHandler: ((Int) -> Unit)? = null,
    onMessageAppended: () -> Unit
) : BaseChannelRepository(
    channelId,
    channelLiveData,
    dataDelegate,
    spec,
    channelCache,
    webPageMetaLocalDataSource,
    mediaUploader,
    progressUpdateHandler,
    onMessageAppended
) {
    companion object {
        private const val TAG = "DefaultChannelRepository"
    }

    /**
     * Uses the IM user endpoint only when the global-profile flag is on and isOneIM() is false;
     * any Throwable from either path yields UserInfo.newDefaultInstance() rather than an
     * exception.
     */
    override suspend fun getUserInfo(userId: String): UserInfo {
        return try {
            when {
                TDSEnvironment.configProvider.useImGlobalProfile && !UserProfileRegistry.isOneIM() -> {
                    UserInfo.fromImUser(ApiClient.getImUser(userId))
                }
                else -> {
                    // Cache every returned user before picking the requested one
                    ApiClient.getUserInfo(listOf(userId)).apply {
                        // Entries with a null id are skipped when caching. If no returned entry
                        // matches userId, for example a response holding only other users, the
                        // default instance is returned.
                        users?.forEach { info ->
                            info.id?.let { channelCache.saveCachedUserInfo(it,info) }
                        }
                    }.users?.firstOrNull { it.id == userId } ?: UserInfo.newDefaultInstance()
                }
            }
        } catch (t: Throwable) { UserInfo.newDefaultInstance() }
    }

    /**
     * Unlike getUserInfo, this chooses the endpoint by the flag alone, ignoring isOneIM(), and
     * caches nothing.
     */
    override suspend fun getUserInfoList(userIds: List<String>): List<UserInfo> {
        return try {
            when {
                // An empty id list returns at once without a network call.
                userIds.isEmpty() -> emptyList()
                TDSEnvironment.configProvider.useImGlobalProfile -> {
                    ApiClient.getImUsersV2(userIds).users ?: emptyList()
                }
                else -> {
                    ApiClient.getUserInfo(userIds).users ?: emptyList()
                }
            }
        } catch (t: Throwable) {
            // Errors are logged, then swallowed as an empty list.
            TDSLog.e(TAG, t.getStackTraceString())
            emptyList()
        }
    }

    override suspend fun validateMessage(
        message: TDSMessage,
        peerUserId: String?,
        badWordTreatment: TDSBadWordTreatment,
        channelId: String
    ): TDSMessage {
        // No try/catch here, so ApiClient failures propagate to the caller.
        return ApiClient.postValidateMessage(message, peerUserId, channelId, badWordTreatment, false)
    }
}
