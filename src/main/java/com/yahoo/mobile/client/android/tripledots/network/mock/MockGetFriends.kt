/*
 * Pairs two suspending calls, one fetching and one deleting friends, each returning a nullable
 * string.
 */
package com.yahoo.mobile.client.android.tripledots.network.mock

interface MockGetFriends {
    suspend fun getFriends(): String?
    suspend fun deleteFriends(): String?
}
