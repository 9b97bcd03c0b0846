/*
 * Places one InvoiceAppWidget through Robolectric's AppWidgetManager shadow and clicks its setting
 * button. It then checks that the app starts DeepLinkActivity with the everyday tab's barcode
 * link.
 */
package com.yahoo.mobile.client.android.oldpilot.invoice

import android.app.Application
import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.deeplink.ui.DeepLinkActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InvoiceAppWidgetTest {
    @get:Rule
    val device = OnDevice()

    /** A tap on the placed invoice widget's setting button opens the app's link to the everyday tab's barcode page. */
    @Test
    fun theSettingAreaOpensTheBarcodePage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // createWidgets places 1 widget with the carrier layout and returns the widget ids; [0] is
        // that one widget's id.
        val id = widgets.createWidgets(InvoiceAppWidget::class.java, R.layout.layout_invoice_carrier_widget, 1)[0]
        widgets.getViewFor(id).findViewById<View>(R.id.setting_button).performClick()
        // Runs the main looper's pending tasks, so that work posted by the click has run before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()

        // nextStartedActivity takes the next intent the app started. The !! fails the test if that
        // intent names no component.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(DeepLinkActivity::class.java.name, opened.component!!.className)
        assertEquals("ysuperhk://everydayTab/barcode", opened.dataString)
    }
}
