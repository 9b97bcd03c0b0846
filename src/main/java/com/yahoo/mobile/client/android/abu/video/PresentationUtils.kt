/*
 * Extension helpers that query a VideoPresentation's player and container. They cover the current
 * position, the video id, seeking in seconds, whether the container is on screen or visible
 * enough, and whether it is the top-most presenting one in a list. Callers supply scratch IntArray
 * and Rect objects that these helpers overwrite, so no new ones are allocated per call.
 */
package com.yahoo.mobile.client.android.abu.video

import android.graphics.Rect
import com.yahoo.mobile.client.android.abu.core.utils.isViewVisible
import com.yahoo.mobile.client.android.abu.core.utils.isVisibleEnough
import com.yahoo.mobile.client.android.abu.video.presentation.AbuStreamVideoPresentation
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation
import com.yahoo.mobile.client.android.yvideosdk.util.WeakCopyOnWriteList

/**
 * Returns 0 when no player is attached.
 */
internal fun VideoPresentation.getCurrentTime() = player?.currentPlayTime ?: 0L

internal fun VideoPresentation.getVideoUuid(): String? = player?.videoInfo?.uuid

/**
 * Compares on-screen Y positions of container tops. Returns false without a container or when this
 * container starts above screenTopY, and also when another presenting presentation with a
 * container has its top in [screenTopY, textTop). Example: with screenTopY 100 and this top at
 * 400, another top at 250 gives false. Another top at 50 or at 400 still gives true, so equal tops
 * disqualify neither presentation.
 */
internal fun <T: VideoPresentation> T.isVerticallyHighestIn(presentations: WeakCopyOnWriteList<T>,
                                                            tempScreenLocation: IntArray,
                                                            screenTopY: Int = 0): Boolean {
    val container = container ?: return false
    // The shared array is overwritten by each getLocationOnScreen call, so index 1 is copied out
    // before the loop reuses it.
    container.getLocationOnScreen(tempScreenLocation)
    val textTop = tempScreenLocation[1]

    // if we are above the screen's top line, we are not highest in screen
    if (textTop < screenTopY) {
        return false
    }

    // go through each other presentation and see if we are the highest or not
    presentations.iteratorStrong().forEach { current ->
        if (current !== this && current.isPresenting && current.container != null) {
            current.container!!.getLocationOnScreen(tempScreenLocation)
            val currentTextTop = tempScreenLocation[1]
            if (currentTextTop in screenTopY until textTop)
                return false
        }
    }

    // if we made it here, we must be the highest presenting presentation
    return true
}

internal fun VideoPresentation.isViewVisible(tempVisibilityRect: Rect): Boolean {
    val container = container ?: return false
    return container.isViewVisible(tempVisibilityRect)
}

/**
 * For AbuStreamVideoPresentation, either the container or its videoFrame meeting both thresholds
 * is enough; other presentations check the container alone. A missing container, or a missing
 * videoFrame on the stream type, yields false.
 */
internal fun VideoPresentation.isViewVisibleEnough(tempVisibilityRect: Rect,
                                                   widthMinPercentage: Float,
                                                   heightMinPercentage: Float): Boolean {
    // if outer container is visible enough, inner video frame is considered visible enough
    when (this) {
        is AbuStreamVideoPresentation -> {
            val container = container ?: return false
            val videoFrame = videoFrame ?: return false

            return container.isVisibleEnough(tempVisibilityRect, widthMinPercentage, heightMinPercentage) ||
                    videoFrame.isVisibleEnough(tempVisibilityRect, widthMinPercentage, heightMinPercentage)
        }
        else -> {
            val container = container ?: return false
            return container.isVisibleEnough(tempVisibilityRect, widthMinPercentage, heightMinPercentage)
        }
    }
}

/**
 * Converts seconds to milliseconds for the player, so 90 becomes 90000. Returns false when no
 * player is attached; otherwise it returns the player's own result.
 */
internal fun VideoPresentation.seekTo(seconds: Long): Boolean {
    return player?.seekTo(seconds * 1000) ?: false
}
