/*
 * Declares one suspending call that returns channel categories as a nullable string.
 */
package com.yahoo.mobile.client.android.tripledots.network.mock

interface MockGetChannelCategoriesDispatcher {
    suspend fun getChannelCategoriesJsonString(): String?
}
