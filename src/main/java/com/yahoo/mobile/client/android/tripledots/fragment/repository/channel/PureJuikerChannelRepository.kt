/*
 * A channel repository that overrides the base repository's member, moderation, user-profile and
 * header behaviour. Member and ban calls go through `service`, and deletion and existence checks
 * go through `partnerService`. User profiles come from the optional `userDataSource`, falling back
 * to defaults or empty lists whenever it is absent, returns nothing or throws. Outgoing messages
 * pass validation unchanged, and the header actions come from the config or the channel type's
 * defaults. Apart from the user data source, the class keeps no state of its own.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.repository.channel

import androidx.lifecycle.MutableLiveData

import com.yahoo.mobile.client.android.tripledots.TDSBadWordTreatment
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderDelegateConfig
import com.yahoo.mobile.client.android.tripledots.database.WebPageMetaLocalDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.loadUserProfilesFromApp
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDataDelegate
import com.yahoo.mobile.client.android.tripledots.listener.TDSApiResult
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelAction
import com.yahoo.mobile.client.android.tripledots.model.getDefaultActionSet
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.UserInfo

internal class PureJuikerChannelRepository(
    channelId: String,
    channelLiveData: MutableLiveData<TDSChannel?>,
    dataDelegate: TDSChannelDataDelegate? = null,
    spec: TDSChannelTabUiSpec,
    channelCache: ChannelCache,
    webPageMetaLocalDataSource: WebPageMetaLocalDataSource,
    private val userDataSource: TDSUserDataSource? = null,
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
    /**
     * Bans only when at least one requested user is a current member, but then sends the whole
     * list. For example, userIds [a, b] with members [b, c] intersect to {b}, so the service
     * receives [a, b]. If fetching the channel fails, the member list is empty and no ban request
     * is sent.
     */
    override suspend fun banChannelMembers(userIds: List<String>, isBanned: Boolean) {
        val channelMembers = getChannelMembers(channelId, null)
        val memberIds = channelMembers.mapNotNull { it.userId }
        if (userIds.intersect(memberIds.toSet()).isNotEmpty()) { // At least one of the users is in the channel.
            service.banChannelMembers(channelId, userIds, isBanned)
        }
    }

    /**
     * @return first part is the header actions, falling back to the default set for the channel type;
     * second part is always true
     */
    override fun computeHeaderConfig(
        channelType: TDSChannelType,
        config: TDSChannelHeaderDelegateConfig,
        isPreviewMode: Boolean
    ): Pair<Set<TDSChannelAction>, Boolean> {
        // Preview mode plays no part, and the second value is true in every case.
        return (config.actionSet ?: getDefaultActionSet(channelType)) to true
    }

    /**
     * Recalls the message as a one-element list through the partner service.
     */
    override suspend fun deleteMessage(messageId: String) {
        partnerService.recallMessage(listOf(messageId))
    }

    /**
     * Returns the cached channel's id only if the partner service confirms that it exists.
     * Otherwise `checkNotNull` throws IllegalStateException. A null channel or id throws without
     * calling the service.
     */
    override suspend fun ensureChannelExists(channelType: TDSChannelType): String {
        return checkNotNull(channel?.id?.takeIf { partnerService.isChannelExist(it) }) {
            "Can not ensure channel exists with type $channelType"
        }
    }

    /**
     * A failed fetch and a channel with no members both give an empty list, so callers cannot tell
     * them apart.
     */
    override suspend fun getChannelMembers(channelId: String, userId: String?): List<TDSChannel.Member> {
        return when (val result = service.getChannel(channelId)) {
            is TDSApiResult.Success -> result.response.members ?: emptyList()
            is TDSApiResult.Failure -> emptyList()
        }
    }

    /**
     * Takes the first profile returned for the single id. A missing data source, a null or empty
     * result, or any thrown error all give a default instance.
     */
    override suspend fun getUserInfo(userId: String): UserInfo {
        return try {
            this.userDataSource?.let { dataSource ->
                dataSource.loadUserProfilesFromApp(listOf(userId))
                    ?.map { im -> UserInfo.fromImUser(im) }
                    ?.firstOrNull() // Should have result if any.
            } ?: UserInfo.newDefaultInstance()
        } catch (e: Throwable) {
            UserInfo.newDefaultInstance()
        }
    }

    override suspend fun getUserInfoList(userIds: List<String>): List<UserInfo> {
        return try {
            // This early return exits the whole function, so an empty request never reaches the
            // data source.
            if(userIds.isEmpty()) {
                return emptyList()
            }
            this.userDataSource?.let { dataSource ->
                dataSource.loadUserProfilesFromApp(userIds)
                    ?.map { im -> UserInfo.fromImUser(im) }
                    ?: emptyList()
            } ?: emptyList()
        } catch (e: Throwable) {
            // Unlike `getUserInfo`, errors here are logged before falling back to an empty list.
            TDSLog.e(TAG, e.getStackTraceString())
            emptyList()
        }
    }

    override suspend fun validateMessage(
        message: TDSMessage,
        peerUserId: String?,
        badWordTreatment: TDSBadWordTreatment,
        channelId: String
    ): TDSMessage {
        // No filtering is applied, so the bad-word treatment, peer and channel id have no effect.
        return message
    }

    companion object {
        private const val TAG = "PureJuikerChannelRepository"
    }
}
