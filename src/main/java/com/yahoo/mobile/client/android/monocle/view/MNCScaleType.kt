/*
 * Wraps ImageView scale types in a sealed hierarchy. Most cases map one to one onto a platform
 * value. FocusCrop uses MATRIX with its own transform that covers the view and keeps a chosen
 * focus point in view.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.graphics.Matrix
import android.graphics.Rect
import android.widget.ImageView

import kotlin.math.max
import kotlin.math.min

sealed class MNCScaleType(val imageViewScaleType: ImageView.ScaleType) {

    class FocusCrop(
        private val focusX: Float,
        private val focusY: Float
    ) : MNCScaleType(ImageView.ScaleType.MATRIX) {

        /**
         * Maps {bitmap Rect} to {view Rect}.
         */
        fun applyTransform(outTransform: Matrix, viewRect: Rect, bitmapRect: Rect): Matrix {
            // Empty rects return the matrix unchanged, without reset.
            if (viewRect.isEmpty || bitmapRect.isEmpty) return outTransform
            val dataImageWidth = bitmapRect.width().toFloat()
            val dataImageHeight = bitmapRect.height().toFloat()
            var scale = viewRect.width() / dataImageWidth
            val scaleY = viewRect.height() / dataImageHeight
            val tx: Float
            val ty: Float
            // The larger ratio is used, so the bitmap covers the view and only the overflowing
            // axis is shifted, clamped so no gap shows. Example: view 100x100, bitmap 200x100,
            // focusX 0.5 gives scale 1 and tx = max(min(50 - 100, 0), -100) = -50. focusX 0 gives
            // 0, aligning the left edge. focusX 1 clamps to -100, aligning the right edge.
            if (scaleY > scale) {
                scale = scaleY
                tx = max(min((viewRect.width() * 0.5F) - (dataImageWidth * scale * focusX), 0f), viewRect.width() - dataImageWidth * scale) + viewRect.left
                ty = viewRect.top.toFloat()
            } else {
                tx = viewRect.left.toFloat()
                ty = viewRect.top + max(min((viewRect.height() * 0.5F) - (dataImageHeight * scale * focusY), 0f), viewRect.height() - dataImageHeight * scale)
            }

            // The matrix is reset first, so the caller's earlier transform does not stack onto
            // this one.
            outTransform.reset()
            outTransform.setScale(scale, scale)
            outTransform.postTranslate(tx, ty)

            return outTransform
        }
    }

    object FitXY : MNCScaleType(ImageView.ScaleType.FIT_XY)

    object CenterCrop : MNCScaleType(ImageView.ScaleType.CENTER_CROP)

    object FitCenter : MNCScaleType(ImageView.ScaleType.FIT_CENTER)

    object FitStart : MNCScaleType(ImageView.ScaleType.FIT_START)

    object FitEnd : MNCScaleType(ImageView.ScaleType.FIT_END)

    object Center : MNCScaleType(ImageView.ScaleType.CENTER)

    object CenterInside : MNCScaleType(ImageView.ScaleType.CENTER_INSIDE)
}
