package com.yahoo.mobile.client.android.tripledots.utils

import android.content.Intent

/**
 * Builds a chooser that lets the user share plain text with any app that handles ACTION_SEND.
 */
object ShareUtils {
    fun getShareTextIntent(text: String, richContentTitle: String? = null): Intent {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)

            // Add a richContentTitle if applicable
            richContentTitle?.let {
                // Added only when a title is given. Without it, the intent carries just the text.
                putExtra(Intent.EXTRA_TITLE, richContentTitle)
            }
            type = "text/plain"
        }
        // The chooser gets a null title, so the system's own heading is shown.
        return Intent.createChooser(shareIntent, null)
    }
}
