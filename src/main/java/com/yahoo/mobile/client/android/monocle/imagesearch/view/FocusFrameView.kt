package com.yahoo.mobile.client.android.monocle.imagesearch.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class FocusFrameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val cropArea = CropImageView.CropAreaController(this)

    private var onLayoutRunnable: Runnable? = null

    init {
        // At construction the width is 0, so this always defers to the first layout. handleRectF
        // stays unset until then, and a draw before that layout throws.
        calculateFocusFrameSize()
    }

    private lateinit var handleRectF: RectF
    private fun calculateFocusFrameSize() {
        if (width <= 0) {
            onLayoutRunnable = Runnable { calculateFocusFrameSize() }
            return
        }
        // The frame fills the view inset by the handle stroke so the stroke stays inside the view.
        // The right and bottom insets are the same as the left and top insets.
        handleRectF = RectF(
            2 * cropArea.handleThickness, 2 * cropArea.handleThickness, width.toFloat() - 2 * cropArea.handleThickness,
            height.toFloat() - 2 * cropArea.handleThickness
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        cropArea.drawHandles(canvas, handleRectF)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val onLayoutRunnable = onLayoutRunnable
        if (onLayoutRunnable != null) {
            this.onLayoutRunnable = null
            onLayoutRunnable.run()
        }
    }

}
