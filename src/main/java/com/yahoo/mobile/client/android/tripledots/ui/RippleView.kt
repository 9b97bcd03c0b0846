/*
 * Draws three concentric circles at the view's center that grow outward and fade, giving a
 * repeating pulse. Each ripple holds mutable radius and alpha, written by its own infinite
 * ValueAnimator and read by onDraw. The animators are built lazily on first use, staggered by 0,
 * 1000 and 2000 ms, and each cycle lasts the sum of those delays. setEnableAnimation starts or
 * ends them, and detaching from the window cancels them.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.tripledots.R

class RippleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()

    /**
     * Assigned in init; both lazy properties below depend on it, so they must not be touched
     * before init finishes.
     */
    private lateinit var ripples: List<RippleInfo>

    init {
        val typedAttributeArray = context.obtainStyledAttributes(
            attrs, R.styleable.RippleView, defStyleAttr, 0
        )
        val color = typedAttributeArray.getColor(
            R.styleable.RippleView_ripple_color,
            color(R.color.tds_dolphin)
        )
        val radius = typedAttributeArray.getDimension(
            R.styleable.RippleView_ripple_radius,
            getDp(200)
        )
        typedAttributeArray.recycle()
        paint.color = color
        // Start delays 0, 1000 and 2000 ms; ValueAnimator applies startDelay only before the first
        // cycle, so the stagger then holds across every repeat.
        ripples = listOf(RippleInfo(radius, 0), RippleInfo(radius, 1000), RippleInfo(radius, 2000))
    }

    /**
     * Maps progress 0..1 to radius baseRadius..maxRadius and alpha 255..0; e.g. with maxRadius
     * 200dp, progress 0.5 gives radius 109dp and alpha 127.
     */
    private fun createAnimator(ripple: RippleInfo): ValueAnimator {
        val baseRadius = getDpInt(18)

        return ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            startDelay = ripple.startDelay
            duration = haloAnimDuration
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                // Expand the ripple from baseRadius to maxRadius
                ripple.curRadius = (ripple.maxRadius - baseRadius) * value + baseRadius
                // Fade out the ripple to alpha 0
                ripple.curAlpha = (255 * (1 - value)).toInt()
                // Redraw with the updated ripple state
                postInvalidateOnAnimation()
            }
        }
    }

    /**
     * Lazy, so the first of setEnableAnimation or onDetachedFromWindow creates all three
     * animators.
     */
    private val animators: List<ValueAnimator> by lazy {
        ripples.map { ripple ->
            createAnimator(ripple)
        }
    }

    /**
     * 0 + 1000 + 2000 = 3000 ms per cycle; lazy so it is ready when createAnimator reads it.
     */
    private val haloAnimDuration: Long by lazy {
        ripples.sumOf { ripple -> ripple.startDelay }
    }

    class RippleInfo(
        val maxRadius: Float,
        val startDelay: Long
    ) {
        /**
         * Both start at 0, so nothing is visible before an animator's first update.
         */
        var curRadius: Float = 0f
        var curAlpha: Int = 0
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancel all running animators
        animators.forEach { animator ->
            animator.cancel()
        }
    }

    /**
     * One shared paint serves all ripples; setting alpha replaces the color's alpha channel for
     * each circle in turn.
     */
    override fun onDraw(canvas: Canvas) {
        ripples.forEach { ripple ->
            paint.alpha = ripple.curAlpha
            canvas.drawCircle(
                width * 0.5f,
                height * 0.5f,
                ripple.curRadius,
                paint
            )
        }
    }

    /**
     * When disabled, end() moves each started animator to its last value, which gives alpha 0 and
     * leaves the circles invisible.
     */
    fun setEnableAnimation(enabled: Boolean) {
        animators.forEach { animator ->
            if (enabled && !animator.isRunning) {
                animator.start()
            } else if (animator.isStarted) {
                animator.end()
            }
        }
    }
}
