/*
 * A ValueAnimator over the given ints that feeds each frame's value to update and runs the start
 * and end callbacks.
 */
package com.dratemex.mobile.client.android.player.ui

import android.animation.ValueAnimator
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart

internal class CustomValueAnimatorOfInt(
    start: () -> Unit,
    update: ((Int) -> Unit),
    end: () -> Unit,
    durationMs: Long,
    vararg values: Int
): ValueAnimator() {

    init {
        duration = durationMs
        setIntValues(*values)
        addUpdateListener(IntAnimatorUpdateListener(update))
        // These listeners stay attached, so start and end fire on every run of the animator.
        doOnStart { start() }
        doOnEnd { end() }
    }

}
