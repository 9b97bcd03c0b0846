/*
 * Loads the user's category profile from the Prism service, sending the cookie manager's user
 * cookies with the request, and wraps any failure in a Result.
 */
package com.yahoo.mobile.client.android.mcs.network.repository

import com.yahoo.mobile.client.android.mcs.model.MCSPersonalInformation
import com.yahoo.mobile.client.android.mcs.network.MCSShoppingCookieManager
import com.yahoo.mobile.client.android.mcs.network.prism.MCSPrismService

public class MCSPrismRepository internal constructor(
    private val prismService: MCSPrismService,
    private val cookieManager: MCSShoppingCookieManager
) {
    public suspend fun getCategoryPersonalInformation(): Result<MCSPersonalInformation> = runCatching {
        // Cookies are read inside runCatching, so a failure here also ends as a failed Result.
        val userCookies = cookieManager.getUserCookies()
        // Requests the categoryProfile field of the shopping property; the !! turns a null body
        // into a failure.
        prismService.getPersonalInformation(
            cookie = userCookies,
            property = SHOPPING_PROFILE_NAME,
            fields = CATEGORY_PROFILE_NAME
        )!!
    }

    private companion object {
        private const val SHOPPING_PROFILE_NAME = "shopping"
        private const val CATEGORY_PROFILE_NAME = "categoryProfile"
    }
}
