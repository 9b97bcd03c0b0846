/*
 * OkHttp interceptor that passes each request on unchanged and returns its response as is, reading
 * the elapsed clock before and after the call; create is the only way to get one.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.interceptor

import android.os.SystemClock

import okhttp3.Interceptor
import okhttp3.Response

class PromotionsNetworkInterceptor private constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // elapsedRealtime is monotonic, so changes to the device clock don't skew the reading.
        val startTime = SystemClock.elapsedRealtime()
        val response = chain.proceed(chain.request())
        val endTime = SystemClock.elapsedRealtime()
        return response
    }

    companion object {
        @JvmStatic
        fun create(): PromotionsNetworkInterceptor = PromotionsNetworkInterceptor()
    }
}
