/*
 * Tests HttpTransport reading a response body whose multibyte character straddles a read boundary,
 * and building a cookie header from the handshake cookie alone.
 */
package com.yahoo.onepush.notification.comet.transport

import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.util.concurrent.ConcurrentHashMap
import org.junit.Assert.assertEquals
import org.junit.Test

class HttpTransportTest {

    /** A push message whose Chinese text crosses the 1024-byte reads of the response body. */
    @Test
    fun aCharacterSplitAcrossTwoReadsComesBackWhole() {
        // The prefix is 10 ASCII bytes, so with 1013 "a"s the 1024th byte is the first of the
        // three UTF-8 bytes of 香.
        val body = "[{\"data\":\"" + "a".repeat(1013) + "香港\"}]"

        assertEquals(body, HttpTransport.readResponseBody(BufferedInputStream(ByteArrayInputStream(body.toByteArray()))))
    }

    @Test
    fun theHandshakeCookieIsSentAloneWhenNoCookieHeaderIsSet() {
        val transport = HttpTransport("https://pr.comet.example/comet")
        transport.lastSetCookie = "AWSALB=x;"
        val headers = ConcurrentHashMap<String, String>()
        transport.setHeaders(headers)

        assertEquals("AWSALB=x;", headers["cookie"])
    }
}
