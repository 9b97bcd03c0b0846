/*
 * Maps a JSON array that mixes objects with a plain string and an object that lacks an id. It
 * checks that each of the three mappers keeps the good items in order and skips the others.
 */
package com.yahoo.mobile.client.android.abu.common.utils

import android.app.Application
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JSONUtilsTest {

    private val array = JSONArray("""[{"id":"a"}, "not an object", {"id":"b"}, {"name":"no id"}]""")

    @Test
    fun safeMappersKeepTheValidItemsInOrderAndSkipTheCorruptedOnes() {
        assertEquals(listOf("a", "b"), array.mapSafely { it.getString("id") })
        assertEquals(listOf("a", "b"), array.mapNotNullSafely { it.optString("id").ifEmpty { null } })
        // The index passed is the item's place in the array, so the results carry 0 and 2, not 0
        // and 1.
        assertEquals(listOf("0:a", "2:b"), array.mapIndexSafely { i, o -> "$i:" + o.getString("id") })
    }
}
