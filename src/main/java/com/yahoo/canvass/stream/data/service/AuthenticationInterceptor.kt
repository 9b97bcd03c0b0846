/*
 * Adds authentication to OkHttp calls whose URL begins with allowedUrl, and passes all other calls
 * through untouched. A matching request gets a bearer token, a Cookie header built from the cookie
 * provider and a cpNamespace query parameter before it is sent. A request for the logged-in user
 * details with no usable token is never sent; a locally built response with code 1337 is returned
 * instead. On a 400, 401 or 403 reply, it asks the provider to refresh the token and blocks the
 * calling thread for up to ten seconds. If the refresh succeeds, it closes the first response and
 * resends once with the new token.
 */
package com.yahoo.canvass.stream.data.service

import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.yahoo.canvass.api.AuthenticationProvider
import com.yahoo.canvass.api.TokenRefreshListener
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class AuthenticationInterceptor @Inject constructor(
        private val authenticationProvider: AuthenticationProvider?,
        private val aCookieProvider: ACookieProvider?,
        private val cpNamespace: String?,
        private val allowedUrl: String
) : Interceptor {

    companion object {
        const val ERROR_BAD_REQUEST_OR_EXPIRED_CREDENTIALS = 400
        const val ERROR_UNAUTHORIZED = 401
        /**
         * Not an HTTP status: it is the code given to the locally built response for a skipped
         * request.
         */
        const val ERROR_SKIPPED_REQUEST = 1337
        const val ERROR_FORBIDDEN = 403
        const val REFRESH_TIMEOUT_IN_MS = 10000L
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // Allow SDK to pass through APIs added by client
        if (!originalRequest.url.toString().startsWith(allowedUrl)) {
            return chain.proceed(originalRequest)
        }
        val userInfoAccessToken = authenticationProvider?.getToken()
        // Skip the logged-in user request when there is no token
        if(originalRequest.url.toString().contains(CanvassApi.LOGGED_IN_USER_DETAILS) &&
                        (userInfoAccessToken == null || userInfoAccessToken.isBlank())) {
            val response: Response = Response.Builder()
                    .code(ERROR_SKIPPED_REQUEST)
                    .request(originalRequest)
                    .protocol(Protocol.HTTP_2)
                    .message("")
                    .body(ResponseBody.create("text/plain".toMediaTypeOrNull(), ""))
                    .build()
            return response
        }
        var modifiedRequest : Request = addAuthorizationHeader(originalRequest)
        // Adding cookie to the header for authentication
        val cookies = StringBuilder()
        // Each cookie pair ends in a semicolon, for example A1=x;A3=y; and the A3 pair is added
        // only when the provider has one.
        aCookieProvider?.getACookie()?.let {
            val a1Cookie = it.a1CookieHttpCookie
            cookies.append("${a1Cookie.name}=${a1Cookie.value};")
            it.a3CookieHttpCookie?.let { a3Cookie ->
                cookies.append("${a3Cookie.name}=${a3Cookie.value};")
            }
        }

        if (!cookies.isBlank()) {
            // header() replaces any Cookie header already on the request rather than adding a
            // second one.
            modifiedRequest = modifiedRequest.newBuilder().header("Cookie", cookies.toString()).build()
        }

        // Adding namespace as query parameter
        if (!cpNamespace.isNullOrBlank()) {
            val url = modifiedRequest.url.newBuilder()
                    .addQueryParameter("cpNamespace", cpNamespace)
                    .build()
            modifiedRequest = modifiedRequest.newBuilder().url(url).build()
        }

        val response = chain.proceed(modifiedRequest)

        if (response.code == ERROR_BAD_REQUEST_OR_EXPIRED_CREDENTIALS
            || response.code == ERROR_UNAUTHORIZED
            || response.code == ERROR_FORBIDDEN) {
            // Both callbacks count the latch down, so await returns as soon as either one fires.
            val completeSignal = CountDownLatch(1)
            var isRefreshTokenSuccessful = false
            authenticationProvider?.refreshToken(object : TokenRefreshListener {
                override fun onSuccess() {
                    isRefreshTokenSuccessful = true
                    completeSignal.countDown()
                }

                override fun onError() {
                    completeSignal.countDown()
                }
            })
            // With no provider, nothing could count the latch down, so the wait is skipped and the
            // original error response is returned.
            if (authenticationProvider != null) {
                completeSignal.await(REFRESH_TIMEOUT_IN_MS, TimeUnit.MILLISECONDS)
            }
            if (isRefreshTokenSuccessful) {
                //close already opened response
                response.close()
                // The retry keeps the cookies and namespace already on modifiedRequest, and
                // header() swaps in the refreshed token. Its response is returned as is, even if
                // it fails again.
                return chain.proceed(addAuthorizationHeader(modifiedRequest))
            }
        }

        return response
    }

    /**
     * Returns the request unchanged when there is no provider or the token is null or blank.
     */
    private fun addAuthorizationHeader(originalRequest: Request): Request {
        var modifiedRequest : Request = originalRequest
        authenticationProvider?.getToken()?.let {
             if (it.isNotBlank()) {
                modifiedRequest = originalRequest.newBuilder()
                        .header("Authorization", "Bearer $it")
                        .build()
            }
        }
        return modifiedRequest
       }
}
