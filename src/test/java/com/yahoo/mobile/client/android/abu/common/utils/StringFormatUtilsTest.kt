/*
 * Formats view counts into short strings with both the common and the core StringFormatUtils under
 * a US locale. It checks that 1300 gives 1.3K and 2100 gives 2.1K.
 */
package com.yahoo.mobile.client.android.abu.common.utils

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.core.utils.StringFormatUtils as CoreStringFormatUtils
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StringFormatUtilsTest {

    /**
     * The default locale is saved when the test instance is made and put back after each test,
     * since Locale.setDefault changes it for the whole JVM.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    @Test
    fun aViewCountOfAnExactTenthShowsThatTenth() {
        Locale.setDefault(Locale.US)
        val context = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("1.3K", StringFormatUtils.shortenNumberString(context, 1300))
        assertEquals("2.1K", CoreStringFormatUtils.shortenNumberString(context, 2100))
    }
}
