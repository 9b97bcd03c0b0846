package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.exception.GqlInvalidCrumbException
import com.yahoo.mobile.client.android.tripledots.model.BizConnectAnnouncementResult
import com.yahoo.mobile.client.android.tripledots.model.Blacklist
import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQna
import com.yahoo.mobile.client.android.tripledots.model.Token
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectFriend
import com.yahoo.mobile.client.android.tripledots.model.mapi.MapiOrderViewType
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBlockUserResponse
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFollowing
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFriend
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSOrderMessageExtra
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import kotlinx.coroutines.withContext

internal object ApiClient {

    suspend fun getBizConnectAnnouncement(): BizConnectAnnouncementResult? {
        return gqlClient.getBizConnectAnnouncement()
    }

    /**
     * Retries at most once: the recursive call passes shouldRetry = false, so a second
     * GqlInvalidCrumbException is rethrown rather than looping.
     */
    suspend fun deleteBizConnectFriends(entityIdList: List<String>, shouldRetry: Boolean): TDSBizConnectFriend? {
        // The crumb is fetched on every call, including the retry, so the second attempt sends a
        // freshly obtained crumb.
        val crumb = getCrumb()
        // Ids are sent as one comma-separated string; an empty list yields an empty string.
        val entityIds = entityIdList.joinToString(separator = ",")
        return try {
            gqlClient.deleteFriends(crumb, entityIds)
        } catch (exception: Throwable) {
            // A rejected crumb is retried once
            if (exception is GqlInvalidCrumbException && shouldRetry) {
                deleteBizConnectFriends(entityIdList, false)
            } else {
                // Any other failure, or a crumb failure once retries are spent, propagates
                // unchanged to the caller.
                throw exception
            }
        }
    }

    suspend fun getBizConnect(entityId: String, includeFields: String?): TDSBizConnectEntity? {
        return gqlClient.getBizConnect(entityId, includeFields)
    }

    suspend fun getBizConnectByAlias(
            alias: String, includedFields: List<String>?): TDSBizConnectEntity? {
        // Only the first matching entity is returned; null comes back when entities is null or
        // empty.
        return gqlClient.queryBizConnect(
                aliases = alias,
                fields = includedFields?.joinToString(separator = ",")).entities?.firstOrNull()
    }

    suspend fun fetchAndUpdateToken(withCache: Boolean = true): Token? {
        // Token fetching and updating always run on TDSDispatchers.main, whatever context the
        // caller suspends from.
        return withContext(TDSDispatchers.main) { fetchAndUpdateTokenBlock(withCache) }
    }

    suspend fun deleteLottery(id: String) {
        papiClient.deleteLottery(id)
    }

    suspend fun getAuctionOrder(orderId: String, type: MapiOrderViewType): TDSOrderMessageExtra? {
        return mapiClient.getOrder(orderId, type)
    }

    suspend fun getAutoQnaList(userId: String) : List<TDSAutoQna>? {
        return papiClient.getAutoQnaList(userId)
    }

    suspend fun deleteScheduledMessageOrders(scheduleId: String) {
        // The caller name is passed along with the wssid lookup so each operation is told apart
        // there.
        val wssid = getWssidWithRetry(caller = "deleteScheduledMessageOrders")
        val papiProperty = TDSEnvironment.configProvider.papiProperty
        papiClient.deleteScheduledMessageOrders(wssid, scheduleId, papiProperty)
    }

    suspend fun deleteMessage(channelId: String, messageId: String) {
        val wssid = getWssidWithRetry(caller = "deleteMessage")
        papiClient.deleteMessage(wssid, channelId, messageId)
    }

    suspend fun deleteFollowings(followedId: List<String>): List<PapiFollowing>? {
        // A null response yields null rather than an empty list.
        return papiClient.deleteFollowings(followedId)?.followings
    }

    suspend fun deleteFriends(ids: List<String>): List<PapiFriend>? {
        return papiClient.deleteFriends(ids)?.friends
    }

    suspend fun deleteBlacklist(userId: String): Blacklist? {
        val wssid = getWssidWithRetry(caller = "deleteBlacklist")
        return papiClient.deleteBlacklist(wssid, userId)
    }

    suspend fun deleteBlockUser(id: String): List<PapiBlockUserResponse>? {
        return papiClient.deleteBlockUser(id, TDSEnvironment.configProvider.papiProperty)
    }
}
