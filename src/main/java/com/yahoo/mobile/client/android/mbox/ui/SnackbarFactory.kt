package com.yahoo.mobile.client.android.mbox.ui

import android.graphics.Color
import android.view.View

import com.google.android.material.snackbar.Snackbar

/**
 * Factory class to display a snackbar in a specified view.
 *
 */
internal class SnackbarFactory(private val anchorChildView: View) {

    /**
     * Show an Snackbar with action text with an explicit duration
     */
    fun showActiveSnackbar(
        message: String,
        actionText: String?,
        duration: Int,
        listener: View.OnClickListener
    ) {
        // A null actionText is passed straight to setAction; the snackbar stays up for the given
        // duration and its action text is always white.
        Snackbar.make(anchorChildView, message, duration)
            .setAction(actionText, listener)
            .setActionTextColor(Color.WHITE)
            .show()
    }

    /**
     * Show a simple Snackbar for a short period
     */
    fun showStaticSnackbar(message: String) {
        // This one has no action and closes itself after the short duration.
        Snackbar
            .make(anchorChildView, message, Snackbar.LENGTH_SHORT)
            .show()
    }
}
