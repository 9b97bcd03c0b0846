/*
 * Builds an OkHttpClient and a Retrofit MerchantPortal service once, when the singleton is first
 * touched, and offers calls to fetch a passport token and to revoke an auth token. The debug flag
 * in AppAuthManager.configuration is read only during that initialization. It picks both the
 * logging interceptor and the base URL, so the configuration must be set before anything touches
 * Repository. Both methods return unexecuted Retrofit Calls, and the caller chooses whether to
 * execute or enqueue them.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.idb2b.network

import android.util.Log

import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.network.model.Introspect
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.network.model.PassportToken
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.network.model.RevokeToken
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.network.retrofit.MerchantPortal
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.openid.AppAuthManager

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object Repository {
    private val service: MerchantPortal
    private val httpClient: OkHttpClient
    private const val TAG = "Repository"

    fun getPassportToken(): Call<PassportToken> {
        Log.i(TAG, "Fetch passport token")
        // requireNotNull throws IllegalArgumentException when the current auth state holds no
        // access token, so call this only after authorization has produced one.
        val accessToken = requireNotNull(AppAuthManager.authStateManager.current.accessToken)
        val body = Introspect(accessToken)
        return service.introspect(body)
    }

    fun revokeAuthToken(accessToken: String, refreshToken: String?): Call<ResponseBody> {
        Log.i(TAG, "Revoke auth token")
        val body = RevokeToken(refreshToken)
        // The access token is sent as a Bearer string, for example abc becomes "Bearer abc", while
        // a null refresh token still yields a RevokeToken body.
        return service.revoke("Bearer $accessToken", body)
    }

    init {
        // Read, write and connect timeouts are each 10000 ms, which is 10 seconds.
        httpClient = OkHttpClient().newBuilder()
            .readTimeout(10000, TimeUnit.MILLISECONDS)
            .writeTimeout(10000, TimeUnit.MILLISECONDS)
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .apply {
                // Debug builds log full HTTP traffic
                if (AppAuthManager.configuration.debug) {
                    addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                }
            }
            .build()

        // A debug configuration targets the sandbox portal, otherwise production; Gson converts
        // the request and response bodies.
        service = Retrofit.Builder()
            .baseUrl(
                if (AppAuthManager.configuration.debug)
                    "https://sandbox.portal.example/"
                else
                    "https://portal.example/"
            )
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .build()
            .create(MerchantPortal::class.java)
    }
}
