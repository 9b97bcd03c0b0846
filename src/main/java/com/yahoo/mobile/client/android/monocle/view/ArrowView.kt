package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.monocle.R

/**
 * Draws a filled triangle pointing up or down, sized exactly to arrowWidth by arrowHeight.
 */
class ArrowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The arrow directions.
     */
    enum class Direction {
        Up, Down
    }

    //region fields
    private val defaultSize = getDpInt(R.dimen.ymnc_filter_arrow_default_size)
    /**
     * The path is rebuilt by update() on every change, and onDraw only replays it.
     */
    private val paint = Paint()
    private val path = Path()

    private var direction = Direction.Up
    private var arrowWidth = defaultSize
    private var arrowHeight = defaultSize
    private var defaultColor: Int = Color.WHITE
    /**
     * When set, the shader takes precedence over defaultColor in update().
     */
    private var shader: Shader? = null
    //endregion

    //region initialization methods
    init {
        paint.isAntiAlias = true
        paint.color = defaultColor
    }
    //endregion

    //region View implementations
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rebuilds the path on attach so the current size and direction are drawn.
        update()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    // Override onMeasure to control the preferred size.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's specs, so the view always measures to the arrow size.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(arrowWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(arrowHeight, MeasureSpec.EXACTLY)
        )
    }
    //endregion

    //region interface
    /**
     * Set the arrow color.
     */
    fun setArrowColor(@ColorInt color: Int) {
        if (defaultColor == color) return

        defaultColor = color
        // Clearing the shader lets update() fall back to the plain color.
        shader = null
        update()
    }

    /**
     * Set the arrow color shader.
     */
    fun setArrowShader(shader: Shader) {
        if (this.shader == shader) return

        this.shader = shader
        update()
    }

    /**
     * Set the arrow direction.
     */
    fun setDirection(direction: Direction) {
        if (this.direction == direction) return

        this.direction = direction
        update()
    }

    /**
     * Set the arrow size.
     */
    fun setSize(width: Int, height: Int) {
        // Setting an unchanged size is skipped to avoid rebuilding the path.
        if (arrowWidth == width && arrowHeight == height) return

        arrowWidth = width
        arrowHeight = height
        // Only the path is rebuilt here; a new size takes effect on the next layout pass.
        update()
    }
    //endregion

    //region private methods
    /**
     * Update the arrow and redraw it.
     */
    private fun update() {
        path.reset()

        when (direction) {
            Direction.Up -> {
                // Integer halving puts the apex at 5 for a width of 11, so odd widths lean
                // slightly left.
                path.moveTo((arrowWidth / 2).toFloat(), 0f)
                path.lineTo(0f, arrowHeight.toFloat())
                path.lineTo(arrowWidth.toFloat(), arrowHeight.toFloat())
                path.lineTo((arrowWidth / 2).toFloat(), 0f)
                path.close()
            }
            Direction.Down -> {
                path.moveTo((arrowWidth / 2).toFloat(), arrowHeight.toFloat())
                path.lineTo(0f, 0f)
                path.lineTo(arrowWidth.toFloat(), 0f)
                path.lineTo((arrowWidth / 2).toFloat(), arrowHeight.toFloat())
                path.close()
            }
        }

        // Paint.shader is set when a shader exists; otherwise an earlier shader is cleared and the
        // color is set.
        shader?.let {
            paint.shader = it
        } ?: run {
            paint.shader = null
            paint.color = defaultColor
        }
        invalidate()
    }
    //endregion
}
