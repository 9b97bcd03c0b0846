package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet

import androidx.annotation.RequiresApi

/**
 * A version of ControlsLayout that pads itself by the system window insets.
 */
open class FullscreenControlsLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defaultStyle: Int = 0
) : ControlsLayout(context, attributeSet, defaultStyle) {

    private var systemInsets: Rect? = null

    @RequiresApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : this(context, attrs, defStyleAttr) {}

    override fun fitSystemWindows(insets: Rect): Boolean {
        // current padding includes systemInsets, so subtract it out first
        this.systemInsets?.let {
            setPadding(
                paddingLeft - it.left,
                paddingTop - it.top,
                paddingRight - it.right,
                paddingBottom - it.bottom
            )

            this.systemInsets = null
        }

        // now add this incoming set to the current padding
        insets?.let {
            // A copy is kept so later changes to the caller's Rect can't alter what gets
            // subtracted next time.
            this.systemInsets = Rect(insets)

            setPadding(
                paddingLeft + it.left,
                paddingTop + it.top,
                paddingRight + it.right,
                paddingBottom + it.bottom
            )
        }

        // the insets are not consumed, so let them propagate
        return false
    }
}
