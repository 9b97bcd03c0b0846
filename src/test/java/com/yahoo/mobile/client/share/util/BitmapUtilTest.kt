package com.yahoo.mobile.client.share.util

import android.app.Application
import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BitmapUtilTest {

    /** A wide picture scaled into a square box, keeping its shape, fits the box: 400x200 into 100x100 gives 100x50. */
    @Test
    fun aWidePictureKeepingItsShapeFitsTheBox() {
        val picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)

        val scaled = BitmapUtil.scaleBitmap(picture, 100, 100, true)

        assertEquals(100 to 50, scaled.width to scaled.height)
    }
}
