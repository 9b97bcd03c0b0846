/*
 * Draws one bitmap at the drawable's top-left corner with a Paint that dithers and filters, and
 * reports the bitmap's pixel size as both its intrinsic and its minimum size. A null bitmap gives
 * a 0 by 0 drawable that draws nothing, and a recycled bitmap is skipped at draw time.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import java.io.InputStream

class FastBitmapDrawable(val bitmap: Bitmap?) : Drawable() {
    var paint: Paint
        private set
    private var _intrinsicWidth: Int
    private var _IntrinsicHeight: Int

    /**
     * res is not used; the stream is decoded directly, and a failed decode yields a null bitmap.
     */
    constructor(res: Resources?, istream: InputStream?) : this(BitmapFactory.decodeStream(istream))

    override fun draw(canvas: Canvas) {
        if (bitmap != null && !bitmap.isRecycled) {
            // Drawn at 0,0 without scaling, so the drawable's bounds change neither position nor
            // size.
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint)
        }
    }

    override fun getIntrinsicHeight(): Int {
        return _IntrinsicHeight
    }

    override fun getIntrinsicWidth(): Int {
        return _intrinsicWidth
    }

    override fun getMinimumHeight(): Int {
        return _IntrinsicHeight
    }

    override fun getMinimumWidth(): Int {
        return _intrinsicWidth
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    fun setAntiAlias(value: Boolean) {
        paint.isAntiAlias = value
        invalidateSelf()
    }

    override fun setColorFilter(cf: ColorFilter?) {
        paint.colorFilter = cf
    }

    init {
        if (null != bitmap) {
            _intrinsicWidth = bitmap.width
            _IntrinsicHeight = bitmap.height
        } else {
            _intrinsicWidth = 0
            _IntrinsicHeight = 0
        }
        paint = Paint()
        paint.isDither = true
        paint.isFilterBitmap = true
    }
}
