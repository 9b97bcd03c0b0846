package com.yahoo.mobile.client.android.tripledots.listener

/**
 * Interface definition for a callback to be invoked when the user clicks Android's
 * back button.
 */
internal interface TDSBackEventListener {
    /**
     * Called when the user presses back button.
     */
    fun onBackPressed()
}
