/*
 * Adds a button callback that takes an action URL plus optional link and message IDs, both
 * defaulting to null.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

interface CarouselBubbleEventListener : CommonBubbleEventListener {

    fun onBubbleEventButtonClicked(actionUrl: String, linkId: String? = null, messageId: String? = null)
}
