/*
 * Callback pair for a snackbar being shown and its action being clicked.
 */
package com.yahoo.mobile.client.android.tripledots.config

interface SnackbarListener {
    fun onShown()
    fun onActionClicked()
}
