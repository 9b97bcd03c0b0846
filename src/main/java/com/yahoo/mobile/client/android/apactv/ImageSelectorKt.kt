/*
 * Chooses which resolution of an image best fits a target size. View and selector helpers turn a
 * view's size into that target or compare stored sizes. findBestMatchResolution ranks resolutions
 * by how close their area is to the target and prefers ones at least as wide in proportion. When
 * the target size or the list is unusable, it falls back to a size-capped image.
 */
@file:JvmName("ImageSelectorKt")

package com.yahoo.mobile.client.android.apactv

import android.view.View
import com.yahoo.mobile.client.android.apactv.ImageSelector.Companion.TAG
import com.yahoo.mobile.client.android.apactv.model.Image
import com.yahoo.mobile.client.android.apactv.model.ImageResolution
import com.yahoo.mobile.client.share.logging.Log
import org.json.JSONObject

fun Image.findBestMatchUrl(width: Float, height: Float): String? = findBestMatchResolution(width, height)?.url

fun View.findBestMatchUrl(image: Image?): String? {
    if (image == null) return null
    // Layout params of MATCH_PARENT or WRAP_CONTENT are negative, so the measured size is used
    // instead; before layout that size is 0, which sends the lookup to the fallback.
    val width = (layoutParams?.width?.takeIf { it > 0 } ?: measuredWidth).toFloat()
    val height = (layoutParams?.height?.takeIf { it > 0 } ?: measuredHeight).toFloat()
    return image.findBestMatchUrl(width, height)
}

fun ImageSelector.hasSameSize(width: Float, height: Float) = this.width == width && this.height == height

const val FALLBACK_LENGTH_LIMIT = 1920

fun Image.findFallback(): ImageResolution? {
    // Prefers the original image when both of its sides are within 1920, then the first listed
    // resolution within that limit, else null.
    if (originalWidth <= FALLBACK_LENGTH_LIMIT && originalHeight <= FALLBACK_LENGTH_LIMIT) {
        return originImage
    }
    resolutions.forEach { resolution ->
        if (resolution.width <= FALLBACK_LENGTH_LIMIT && resolution.height <= FALLBACK_LENGTH_LIMIT) {
            return resolution
        }
    }
    return null
}

fun Image.findBestMatchResolution(width: Float, height: Float): ImageResolution? {
    if (width <= 0 || height <= 0 || resolutions.isEmpty()) {
        return findFallback().also { resolution ->
            resolution?.apply {
                Log.d(TAG, "findBestMatchResolution return fallback: tag = $tag url = $url width = ${this.width} height = ${this.height}")
            } ?: Log.d(TAG, "findBestMatchResolution return fallback: null")
        }
    }

    val imageArea = width * height
    // The sort is by area closeness only; equal area ratios tie and keep their list order.
    val sortedList = resolutions.sortedWith(Comparator { r1, r2 -> (10 * (compareByArea(imageArea, r1, r2))) })
    val aspectRatio = width / height
    // For a 300x200 target (ratio 1.5), a 1600x900 resolution (1.78) passes but 900x900 (1.0) does
    // not; if none pass, the closest area wins regardless of shape.
    val filteredList = sortedList.filter { it.width.toFloat() / it.height >= aspectRatio}
    val result = if (filteredList.isNotEmpty()) filteredList[0] else sortedList[0]
    Log.d(TAG, "resolutions size = ${filteredList.size} selected $result area = ${result.area()} tag = ${result.tag} url = ${result.url} " +
            "width = ${result.width} height = ${result.height}")
    return result
}

// Compares how far each resolution's area is from the target area, as a ratio of at least 1
private fun compareByArea(imageArea: Float, r1: ImageResolution, r2: ImageResolution): Int {
    val ar1 = r1.area() / imageArea
    val ar2 = r2.area() / imageArea
    // Inverting ratios below 1 makes half and double the area equally far: against area 100, areas
    // 50 and 200 both score 2.
    val mAr1 = if (ar1 < 1.toFloat()) 1 / ar1 else ar1
    val mAr2 = if (ar2 < 1.toFloat()) 1 / ar2 else ar2

    return mAr1.compareTo(mAr2)
}

fun ImageResolution.area() = width * height

fun com.yahoo.mobile.client.android.apactv.model.smartlink.ca.Image.convertToImage(): Image? = Image(JSONObject(rawJSON))
