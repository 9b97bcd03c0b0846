package com.yahoo.mobile.client.android.tripledots.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object KeyboardUtils {

    /**
     * Focuses [view] and asks the input method to show the soft keyboard for it.
     */
    fun showSoftInput(view: View?) {
        view ?: return
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Hides the soft keyboard shown for the window of [view].
     */
    fun hideSoftInput(view: View?) {
        view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun isKeyboardVisible(activity: Activity?): Boolean {
        val root = activity?.window?.decorView ?: return false
        return ViewCompat.getRootWindowInsets(root)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
    }

    /**
     * The keyboard's height in pixels, or null when the keyboard is not shown.
     */
    fun getKeyboardHeight(activity: Activity?): Int? {
        val root = activity?.window?.decorView ?: return null
        val insets = ViewCompat.getRootWindowInsets(root) ?: return null
        if (!insets.isVisible(WindowInsetsCompat.Type.ime())) return null
        return insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
    }
}
