package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.yahoo.mobile.client.android.tripledots.model.CropInfo
import kotlin.math.max
import kotlin.math.min

/**
 * The C2C profile background editor's crop view: a fixed crop frame of the preview's aspect ratio
 * over an image that the user moves with one finger and zooms with two. The image always covers
 * the frame. [cropInfo] tells where the frame stands over the shown image (see
 * [com.yahoo.mobile.client.android.tripledots.model.getCroppedImage]).
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** The bitmap being cropped, as given to [setImageBitmap]. */
    var viewBitmap: Bitmap? = null
        private set

    /** When true, the area outside the crop frame is covered, so only the cropped part shows. */
    var blurCropAreaEnabled = false

    private var aspectWidth = 1
    private var aspectHeight = 1
    private var minZoom = 1f
    private var maxZoom = 1f
    private var scale = 1f

    /** Width of the bitmap as shown at zoom 1, where it just covers the crop frame. */
    private var baseBitmapWidth = 0f
    private var imageLeft = 0f
    private var imageTop = 0f
    private val cropRect = RectF()
    private val imageRect = RectF()

    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val coverPaint = Paint().apply { color = Color.argb(204, 0, 0, 0) }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = resources.displayMetrics.density
    }
    private val coverPath = Path()

    private var lastX = 0f
    private var lastY = 0f
    private var activePointerId = MotionEvent.INVALID_POINTER_ID

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomBy(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    val cropInfo: CropInfo?
        get() {
            if (viewBitmap == null || cropRect.isEmpty) return null
            return CropInfo(
                viewBitmapWidth = baseBitmapWidth,
                scale = scale,
                viewImageLeft = imageLeft,
                viewImageTop = imageTop,
                cropLeft = cropRect.left,
                cropTop = cropRect.top,
                cropWidth = cropRect.width(),
                cropHeight = cropRect.height()
            )
        }

    fun setImageBitmap(bitmap: Bitmap?, minZoom: Float, maxZoom: Float) {
        viewBitmap = bitmap
        this.minZoom = minZoom
        this.maxZoom = max(minZoom, maxZoom)
        resetImage()
        invalidate()
    }

    fun setAspectRatio(width: Int, height: Int) {
        if (width <= 0 || height <= 0) return
        aspectWidth = width
        aspectHeight = height
        resetImage()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetImage()
    }

    /** Lays the frame out in the view and fits the image over it at the smallest zoom, centred. */
    private fun resetImage() {
        val availableWidth = (width - paddingLeft - paddingRight).toFloat()
        val availableHeight = (height - paddingTop - paddingBottom).toFloat()
        if (availableWidth <= 0f || availableHeight <= 0f) return
        var frameWidth = availableWidth
        var frameHeight = frameWidth * aspectHeight / aspectWidth
        if (frameHeight > availableHeight) {
            frameHeight = availableHeight
            frameWidth = frameHeight * aspectWidth / aspectHeight
        }
        val left = paddingLeft + (availableWidth - frameWidth) / 2
        val top = paddingTop + (availableHeight - frameHeight) / 2
        cropRect.set(left, top, left + frameWidth, top + frameHeight)

        val bitmap = viewBitmap ?: return
        // Zoom 1 makes the bitmap just cover the frame in both directions.
        baseBitmapWidth = bitmap.width * max(frameWidth / bitmap.width, frameHeight / bitmap.height)
        scale = minZoom
        imageLeft = cropRect.centerX() - shownWidth() / 2
        imageTop = cropRect.centerY() - shownHeight() / 2
        clampImage()
    }

    private fun shownWidth() = baseBitmapWidth * scale

    private fun shownHeight(): Float {
        val bitmap = viewBitmap ?: return 0f
        return shownWidth() * bitmap.height / bitmap.width
    }

    /** Keeps the image over the whole crop frame. */
    private fun clampImage() {
        imageLeft = min(cropRect.left, max(cropRect.right - shownWidth(), imageLeft))
        imageTop = min(cropRect.top, max(cropRect.bottom - shownHeight(), imageTop))
    }

    private fun zoomBy(factor: Float, focusX: Float, focusY: Float) {
        val newScale = (scale * factor).coerceIn(minZoom, maxZoom)
        val applied = newScale / scale
        imageLeft = focusX - (focusX - imageLeft) * applied
        imageTop = focusY - (focusY - imageTop) * applied
        scale = newScale
        clampImage()
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (viewBitmap == null) return false
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = event.getPointerId(0)
                lastX = event.x
                lastY = event.y
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val index = event.findPointerIndex(activePointerId)
                if (index >= 0 && !scaleDetector.isInProgress) {
                    imageLeft += event.getX(index) - lastX
                    imageTop += event.getY(index) - lastY
                    clampImage()
                    invalidate()
                }
                if (index >= 0) {
                    lastX = event.getX(index)
                    lastY = event.getY(index)
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // When the tracked finger lifts, the other one takes over the drag.
                val upIndex = event.actionIndex
                if (event.getPointerId(upIndex) == activePointerId) {
                    val newIndex = if (upIndex == 0) 1 else 0
                    activePointerId = event.getPointerId(newIndex)
                    lastX = event.getX(newIndex)
                    lastY = event.getY(newIndex)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                activePointerId = MotionEvent.INVALID_POINTER_ID
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = viewBitmap ?: return
        if (bitmap.isRecycled) return
        imageRect.set(imageLeft, imageTop, imageLeft + shownWidth(), imageTop + shownHeight())
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint)
        if (blurCropAreaEnabled) {
            coverPath.reset()
            coverPath.fillType = Path.FillType.EVEN_ODD
            coverPath.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            coverPath.addRect(cropRect, Path.Direction.CW)
            canvas.drawPath(coverPath, coverPaint)
        } else {
            canvas.drawRect(cropRect, framePaint)
        }
    }
}
