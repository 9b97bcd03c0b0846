/*
 * Callbacks from SearchBarView; the Boolean-returning ones decide whether a key event is consumed.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.view.KeyEvent

interface SearchBarViewListener {
    fun onKeyClicked(keyCode: Int, keyEvent: KeyEvent): Boolean
    fun onTextChanged(text: CharSequence)
    fun onCloseClicked()
    fun onImeClosed(): Boolean
    fun onCleatTextClicked()
}
