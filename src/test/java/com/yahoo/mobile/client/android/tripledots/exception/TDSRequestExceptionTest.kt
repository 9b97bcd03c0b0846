package com.yahoo.mobile.client.android.tripledots.exception

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class TDSRequestExceptionTest {
    /** A gateway's HTML error page, which carries no error of the API, reports the service as unavailable. */
    @Test
    fun anHtmlErrorPageIsTheServiceUnavailable() {
        val page = "<html><body><h1>502 Bad Gateway</h1></body></html>".toResponseBody("text/html".toMediaType())
        val error = TDSRequestException.Factory.create(HttpException(Response.error<Any>(502, page)))
        assertEquals(TDSRequestException.Type.ServiceUnavailable, error.type)
    }
}
