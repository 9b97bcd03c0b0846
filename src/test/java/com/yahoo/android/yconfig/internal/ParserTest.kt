/*
 * Checks the config Parser on one JSON object holding a null and a number, read once through
 * Android's JsonReader and once through Gson's, and checks how cached entries are keyed. Both
 * readers must yield the same map, with the null kept as a value rather than ending the object.
 */
package com.yahoo.android.yconfig.internal

import android.app.Application
import android.util.JsonReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.StringReader

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParserTest {

    private val json = """{"a":null,"b":1}"""

    @Test
    fun nullInServicePayloadKeepsTheRestOfItsObject() {
        val parsed = Parser().parseJSONReaderValue(JsonReader(StringReader(json)))

        assertEquals(mapOf("a" to null, "b" to 1), parsed)
    }

    @Test
    fun nullInCachedConfigKeepsTheRestOfItsObject() {
        val parsed = Parser().parseGsonValue(com.google.gson.stream.JsonReader(StringReader(json)))

        assertEquals(mapOf("a" to null, "b" to 1), parsed)
    }

    @Test
    fun cachedKeyWithoutDomainIsRead() {
        val queues = Parser().convertToPropertyKeyAndValueQueue(hashMapOf<String, com.google.gson.JsonElement>("key" to com.google.gson.JsonObject()))

        // A bare key gets an empty domain in its PropertyKey.
        assertEquals(setOf(PropertyKey("", "key")), queues.keys)
    }
}
