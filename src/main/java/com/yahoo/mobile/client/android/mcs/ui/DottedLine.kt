package com.yahoo.mobile.client.android.mcs.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt

/**
 * A row of round dots across the view, centred vertically; the dot diameter is the view's height.
 * Used as the tear line of a coupon.
 */
class DottedLine @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.LTGRAY
        style = Paint.Style.FILL
    }

    fun setDotColor(@ColorInt color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val diameter = (height - paddingTop - paddingBottom).toFloat()
        if (diameter <= 0f) return
        val radius = diameter / 2
        val cy = paddingTop + radius
        // Dots are one diameter apart, so dot and gap have the same length.
        var cx = paddingLeft + radius
        while (cx + radius <= width - paddingRight) {
            canvas.drawCircle(cx, cy, radius, paint)
            cx += diameter * 2
        }
    }
}
