/*
 * A ValueAnimator over the given floats that feeds each frame's value to update and runs the start
 * and end callbacks.
 */
package com.dratemex.mobile.client.android.player.ui

import android.animation.ValueAnimator
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart

internal class CustomValueAnimatorOfFloat(
    start: () -> Unit,
    update: ((Float) -> Unit),
    end: () -> Unit,
    durationMs: Long,
    vararg values: Float
): ValueAnimator() {

    init {
        duration = durationMs
        setFloatValues(*values)
        addUpdateListener(FloatAnimatorUpdateListener(update))
        // These listeners stay attached, so start and end fire on every run of the animator.
        doOnStart { start() }
        doOnEnd { end() }
    }

}
