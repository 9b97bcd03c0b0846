package com.yahoo.canvass.stream.utils

import androidx.annotation.VisibleForTesting
import com.yahoo.canvass.stream.data.entity.message.ImageMessageDetailsImage
import com.yahoo.canvass.stream.data.entity.message.ImageMessageResolution

/**
 * Helper to pick a good fit image from another image given the desired width.
 *
 * If matching resolutions are found, returns the smallest resolution (by size)
 * that has a width and a height equal or greater to the requested ones. If no such
 * resolution is found, returns the largest resolution.
 *
 * Images that don't have resolutions defined, return the Image itself;
 * Centralizes the logic for both resolutions and the Image itself.
 */
internal object ImagePicker {

    fun getBestDisplayImageWithDefault(
        image: ImageMessageDetailsImage,
        availableWidth: Int,
        availableHeight: Int = -1
    ): DisplayImage {
        val bestImage = getBestImageResolutionWithDefault(image, availableWidth, availableHeight)
        // Ratio is height over width. For example, an 800x600 image gives 0.75, so an
        // availableWidth of 400 gives a height of 300.
        val aspectRatio = bestImage.height / bestImage.width.toFloat()
        var height = (availableWidth * aspectRatio).toInt()
        // A value of -1 means no height limit. Any other value caps the height, e.g. 300 capped to
        // 250. The aspectRatio is left unchanged.
        if (availableHeight != -1) {
            height = Math.min(height, availableHeight)
        }
        return DisplayImage(
            url = bestImage.url,
            width = availableWidth,
            height = height,
            aspectRatio = aspectRatio,
            mimeType = bestImage.mimeType,
            previewUrl = bestImage.previewUrl
        )
    }

    /**
     * Pick a good fit image resolution from a list for a given width.
     *
     * @param resolutions the list of resolutions to pick from.
     * @param availableWidth the width to pick the resolution for.
     * @return the best fit
     */
    @VisibleForTesting
    fun getBestImageResolution(
        resolutions: List<ImageMessageResolution>?,
        availableWidth: Int,
        availableHeight: Int = -1
    ): ImageMessageResolution? {
        // Quick checks for list size
        when {
            resolutions.isNullOrEmpty() -> return null
            // A single resolution is returned even when it is smaller than requested.
            resolutions.size == 1 -> return resolutions.singleOrNull()
        }

        // Order from smallest to largest (size)
        val orderedResolutions = resolutions.sortedBy { it.size }
        // Find the first resolution that has a height and a width larger or
        // equal to images dimensions, or grab the last image (larger).
        return orderedResolutions.firstOrNull {
            // With the default availableHeight of -1, the height check always passes, so only
            // width decides.
            it.width >= availableWidth && it.height >= availableHeight
        } ?: orderedResolutions.lastOrNull()
    }

    /**
     * Pick the best fit from available resolutions for a given image making sure
     * we can always fall back to the image definition if resolutions are unavailable.
     *
     * @param image the image to get the best fit from.
     * @param availableWidth the width to pick the resolution for.
     * @return the best fit
     */
    fun getBestImageResolutionWithDefault(
        image: ImageMessageDetailsImage,
        availableWidth: Int,
        availableHeight: Int = -1
    ): ImageMessageResolution {
        // Used when there are no resolutions. The image's own fields are copied, but previewUrl is
        // not set here.
        return getBestImageResolution(image.imageMessageResolutions, availableWidth, availableHeight)
        // If we can't get a good fit, we return the image parameters to allow consistent
        // behavior.
            ?: ImageMessageResolution().apply {
                url = image.url
                width = image.width
                height = image.height
                mimeType = image.mimeType
            }
    }
}
