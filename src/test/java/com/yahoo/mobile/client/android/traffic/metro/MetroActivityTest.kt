package com.yahoo.mobile.client.android.traffic.metro

import android.view.View
import android.widget.TextView
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.traffic.denyLocation
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone
class MetroActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val railway = StandInServer("servers.railway.RailwayServer", "assets-cdn.example")

    /** The metro map of the saved city (Taipei) from the server's map files, shown with its start station (Daan without a location). */
    @Test
    fun theMetroMapShowsWithItsStartStation() {
        val metro = Robolectric.buildActivity(MetroActivity::class.java).setup().get()
        // Without a location the screen cannot pick a nearest station, so the default start
        // station is shown.
        denyLocation(metro)
        val station = metro.findViewById<TextView>(R.id.traffic_tv_fragment_metro_bottom)
        // The label is shown only after the map data is loaded.
        settleUntil { station.isShown }
        assertEquals("Daan", station.text.toString())
        // Full alpha means the map view is fully visible.
        assertEquals(1f, metro.findViewById<View>(R.id.traffic_mv_fragment_svg_metro).alpha)
    }
}
