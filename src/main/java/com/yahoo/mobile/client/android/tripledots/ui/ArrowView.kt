/*
 * A View that draws a filled isosceles triangle pointing up or down, measured to exactly the
 * arrow's width and height. Each setter returns early on an unchanged value; otherwise it stores
 * the value and calls update. update rebuilds the path, sets the paint's fill and invalidates, and
 * onDraw then paints the path. The fill is the shader when one is set, or else the solid
 * arrowColor.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.tripledots.R

class ArrowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    enum class Direction {
        UP,
        DOWN
    }

    /**
     * init sets both dimensions to this size and the direction to UP, so the DOWN initializer is
     * never seen.
     */
    private val defaultSize = pixelOffset(R.dimen.tds_common_space_12)
    private var direction: Direction = Direction.DOWN
    private var arrowHeight = 0
    private var arrowWidth = 0
    private var arrowColor = Color.WHITE
    private var arrowShader: Shader? = null

    private var paint: Paint? = Paint().apply {
        isAntiAlias = true
        color = arrowColor
    }

    /**
     * Null until the first update. onAttachedToWindow runs update before any draw, so onDraw finds
     * it set.
     */
    private var path: Path? = null

    init {
        direction = Direction.UP
        arrowHeight = defaultSize
        arrowWidth = defaultSize
    }

    /**
     * Rebuilds the path from the current size and direction and redraws the view. It is called on
     * attach and from every setter, so a change made before attach still shows.
     */
    private fun update() {
        val shader = arrowShader
        val dir = direction
        val path = Path()

        dir?.let {
            when {
                dir == Direction.UP -> {
                    // With width 12 and height 12, the apex is at (6,0) and the base runs from
                    // (0,12) to (12,12). Integer division puts an odd width's apex at the lower
                    // half, so width 13 gives x = 6.
                    path.moveTo((arrowWidth / 2).toFloat(), 0f)
                    path.lineTo(0f, arrowHeight.toFloat())
                    path.lineTo(arrowWidth.toFloat(), arrowHeight.toFloat())
                    path.lineTo((arrowWidth / 2).toFloat(), 0f)
                    path.close()
                }
                dir == Direction.DOWN -> {
                    // Mirror of UP: the apex is at the bottom centre and the base lies along y =
                    // 0.
                    path.moveTo((arrowWidth / 2).toFloat(), arrowHeight.toFloat())
                    path.lineTo(0f, 0f)
                    path.lineTo(arrowWidth.toFloat(), 0f)
                    path.lineTo((arrowWidth / 2).toFloat(), arrowHeight.toFloat())
                    path.close()
                }
            }
        }

        this.path = path

        // With no shader, the shader is cleared and the colour reapplied, so setArrowColor takes
        // effect after an earlier shader.
        paint?.let { p ->
            shader?.let {
                it.let { p.setShader(it) }
            } ?: run {
                p.shader = null
                p.color = arrowColor
            }
        }
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        update()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // EXACTLY specs built from the arrow size replace the parent's specs, so the parent's
        // constraints are ignored.
        val widthSpec = MeasureSpec.makeMeasureSpec(arrowWidth, MeasureSpec.EXACTLY)
        val heightSpec = MeasureSpec.makeMeasureSpec(arrowHeight, MeasureSpec.EXACTLY)

        super.onMeasure(widthSpec, heightSpec)
    }

    override fun onDraw(canvas: Canvas) {
        // Throws IllegalArgumentException if path or paint is null.
        val path = path?.let { it } ?: throw IllegalArgumentException("Required value was null.")
        val paint = paint?.let { it } ?: throw IllegalArgumentException("Required value was null.")
        canvas.drawPath(path, paint)
    }

    fun setArrowColor(@ColorInt color: Int) {
        if (arrowColor == color) {
            return
        }

        arrowColor = color
        // Dropping the shader makes the new solid colour visible in update.
        arrowShader = null
        update()
    }

    fun setDirection(direction: Direction) {
        if (this.direction == direction) {
            return
        }

        this.direction = direction
        update()
    }

    fun setSize(width: Int, height: Int) {
        if (arrowWidth == width && arrowHeight == height) {
            return
        }

        arrowWidth = width
        arrowHeight = height
        update()
    }

    fun setArrowShader(shader: Shader) {
        // Compared with ==, so passing the same instance again does nothing.
        if (arrowShader == shader) {
            return
        }

        arrowShader = shader
        update()
    }
}
