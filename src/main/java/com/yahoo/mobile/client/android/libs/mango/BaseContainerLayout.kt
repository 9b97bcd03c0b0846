/*
 * A LinearLayout that cuts a transparent hole in its own drawing around a point before its normal
 * drawing runs. The hole is either a circle of the given radius or a rounded rectangle sized by
 * the anchor width and height. The rectangle is rebuilt only when the position or an anchor size
 * changes while the type is already RECT, so the shape type must be set before those calls.
 * Nothing is cut out while the position is null.
 */
package com.yahoo.mobile.client.android.libs.mango

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Base container layout
 */
internal class BaseContainerLayout: LinearLayout {

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    private var shapeType = FeatureCue.HighlightBackgroundShapeType.CIRCLE
    private var radius = DEFAULT_RADIUS
    private var rectWidth = 0f
    private var rectHeight = 0f
    private var highlightRadius = DEFAULT_HIGHLIGHT_RADIUS

    private var pointer: PointF? = null
    private var rect: RectF? = null

    private lateinit var highlightPaint: Paint

    private fun init() {
        // called since ViewGroups don't call onDraw by default
        setWillNotDraw(false)

        // creates a "cutout" effect
        highlightPaint = Paint().apply {
            isAntiAlias = true
            // CLEAR makes every pixel under the drawn shape transparent instead of painting a
            // color.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }

    private fun updateRect() {
        if (shapeType == FeatureCue.HighlightBackgroundShapeType.RECT) {
            pointer?.let {
                // Centers the rectangle on the pointer: point (100, 50) with a 40x20 anchor gives
                // (80, 40, 120, 60).
                rect = RectF(it.x - rectWidth / 2, it.y - rectHeight / 2,
                        it.x + rectWidth / 2, it.y + rectHeight / 2)
            }
        }
    }

    fun getHighlightRadius(): Float = highlightRadius

    override fun onDraw(canvas: Canvas) {
        pointer?.let {
            // Saving and then restoring to the count leaves the canvas state unchanged for
            // super.onDraw and the children.
            val count = canvas.save()
            if (shapeType == FeatureCue.HighlightBackgroundShapeType.CIRCLE) {
                canvas.drawCircle(it.x, it.y, radius, highlightPaint)
            } else if (shapeType == FeatureCue.HighlightBackgroundShapeType.RECT) {
                rect?.let {
                    canvas.drawRoundRect(it, highlightRadius, highlightRadius, highlightPaint)
                }
            }
            canvas.restoreToCount(count)
        }
        super.onDraw(canvas)
    }

    fun setPosition(point: PointF?) {
        pointer = point
        updateRect()
    }

    fun setShapeType(type: FeatureCue.HighlightBackgroundShapeType) {
        shapeType = type
    }

    fun setRadius(size: Float) {
        radius = size
    }

    fun setAnchorWidth(size: Float) {
        rectWidth = size
        updateRect()
    }

    fun setAnchorHeight(size: Float) {
        rectHeight = size
        updateRect()
    }

    fun setHighlightRadius(size: Float) {
        highlightRadius = size
    }

    companion object {
        /**
         * The circle radius is in canvas pixels, and a corner radius of 0 gives the rectangle
         * square corners.
         */
        private const val DEFAULT_RADIUS = 100f
        private const val DEFAULT_HIGHLIGHT_RADIUS = 0f
    }
}
