/*
 * Adds a no-argument onSwiped callback to the carousel view listener.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import com.yahoo.mobile.client.android.tripledots.listener.TDSChatroomCarouselViewListener

interface ChatroomCarouselViewListener : TDSChatroomCarouselViewListener {
    fun onSwiped()
}
