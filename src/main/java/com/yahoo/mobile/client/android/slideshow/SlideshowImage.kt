/*
 * Builds a slideshow Image from URL, tags and size by passing each value to the Image setters at
 * construction; the companion holds tag strings exposed to Java as static fields.
 */
package com.yahoo.mobile.client.android.slideshow

import com.yahoo.android.slideshow.model.Image
import kotlin.jvm.JvmField

class SlideshowImage(imageUrl: String, tags: Array<String>, imageHeight: Int, imageWidth: Int) : Image() {
    init {
        setUrl(imageUrl)
        setTags(tags)
        setHeight(imageHeight)
        setWidth(imageWidth)
    }

    companion object {
        @JvmField val TAG_EXTRA_LARGE_SIZE = "ios:size=extra_large"
        @JvmField val TAG_ORIGINAL_SIZE = "size=original"
        @JvmField val TAG_SQUARE_EXTRA_LARGE_SIZE = "ios:size=square_extra_large"
        @JvmField val TAG_ORIGINAL = "original"
    }

}
