/*
 * Acts as a one-argument draw function for a ContentDrawScope: it draws the node's own content
 * first, then draws the bitmap held in imageRef with its top-left corner at the top-left of
 * bounds.
 */
package androidx.compose.foundation

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Ref

class ImageAtBoundsDrawLambda constructor(
    val bounds: Rect,
    val imageRef: Ref.ObjectRef<ImageBitmap>,
    val size: IntSize,
    val colorFilter: ColorFilter?
) : Function1<Any?, Any?>{
    override fun invoke(p1: Any?): Any? {
        // Any receiver other than a ContentDrawScope makes this cast throw a ClassCastException.
        val drawScope = p1 as ContentDrawScope
        drawScope.drawContent()
        val offsetX = bounds.left
        val offsetY = bounds.top
        // Shifting the origin makes drawImage's default top-left position land at the corner of
        // bounds. The finally block reverses the shift even if drawing throws, so later drawing in
        // this scope is not offset.
        drawScope.drawContext.transform.translate(offsetX, offsetY)
        try {
            // The element is read on every draw, so giving imageRef a new element changes what is
            // drawn without building a new lambda.
            drawScope.drawImage(
                image = imageRef.element,
                srcSize = size,
                colorFilter = colorFilter
            )
        } finally {
            drawScope.drawContext.transform.translate(-offsetX, -offsetY)

        }
        return Unit
    }
}
