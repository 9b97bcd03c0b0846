package com.yahoo.mobile.client.android.abu.core.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity

/**
 * <?-- FUNC-TYPE="UTILITY" FUNC-TAGS="activity,soft input" -->
 *
 *  Extension function to close the SoftInput keyboard from any FragmentActivity.
 */
fun FragmentActivity.closeSoftInput() {
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Hiding needs a window token; when nothing has focus, the decor view is focused and its token
    // used instead.
    currentFocus?.also { focus ->
        imm.hideSoftInputFromWindow(focus.windowToken, 0)
    } ?: run {
        val rootView = window.decorView
        rootView.requestFocus()
        imm.hideSoftInputFromWindow(rootView.windowToken, 0)
    }

}

/**
 * <?-- FUNC-TYPE="UTILITY" FUNC-TAGS="context,soft input" -->
 *
 *  Helper function to make keyboard visible.
 */
fun Context.showSoftInput(focusedView: View) {
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // SHOW_IMPLICIT is only a request, and the keyboard may not appear if the view has no focus or
    // no window yet.
    imm.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * <?-- FUNC-TYPE="UTILITY" FUNC-TAGS="EditText, soft input" -->
 *
 *    Extension function to bring up the SoftInput keyboard for this EditText.
 */
fun EditText.showSoftInput(){
    val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
