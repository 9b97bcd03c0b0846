/*
 * Reads a layout map from a YQL-shaped response and writes one back out with the same parser
 * class. In the first test a metadata object comes before the result array, and the reader must
 * step over it. The second test checks that the serialized map's object ends before the next
 * field, by reading the whole output back.
 */
package com.yahoo.mobile.android.broadway.parser

import android.app.Application
import com.bluelinelabs.logansquare.LoganSquare
import com.yahoo.mobile.android.broadway.model.BroadwayLayout
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.StringWriter

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BroadwayLayoutYQLMapParserTest {

    /**
     * nextToken() puts the parser on the opening brace before sParse reads it.
     */
    private fun parse(json: String): BroadwayLayoutMap {
        val parser = LoganSquare.JSON_FACTORY.createParser(json)
        parser.nextToken()
        return BroadwayLayoutYQLMapParser.sParse(parser)
    }

    @Test
    fun layoutsAfterAMetadataObjectAreRead() {
        val map = parse("""{"response":{"meta":{"count":1,"lang":"en"},
            "result":[{"weather":{"lastModified":5},"news":{"lastModified":7}}]}}""")

        assertEquals(setOf("weather", "news"), map.keys)
        assertEquals(7L, map["news"]!!.lastModified)
    }

    @Test
    fun aSerializedMapIsClosedBeforeTheNextField() {
        val layouts = BroadwayLayoutMap()
        layouts["weather"] = BroadwayLayout().apply { lastModified = 5 }
        val out = StringWriter()
        val generator = LoganSquare.JSON_FACTORY.createGenerator(out)
        generator.writeStartObject()
        BroadwayLayoutYQLMapParser.sSerialize(layouts, "layouts", true, generator)
        generator.writeStringField("version", "2")
        generator.writeEndObject()
        generator.close()

        // If the layouts object were left open, "version" would land inside it, and the outer map
        // read here would not hold it.
        val parser = LoganSquare.JSON_FACTORY.createParser(out.toString())
        parser.nextToken()
        val fields = BroadwaySchemaLessParser().parseMap(parser)

        assertEquals("2", fields["version"])
        parser.close()
        assertEquals(setOf("weather"), parse(out.toString().substringAfter("\"layouts\":")).keys)
    }
}
