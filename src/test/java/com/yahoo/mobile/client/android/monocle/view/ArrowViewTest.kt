/*
 * Checks ArrowView's paint and redraw rules. Whichever of a shader or a solid color was set last
 * decides how the arrow is drawn, and changing the direction of an arrow that has already been
 * drawn marks it dirty. Each test registers the application context, sizes and lays out a 40×40
 * arrow and draws it into a bitmap.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode makes the bitmap hold real drawn pixels that can be read back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ArrowViewTest {

    /** A color set after a shader is the one the arrow is drawn in. */
    @Test
    fun colorSetAfterAShaderIsDrawn() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        ContextRegistry.applicationContextRef = WeakReference(app)
        val arrow = ArrowView(app)
        arrow.setSize(40, 40)
        arrow.layout(0, 0, 40, 40)
        // A gradient from blue to green across the width; if it still applied, the sampled pixel
        // would be a mix of those colors and not red.
        arrow.setArrowShader(LinearGradient(0f, 0f, 40f, 0f, Color.BLUE, Color.GREEN, Shader.TileMode.CLAMP))
        arrow.setArrowColor(Color.RED)
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        arrow.draw(Canvas(bitmap))
        // The pixel at x 20, y 30 lies on the arrow and must be pure red, with no trace of the
        // gradient.
        assertEquals(Color.RED, bitmap.getPixel(20, 30))
    }

    /** An arrow already drawn asks to be drawn again when its direction changes. */
    @Test
    fun aDrawnArrowRedrawsInItsNewDirection() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        ContextRegistry.applicationContextRef = WeakReference(app)
        val arrow = ArrowView(app)
        arrow.setSize(40, 40)
        arrow.layout(0, 0, 40, 40)
        // Drawing clears the view's dirty state, so the later isDirty check shows that
        // setDirection invalidated the view again.
        arrow.draw(Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)))
        arrow.setDirection(ArrowView.Direction.Down)
        assertTrue(arrow.isDirty)
    }
}
