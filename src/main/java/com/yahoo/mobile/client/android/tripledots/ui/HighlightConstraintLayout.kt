/*
 * Darkens the whole layout with a translucent fill and cuts clear rounded-rectangle holes over the
 * highlighted areas, then draws the child views on top. Highlights build up in one Path until
 * clearHighlight resets it.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.tripledots.R

class HighlightConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = color(R.color.tds_transparent_20)
        style = Paint.Style.FILL
    }

    private val path = Path()
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    fun clearHighlight() {
        path.reset()
    }

    fun setHighlight(rect: Rect, radiusArray: FloatArray) {
        setHighlight(RectF(rect), radiusArray)
    }

    fun setHighlight(rect: RectF, radiusArray: FloatArray) {
        // Each call adds another rounded rect to the existing path instead of replacing it.
        // addRoundRect needs at least eight radius values, one x/y pair per corner.
        path.addRoundRect(rect, radiusArray, Path.Direction.CW)
        postInvalidate()
    }

    override fun dispatchDraw(canvas: Canvas?) {
        canvas?.let {
            it.drawPaint(paint)
            // Drawing the path with CLEAR erases the fill inside it. The mode is reset afterwards
            // so the next frame's full-canvas fill draws normally.
            paint.xfermode = xfermode
            it.drawPath(path, paint)
            paint.xfermode = null
        }
        super.dispatchDraw(canvas)
    }
}
