package com.yahoo.mobile.client.android.tripledots.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.view.View

/**
 * Bitmap helpers of the C2C profile screens: turning the background being edited, and taking a
 * snapshot of the profile card for the settings preview.
 */
internal object BitmapUtils {

    /**
     * Returns a new bitmap turned by [degrees] clockwise; the source bitmap is left as it is.
     */
    fun rotate(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Draws [view] as it is laid out into a bitmap of its size (at least 1x1 px).
     */
    fun loadBitmapFromView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(
            view.width.coerceAtLeast(1),
            view.height.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888,
        )
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
