/*
 * Declares one suspending call that yields a channel payload string or null.
 */
package com.yahoo.mobile.client.android.tripledots.network.mock

interface MockGetChannelDispatcher {
    suspend fun getChannelJsonString(): String?
}
