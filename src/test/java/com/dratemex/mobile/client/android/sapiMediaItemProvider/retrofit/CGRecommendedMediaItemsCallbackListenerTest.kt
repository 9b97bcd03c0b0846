/*
 * Checks that three Retrofit callback listeners for related and recommended videos pass a server
 * error (HTTP 500 with an empty body) to their MediaItemResponseListener as exactly one empty
 * list. Each test builds its listener directly and calls response on it as Retrofit would. It then
 * idles the Robolectric main looper, so anything posted to the main thread has run before the
 * asserts count the deliveries.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit

import android.app.Application
import android.os.Looper
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.NCPRecommendedVideoResponse
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.Response
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CGRecommendedMediaItemsCallbackListenerTest {
    private val url = "https://video-api.yql.corp.example/v1/related"

    /** A server error from the recommendation endpoint answers the one waiting for items, with none. */
    @Test
    fun aServerErrorAnswersWithNoItems() {
        // Each list the listener delivers is kept, so the asserts can check how many answers came
        // (one) and that the answer was empty.
        val got = mutableListOf<List<*>>()
        val listener = MediaItemResponseListener<SapiMediaItem> { got.add(it) }
        // Nulls fill the call and the second constructor argument; only the error response drives
        // the outcome checked here.
        CGRecommendedMediaItemsCallbackListener(SapiMediaItem(), null, listener, url)
            .response(null, Response.error(500, "".toResponseBody()))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, got.size)
        assertTrue(got[0].isEmpty())
    }

    /** The same holds for the other recommendation endpoint (NCP). */
    @Test
    fun aServerErrorFromNcpAnswersWithNoItems() {
        val got = mutableListOf<List<*>>()
        val listener = MediaItemResponseListener<SapiMediaItem> { got.add(it) }
        @Suppress("UNCHECKED_CAST")
        val call = Proxy.newProxyInstance(Call::class.java.classLoader, arrayOf(Call::class.java)) { _, _, _ -> null }
            as Call<NCPRecommendedVideoResponse>
        NcpRecommendedMediaItemsCallbackListener(SapiMediaItem(), null, listener, url)
            .response(call, Response.error(500, "".toResponseBody()))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, got.size)
        assertTrue(got[0].isEmpty())
    }

    /** The same holds for the request that then fetches the recommended items themselves. */
    @Test
    fun aServerErrorFetchingTheRecommendedItemsAnswersWithNoItems() {
        val got = mutableListOf<List<*>>()
        val listener = MediaItemResponseListener<SapiMediaItem> { got.add(it) }
        // The telemetry listener overrides nothing, so it relies on the interface's default
        // methods. The one-item recommended list must not come back: the server error has to give
        // an empty answer instead.
        MediaItemCallbackListenerWithRecommendationInstrumentation(SapiMediaItem(),
            object : VideoAPITelemetryListener<SapiMediaItem> {}, listener, url, listOf(SapiMediaItem()))
            .response(null, Response.error(500, "".toResponseBody()))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, got.size)
        assertTrue(got[0].isEmpty())
    }
}
