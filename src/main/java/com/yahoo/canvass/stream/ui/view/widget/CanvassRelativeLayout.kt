/*
 * A RelativeLayout that applies the left, right and bottom system-window insets as its own padding
 * and passes only the top inset on to its children. For example, insets of left 0, top 63, right
 * 0, bottom 126 give a bottom padding of 126, and the returned insets are (0, 63, 0, 0).
 */
package com.yahoo.canvass.stream.ui.view.widget

import android.content.Context
import android.graphics.Insets
import android.os.Build
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.RelativeLayout

class CanvassRelativeLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets? {
        val apiLevel = Build.VERSION.SDK_INT

        // Top padding is forced to 0, so the top inset stays unhandled here and is left for the
        // returned insets.
        setPadding(insets.systemWindowInsetLeft, 0, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)

        // Only the top inset is passed on; the others are consumed as padding
        return if (apiLevel >= Build.VERSION_CODES.Q) {
            val newInsets = WindowInsets.Builder(insets)
            newInsets.setSystemWindowInsets(Insets.of(0, insets.systemWindowInsetTop, 0, 0)).build()
        } else {
            @Suppress("DEPRECATION")
            insets.replaceSystemWindowInsets(0, insets.systemWindowInsetTop, 0, 0)
        }
    }
}
