/*
 * Declares one suspending call that returns declared categories as a nullable string.
 */
package com.yahoo.mobile.client.android.tripledots.network.mock

interface MockGetDeclaredCategoriesDispatcher {
    suspend fun getDeclaredCategories(): String?
}
