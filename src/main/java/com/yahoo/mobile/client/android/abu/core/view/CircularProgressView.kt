package com.yahoo.mobile.client.android.abu.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.IntRange

/**
 * CircularProgressView draws a full background ring and, on top of it, a gradient arc that starts at the top
 * and sweeps clockwise in proportion to the progress. The progress is also shown as "current/max" text centered
 * inside the ring.
 */
open class CircularProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_RING_SIZE = 20f
        val DEFAULT_RING_BG_COLOR = Color.argb(0xFF, 0xE0, 0xE4, 0xE9) // Silver little lighter
        val DEFAULT_RING_FG_COLORS = intArrayOf(0xFFFA1229.toInt(), 0xFF8300FF.toInt(), 0xFF188FFF.toInt())

        const val DEFAULT_TEXT_SIZE = 48f
        @ColorInt const val DEFAULT_TEXT_COLOR = Color.DKGRAY
    }

    /**
     * range in [0, 1] for the ratio that ring has been stroked
     */
    private var progress: Float = 0f

    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var ringSize: Float = DEFAULT_RING_SIZE
    private var ringColors: IntArray = DEFAULT_RING_FG_COLORS
    private var ringShader: Shader? = null
    private var ringBgColor: Int = DEFAULT_RING_BG_COLOR

    private var text: String? = null
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var textBounds = Rect()
    var textSize: Float = DEFAULT_TEXT_SIZE
    @ColorInt var textColor: Int = DEFAULT_TEXT_COLOR

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Draw ring
        ringPaint.run {
            strokeWidth = ringSize
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            // Keep the whole stroke inside the view bounds
            val padding = ringSize / 2
            val right = width - padding
            val bottom = height - padding
            // Draw background
            shader = null
            color = ringBgColor
            canvas.drawArc(padding, padding, right, bottom, 0f, 360f, false, this)
            // Draw progress
            shader = ringShader
            // Android angles start at 3 o'clock and grow clockwise, so 270 is 12 o'clock; progress
            // 0.25 sweeps 90 degrees, from the top to 3 o'clock.
            canvas.drawArc(padding, padding, right, bottom, 270f, 360f * progress, false, this)
        }

        // Draw text
        text?.let { text ->
            textPaint.run {
                color = textColor
                this.textSize = this@CircularProgressView.textSize
                // Compensate for lower margin and left/right padding of the fonts
                getTextBounds(text, 0, text.length, textBounds)
                // y is apparently the position of bottom minus lower margin
                val y: Float = (height + textBounds.height()) / 2f - textBounds.bottom // .bottom is actually lower margin
                val x: Float = (width - textBounds.width()) / 2f - textBounds.left // .left is actually left margin
                canvas.drawText(text, x, y, this)
            }
        }
    }

    /**
     * Invoked at least once before [onDraw]
     *
     * This is where we build the ring gradient color
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Gradient runs diagonally from the top-right to the bottom-left corner; a single colour
        // (the member panel's brand ring) is a gradient from that colour to itself.
        val colors = if (ringColors.size == 1) intArrayOf(ringColors[0], ringColors[0]) else ringColors
        ringShader = LinearGradient(w.toFloat(), 0f, 0f, h.toFloat(), colors, null, Shader.TileMode.CLAMP)
    }

    /**
     * Neither this nor setRing calls invalidate, so the view redraws only when something else
     * triggers a draw.
     */
    fun setProgress(@IntRange(from = 0L) current: Int, @IntRange(from = 1L) max: Int) = when {
        // Checked before the zero case, so current above max shows "max/max" and a full ring
        // instead of a ratio over 1.
        current >= max -> {
            progress = 1f
            text = "$max/$max"
        }
        // A zero or negative current, or a non-positive max below current, gives an empty ring,
        // keeping progress inside [0, 1].
        current <= 0 || max <= 0 -> {
            progress = 0F
            text = "0/$max"
        }
        else -> {
            // Both bounds are excluded by the branches above, so this ratio is strictly between 0
            // and 1; 3 of 4 gives 0.75.
            progress = current.toFloat() / max
            text = "$current/$max"
        }
    }

    /**
     * Set the ring fore ground colors
     *
     * @param ringSize the stroke width of the ring
     * @param ringColors a sequence of colors that represent the gradient colors
     * @param ringBgColor color of the bg ring
     */
    fun setRing(
        ringSize: Float,
        ringColors: IntArray = this.ringColors,
        ringBgColor: Int = this.ringBgColor) {
        this.ringSize = ringSize
        this.ringColors = ringColors
        this.ringBgColor = ringBgColor
        val colors = if (ringColors.size == 1) intArrayOf(ringColors[0], ringColors[0]) else ringColors
        ringShader = LinearGradient(width.toFloat(), 0f, 0f, height.toFloat(), colors, null, Shader.TileMode.CLAMP)
    }

}
