/*
 * Applies margins, corner radii, alpha and reply-state flags from a BubbleCardPresenterSpec to a
 * bubble's views.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.tripledots.ui.RoundConstraintLayout

internal class BubbleCardPresenter(private val spec: BubbleCardPresenterSpec) {

    fun bindTo(
        holderItemView: View,
        roundedContainerView: RoundConstraintLayout,
        contentWrapperView: View
    ) {
        // These casts need MarginLayoutParams on both views or they throw ClassCastException;
        // setting the params back makes the view request a new layout.
        val rootLp = holderItemView.layoutParams as ViewGroup.MarginLayoutParams
        rootLp.topMargin = spec.rootTopMargin
        rootLp.bottomMargin = spec.rootBottomMargin
        holderItemView.layoutParams = rootLp

        val card =
            roundedContainerView.layoutParams as ViewGroup.MarginLayoutParams
        card.topMargin = spec.contentTopMargin
        roundedContainerView.layoutParams = card

        // The radii are passed clockwise, starting at the top-left corner.
        roundedContainerView.setRadius(
            spec.contentCornerRadiusTopLeft,
            spec.contentCornerRadiusTopRight,
            spec.contentCornerRadiusBottomRight,
            spec.contentCornerRadiusBottomLeft
        )

        roundedContainerView.alpha = spec.contentAlpha

        if (spec.showReplyMessage) {
            contentWrapperView.isActivated = true
            contentWrapperView.isSelected = !spec.isSentByMe
        } else {
            // isSelected is not reset here, so a reused view keeps the selected state from its
            // previous bind.
            contentWrapperView.isActivated = false
        }
    }
}
