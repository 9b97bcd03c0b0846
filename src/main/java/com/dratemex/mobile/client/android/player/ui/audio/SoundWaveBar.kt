/*
 * Draws one filled bar whose height is driven by an endlessly reversing animator, so the bar rises
 * and falls from the view's bottom edge. Each animator update stores the new height and redraws,
 * the duration setter reconfigures the animator, and detaching pauses it.
 */
package com.dratemex.mobile.client.android.player.ui.audio

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DimenRes
import com.dratemex.mobile.client.android.player.ui.CustomValueAnimatorOfFloat
import com.dratemex.mobile.client.android.player.ui.R

class SoundWaveBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    @DimenRes
    private val barWidth = resources.getDimension(R.dimen.soundwave_bar_width).toInt()
    @DimenRes
    private val maxHeight = resources.getDimension(R.dimen.soundwave_bar_height).toInt()

    private var currentHeight = 0f

    private val paint = Paint().apply {
        color = resources.getColor(R.color.color_purple)
        style = Paint.Style.FILL
    }

    /**
     * The animator is built on first read, which can be from the duration setter; the block then
     * reads the old duration, and the setter overwrites it right after.
     */
    private val heightAnimator: ValueAnimator
            by lazy {
                CustomValueAnimatorOfFloat(
                    start = { },
                    update = {
                        currentHeight = it
                        invalidate()
                    },
                    end = { },
                    durationMs = animationDurationMs,
                    values = *floatArrayOf(maxHeight.toFloat())
                ).apply {
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.REVERSE
                }
            }

    /**
     * The first assignment also forces the lazy animator into existence before the field is
     * stored.
     */
    var animationDurationMs: Long = 750L
        set(value) {
            heightAnimator.apply {
                duration = value
            }
            field = value
        }

    /**
     * A parent can play this animator in a set; reading it also creates it.
     */
    val getAnimator: ValueAnimator
        get() = heightAnimator

    /**
     * Pausing and dropping listeners stops updates and redraws once the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        heightAnimator.pause()
        heightAnimator.removeAllListeners()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.apply {
            // Translate to make the bottom-left corner of the view the reference point
            save()
            translate(0f, height.toFloat())
            // Scale y to implement inverted y axis orientation
            scale(1f, -1f)
            // With the flipped axis the rect grows upward from the bottom edge; for a 40px tall
            // view and currentHeight 10 it fills view rows 30 to 40.
            drawRect(0f, currentHeight, barWidth.toFloat(), 0f, paint)
            restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Asks for barWidth by maxHeight; an exact spec overrides this and an at-most spec caps
        // it, so maxHeight 60 under AT_MOST 40 yields 40.
        setMeasuredDimension(
            resolveSizeAndState(barWidth, widthMeasureSpec, 0),
            resolveSizeAndState(maxHeight, heightMeasureSpec, 0)
        )
    }
}
