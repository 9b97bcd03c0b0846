/*
 * Fetches user-targeting data through a GraphQL service and returns it as a Result. Each call
 * first gets a fresh service from the provider and the user cookies from the cookie manager.
 * getMcsUserTargetBanner sends only the cookies, while getUserTarget also sends a request body
 * that carries the shopping token. Any thrown exception, including a null response, comes back as
 * a failed Result instead of escaping.
 */
package com.yahoo.mobile.client.android.mcs.network.repository

import com.yahoo.mobile.client.android.mcs.model.ShpUserTargeting
import com.yahoo.mobile.client.android.mcs.network.MCSShoppingCookieManager
import com.yahoo.mobile.client.android.mcs.network.MCSShoppingTokenManager
import com.yahoo.mobile.client.android.mcs.network.gql.MCSGraphQLBodyBuilder
import com.yahoo.mobile.client.android.mcs.network.gql.MCSGraphQLService
import com.yahoo.mobile.client.android.mcs.network.service.MCSAPIServiceProvider

class UserTargetRepository(
    private val graphQLServiceProvider: MCSAPIServiceProvider<MCSGraphQLService>,
    private val userTokenManager: MCSShoppingTokenManager,
    private val cookieManager: MCSShoppingCookieManager
) {
    suspend fun getMcsUserTargetBanner(): Result<ShpUserTargeting> = runCatching {
        val service = graphQLServiceProvider.provideService()
        val cookies = cookieManager.getUserCookies()
        // The !! turns a null response into a NullPointerException, which runCatching reports as a
        // failure.
        return@runCatching service.getMcsUserTargetingBanner(cookies)!!
    }

    suspend fun getUserTarget(): Result<ShpUserTargeting> = runCatching {
        // If no shopping token is available, the authToken field is still sent, holding an empty
        // string.
        val token = userTokenManager.getShoppingToken()?.token.orEmpty()
        val body = MCSGraphQLBodyBuilder().add("authToken", token).build()

        val service = graphQLServiceProvider.provideService()
        val cookies = cookieManager.getUserCookies()
        return@runCatching service.getUserTargetings(cookies, body)!!
    }
}
