/*
 * Builds an edge-effect overscroll effect from a stored context, density, color and padding, and
 * gives the factory value equality over those four values. Two factories of exactly this class
 * compare equal only when all four values are equal. The hash code is built from the same four
 * values, so it agrees with equals.
 */
package androidx.compose.foundation

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density

class AndroidEdgeEffectOverscrollFactory(
    val a: Context,
    val b: Density,
    val c: Color,
    val d: PaddingValues,
): OverscrollFactory {
    /**
     * Each call creates a new effect from the four stored values, so equal factories yield effects
     * built from equal inputs.
     */
    override fun createOverscrollEffect(): OverscrollEffect {
        return AndroidEdgeEffectOverscrollEffect(this.a, this.b, this.c, this.d)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Comparing exact runtime classes, rather than using an is-check, means an instance of a
        // subclass is never equal to this factory.
        if (AndroidEdgeEffectOverscrollFactory::class.java != other?.javaClass) {
            return false
        }
        val otherOverscrollFactory = other as AndroidEdgeEffectOverscrollFactory
        if (this.a != otherOverscrollFactory.a) {
            return false
        }
        if (this.b != otherOverscrollFactory.b) {
            return false
        }
        if (this.c != otherOverscrollFactory.c) {
            return false
        }
        if (this.d != otherOverscrollFactory.d) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return this.d.hashCode() + ((this.b.hashCode() + this.a.hashCode() * 31) * 31 + this.c.hashCode()) * 31
    }
}
