/*
 * Turns a MessageBubble into a BubbleCardPresenterSpec from display flags and pixel sizes fixed at
 * construction. create calls three private helpers, for corner radii, top margin and alpha, and
 * works out the bottom and content margins inline. The helpers read only the bubble and the
 * factory's own fields and share no mutable state, so their call order does not matter and one
 * factory can serve many bubbles.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble.SendingStatus
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble.SessionPosition

/**
 * When a caller omits them, the dimension defaults are resolved from resources to pixel offsets as
 * each instance is built.
 */
internal class BubbleCardPresenterSpecFactory(
    private val showSessionTimestamp: Boolean = false,
    private val showCreatedTimestamp: Boolean = false,
    private val showAvatar: Boolean = false,
    private val showEmoji: Boolean = false,
    private val showEmojiIndicator: Boolean = false,
    private val showNickname: Boolean = false,
    private val showReplyMessage: Boolean = false,
    private val showAsGroupingCorner: Boolean = false,
    private val enableCustomCornerRadius: Boolean = false,
    private val sessionSpace: Int = R.dimen.tds_message_bubble_in_session_space.pixelOffset(),
    private val radiusBig: Int = R.dimen.tds_message_bubble_text_corner.pixelOffset(),
    private val radiusSmall: Int = R.dimen.tds_message_bubble_text_corner_small.pixelOffset(),
    private val radiusCustom: Int = R.dimen.tds_message_bubble_card_corner_radius.pixelOffset()
) {

    fun create(bubble: MessageBubble): BubbleCardPresenterSpec {
        // This order must match the list built by buildCornerRadius. The named arguments below
        // then pass bottomRight before bottomLeft without swapping the two.
        val (
            topLeft,
            topRight,
            bottomLeft,
            bottomRight
        ) = buildCornerRadius(bubble)

        val rootTopMargin = buildTopMargin(bubble)
        // Leaves 4dp, converted to pixels, below the card when the emoji row or its indicator is
        // shown, and nothing otherwise.
        val rootBottomMargin = if (showEmoji || showEmojiIndicator) 4.dpInt else 0

        // A shown nickname pushes the content down by sessionSpace.
        val contentTopMargin = if (showNickname) sessionSpace else 0

        val alpha = buildAlpha(bubble)

        return BubbleCardPresenterSpec(
            rootTopMargin = rootTopMargin,
            rootBottomMargin = rootBottomMargin,
            contentTopMargin = contentTopMargin,
            contentAlpha = alpha,
            contentCornerRadiusTopLeft = topLeft.toFloat(),
            contentCornerRadiusTopRight = topRight.toFloat(),
            contentCornerRadiusBottomRight = bottomRight.toFloat(),
            contentCornerRadiusBottomLeft = bottomLeft.toFloat(),
            showReplyMessage = showReplyMessage,
            isSentByMe = bubble.isSentByMe
        )
    }

    // positions: [topLeft, topRight, bottomLeft, bottomRight]
    private fun buildCornerRadius(bubble: MessageBubble): List<Int> {
        val sessionTop = bubble.isInSession
        return when {
            // Shaped corners are used only when replies are shown or grouping corners are asked
            // for. Otherwise all four corners share one radius.
            showReplyMessage || showAsGroupingCorner -> {
                // Event messages take the other side's shape even when sent by me.
                if (bubble.isSentByMe && !bubble.isEventMessage) {
                    val topLeft = radiusBig
                    // Example: my message with isInSession set and no custom radius gives
                    // [radiusBig, radiusSmall, radiusBig, radiusSmall]. Without isInSession the
                    // top right is radiusBig as well.
                    val topRight = if (sessionTop) radiusSmall else topLeft
                    val bottomLeft = if (enableCustomCornerRadius) radiusCustom else topLeft
                    val bottomRight = if (enableCustomCornerRadius) radiusCustom else radiusSmall
                    listOf(topLeft, topRight, bottomLeft, bottomRight)
                } else {
                    val topLeft = radiusSmall
                    val topRight = radiusBig
                    // Example: with isInSession set and no custom radius the list is [radiusSmall,
                    // radiusBig, radiusSmall, radiusBig]. Without it bottomLeft becomes radiusBig.
                    // When enableCustomCornerRadius is set, both bottom corners take radiusCustom
                    // instead.
                    val bottomLeft = if (enableCustomCornerRadius) radiusCustom else (if (sessionTop) topLeft else topRight)
                    val bottomRight = if (enableCustomCornerRadius) radiusCustom else topRight
                    listOf(topLeft, topRight, bottomLeft, bottomRight)
                }
            }

            else -> {
                // Corners are square (0) unless the custom radius is enabled.
                val radius = if (enableCustomCornerRadius) radiusCustom else 0
                listOf(radius, radius, radius, radius)
            }
        }
    }

    private fun buildTopMargin(bubble: MessageBubble): Int {
        // The when must cover every SessionPosition subtype, so a new subtype needs a branch here.
        // Top and Standalone get 0 when the session timestamp is shown and 12dp otherwise. Bottom
        // and Middle get 12dp when avatars are shown and sessionSpace otherwise.
        return when (bubble.sessionPosition) {
            is SessionPosition.Top, is SessionPosition.Standalone -> if (showSessionTimestamp) 0 else 12.dpInt
            is SessionPosition.Bottom, is SessionPosition.Middle -> if (showAvatar) 12.dpInt else sessionSpace
        }
    }

    private fun buildAlpha(bubble: MessageBubble): Float {
        // This is null when the message or its content is null, and null counts as not VIDEO
        // below.
        val messageType = bubble.message?.content?.messageType
        return when (bubble.sendingStatus) {
            SendingStatus.SENT,
            SendingStatus.ATTACHED,
            SendingStatus.APPENDED,
            SendingStatus.DRAFT -> 1.0f
            // Sending bubbles are drawn at 30% opacity. Failed bubbles are too, except a failed
            // video, which stays fully opaque.
            SendingStatus.SENDING -> 0.3f
            SendingStatus.FAILED -> if (messageType == TDSMessageType.VIDEO) 1.0f else 0.3f
        }
    }
}
