package com.yahoo.mobile.client.android.oldpilot.newsland

import android.view.View

/**
 * Runnable that sets a view's top padding to the offset and resets the other three sides to 0.
 */
class TopPaddingRunnable(private val view: View, private val offset: Int) : Runnable {
    override fun run() {
        view.setPadding(
            0,
            offset,
            0,
            0
        )
    }
}
