/*
 * Wraps a target width, height and image, picks a URL once at construction, and offers static
 * helpers so Java callers can reach the matching extension functions.
 */
package com.yahoo.mobile.client.android.apactv

import android.view.View
import com.yahoo.mobile.client.android.apactv.model.Image

class ImageSelector(
    val width: Float,
    val height: Float,
    val image: Image?
) {

    /**
     * The URL is computed eagerly, and a null image or no match gives an empty string rather than
     * null.
     */
    val url: String = image?.findBestMatchResolution(width, height)?.url ?: ""

    companion object {

        const val TAG = "ImageHolder"

        @JvmStatic
        fun hasSameSize(imageSelector: ImageSelector?, width: Float, height: Float): Boolean
                = imageSelector?.hasSameSize(width, height) ?: false

        @JvmStatic
        fun findBestMatchUrl(view: View?, image: Image?): String = view?.findBestMatchUrl(image) ?: ""

        @JvmStatic
        fun findBestMatchUrl(image: Image?, width: Float, height: Float): String = image?.findBestMatchUrl(width, height) ?: ""
    }
}
