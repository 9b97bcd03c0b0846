/*
 * Reports when the spinner's popup opens and closes through stateChangeListener. A click sets a
 * flag and reports the open. The close is inferred when the window regains focus while that flag
 * is set, and the flag is then cleared, so a focus change with no click before it reports nothing.
 */
package com.yahoo.canvass.stream.ui.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

internal class CanvassTabsSpinner : AppCompatSpinner {

    interface StateChangeListener {
        fun onSpinnerClosed()

        fun onSpinnerOpened()
    }

    var stateChangeListener: StateChangeListener? = null
    private var spinnerOpened = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    override fun performClick(): Boolean {
        spinnerOpened = true
        stateChangeListener?.onSpinnerOpened()
        return super.performClick()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        if (spinnerOpened && hasWindowFocus) {
            spinnerOpened = false
            stateChangeListener?.onSpinnerClosed()
        }
    }
}
