/*
 * Fetches the explore banner result and, when the user is logged in to Yahoo, fills in each
 * banner's isFriend flag from a friend-status lookup keyed by the banner's entity id. The banner
 * request runs first. The friend lookup runs only after it returns, because it needs the banner
 * ids.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectFriendStatus
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreNtkBannerResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.exploreNtkBannerResult(): ExploreNtkBannerResult? {
    val ntkBannerDeferred =
        async {
            deferredNtkBannerResult()
        }

    // A null banner result ends the whole call with null, and no friend lookup is made.
    val result = ntkBannerDeferred.await() ?: return null
    val banners = result.banners

    val friendsStatus = if (!UserProfileRegistry.isYahooLoggedIn()) {
        emptyMap()
    } else {
        // Entity ids of the banners; null when there are none
        val targetIds = banners?.mapNotNull { it.entity?.id }?.takeIf { it.isNotEmpty() }
        async {
            // With no ids, the lookup yields an empty list instead of calling the API, so the
            // status map comes out empty.
            val ids = targetIds ?: return@async emptyList<BizConnectFriendStatus>()
            ApiClient.getFriendsStatus(ids)
        }.await()
            ?.associate { it.targetId to it.isFriend }
    }

    // The status map can be null or empty, for example when logged out, when the API returns null,
    // or when there are no ids. In that case the result is returned unchanged.
    if (!banners.isNullOrEmpty() && !friendsStatus.isNullOrEmpty()) {
        val newBanners =
            banners.map { banner ->
                val id = banner.entity?.id ?: return@map banner
                // A banner whose id is missing from the map gets isFriend false. A banner with no
                // entity id is kept as it is.
                banner.copy(isFriend = friendsStatus[id] ?: false)
            }.toList()
        return result.copy(banners = newBanners)
    }

    return result
}
