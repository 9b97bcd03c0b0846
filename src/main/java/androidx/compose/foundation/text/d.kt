/*
 * Draws the content first, then overlays the tinted handle image under a temporary transform. The
 * canvas is saved first and restored in the finally block along with the draw size, so the shift
 * and rotation don't carry into later drawing, even if drawImage throws.
 */
package androidx.compose.foundation.text

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/** Draws the content, then the handle image shifted by [a] and rotated by 45 degrees. */
class d(
    @JvmField val a: Float,
    @JvmField val b: ImageBitmap,
    @JvmField val c: ColorFilter
) : (ContentDrawScope) -> Unit {
    override operator fun invoke(p1: ContentDrawScope) {
        p1.drawContent()
        val drawContext = p1.drawContext
        val previousSize = drawContext.size
        drawContext.canvas.save()

        try {
            val transform = drawContext.transform
            transform.translate(left = a)
            // The rotation pivots on the origin after the shift, so the image turns about the
            // point a pixels to the right of the original origin.
            transform.rotate(45.0F, Offset.Zero)
            p1.drawImage(b, colorFilter = c)
        } finally {
            drawContext.canvas.restore()
            drawContext.size = previousSize
        }
    }
}
