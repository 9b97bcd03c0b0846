/*
 * Checks that withMcsTheme returns an inflater whose context's theme resolves the MCS attribute
 * mcsPatternArea, while the host context it came from still cannot resolve it. The host uses a
 * plain platform Material theme, so the attribute is missing from it at the start.
 */
package com.yahoo.mobile.client.android.mcs.util

import android.app.Application
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.initMCSCore
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MCSThemeKtxTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** The themed inflater carries the MCS theme, and the host's own theme stays as it was. */
    @Test
    fun theThemedInflaterLeavesTheHostThemeAsItWas() {
        initMCSCore(app)
        val host = ContextThemeWrapper(app, android.R.style.Theme_Material_Light_NoActionBar)

        val themed = LayoutInflater.from(host).withMcsTheme()

        assertTrue(themed.context.theme.resolveAttribute(R.attr.mcsPatternArea, TypedValue(), true))
        // resolveAttribute returns false when the theme lacks the attribute, which shows the MCS
        // theme was not applied onto the host's own theme in place.
        assertFalse(host.theme.resolveAttribute(R.attr.mcsPatternArea, TypedValue(), true))
    }
}
