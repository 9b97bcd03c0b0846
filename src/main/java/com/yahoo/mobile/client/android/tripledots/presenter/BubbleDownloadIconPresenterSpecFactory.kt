/*
 * Decides whether a bubble shows its download icon from a constructor flag, the channel tab UI
 * spec and the bubble's sending status.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble.SendingStatus

internal class BubbleDownloadIconPresenterSpecFactory(
    private val enableDownloadIcon: Boolean,
    private val uiSpec: TDSChannelTabUiSpec
) {
    fun create(
        bubble: MessageBubble
    ): BubbleDownloadIconPresenterSpec {
        return when{
            // Preview mode comes first and hides the icon even when it is enabled. Otherwise the
            // icon shows only for SENT bubbles with enableDownloadIcon set, and any other status
            // hides it.
            uiSpec.isTopicPreViewMode -> {
                BubbleDownloadIconPresenterSpec(isVisible = false)
            }
            enableDownloadIcon && bubble.sendingStatus == SendingStatus.SENT -> {
                BubbleDownloadIconPresenterSpec(isVisible = true)
            }
            else -> {
                BubbleDownloadIconPresenterSpec(isVisible = false)
            }
        }
    }
}
