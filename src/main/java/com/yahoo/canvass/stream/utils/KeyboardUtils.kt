/*
 * Shows and hides the soft keyboard for a view through the system InputMethodManager, and does
 * nothing when the view is null or the service is unavailable. Both show methods request focus
 * first and ask for the keyboard only if focus was granted.
 */
package com.yahoo.canvass.stream.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Keyboard utility class. Shows/ hides the keyboard.
 */
internal object KeyboardUtils {
    /**
     * Hide keyboard.
     */
    fun hideKeyboard(view: View?) {
        (view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let { inputMethodManager ->
            if (inputMethodManager.isAcceptingText) {
                // Hiding happens only while the input method is accepting text, using the view's
                // window token.
                inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
            }
        }
    }

    /**
     * Show keyboard.
     */
    fun showKeyboard(view: View?) {
        if (view != null && view.requestFocus()) {
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Show keyboard after a delay in milliseconds.
     */
    fun showKeyboardWithDelay(view: View?, delayInMillis: Int) {
        // Focus is taken at once, but the show request is posted to the view and runs after the
        // delay.
        if (view != null && view.requestFocus()) {
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let { inputMethodManager ->
                view.postDelayed({ inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT) },
                    delayInMillis.toLong())
            }
        }
    }
}
