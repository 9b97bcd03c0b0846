/*
 * Checks that UtherAttributeValueSorter orders attribute values by the number they carry and not
 * as text, with the value that holds no digits placed first.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UtherAttributeValueSorterTest {

    @Test
    fun plainPackCountsSortByTheirCount() {
        // Sorted as text, "10入" and "12入" would come before "2入"; numeric order gives 2, 10, 12.
        assertEquals(
            listOf("單入", "2入", "10入", "12入"),
            UtherAttributeValueSorter().sorted(listOf("10入", "2入", "12入", "單入")),
        )
    }
}
