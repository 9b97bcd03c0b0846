/*
 * Forwards key events from the search input to the fragment's view model, passing the fragment's
 * preStartSearch as the callback that starts a search.
 */
package com.valsatec.android.podcast.ui.search

import android.view.KeyEvent
import android.view.View

class SearchControlKeyListener(private val fragment: SearchControlFragment): View.OnKeyListener {
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return fragment.viewModel.onEditTextKey(keyCode, event!!, fragment::preStartSearch)
    }
}
