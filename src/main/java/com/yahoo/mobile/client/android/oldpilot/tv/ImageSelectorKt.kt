@file:JvmName("ImageSelectorKt")

package com.yahoo.mobile.client.android.oldpilot.tv

import android.view.View

import com.yahoo.mobile.client.android.oldpilot.tv.model.Image
import com.yahoo.mobile.client.android.oldpilot.tv.model.ImageResolution
import com.yahoo.mobile.client.share.logging.Log

/**
 * the view's layout width and height (or its measured size when the layout size is not set)
 * will be used as the target width and height, then find the best match resolution url
 */
fun View.findBestMatchUrl(image: Image?): String? {
    if (image == null) {
        return null
    }

    // A layout size of zero or below (such as match or wrap content) falls back to the measured
    // size, which is zero before the first measure pass.
    val targetWidth = layoutParams?.width?.takeIf { it > 0 } ?: measuredWidth
    val targetHeight = layoutParams?.height?.takeIf { it > 0 } ?: measuredHeight
    return image.findBestMatchUrl(targetWidth.toFloat(), targetHeight.toFloat())
}

/**
 * returns the width * height area that the image resolution contains
 */
fun ImageResolution.area() = width * height

/**
 * returns the url of the best match resolution
 *
 * @param width the target width
 * @param height the target height
 *
 */
fun Image.findBestMatchUrl(width: Float, height: Float): String? {
    return findBestMatchResolution(width, height)?.url
}

/**
 * find the most acceptable resolution from all the resolutions, could be null
 *
 * @param width the target width
 * @param height the target height
 */
fun Image.findBestMatchResolution(width: Float, height: Float): ImageResolution? {
    // Any non-positive target size or an empty resolution list goes to the fallback instead of the
    // area comparison, which would otherwise divide by zero.
    if (width <= 0 || height <= 0 || resolutions.isEmpty()) {
        val result = findFallback()
        Log.d(ImageSelector.TAG, "findBestMatchResolution return fallback: " +
                if (result != null) "tag = ${result.tag} " +
                        "url = ${result.url} " +
                        "width = ${result.width} " +
                        "height = ${result.height}" else "null"
        )
        return result
    }
    val area = width * height
    // orders by how far each resolution's area is from the target area, closest first
    val objectComparator = Comparator<ImageResolution> { left, right ->
        val leftScale = left.area() / area
        val rightScale = right.area() / area
        (if (leftScale < 1) 1 / leftScale else leftScale).compareTo(if (rightScale < 1) 1 / rightScale else rightScale)
    }

    val targetRatio = width / height
    val sortedResolutions = resolutions.sortedWith(objectComparator)
    // Keeps only resolutions at least as wide relative to their height as the target; if none
    // qualify, the closest area is used whatever its shape.
    val matchedResolutions = sortedResolutions.filter {
        it.width.toFloat() / it.height >= targetRatio
    }
    val result = if (matchedResolutions.isNotEmpty()) matchedResolutions[0] else sortedResolutions[0]

    Log.d(ImageSelector.TAG, "resolutions size = ${matchedResolutions.size} " +
            "selected $result " +
            "area = ${result.area()} " +
            "tag = ${result.tag} " +
            "url = ${result.url} " +
            "width = ${result.width} " +
            "height = ${result.height}"
    )
    return result
}

/**
 * some fallback meant for when there is no resolution could be found or all resolution are way too larger
 */
fun Image.findFallback(): ImageResolution? {
    // The original image is preferred whenever both of its sides fit within the limit.
    if (originalWidth <= FALLBACK_LENGTH_LIMIT && originalHeight <= FALLBACK_LENGTH_LIMIT) {
        return originImage
    }
    // Otherwise the first listed resolution that fits is returned, in list order rather than by
    // size.
    for (resolution in resolutions) {
        if (resolution.width <= FALLBACK_LENGTH_LIMIT && resolution.height <= FALLBACK_LENGTH_LIMIT) {
            return resolution
        }
    }
    return null
}

const val FALLBACK_LENGTH_LIMIT = 1920

/**
 * Exact float equality, so any tiny difference in size counts as a change.
 */
fun ImageSelector.hasSameSize(width: Float, height: Float) = this.width == width && this.height == height
