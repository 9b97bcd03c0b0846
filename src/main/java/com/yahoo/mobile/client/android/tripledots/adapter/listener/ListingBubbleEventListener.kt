/*
 * Adds callbacks for a listing tap and its add-to-cart button, plus a notice when the listing's
 * data has been bound.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

interface ListingBubbleEventListener : CommonBubbleEventListener {

    fun onBubbleListingClicked(bubble: MessageBubble)

    fun onBubbleListingAddToCartClicked(bubble: MessageBubble)

    fun onBubbleListingDataBound(bubble: MessageBubble)
}
