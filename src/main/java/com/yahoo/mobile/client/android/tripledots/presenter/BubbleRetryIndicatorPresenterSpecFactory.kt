/*
 * Computes whether a bubble's retry indicator shows and wraps the result in the spec that
 * BubbleRetryIndicatorPresenter applies.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.view.View
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal class BubbleRetryIndicatorPresenterSpecFactory {
    fun create(bubble: MessageBubble): BubbleRetryIndicatorPresenterSpec {
        // Shown only for the user's own failed sends that are not video; a null message or content
        // still counts as not video.
        val visibility = if (bubble.isSentByMe &&
            bubble.sendingStatus == MessageBubble.SendingStatus.FAILED &&
            bubble.message?.content?.messageType != TDSMessageType.VIDEO
        ) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        return BubbleRetryIndicatorPresenterSpec(
            visibility = visibility
        )
    }
}
