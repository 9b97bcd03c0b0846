/*
 * Shows the replied-message view only when the spec is visible, then styles it by sender side and
 * applies the reply UI spec if one exists; a hidden view keeps its previous content.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.tripledots.ui.ReplyMessageView

/**
 * Presenter of the replied message shown in a bubble
 * */
internal class BubbleRepliedMessagePresenter(
    private val spec : BubbleRepliedMessagePresenterSpec
) {

    fun bindTo(repliedMessageView : ReplyMessageView) {
        repliedMessageView.isVisible = spec.isVisible
        if (spec.isVisible) {
            repliedMessageView.updateAppearance(spec.isSentByMe)
            spec.replyUiSpec?.let { uiSpec ->
                repliedMessageView.setUiSpec(uiSpec)
            }
        }

    }
}
