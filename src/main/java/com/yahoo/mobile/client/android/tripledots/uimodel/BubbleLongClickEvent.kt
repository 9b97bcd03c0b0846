package com.yahoo.mobile.client.android.tripledots.uimodel

import android.view.View

/**
 * Custom LongClick Event
 *
 * @property messageBubble Target MessageBubble
 * @property messageBubbleView View related to MessageBubble
 */
class BubbleLongClickEvent(val messageBubble: MessageBubble, val messageBubbleView: View)
