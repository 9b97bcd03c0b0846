/*
 * Holds four nullable drawing objects (bitmap, canvas, draw scope, path) so they can be kept and
 * reused between draws. All four start as null. Equality and hashing cover all four fields, so two
 * caches are equal when each pair of fields is equal. Every field is a var, so the hash code
 * changes whenever a field is reassigned.
 */
package androidx.compose.foundation

import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope

class BorderCache {
    var imageBitmap: ImageBitmap? = null
    var canvas: Canvas? = null
    var canvasDrawScope: CanvasDrawScope? = null
    var borderPath: Path? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The smart cast from is lets the comparisons below read other's fields without a separate
        // cast.
        if (!(other is BorderCache)) {
            return false
        }
        if (this.imageBitmap != other.imageBitmap) {
            return false
        }
        if (this.canvas != other.canvas) {
            return false
        }
        if (this.canvasDrawScope != other.canvasDrawScope) {
            return false
        }
        if (this.borderPath != other.borderPath) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null field contributes 0, because Kotlin's hashCode on a null value returns 0. A new
        // cache with all four fields null therefore hashes to ((0*31+0)*31+0)*31+0 = 0.
        return ((this.imageBitmap.hashCode() * 31 + this.canvas.hashCode()) * 31 + this.canvasDrawScope.hashCode()) * 31 + this.borderPath.hashCode()
    }

    override fun toString(): String {
        return "BorderCache(" + "imageBitmap=" + this.imageBitmap + ", canvas=" + this.canvas + ", canvasDrawScope=" + this.canvasDrawScope + ", borderPath=" + this.borderPath + ")"
    }
}
