/*
 * Sets pins on a map node, then sets an empty pin list, and checks that the pins from the first
 * call are gone.
 */
package com.yahoo.mobile.android.broadway.layout

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapNodeTest {

    @Test
    fun dataWithoutPinsRemovesThePinsOfEarlierData() {
        val node = MapNode()
        node.setPinsData(listOf(mapOf("location" to "22.28,114.16", "label" to "Central")))

        node.setPinsData(emptyList<Any>())

        // After the second call the list is expected to be empty, not null.
        assertEquals(0, node.mapProperties.pins.size)
    }
}
