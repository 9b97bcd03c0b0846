package com.yahoo.mobile.client.android.apactv.model

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HashTagTest {

    /** A tag with a plus sign marks only where it stands, not a shorter tag that it starts with. */
    @Test
    fun aTagWithPlusSignsIsFoundOnlyWhereItIsWritten() {
        val hashTag = HashTag.parse("Learn #C and #C++ tonight", "#C++")!!

        assertEquals(listOf(13), hashTag.position)
    }
}
