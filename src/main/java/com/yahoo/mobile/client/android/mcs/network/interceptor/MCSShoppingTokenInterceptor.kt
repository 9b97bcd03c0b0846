package com.yahoo.mobile.client.android.mcs.network.interceptor

import com.yahoo.mobile.client.android.mcs.model.ShpToken
import com.yahoo.mobile.client.android.mcs.network.MCSShoppingCookieManager
import com.yahoo.mobile.client.android.mcs.network.MCSShoppingTokenManager
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.net.HttpURLConnection

internal class MCSShoppingTokenInterceptor(
    private val tokenManager: MCSShoppingTokenManager,
    private val cookieManager: MCSShoppingCookieManager
) : Interceptor {
    /**
     * Interception:
     * 1. Add the token from [MCSShoppingTokenManager.getShoppingToken]; if it carries an error,
     * refresh cookies and fetch a new token.
     * 2. On an unauthorized response, get a token with [MCSShoppingCookieManager.refreshCookies] called inside,
     * and set the auth token on a new request.
     * 3. Proceed with the new request in place of the current one.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // Blocks the OkHttp thread until the token lookup finishes; interceptors are synchronous.
        val token: ShpToken? = runBlocking {
            tokenManager.getShoppingToken(false)
        }
        val request = chain.request()
        // With no token the request goes out unchanged, without an authToken parameter.
        if (token == null) {
            return chain.proceed(request)
        }

        // If refreshing fails to produce a valid token, the original request still proceeds
        // without authToken.
        if (token.error != null) {
            return buildRequestWithRefreshedCookie(request)
                ?.let(chain::proceed) ?: chain.proceed(request)
        }

        val response = updateQueryParameters(request, token.token.orEmpty()).let { newRequest ->
            chain.proceed(newRequest)
        }

        // Retries once with a freshly fetched token; the first response must be closed before
        // proceeding again, since OkHttp does not allow a second proceed while its body is open.
        if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            val newRequest = buildRequestWithRefreshedCookie(request)
            if (newRequest != null) {
                response.close()
                return chain.proceed(newRequest)
            }
        }
        return response
    }

    private fun buildRequestWithRefreshedCookie(request: Request): Request? {
        val token = runBlocking {
            cookieManager.refreshCookies().let { cookie ->
                tokenManager.fetchTokenWithCookie(cookie)
            }
        }
        // Only an explicitly invalid token aborts; a null token yields a request with an empty
        // authToken value.
        if (token?.isValid() == false) {
            return null
        }
        return updateQueryParameters(request, token?.token.orEmpty())
    }

    /**
     * Adds rather than replaces, so the refresh paths start from the original request to avoid a
     * duplicate authToken parameter.
     */
    private fun updateQueryParameters(request: Request, token: String): Request {
        val url = request.url.newBuilder()
            .addQueryParameter("authToken", token)
            .build()
        return request.newBuilder()
            .url(url)
            .build()
    }
}
