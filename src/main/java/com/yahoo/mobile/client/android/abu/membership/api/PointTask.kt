/*
 * Fetches the shopping point balance from the membership host on an injectable dispatcher, parsing
 * the reply with toShoppingPoint. The host can be swapped per instance through requestURL, which
 * returns the task for chaining.
 */
package com.yahoo.mobile.client.android.abu.membership.api

import androidx.annotation.VisibleForTesting

import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.membership.MembershipHostProvider
import com.yahoo.mobile.client.android.abu.membership.model.ShoppingPoint
import com.yahoo.mobile.client.android.abu.membership.model.toShoppingPoint

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PointTask @JvmOverloads constructor(private val dispatcher: CoroutineDispatcher = Dispatchers.IO) {

    companion object {
        const val TAG = "PointTask"

        const val REQUEST_PATH = "/api/membership/v2/shoppingpoint"
        private val REQUEST_URL = MembershipHostProvider.membershipApiHost
    }

    /**
     * Reassigned on every getShoppingPoint call, so it is initialized before use inside that call.
     */
    private lateinit var httpClient: JsonHttpClient
    /**
     * Defaults to the host captured once in the companion object.
     */
    private var requestURL: String = REQUEST_URL

    suspend fun getShoppingPoint(): ShoppingPoint {
        return withContext(dispatcher) {
            httpClient = JsonHttpClientFactory.createClient(requestURL)

            httpClient
                .suspendGet(REQUEST_PATH)
                .toShoppingPoint()
        }
    }

    /**
     * Takes effect on the next getShoppingPoint call, since the client is rebuilt each time.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun requestURL(requestURL: String): PointTask = apply {
        this.requestURL = requestURL
    }

}
