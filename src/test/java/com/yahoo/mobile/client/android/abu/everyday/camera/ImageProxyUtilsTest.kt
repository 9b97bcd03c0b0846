/*
 * Checks that ImageProxyUtils.getBitmap returns null for a 4 by 4 frame that reports NV21 format.
 * The frame is a hand-built ImageProxy run under Robolectric, so no camera is needed.
 */
package com.yahoo.mobile.client.android.abu.everyday.camera

import android.app.Application
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageProxyUtilsTest {

    /** A frame in a format that the bitmap conversion does not take (NV21) gives no bitmap, and the analyzer goes on. */
    @Test
    fun aFrameOfAFormatThatTheConversionLacksGivesNoBitmap() {
        // The frame has no planes and no Image, and getImageInfo throws. A conversion that read
        // frame metadata would therefore fail the test with an exception instead of returning
        // null.
        val frame = object : ImageProxy {
            override fun close() {}
            override fun getCropRect() = Rect(0, 0, 4, 4)
            override fun setCropRect(rect: Rect?) {}
            override fun getFormat() = ImageFormat.NV21
            override fun getHeight() = 4
            override fun getWidth() = 4
            override fun getPlanes(): Array<ImageProxy.PlaneProxy> = emptyArray()
            override fun getImageInfo(): ImageInfo = throw UnsupportedOperationException()
            override fun getImage(): Image? = null
        }

        assertNull(ImageProxyUtils.getBitmap(frame))
    }
}
