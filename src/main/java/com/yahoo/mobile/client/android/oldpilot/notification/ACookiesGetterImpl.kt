/*
 * Fetches the A1 cookie for an account from ACookieProvider, plus the A3 cookie when present.
 * getACookieData turns the provider's callback into a suspending call on the IO dispatcher.
 * getACookies then turns the result into a cookie list of one or two items.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import android.app.Application

import com.evnolin.mobile.acookieprovider.ACookieCallback
import com.evnolin.mobile.acookieprovider.ACookieData
import com.evnolin.mobile.acookieprovider.ACookieProvider

import java.net.HttpCookie

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ACookiesGetterImpl(
    private val application: Application
) : ACookiesGetter {

    override suspend fun getACookies(
        accountGUID: String
    ): List<HttpCookie> = getACookieData(accountGUID).let {
        // A1 always comes first, and A3 is added only when it is non-null.
        it.a3CookieHttpCookie?.let { a3HttpCookie ->
            listOf(it.a1CookieHttpCookie, a3HttpCookie)
        } ?: listOf(it.a1CookieHttpCookie)
    }

    /**
     * Bridge the ACookieProvider callback style code into coroutine
     */
    private suspend fun getACookieData(accountGUID: String): ACookieData = withContext(Dispatchers.IO) {
        // Suspends until onACookieReady resumes it. requireNotNull throws IllegalArgumentException
        // when getInstance returns null.
        suspendCoroutine { continuation ->
            requireNotNull(ACookieProvider.getInstance(application)).getACookieForAccount(
                accountGUID,
                object : ACookieCallback {
                    override fun onACookieReady(aCookieData: ACookieData) {
                        continuation.resume(aCookieData)
                    }
                }
            )
        }
    }
}
