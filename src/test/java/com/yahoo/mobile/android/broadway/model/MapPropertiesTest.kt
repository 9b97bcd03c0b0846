/*
 * Deep-copies map properties that have a span but no pins. It checks that the span is carried over
 * and that the missing pin list stays null in the copy.
 */
package com.yahoo.mobile.android.broadway.model

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapPropertiesTest {

    @Test
    fun aMapWithoutPinsIsCopied() {
        val properties = MapProperties().apply { span = 3 }

        val copy = properties.deepCopy()

        assertEquals(3, copy.span)
        assertNull(copy.pins)
    }
}
