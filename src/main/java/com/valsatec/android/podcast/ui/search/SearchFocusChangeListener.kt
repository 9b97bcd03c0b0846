/*
 * On gaining focus, asks the input method to show the keyboard for the activity's focused view,
 * then lets the search bar set its clear icon from the current text.
 */
package com.valsatec.android.podcast.ui.search

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class SearchFocusChangeListener(private val fragment: SearchControlFragment): View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) { // hasFocus.
            // No keyboard request is made if the activity or its focused view is null.
            fragment.activity?.currentFocus?.let {
                val im = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                im.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
            }
            fragment.searchBarView.understateInput()
        }
    }
}
