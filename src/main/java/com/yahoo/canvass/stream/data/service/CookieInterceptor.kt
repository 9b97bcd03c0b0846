package com.yahoo.canvass.stream.data.service

import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.yahoo.canvass.api.CookieProvider
import com.yahoo.canvass.api.CookieRefreshListener
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * CookieInterceptor can be used to add auth cookies to all api calls which otherwise go unauthenticated
 */
class CookieInterceptor @Inject constructor(private val cookieProvider: CookieProvider?,
                                            private val aCookieProvider: ACookieProvider?,
                                            private val allowedUrl: String) : Interceptor {

    companion object {
        const val ERROR_UNAUTHORIZED = 401
        const val ERROR_FORBIDDEN = 403
        const val ERROR_BAD_REQUEST_OR_EXPIRED_COOKIES = 400
        /**
         * 1337 is outside the HTTP status range callers normally see, so a skipped request can be
         * told apart from any real server reply.
         */
        const val ERROR_SKIPPED_REQUEST = 1337

        const val REFRESH_TIMEOUT_IN_MS = (10 * 1000).toLong()
    }

    private fun addCookies(request: Request): Request {
        val builder = StringBuilder()
        cookieProvider?.getYTCookies()?.let(builder::append)

        // Append the A1 cookie and, when present, the A3 cookie.
        aCookieProvider?.getACookie()?.let { cookie ->
            builder.append(cookie.a1CookieHttpCookie.let { "${it.name}=${it.value};" })
            cookie.a3CookieHttpCookie?.let {
                builder.append("${it.name}=${it.value};")
            }
        }

        // A blank result leaves any Cookie header already on the request untouched.
        return if (builder.isNotBlank()) {
            request.newBuilder()
                    .header("Cookie", builder.toString())
                    .build()
        } else {
            request
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (!request.url.toString().startsWith(allowedUrl)) {
            // Guard clause to not add cookies if their request isn't to the Canvass API
            return chain.proceed(request)
        }

        val cookieValue = cookieProvider?.getYTCookies()

        // Profile lookups without a Y/T cookie are answered locally and never reach the network; a
        // null or blank cookie both count as absent.
        if (request.url.toString().contains("userprofile/me") && (cookieValue == null || cookieValue.isBlank())) {
            return Response.Builder()
                    .code(ERROR_SKIPPED_REQUEST)
                    .request(request)
                    .protocol(Protocol.HTTP_2)
                    .message("")
                    .body(ResponseBody.create("text/plain".toMediaTypeOrNull(), ""))
                    .build()
        }

        request = addCookies(request)

        val response = chain.proceed(request)
        val statusCode = response.code

        // 400, 401 and 403 are all treated as possibly stale cookies and trigger at most one
        // refresh and one retry per call.
        if (statusCode == ERROR_BAD_REQUEST_OR_EXPIRED_COOKIES || statusCode == ERROR_UNAUTHORIZED || statusCode == ERROR_FORBIDDEN) {
            // Means that the refresh was successful
            var refreshSuccessful = false
            val latch = CountDownLatch(1)
            // With no cookie provider nothing counts the latch down, so there is nothing to wait
            // for and the original response is returned at once.
            cookieProvider?.refreshCookies(object : CookieRefreshListener {
                override fun onSuccess() {
                    refreshSuccessful = true
                    latch.countDown()
                }

                override fun onError() {
                    latch.countDown()
                }
            })

            // We wait on this thread for the refresh to complete.
            if (cookieProvider != null) {
                latch.await(REFRESH_TIMEOUT_IN_MS, TimeUnit.MILLISECONDS)
            }

            // On timeout or error the original failing response is returned unchanged and still
            // open for the caller.
            if (refreshSuccessful) {
                // The first response must be closed before proceeding again on the same chain, or
                // its connection leaks.
                response.close()

                // Cookies are read again so the retry carries the refreshed values; the existing
                // Cookie header is replaced, not appended to.
                request = addCookies(request)
                return chain.proceed(request)
            }
        }

        return response
    }
}
