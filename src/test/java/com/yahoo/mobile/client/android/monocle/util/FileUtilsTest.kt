package com.yahoo.mobile.client.android.monocle.util

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileUtilsTest {
    /** A digest with a leading zero is written as the 32 hex digits that a checksum carries. */
    @Test
    fun aDigestWithALeadingZeroKeepsAll32Digits() {
        val file = File.createTempFile("md5", ".txt").apply { writeText("a"); deleteOnExit() }
        assertEquals("0cc175b9c0f1b6a831c399e269772661", file.md5())
    }
}
