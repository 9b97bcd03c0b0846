/*
 * Adds the top of the combined system bar, display cutout and IME insets to a view's padding or
 * margin on every inset dispatch, then runs an optional callback.
 */
package com.yahoo.canvass.common.compat

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.yahoo.canvass.common.compat.EdgeToEdgeUtils.insets
import com.yahoo.canvass.common.compat.EdgeToEdgeUtils.setInsetTop

class TopInsetListener internal constructor(
    private val insetType: EdgeToEdgeUtils.InsetType,
    private val condition: () -> Boolean,
    private val onApplied: (() -> Unit)?,
    private val consumed: Boolean
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        view.setInsetTop(windowInsets.insets, insetType, condition)
        onApplied?.invoke()
        // Returning CONSUMED keeps child views from receiving these insets; otherwise the same
        // insets pass on unchanged.
        return if (consumed) {
            WindowInsetsCompat.CONSUMED
        } else {
            windowInsets
        }
    }
}
