package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdApiResponse
import com.quatador.mobile.privacy.ConsentRecord
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Callback

@RunWith(RobolectricTestRunner::class)
class ConnectIdRequestTest {

    @Test
    fun aRequestCanceledInFlightEndsQuietly() {
        var networkCallback: Callback<ConnectIdApiResponse>? = null
        val config = ConnectIdRequest.Config("user@example.com", ConsentRecord("guid-1", emptyMap()), null, "A3=d=abc", false)
        val request = object : ConnectIdRequest(config) {
            override fun enqueueCall(callback: Callback<ConnectIdApiResponse>) {
                networkCallback = callback
            }
        }
        var completions = 0
        request.begin { _, _, _, _ -> completions++ }

        // A new refresh replaces the request while its call is in flight; the canceled call then
        // fails back on the network callback, as OkHttp reports it.
        request.cancel()
        val call = request.call!!
        assertTrue(call.isCanceled)
        networkCallback!!.onFailure(call, IOException("Canceled"))

        assertEquals(0, completions)
    }
}
