/*
 * Applies the top and bottom insets to one view from a single listener, because a view keeps only
 * one inset listener and two separate ones would replace each other. Each side has its own
 * padding-or-margin choice and its own condition, and both are read from one combined inset value.
 */
package com.yahoo.canvass.common.compat

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.yahoo.canvass.common.compat.EdgeToEdgeUtils.insets
import com.yahoo.canvass.common.compat.EdgeToEdgeUtils.setInsetBottom
import com.yahoo.canvass.common.compat.EdgeToEdgeUtils.setInsetTop

class DualInsetListener internal constructor(
    private val topInsetType: EdgeToEdgeUtils.InsetType,
    private val topCondition: () -> Boolean,
    private val bottomInsetType: EdgeToEdgeUtils.InsetType,
    private val bottomCondition: () -> Boolean,
    private val onApplied: (() -> Unit)?,
    private val consumed: Boolean
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Both sides are computed from this one combined snapshot of the insets.
        val insetsInternal = windowInsets.insets
        view.setInsetTop(insetsInternal, topInsetType, topCondition)
        // A side whose condition returns false gets 0 added, which puts back its stored original
        // spacing instead of leaving an old inset in place.
        view.setInsetBottom(insetsInternal, bottomInsetType, bottomCondition)
        onApplied?.invoke()
        // With consumed set, children see no insets.
        return if (consumed) {
            WindowInsetsCompat.CONSUMED
        } else {
            windowInsets
        }
    }
}
