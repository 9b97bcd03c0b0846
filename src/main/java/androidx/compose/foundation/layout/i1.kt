/*
 * Wraps window insets `a` so that only the sides named in `b` report their value, and every other
 * side reports 0. Equality and hashing use both fields, so equal wrappers are interchangeable as
 * keys.
 */
package androidx.compose.foundation.layout

import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

@Stable
class i1(val a: WindowInsets, val b: WindowInsetsSides) : WindowInsets {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is i1) {
            return false
        }
        return (a == other.a) && (b == other.b)
    }

    override fun getBottom(density: Density): Int {
        if (b.hasAny(WindowInsetsSides.Bottom)) {
            return a.getBottom(density)
        } else {
            return 0
        }
    }

    override fun getLeft(density: Density, layoutDirection: LayoutDirection): Int {
        // Physical left is checked against the flag for the current direction, so start and end
        // sides resolve to left or right by layout direction. getRight mirrors this.
        val insetsSide = if (layoutDirection === LayoutDirection.Ltr) WindowInsetsSides.AllowLeftInLtr else WindowInsetsSides.AllowLeftInRtl
        if (b.hasAny(insetsSide)) {
            return a.getLeft(density, layoutDirection)
        } else {
            return 0
        }
    }

    override fun getRight(density: Density, layoutDirection: LayoutDirection): Int {
        val insetsSide = if (layoutDirection === LayoutDirection.Ltr) WindowInsetsSides.AllowRightInLtr else WindowInsetsSides.AllowRightInRtl
        if (b.hasAny(insetsSide)) {
            return a.getRight(density, layoutDirection)
        } else {
            return 0
        }
    }

    override fun getTop(density: Density): Int {
        if (b.hasAny(WindowInsetsSides.Top)) {
            return a.getTop(density)
        } else {
            return 0
        }
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares, which keeps the hashes of equal
        // objects equal.
        return a.hashCode() * 31 + b.hashCode()
    }

    override fun toString(): String {
        return "(" + a + " only " + b + ")"
    }
}
