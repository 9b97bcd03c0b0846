/*
 * A TextView that paints a rounded progress track behind its text. init reads colors and a
 * starting progress from styled attributes, and setProgress clamps the value to 0..1 and requests
 * a redraw. onDraw paints the background, then the fill, then calls super, so the text lands on
 * top.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.withClip
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.abu.common.utils.getColor
import com.yahoo.mobile.client.android.oldpilot.R

class RushProgressBar : AppCompatTextView {

    private lateinit var backgroundPaint: Paint
    private lateinit var fullBackgroundPaint: Paint
    private lateinit var progressPaint: Paint

    // progress(0F~1F)
    var progress = 0F
        private set

    private val backgroundRect = RectF()
    private val progressRect = RectF()
    private val clipRect = RectF()
    private val innerPadding = 1.getDp()

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Indexes 0, 1, 3 and 2 of the RushProgressBar styleable give the background color, the
        // full-background color, the progress color and the initial progress; the TypedArray is
        // recycled once all of them are read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RushProgressBar, defStyle, 0)

        val backgroundColor = typedArray.getColor(context, 0, emptyArray(), Color.TRANSPARENT)
        val fullBackgroundColor = typedArray.getColor(context, 1, emptyArray(), Color.TRANSPARENT)
        val progressColor = typedArray.getColor(context, 3, emptyArray(), Color.WHITE)
        val progress = typedArray.getFloat(2, 0F)

        backgroundPaint = Paint().apply {
            isAntiAlias = true
            color = backgroundColor
        }

        fullBackgroundPaint = Paint().apply {
            isAntiAlias = true
            color = fullBackgroundColor
        }

        progressPaint = Paint().apply {
            isAntiAlias = true
            color = progressColor
        }

        // Assigns the property through setProgress, so an out-of-range attribute value is clamped;
        // the local val of the same name holds the raw value.
        setProgress(progress)

        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = resources.getDimensionPixelSize(R.dimen.disneyland_rushbuy_product_progress_radius).toFloat()
        backgroundRect.set(0F, 0F, width.toFloat(), height.toFloat())

        // At exactly 1F only the full-background color is drawn, with no separate fill.
        if (progress == 1F) {
            canvas.drawRoundRect(backgroundRect, radius, radius, fullBackgroundPaint)
        } else {
            canvas.drawRoundRect(backgroundRect, radius, radius, backgroundPaint)

            val progressWidth = (width - innerPadding * 2) * progress
            val progressHeight = height - innerPadding * 2
            // The fill shape is never narrower than the view's height. For example, width 200,
            // height 20, padding 2 and progress 0.05 give a progressWidth of 9.8 but a rect
            // spanning 2..22; the clip below trims it to 2..11.8, so a small value shows the left
            // end of a rounded shape.
            progressRect.set(
                innerPadding,
                innerPadding,
                innerPadding + maxOf(progressWidth, height.toFloat()),
                innerPadding + progressHeight
            )

            clipRect.set(innerPadding, innerPadding, innerPadding + progressWidth, innerPadding + progressHeight)

            canvas.withClip(clipRect) {
                drawRoundRect(progressRect, radius, radius, progressPaint)
            }
        }

        super.onDraw(canvas)
    }

    fun setProgress(value: Float) {
        progress = value.coerceIn(0F, 1F)
        invalidate()
    }
}
