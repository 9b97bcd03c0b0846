package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data

import com.sun.net.httpserver.HttpServer
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RushBuyEcDataSourceTest {
    @get:Rule
    val device = OnDevice()

    /** An answer without reward info gives no announcement, which the rush buy list and the tab's bubble do without. */
    @Test
    fun anAnswerWithoutRewardInfoGivesNoAnnouncement() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/app/mcs/v1/rewardInfo") { ex ->
            val body = """{"data":{}}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        // The EC host has no stand-in server: every client that the factory makes asks this one instead.
        val defaultClient = JsonHttpClientFactory::class.java.getDeclaredField("jsonHttpClientDefaultClient").apply { isAccessible = true }
        defaultClient.set(null, JsonHttpClient.Builder("http://127.0.0.1:${server.address.port}").build())
        try {
            assertNull(runBlocking { RushBuyEcDataSource().fetchRushBuyAnnouncement() })
        } finally {
            defaultClient.set(null, null)
            server.stop(0)
        }
    }
}
