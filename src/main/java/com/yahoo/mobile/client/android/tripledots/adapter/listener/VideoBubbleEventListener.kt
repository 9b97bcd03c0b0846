/*
 * Adds a callback that asks the host to sync video state for the item at a given position.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

interface VideoBubbleEventListener : CommonBubbleEventListener {
    fun syncVideoState(position: Int)
}
