/*
 * Hands each touch event on a button to a dialog helper with the button's type and theme, which
 * must be non-null or the assertion throws.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.res.Resources
import android.view.MotionEvent
import android.view.View
import android.widget.Button

/**
 * A basic [View.OnTouchListener] for buttons.
 */
class ButtonTouchListener(
    private val button: Button,
    private val buttonType: CustomDialogHelper.ButtonType,
    private val theme: Resources.Theme?
) : View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean =
        CustomDialogHelper.createOnTouchListenerForMotionEvent(
            motionEvent,
            button,
            buttonType,
            theme!!
        ).let {
            // Returning false leaves the event unconsumed, so the button's own click handling
            // still runs.
            false
        }
}
