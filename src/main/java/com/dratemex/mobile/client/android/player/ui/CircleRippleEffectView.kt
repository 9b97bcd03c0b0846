package com.dratemex.mobile.client.android.player.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * The double tap to seek ripple: a circle that grows from the tapped point, drawn inside the tapped
 * half of the view, whose inner edge is an arc of [arcSize]. [setPerformAtEnd] runs when a ripple
 * has grown fully (not when a new tap restarts it).
 */
class CircleRippleEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val circlePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val shapePath = Path()

    private var isLeft = true
    private var centerX = 0f
    private var centerY = 0f
    private var currentRadius = 0f
    private var minRadius = 0f
    private var maxRadius = 0f

    private var performAtEnd: () -> Unit = {}
    private var animator: ValueAnimator? = null

    var arcSize: Float = 80f
        set(value) {
            field = value
            updatePathShape()
        }

    var circleColor: Int
        get() = circlePaint.color
        set(value) {
            circlePaint.color = value
            invalidate()
        }

    var animationDuration: Long = 650L

    fun setPerformAtEnd(action: () -> Unit) {
        performAtEnd = action
    }

    /**
     * Centres the ripple on the tap; a tap on the other half moves the shape to that side.
     */
    fun updatePosition(x: Float, y: Float) {
        val tappedLeft = x <= width / 2f
        if (tappedLeft != isLeft) {
            isLeft = tappedLeft
            updatePathShape()
        }
        centerX = x
        centerY = y
    }

    /**
     * Stops the running ripple without its end action, runs [body] (which places the new ripple)
     * and starts the ripple again.
     */
    fun resetAnimation(body: () -> Unit) {
        animator?.let {
            it.removeAllListeners()
            it.cancel()
        }
        body()
        startAnimation()
    }

    private fun startAnimation() {
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animationDuration
            addUpdateListener {
                currentRadius = minRadius + (maxRadius - minRadius) * (it.animatedValue as Float)
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    currentRadius = 0f
                    invalidate()
                    performAtEnd()
                }
            })
            start()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        minRadius = 30f * resources.displayMetrics.density
        maxRadius = 400f * resources.displayMetrics.density
        updatePathShape()
    }

    private fun updatePathShape() {
        val halfWidth = width * 0.5f
        shapePath.reset()
        val w = if (isLeft) 0f else width.toFloat()
        val f = if (isLeft) 1 else -1
        shapePath.moveTo(w, 0f)
        shapePath.lineTo(f * (halfWidth - arcSize) + w, 0f)
        shapePath.quadTo(f * (halfWidth + arcSize) + w, height / 2f, f * (halfWidth - arcSize) + w, height.toFloat())
        shapePath.lineTo(w, height.toFloat())
        shapePath.close()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (currentRadius <= 0f) {
            return
        }
        canvas.save()
        canvas.clipPath(shapePath)
        canvas.drawCircle(centerX, centerY, currentRadius, circlePaint)
        canvas.restore()
    }
}
