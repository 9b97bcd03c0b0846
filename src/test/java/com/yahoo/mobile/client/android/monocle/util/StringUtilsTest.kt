package com.yahoo.mobile.client.android.monocle.util

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StringUtilsTest {
    /** A price typed into the filter with a thousands comma keeps its value. */
    @Test
    fun aTypedPriceWithAThousandsCommaKeepsItsValue() {
        assertEquals(1200, StringUtils.parseInputPrice("1,200"))
    }
}
