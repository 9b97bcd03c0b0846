/*
 * Clips its children to a rounded rectangle whose four corners can each have their own radius.
 * Radii come from XML attributes in the constructor or later from setRadius, which stores them as
 * x/y pairs in the eight-slot array that Path.addRoundRect expects. dispatchDraw rebuilds the path
 * from the canvas size on every draw, so size changes need no extra handling. Only drawing done in
 * dispatchDraw is clipped; the view's own background is drawn before it and keeps square corners.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.tripledots.R

open class RoundConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var rect: RectF = RectF()
    private var path: Path = Path()
    /**
     * Order is top-left, top-right, bottom-right, bottom-left, two equal values each (x radius,
     * then y radius).
     */
    val roundedRadiusArray: FloatArray = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)

    /**
     * Only used to carry the XML values into setRadius; later setRadius calls do not update them.
     */
    private var cornerRadiusTopLeft = 0f
    private var cornerRadiusTopRight = 0f
    private var cornerRadiusBottomLeft = 0f
    private var cornerRadiusBottomRight = 0f

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.RoundConstraintLayout,
            defStyleAttr,
            0
        )

        // A missing attribute gives 0, which leaves that corner square; dimensions are rounded to
        // whole pixels.
        cornerRadiusTopLeft = typedArray.getDimensionPixelSize(
            R.styleable.RoundConstraintLayout_roundConstraint_cornerRadius_topLeft,
            0
        ).toFloat()
        cornerRadiusTopRight = typedArray.getDimensionPixelSize(
            R.styleable.RoundConstraintLayout_roundConstraint_cornerRadius_topRight,
            0
        ).toFloat()
        cornerRadiusBottomLeft = typedArray.getDimensionPixelSize(
            R.styleable.RoundConstraintLayout_roundConstraint_cornerRadius_bottomLeft,
            0
        ).toFloat()
        cornerRadiusBottomRight = typedArray.getDimensionPixelSize(
            R.styleable.RoundConstraintLayout_roundConstraint_cornerRadius_bottomRight,
            0
        ).toFloat()
        typedArray.recycle()

        // Arguments follow setRadius's clockwise order, which puts bottom-right before
        // bottom-left.
        setRadius(
            cornerRadiusTopLeft,
            cornerRadiusTopRight,
            cornerRadiusBottomRight,
            cornerRadiusBottomLeft
        )
    }

    /**
     * Dispatches correct drawing to any child within this view group and clips the canvas to
     * rendering only to the shape as configured by [path].
     */
    override fun dispatchDraw(canvas: Canvas) {
        // The save count lets restoreToCount drop the clip after the children draw, so it does not
        // leak into the parent's later drawing.
        val index = canvas.save()
        path.reset()
        // Sets the rect to (0, 0, canvas width, canvas height) through RectF's indexed set
        // operator.
        rect[0f, 0f, canvas.width.toFloat()] = canvas.height.toFloat()
        path.addRoundRect(rect, roundedRadiusArray, Path.Direction.CW)
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(index)
    }

    /**
     * Define the radius for each corner of the view
     *
     * @param cornerRadiusTopLeft Radius for top-left corner.
     * @param cornerRadiusTopRight Radius for top-right corner.
     * @param cornerRadiusBottomRight Radius for bottom-right corner.
     * @param cornerRadiusBottomLeft Radius for bottom-left corner.
     */
    fun setRadius(
        cornerRadiusTopLeft: Float,
        cornerRadiusTopRight: Float,
        cornerRadiusBottomRight: Float,
        cornerRadiusBottomLeft: Float
    ) {
        // Equal x and y radii make every corner a circular arc; e.g. setRadius(8f, 8f, 0f, 0f)
        // rounds only the top corners. invalidate makes the next draw clip with the new shape.
        roundedRadiusArray[0] = cornerRadiusTopLeft
        roundedRadiusArray[1] = cornerRadiusTopLeft
        roundedRadiusArray[2] = cornerRadiusTopRight
        roundedRadiusArray[3] = cornerRadiusTopRight
        roundedRadiusArray[4] = cornerRadiusBottomRight
        roundedRadiusArray[5] = cornerRadiusBottomRight
        roundedRadiusArray[6] = cornerRadiusBottomLeft
        roundedRadiusArray[7] = cornerRadiusBottomLeft
        invalidate()
    }
}
