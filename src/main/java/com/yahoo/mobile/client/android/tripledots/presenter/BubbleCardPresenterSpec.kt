/*
 * Layout values a bubble card is drawn with: root and content margins, content alpha, four corner
 * radii, and reply and sender flags.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

internal data class BubbleCardPresenterSpec(
    val rootTopMargin: Int,
    val rootBottomMargin: Int,
    val contentTopMargin: Int,
    val contentAlpha: Float,
    val contentCornerRadiusTopLeft: Float,
    val contentCornerRadiusTopRight: Float,
    val contentCornerRadiusBottomRight: Float,
    val contentCornerRadiusBottomLeft: Float,
    val showReplyMessage: Boolean,
    val isSentByMe: Boolean,
)
