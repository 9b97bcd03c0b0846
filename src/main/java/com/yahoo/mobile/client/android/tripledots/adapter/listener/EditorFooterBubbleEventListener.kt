/*
 * Declares a single add callback that is independent of the common bubble callbacks.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

interface EditorFooterBubbleEventListener {

    fun onBubbleAddClicked()
}
