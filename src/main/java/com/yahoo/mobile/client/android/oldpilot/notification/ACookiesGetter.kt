package com.yahoo.mobile.client.android.oldpilot.notification

import androidx.annotation.VisibleForTesting

import java.net.HttpCookie

/**
 * Visible for tests; otherwise it is meant to be used only inside this package.
 */
@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
interface ACookiesGetter {
    /**
     * Get ACookies including A1 cookie and optionally A3 cookie
     *
     * @param accountGUID the account GUID which is having registered notification endpoint
     *
     * @return ACookies including A1 cookie and optionally A3 cookie
     */
    suspend fun getACookies(
        accountGUID: String
    ): List<HttpCookie>
}
