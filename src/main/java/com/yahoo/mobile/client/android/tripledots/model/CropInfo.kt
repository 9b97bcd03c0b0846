package com.yahoo.mobile.client.android.tripledots.model

import android.graphics.Bitmap
import kotlin.math.abs

/**
 * Where the crop frame stands over the shown image, in view pixels: the image's left/top and shown
 * bitmap width in the view, its zoom scale, and the crop frame's left/top and size.
 */
data class CropInfo(
    val viewBitmapWidth: Float,
    val scale: Float,
    val viewImageLeft: Float,
    val viewImageTop: Float,
    val cropLeft: Float,
    val cropTop: Float,
    val cropWidth: Float,
    val cropHeight: Float
)

// Maps the crop frame from view coordinates onto the bitmap and cuts that region out, clamped to the bitmap bounds.
fun CropInfo.getCroppedImage(bitmap: Bitmap): Bitmap {
    // Pixels of view per bitmap pixel, e.g. view width 1000, bitmap width 2000, scale 1 gives 0.5.
    val bitmapRealWidthToViewWidthRatio = viewBitmapWidth / bitmap.width * scale

    // Offsets are signed distances from the image edge to the crop frame, so a crop frame outside
    // the image edge yields a negative offset.
    val offsetX = (cropLeft - viewImageLeft) / bitmapRealWidthToViewWidthRatio

    val offsetY = (cropTop - viewImageTop) / bitmapRealWidthToViewWidthRatio
    val cropW = cropWidth / bitmapRealWidthToViewWidthRatio
    val cropH = cropHeight / bitmapRealWidthToViewWidthRatio
    val initX = if (offsetX < 0f) 0f else offsetX
    val initY = if (offsetY < 0f) 0f else offsetY

    // Width and height are trimmed so the region never runs past the bitmap's right or bottom
    // edge.
    val realCropW = if (initX + cropW > bitmap.width) bitmap.width - initX else cropW
    val realCropH = if (initY + cropH > bitmap.height) bitmap.height - initY else cropH
    return Bitmap.createBitmap(
        bitmap,
        initX.toInt(),
        initY.toInt(),
        realCropW.toInt(),
        realCropH.toInt()
    )
}
