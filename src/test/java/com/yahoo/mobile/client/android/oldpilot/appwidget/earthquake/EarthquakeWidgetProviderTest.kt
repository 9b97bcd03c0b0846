package com.yahoo.mobile.client.android.oldpilot.appwidget.earthquake

import android.appwidget.AppWidgetManager
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class EarthquakeWidgetProviderTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val gateway = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    /**
     * The earthquake widget, once placed, shows the last earthquake of the app's API gateway: where, and its intensity there;
     * redrawn from its latest views, as a launcher does, it keeps the open and refresh taps.
     */
    @Test
    fun thePlacedWidgetShowsTheLastEarthquake() {
        val widgets = shadowOf(AppWidgetManager.getInstance(ApplicationProvider.getApplicationContext()))
        widgets.setAlwaysRecreateViewsDuringUpdate(true)
        val id = widgets.createWidgets(EarthquakeWidgetProvider::class.java, R.layout.item_life_tools_earthquake, 1)[0]
        val place = "花蓮縣政府南南東方 21.3 公里 (位於花蓮縣近海)"
        settleUntil { place in texts(widgets.getViewFor(id)) }
        assertTrue(texts(widgets.getViewFor(id)).toString(), texts(widgets.getViewFor(id)).containsAll(listOf(place, "3", "級")))
        val view = widgets.getViewFor(id)
        assertTrue(view.findViewById<View>(R.id.container).hasOnClickListeners())
        assertTrue(view.findViewById<View>(R.id.card_refresh_icon).hasOnClickListeners())
    }
}
