/*
 * Draws a filled triangle that points down: its base is the view's whole top edge and its tip is
 * the middle of the bottom edge. The fill color comes from the mango_arrow_view_front_color
 * attribute and falls back to mango_white. setColor replaces the color on the paint that every
 * later draw uses.
 */
package com.yahoo.mobile.client.android.libs.mango

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.libs.mango.featurecue.R

import kotlin.jvm.JvmOverloads

/**
 * Arrow view
 */
internal class ArrowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    private val paint = Paint()
    private val path = Path()

    init {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.MangoArrowView, defStyle, 0)
        paint.color = typedArray.getColor(R.styleable.MangoArrowView_mango_arrow_view_front_color, ContextCompat.getColor(context, com.yahoo.mobile.client.android.libs.mango.core.R.color.mango_white))
        typedArray.recycle()

        paint.style = Paint.Style.FILL
        path.fillType = Path.FillType.EVEN_ODD
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = this.width.toFloat()
        val height = this.height.toFloat()

        with (path) {
            // The same Path is reused on each draw, so reset clears the previous triangle and
            // starts again at (0,0). For a 20x10 view the points are (0,0), (20,0) and (10,10).
            reset()
            lineTo(width, 0f)
            lineTo(width / 2, height)
            lineTo(0f, 0f)
            close()
        }
        canvas.drawPath(path, paint)
    }

    fun setColor(@ColorInt size: Int) {
        paint.color = size
    }
}
