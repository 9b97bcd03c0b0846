/*
 * ImageSelector works out the best matching image url once, when it is built, from its target
 * width and height. The companion gives Java callers static wrappers over the matching extension
 * functions and turns a null view, image or selector into an empty string or false.
 */
package com.yahoo.mobile.client.android.oldpilot.tv

import android.view.View

import com.yahoo.mobile.client.android.oldpilot.tv.model.Image

/**
 * Holds the target size of an image and the url of its best matching resolution.
 */
class ImageSelector(
    val width: Float,
    val height: Float,
    val image: Image?
) {

    /**
     * Worked out only at construction, so it does not follow later size changes; hasSameSize tells
     * callers whether the stored size still fits. It is empty when the image is null or no
     * resolution is chosen.
     */
    val url = image?.findBestMatchResolution(width, height)?.url ?: ""

    companion object {
        const val TAG = "ImageHolder"

        @JvmStatic
        fun findBestMatchUrl(imageView: View?, image: Image?): String {
            return imageView?.findBestMatchUrl(image) ?: ""
        }

        @JvmStatic
        fun findBestMatchUrl(image: Image?, width: Float, height: Float): String {
            return image?.findBestMatchUrl(width, height) ?: ""
        }

        @JvmStatic
        fun hasSameSize(imageSelector: ImageSelector?, width: Float, height: Float): Boolean {
            return imageSelector?.hasSameSize(width, height) ?: false
        }
    }

}
