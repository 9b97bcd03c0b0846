/*
 * Shows a spinning loader icon. One ObjectAnimator turns the view's rotation from 0 to 360 degrees
 * every 1000 ms, at constant speed and without end. Attach, detach and visibility changes all go
 * through updateSpin, which runs the animator only while the view is attached and shown and
 * cancels it otherwise.
 */
package com.yahoo.mobile.client.android.libs.mango

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.yahoo.mobile.client.android.libs.mango.loader.R

/**
 * Mango's loading indicator: the loader icon, turning for as long as the view is attached and
 * visible. Tint it like any image view (setColorFilter or an image tint list).
 */
open class Loader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val spin: ObjectAnimator = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f).apply {
        duration = SPIN_DURATION_MS
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
    }

    init {
        // The superclass constructor has already applied any image set in XML, so only a loader
        // without one gets the default icon.
        if (drawable == null) {
            setImageResource(R.drawable.icon_loader)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateSpin()
    }

    override fun onDetachedFromWindow() {
        spin.cancel()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updateSpin()
    }

    private fun updateSpin() {
        // isShown also checks every ancestor, and onVisibilityChanged fires for ancestor changes
        // too, so hiding a parent stops the spin.
        if (isAttachedToWindow && isShown) {
            // The isStarted guard prevents a restart, which would snap the rotation back to 0 on
            // each repeated visibility callback.
            if (!spin.isStarted) spin.start()
        } else {
            spin.cancel()
        }
    }

    private companion object {
        const val SPIN_DURATION_MS = 1000L
    }
}
