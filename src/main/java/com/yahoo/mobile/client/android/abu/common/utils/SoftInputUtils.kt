/*
 * Extensions that show or hide the on-screen keyboard through the system InputMethodManager;
 * showing targets a given view with the implicit flag, while hiding works from the activity's
 * focused view or, when nothing has focus, from the decor view.
 */
package com.yahoo.mobile.client.android.abu.common.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity

fun Context.showSoftInput(focusedView: View) {
    val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT)
}

fun EditText.showSoftInput() {
    val inputManager = (this.context.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
    inputManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun FragmentActivity.closeSoftInput() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val focusedView = currentFocus
    if (focusedView != null) {
        imm.hideSoftInputFromWindow(focusedView.windowToken, 0)
    } else {
        // Without a focused view, the decor view takes focus and supplies the window token.
        window.decorView.run {
            requestFocus()
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
    }
}
