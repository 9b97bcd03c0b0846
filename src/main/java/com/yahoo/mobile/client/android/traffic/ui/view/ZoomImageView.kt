package com.yahoo.mobile.client.android.traffic.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that pans and pinch-zooms its drawable. The drawable is first fitted to the view
 * (by [PageViewMode]); scales below are relative to that fitted size, from 1 up to [maxScale].
 */
class ZoomImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    enum class PageViewMode {
        /** The whole image fits inside the view. */
        ASPECT_FIT,

        /** The image fills the view's width, keeping its aspect ratio; taller parts are panned. */
        ASPECT_SCALE
    }

    var maxScale: Float = 3f

    private var viewMode = PageViewMode.ASPECT_FIT
    private var animationFromScale = 1f
    private var animationToScale = 1f
    private var shiftTop = 0f
    private var extraYPadding = 0

    private val baseMatrix = Matrix()
    private val drawMatrix = Matrix()
    private var scale = 1f
    private var animator: ValueAnimator? = null

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomTo(scale * detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            drawMatrix.postTranslate(-distanceX, -distanceY)
            applyMatrix()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            zoomTo(if (scale < maxScale) maxScale else 1f, e.x, e.y)
            return true
        }
    })

    // False while ImageView's own constructor runs (it may set an android:src drawable before the
    // fields above exist).
    private var initialized = false

    init {
        scaleType = ScaleType.MATRIX
        initialized = true
    }

    fun setViewMode(mode: PageViewMode) {
        viewMode = mode
        resetMatrix()
    }

    /** The first layout of a new drawable animates its scale from [fromScale] to [toScale]. */
    fun customScaleModeAnimation(fromScale: Float, toScale: Float) {
        animationFromScale = fromScale
        animationToScale = toScale
    }

    /** Moves the image up by [shift] pixels when it is first placed. */
    fun customScaleModeShiftTop(shift: Float) {
        shiftTop = shift
        resetMatrix()
    }

    /** Extra pixels that can be scrolled past the image's bottom, e.g. to clear a floating button. */
    fun setExtraYPadding(padding: Int) {
        extraYPadding = padding
        applyMatrix()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (initialized) resetMatrix()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetMatrix()
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (drawable == null) return super.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)
        if (!scaleDetector.isInProgress) {
            gestureDetector.onTouchEvent(event)
        }
        return true
    }

    private fun resetMatrix() {
        val d = drawable ?: return
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        val dw = d.intrinsicWidth.toFloat()
        val dh = d.intrinsicHeight.toFloat()
        val fit = when (viewMode) {
            PageViewMode.ASPECT_FIT -> minOf(width / dw, height / dh)
            PageViewMode.ASPECT_SCALE -> width / dw
        }
        baseMatrix.reset()
        baseMatrix.postScale(fit, fit)
        val top = if (dh * fit < height) (height - dh * fit) / 2f else 0f
        baseMatrix.postTranslate((width - dw * fit) / 2f, top - shiftTop)
        drawMatrix.reset()
        scale = 1f
        applyMatrix()
        if (animationFromScale != animationToScale) {
            animator?.cancel()
            animator = ValueAnimator.ofFloat(animationFromScale, animationToScale).apply {
                addUpdateListener { zoomTo(it.animatedValue as Float, width / 2f, 0f) }
                start()
            }
        } else if (animationToScale != 1f) {
            zoomTo(animationToScale, width / 2f, 0f)
        }
    }

    private fun zoomTo(target: Float, focusX: Float, focusY: Float) {
        val newScale = target.coerceIn(1f, maxOf(1f, maxScale))
        val factor = newScale / scale
        scale = newScale
        drawMatrix.postScale(factor, factor, focusX, focusY)
        applyMatrix()
    }

    /** Keeps the image covering the view where it can, then shows the combined matrix. */
    private fun applyMatrix() {
        val d = drawable ?: return
        val m = Matrix(baseMatrix).apply { postConcat(drawMatrix) }
        val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        m.mapRect(rect)
        var dx = 0f
        var dy = 0f
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2f - rect.left
        } else if (rect.left > 0) {
            dx = -rect.left
        } else if (rect.right < width) {
            dx = width - rect.right
        }
        val bottomLimit = height - extraYPadding
        if (rect.height() + extraYPadding <= height) {
            dy = (bottomLimit - rect.height()) / 2f - shiftTop - rect.top
        } else if (rect.top > 0) {
            dy = -rect.top
        } else if (rect.bottom < bottomLimit) {
            dy = bottomLimit - rect.bottom
        }
        if (dx != 0f || dy != 0f) {
            drawMatrix.postTranslate(dx, dy)
            m.postTranslate(dx, dy)
        }
        imageMatrix = m
    }
}
