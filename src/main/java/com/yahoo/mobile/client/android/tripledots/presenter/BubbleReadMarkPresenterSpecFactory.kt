/*
 * Makes the read mark visible only when the bubble config enables read indicators and the bubble
 * itself asks to display a read mark.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal class BubbleReadMarkPresenterSpecFactory {

    fun create(bubble: MessageBubble): BubbleReadMarkPresenterSpec {

        return if (bubble.config.showReadIndicator && bubble.displayReadMark)
            BubbleReadMarkPresenterSpec(isVisible = true) else BubbleReadMarkPresenterSpec(
            isVisible = false)
    }
}
