/*
 * Checks that ArrowView invalidates itself when its color changes after a draw. The application
 * context is placed in ContextRegistry before the view is built. The view is then sized, laid out
 * and drawn into a 40 by 40 bitmap before setArrowColor, so isDirty reflects only the color
 * change.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.lang.ref.WeakReference
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArrowViewTest {
    /** An arrow already drawn asks to be drawn again when its color changes. */
    @Test
    fun aDrawnArrowRedrawsInItsNewColor() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        ContextRegistry.applicationContextRef = WeakReference(app)
        val arrow = ArrowView(app)
        arrow.setSize(40, 40)
        arrow.layout(0, 0, 40, 40)
        arrow.draw(Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)))
        arrow.setArrowColor(Color.RED)
        assertTrue(arrow.isDirty)
    }
}
