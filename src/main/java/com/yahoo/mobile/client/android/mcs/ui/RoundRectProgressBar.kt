/*
 * Draws a pill-shaped background and a gradient-filled progress bar behind the view's text. The
 * init block reads the colors and the starting progress from styled attributes, adds 2 dp of
 * vertical padding, and builds the paints around a unit-wide horizontal gradient. onLayout stores
 * the view size and sets the corner radius to half the height. onDraw then stretches the gradient
 * over the filled part, draws the background, draws the clipped progress shape and finally the
 * text. setProgress caps the fraction at 1 and asks for a redraw.
 */
package com.yahoo.mobile.client.android.mcs.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import com.google.android.material.textview.MaterialTextView
import com.yahoo.mobile.client.android.mcs.core.R
import kotlin.math.max
import kotlin.math.min

/**
 * The progress bar with rounded style and support for a linear gradient progress color.
 */
class RoundRectProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : MaterialTextView(context, attrs, defStyleAttr) {

    private val innerPadding: Float
    private val backgroundRect: RectF
    private val backgroundPaint: Paint
    private val progressRect: RectF
    private val progressPaint: Paint
    /**
     * Spans x from 0 to 1 so that onDraw can stretch it with shaderMatrix to fit whatever width is
     * currently filled.
     */
    private val shader: Shader
    private val shaderMatrix: Matrix
    private val clipRect: RectF

    /**
     * Width, height and radius are set only in onLayout, so they stay zero and nothing visible is
     * drawn until the first layout pass.
     */
    private var height = 0f
    private var width = 0f
    private var radius = 0f

    /**
     * Fraction of the inner width to fill; values above 1 are capped to 1 by setProgress.
     */
    private var progress = 0f

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.RoundRectProgressBar,
            defStyleAttr,
            0
        )
        val backgroundColor = typedArray.getColor(
            R.styleable.RoundRectProgressBar_backgroundColor,
            Color.BLACK
        )
        val progressColorStart = typedArray.getColor(
            R.styleable.RoundRectProgressBar_progressColorStart,
            Color.WHITE
        )
        val progressColorEnd = typedArray.getColor(
            R.styleable.RoundRectProgressBar_progressColorEnd,
            Color.WHITE
        )
        // This local shadows the progress field and is passed to setProgress at the end of init,
        // so the cap at 1 also applies to the XML value.
        val progress = typedArray.getFloat(
            R.styleable.RoundRectProgressBar_progress,
            0f,
        )
        typedArray.recycle()

        // A 1 dp inset on every side between the background edge and the progress fill.
        innerPadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            1f,
            context.resources.displayMetrics
        )

        // 2 dp on top and bottom
        val verticalPadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2f,
            context.resources.displayMetrics
        ).toInt()
        setPadding(
            0,
            verticalPadding,
            0,
            verticalPadding
        )

        backgroundRect = RectF()
        backgroundPaint = Paint().apply {
            isAntiAlias = true
            color = backgroundColor
        }

        progressRect = RectF()
        progressPaint = Paint().apply {
            isAntiAlias = true
        }
        // Create new shader for later use
        shader = LinearGradient(
            0f,
            0f,
            1f,
            0f,
            progressColorStart,
            progressColorEnd,
            Shader.TileMode.CLAMP
        )
        progressPaint.shader = shader

        shaderMatrix = Matrix()
        clipRect = RectF()

        setProgress(progress)
    }

    override fun onDraw(canvas: Canvas) {
        backgroundRect.set(0f, 0f, width, height)
        canvas.drawRoundRect(
            backgroundRect,
            radius,
            radius,
            backgroundPaint
        )

        // Example: with width 200, innerPadding 1 and progress 0.5, the fill is (200 - 2) * 0.5 =
        // 99 px wide.
        val progressLength = (width - (innerPadding + innerPadding)) * progress
        val progressWidth = progressLength
        val progressHeight = height - (innerPadding + innerPadding)

        // Scaling the unit gradient by the fill width puts the start color at the left end of the
        // fill and the end color at its right end, however far the bar has progressed.
        shaderMatrix.setScale(progressWidth, progressHeight)
        shader.setLocalMatrix(shaderMatrix)

        // The rect is kept at least as wide as it is tall so the rounded ends keep their
        // shape; the clip below cuts it down to the actual progress.
        progressRect.set(
            innerPadding,
            innerPadding,
            max(progressWidth, progressHeight) + innerPadding,
            progressHeight + innerPadding
        )
        // Saving and restoring limits the clip to the progress shape, so the background and the
        // text drawn by super.onDraw are not cut off.
        canvas.save()
        clipRect.set(
            innerPadding,
            innerPadding,
            progressWidth + innerPadding,
            progressHeight + innerPadding
        )
        // Example: with height 20 the fill is 18 tall, and at a progress width of 5 the rounded
        // rect is drawn 18 wide, then clipped back to 5.
        canvas.clipRect(clipRect)
        canvas.drawRoundRect(
            progressRect,
            radius,
            radius,
            progressPaint
        )
        canvas.restore()
        // The text is drawn last, so it sits on top of the bar.
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        width = (right - left).toFloat()
        height = (bottom - top).toFloat()
        // Half the height makes both ends of the background fully round.
        radius = height / 2
    }

    fun setProgress(progress: Float) {
        this.progress = min(progress, 1f)
        // invalidate schedules onDraw, which reads the new fraction.
        invalidate()
    }
}
