/*
 * Places one single NTK widget through Robolectric's app widget shadow and waits until its view
 * shows the content gateway's first item, the story's headline and its source.
 */
package com.yahoo.mobile.client.android.oldpilot.appwidget.ntk

import android.appwidget.AppWidgetManager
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
class SingleNtkAppWidgetTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val contentGateway = StandInServer("servers.cg.CGServer", "cg-gateway.example")

    /** The single NTK widget, once placed, shows the first item of the content gateway's list. */
    @Test
    fun thePlacedWidgetShowsTheFirstItem() {
        val widgets = shadowOf(AppWidgetManager.getInstance(ApplicationProvider.getApplicationContext()))
        // createWidgets returns one id per widget asked for; with a count of 1 the array holds one
        // id.
        val id = widgets.createWidgets(SingleNtkAppWidget::class.java, R.layout.view_single_ntk_app_widget_empty, 1)[0]
        // getViewFor is read again on each poll, so a view redrawn by a later update is the one
        // checked; the wait is settleUntil's default 15 seconds.
        settleUntil { "Harbour bridge reopens after a year of repairs" in texts(widgets.getViewFor(id)) }
        // The failure message prints every text the widget shows.
        assertTrue(texts(widgets.getViewFor(id)).toString(), texts(widgets.getViewFor(id)).containsAll(listOf("City Desk", "Harbour bridge reopens after a year of repairs")))
    }
}
