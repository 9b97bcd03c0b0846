/*
 * Checks that ColorUtils.parseColor throws IllegalArgumentException for a string made only of
 * spaces, rather than returning a colour.
 */
package com.yahoo.mobile.android.broadway.util

import android.app.Application
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ColorUtilsTest {

    @Test
    fun aBlankColorIsRejectedAsAnIllegalArgumentThatItsCallersCatch() {
        assertThrows(IllegalArgumentException::class.java) { ColorUtils.parseColor("  ") }
    }
}
