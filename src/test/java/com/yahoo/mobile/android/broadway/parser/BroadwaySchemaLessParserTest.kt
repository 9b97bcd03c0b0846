/*
 * Parses a JSON object whose list ends in null. The null element is left out of the list, and the
 * field after the list is still read.
 */
package com.yahoo.mobile.android.broadway.parser

import android.app.Application
import com.bluelinelabs.logansquare.LoganSquare
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BroadwaySchemaLessParserTest {

    @Test
    fun aListEndingInNullKeepsTheFieldsAfterIt() {
        val parser = LoganSquare.JSON_FACTORY.createParser("""{"tags":["a",null],"title":"Weather"}""")
        parser.nextToken()

        val data = BroadwaySchemaLessParser().parseData(parser)

        assertEquals(mapOf("tags" to listOf("a"), "title" to "Weather"), data)
    }
}
