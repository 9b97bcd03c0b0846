/*
 * Clips a FrameLayout's children to a rounded rectangle whose four corner radii come from XML
 * attributes or from setRadius. The constructor reads the radii, switches to a software layer and
 * fills the radius array. Each dispatchDraw then rebuilds a path from that array at the canvas
 * size, clips the children to it, and restores the canvas afterwards.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.yahoo.mobile.client.android.tripledots.R

class RoundFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var rect = RectF()
    private var path = Path()
    /**
     * Eight values in the order Path.addRoundRect expects: an x and a y radius for top-left,
     * top-right, bottom-right and bottom-left.
     */
    private val roundedRadiusArray = floatArrayOf(0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F)
    private var cornerRadiusTopLeft = 0F
    private var cornerRadiusTopRight = 0F
    private var cornerRadiusBottomLeft = 0F
    private var cornerRadiusBottomRight = 0F

    init {
        context.obtainStyledAttributes(attrs, R.styleable.RoundFrameLayout, defStyleAttr, 0).apply {
            cornerRadiusTopLeft = getDimensionPixelSize(R.styleable.RoundFrameLayout_roundFrame_cornerRadius_topLeft, 0).toFloat()
            cornerRadiusTopRight = getDimensionPixelSize(R.styleable.RoundFrameLayout_roundFrame_cornerRadius_topRight, 0).toFloat()
            cornerRadiusBottomLeft = getDimensionPixelSize(R.styleable.RoundFrameLayout_roundFrame_cornerRadius_bottomLeft, 0).toFloat()
            cornerRadiusBottomRight = getDimensionPixelSize(R.styleable.RoundFrameLayout_roundFrame_cornerRadius_bottomRight, 0).toFloat()
            recycle()
        }
        // Software layer so the rounded clip path is applied when drawing children
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // The arguments pass bottom-right before bottom-left, matching the array order rather than
        // the field order.
        setRadius(cornerRadiusTopLeft, cornerRadiusTopRight, cornerRadiusBottomRight, cornerRadiusBottomLeft)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The saved count lets restoreToCount remove the clip, so it does not affect drawing after
        // the children.
        val count = canvas.save()
        path.reset()
        rect.set(0F, 0F, canvas.width.toFloat(), canvas.height.toFloat())
        path.addRoundRect(rect, roundedRadiusArray, Path.Direction.CW)
        canvas.clipPath(path)
        super.dispatchDraw(canvas)

        canvas.restoreToCount(count)
    }

    /**
     * Each corner gets equal x and y radii, so the corners are circular; for example,
     * setRadius(8f, 8f, 0f, 0f) rounds only the top corners, and invalidate makes dispatchDraw
     * rebuild the path.
     */
    fun setRadius(cornerRadiusTopLeft: Float, cornerRadiusTopRight: Float, cornerRadiusBottomRight: Float, cornerRadiusBottomLeft: Float) {
        roundedRadiusArray.apply {
            this[0] = cornerRadiusTopLeft
            this[1] = cornerRadiusTopLeft
            this[2] = cornerRadiusTopRight
            this[3] = cornerRadiusTopRight
            this[4] = cornerRadiusBottomRight
            this[5] = cornerRadiusBottomRight
            this[6] = cornerRadiusBottomLeft
            this[7] = cornerRadiusBottomLeft
        }
        invalidate()
    }
}
