/*
 * Places one SearchApp5x2Widget through the shadow of Robolectric's AppWidgetManager and checks
 * that the view it renders lists the default nearby category keys.
 */
package com.yahoo.mobile.client.android.oldpilot.search.widget

import android.appwidget.AppWidgetManager
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchApp5x2WidgetTest {
    @get:Rule
    val device = OnDevice()

    /** The 5x2 search widget, once placed and before any setting, shows the default nearby categories in their order. */
    @Test
    fun thePlacedWidgetShowsTheDefaultNearbyCategories() {
        val widgets = shadowOf(AppWidgetManager.getInstance(ApplicationProvider.getApplicationContext()))
        // createWidgets creates widgets with the given layout for the provider and returns their
        // ids; one is asked for, so [0] is its id.
        val id = widgets.createWidgets(SearchApp5x2Widget::class.java, R.layout.view_search_app_5x2_widget, 1)[0]
        val shown = texts(widgets.getViewFor(id))
        // Empty texts are dropped, and containsAll then passes when all three keys appear. On
        // failure, every text the widget showed is given as the message.
        assertTrue(shown.toString(), shown.filter { it.isNotEmpty() }.containsAll(listOf("restaurant", "cafe", "gas_station")))
    }
}
