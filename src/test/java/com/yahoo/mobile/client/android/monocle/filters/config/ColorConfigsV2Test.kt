/*
 * Checks that createColorConfigs gives the orange and purple filter swatches different colors.
 * Both swatches are looked up by their localized names from string resources.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.R
import java.lang.ref.WeakReference
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ColorConfigsV2Test {

    /** The orange swatch is not drawn in the purple one's color. */
    @Test
    fun orangeSwatchDiffersFromPurple() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The registry holds the application context weakly and is set before createColorConfigs
        // runs, so code that reaches the registry finds the test application.
        ContextRegistry.applicationContextRef = WeakReference(app)
        val configs = ColorConfigsV2.createColorConfigs()
        // getValue throws NoSuchElementException if either name is missing from the map, so a
        // missing swatch also fails the test.
        assertNotEquals(
            configs.getValue(app.getString(R.string.ymnc_filter_color_purple)).color,
            configs.getValue(app.getString(R.string.ymnc_filter_color_orange)).color
        )
    }
}
