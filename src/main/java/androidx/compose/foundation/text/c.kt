/*
 * Builds the cached drawing for a selection handle. The image and tint filter are created once in
 * the cache block and captured by d, which draws them on each frame until the cache is rebuilt.
 */
package androidx.compose.foundation.text

import androidx.compose.foundation.text.selection.createHandleImage
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter

/** Caches the selection handle image, tinted with the packed color [a], for drawing. */
class c(@JvmField val a: Long) : (CacheDrawScope) -> DrawResult {
    override operator fun invoke(p1: CacheDrawScope): DrawResult {
        // The radius is half the width, so a handle 40 px wide gets a radius of 20.
        val radius = p1.size.width / 2.0F
        val bitmap = p1.createHandleImage(radius)
        val filter = ColorFilter.tint(Color(a.toULong()))
        return p1.onDrawWithContent(d(radius, bitmap, filter))
    }
}
