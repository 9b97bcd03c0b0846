/*
 * Turns an ApiCredentialProvider into an OkHttp interceptor that rewrites each outgoing request
 * before it is sent. Every request gets the provider's User-Agent. A credential header is then
 * chosen by the current user profile type, and the rewritten request proceeds down the chain, with
 * any failure rethrown as an IOException.
 */
@file:JvmName("ApiCredentialProviderKt")

package com.yahoo.mobile.client.android.tripledots.network

import android.net.Uri

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfileType
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

import java.io.IOException

import okhttp3.Interceptor

/**
 * Create an Interceptor to automatic add credential to request
 */
@Suppress("DEPRECATION")
internal fun ApiCredentialProvider.asInterceptor() = Interceptor {
    val builder = it.request().newBuilder()

    builder.header("User-Agent", getUserAgent())

    // Profile types other than Yahoo and B2b get no credential header.
    when (UserProfileRegistry.getCurrentUserProfileType()) {
        TDSUserProfileType.Yahoo -> {
            getCookie()?.let { cookie ->
                builder.addHeader("Cookie", cookie)
            }
        }
        TDSUserProfileType.B2b -> {
            // Use jwt when call PAPI
            if (Uri.parse(TDSEnvironment.config.apiEnv.papiHost).host == it.request().url.host) {
                getJwtToken()?.let { jwtToken ->
                    builder.addHeader(
                        "Authorization",
                        "Bearer $jwtToken"
                    )
                }
            } else {
                getB2bToken()?.let { b2bToken ->
                    builder.addHeader(
                        "Authorization",
                        "YAHOO-MP $b2bToken"
                    )
                }
            }
        }
        else -> {}
    }

    try {
        it.proceed(builder.build())
    } catch (e: Throwable) {
        TDSLog.w("ApiCredentialProvider", "error handled while call chain.proceed() with error: ${e.getStackTraceString()}")
        // An IOException is rethrown as it is. Any other throwable is wrapped with its message and
        // kept as the cause, so callers only ever see IOException.
        throw if (e is IOException) {
            e
        } else {
            IOException(e.message, e)
        }
    }
}
