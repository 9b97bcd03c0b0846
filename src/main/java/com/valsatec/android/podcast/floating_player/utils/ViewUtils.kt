/*
 * Sets a view's alpha: dimmed, default 0.4, or fully opaque.
 */
package com.valsatec.android.podcast.floating_player.utils

import android.view.View

internal fun View.fade(alpha: Float = 0.4f) {
    setAlpha(alpha)
}

internal fun View.noFade() {
    setAlpha(1f)
}
