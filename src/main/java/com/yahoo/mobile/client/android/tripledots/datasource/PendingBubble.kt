package com.yahoo.mobile.client.android.tripledots.datasource

/**
 * Equality is split into identity and content, as a list diff does, so an updated bubble can be
 * told apart from a new one.
 */
interface PendingBubble {
    /**
     * Check whether the potential [PendingBubble] is the same [PendingBubble]
     * in the data set. [PendingBubble] has the same content but has different
     * arrival time.
     */
    fun areItemsTheSame(newItem: PendingBubble): Boolean

    /**
     * Check whether the potential [PendingBubble] has the same content of the
     * existing [PendingBubble] in the data set.
     */
    fun areContentsTheSame(newItem: PendingBubble): Boolean
}
