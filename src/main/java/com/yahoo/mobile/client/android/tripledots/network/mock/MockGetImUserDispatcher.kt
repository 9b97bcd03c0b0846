/*
 * Pairs suspending get and put calls for the ImUser, each returning a nullable string.
 */
package com.yahoo.mobile.client.android.tripledots.network.mock

interface MockGetImUserDispatcher {
    suspend fun getImUserJsonString(): String?
    suspend fun putImUserJsonString(): String?
}
