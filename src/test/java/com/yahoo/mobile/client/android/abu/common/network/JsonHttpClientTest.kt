/*
 * Builds two JSON HTTP clients with different base URLs, auth interceptors and timeouts. It
 * creates each one's OkHttp client and checks that neither took the other's settings.
 */
package com.yahoo.mobile.client.android.abu.common.network

import android.app.Application
import okhttp3.Interceptor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JsonHttpClientTest {
    /** Two clients with their own auth interceptors and timeouts each send through their own. */
    @Test
    fun eachClientKeepsItsOwnInterceptorAndTimeout() {
        // init() is called once, before either builder is used.
        JsonHttpClient.init()
        val first = Interceptor { it.proceed(it.request()) }
        val second = Interceptor { it.proceed(it.request()) }
        val firstClient = JsonHttpClient.Builder("https://a.example/").oathInterceptor(first).build()
        val secondClient = JsonHttpClient.Builder("https://b.example/").oathInterceptor(second).timeout(3000L).build()

        firstClient.initHttpClient()
        secondClient.initHttpClient()

        // Each client's interceptor list must hold exactly its own interceptor. Only the second
        // client's connect timeout is checked, at 3000 milliseconds.
        assertEquals(listOf(first), firstClient.client!!.interceptors)
        assertEquals(listOf(second), secondClient.client!!.interceptors)
        assertEquals(3000, secondClient.client!!.connectTimeoutMillis)
    }
}
