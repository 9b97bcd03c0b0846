package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

/**
 * Treats every message bubble as visible.
 */
internal object AlwaysVisibleBubbleFilter : (MessageBubble) -> Boolean {
    /**
     * Always true, so no message bubble is ever filtered out.
     */
    override fun invoke(message: MessageBubble) = true
}
