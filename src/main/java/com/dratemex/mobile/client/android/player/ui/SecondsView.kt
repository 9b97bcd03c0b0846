/*
 * Shows a seek badge: a triangle icon and a pluralized seconds label that can point backward. A
 * fade animation plays on this badge. Calling start cancels any running cycle and fades both views
 * in. The fade-in's end callback then runs the fade-out. Child views are found lazily, after init
 * has inflated the layout.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

class SecondsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    // Attributes
    @DrawableRes
    var icon = R.drawable.ic_10_sec_forward
        set(value) {
            // Non-positive ids leave the image unchanged but are still stored.
            if (value > 0) {
                firstTriangle.setImageResource(value)
            }
            field = value
        }
    var seconds = 0
        set(value) {
            // The value is both the quantity and the format argument, so 10 picks the plural form
            // for 10 and prints 10.
            secondsText.text = context.resources.getQuantityString(R.plurals.quick_seek_x_second, value, value)
            field = value
        }
    var isForward = true
        set(value) {
            // Backward turns the whole triangle row by 180 degrees.
            triangleContainer.rotation = if (value) 0f else 180f
            field = value
        }

    /**
     * Lazy lookup waits for first use, because init runs after the property initializers.
     */
    private val firstTriangle: ImageView by lazy { findViewById<ImageView>(R.id.triangle_icon) }
    private val secondsText: TextView by lazy { findViewById<TextView>(R.id.tv_seconds) }
    private val triangleContainer: LinearLayout by lazy { findViewById<LinearLayout>(R.id.triangle_container) }

    val secondsTextView: TextView
        get() = secondsText

    /**
     * The animators read this only once, when they are built, so each fade lasts 500 ms.
     */
    var cycleDuration: Long = 1000L

    private val fadeInAnimator = CustomValueAnimatorOfFloat(
        start = {
            firstTriangle.alpha = 0f
            secondsTextView.alpha = 0f
        },
        update = { fraction ->
            firstTriangle.alpha = fraction
            secondsTextView.alpha = fraction
        },
        end = {
            fadeOutAnimator.start()
        },
        durationMs = cycleDuration / 2,
        values = *floatArrayOf(0.0f, 1.0f)
    )

    private val fadeOutAnimator = CustomValueAnimatorOfFloat(
        start = {
            firstTriangle.alpha = 1f
            secondsTextView.alpha = 1f
        },
        update = { fraction ->
            firstTriangle.alpha = 1 - fraction
            secondsTextView.alpha = 1 - fraction
        },
        end = {
        },
        durationMs = cycleDuration / 2,
        values = *floatArrayOf(0.0f, 1.0f)
    )

    fun start() {
        // Cancelling first makes a repeated start restart the cycle from zero.
        stop()
        fadeInAnimator.start()
    }

    fun stop() {
        fadeInAnimator.cancel()
        fadeOutAnimator.cancel()
        firstTriangle.alpha = 0f
    }

    init {
        View.inflate(context, R.layout.seconds_view, this)
    }
}
