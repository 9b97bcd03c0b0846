/*
 * Fetches user info for chunks of user ids concurrently, with one async request per chunk. Each
 * chunk goes to the gql client when UserProfileRegistry.isOneIM() is true, and to the papi
 * IM-users endpoint otherwise. The function then awaits every request and flattens the results in
 * list order.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.fetchImUsersChunks(
    property: String,
    userIdsChunk: List<List<String>>,
    userInfoDeferredList: MutableList<Deferred<List<UserInfo>>>,
): List<UserInfo> {
    // Deferreds are appended to the caller's list. Any entries already in it are awaited too, and
    // their users are included.
    for (userIds in userIdsChunk) {
        userInfoDeferredList.add(
            async {
                if (!UserProfileRegistry.isOneIM()) {
                    // A null users field gives an empty list for that chunk.
                    ApiClient.papiClient.getImUsers(userIds).users?.map { UserInfo.fromImUser(it) } ?: emptyList()
                } else {
                    ApiClient.gqlClient.getUserInfo(property, userIds).users ?: emptyList()
                }
            },
        )
    }

    return userInfoDeferredList.awaitAll().flatten()
}
