/*
 * Declares one suspending call that returns explore categories as a nullable string.
 */
package com.yahoo.mobile.client.android.tripledots.network.mock

interface MockGetExploreCategoriesDispatcher {
    suspend fun getExploreCategoriesJsonString(): String?
}
