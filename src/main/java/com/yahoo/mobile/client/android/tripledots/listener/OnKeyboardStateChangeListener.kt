package com.yahoo.mobile.client.android.tripledots.listener

/**
 * Listener to update UI when keyboard visibility state changes.
 */
internal interface OnKeyboardStateChangeListener {

    /**
     * Invoked when keyboard visibility state changes.
     *
     * @param isKeyboardShown True if keyboard is shown, false otherwise.
     */
    fun onKeyboardVisibilityChange(isKeyboardShown: Boolean)
}
