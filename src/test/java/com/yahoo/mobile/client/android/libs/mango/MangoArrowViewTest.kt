/*
 * Builds a MangoArrowView from an attribute set that gives its front color as a hex literal. The
 * test has no assertion and passes if the constructor does not throw.
 */
package com.yahoo.mobile.client.android.libs.mango

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.oldpilot.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MangoArrowViewTest {

    @Test
    fun aColorLiteralInXmlIsAccepted() {
        // "#ff3366" is a color literal, not a reference to a color resource.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.mango_arrow_view_front_color, "#ff3366")
            .build()

        MangoArrowView(ApplicationProvider.getApplicationContext(), attrs)
    }
}
