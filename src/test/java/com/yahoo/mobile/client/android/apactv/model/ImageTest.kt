/*
 * Round-trips an Image parsed from JSON, including one extra resolution entry, through a Parcel.
 * The test checks that the original URL and the 1024 by 768 size come back unchanged.
 */
package com.yahoo.mobile.client.android.apactv.model

import android.app.Application
import android.os.Parcel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageTest {

    /** An image passed through a parcel (an intent, saved state) keeps its original picture and size. */
    @Test
    fun anImageKeepsItsOriginalThroughAParcel() {
        val image = Image(JSONObject("""{"original_url":"https://img.example/o.jpg","original_width":1024,"original_height":768,
            "resolutions":[{"url":"https://img.example/s.jpg","width":320,"height":240,"tag":"small"}]}"""))

        val parcel = Parcel.obtain()
        image.writeToParcel(parcel, 0)
        // Writing leaves the position at the end of the data; resetting it to 0 makes
        // createFromParcel read from the first byte.
        parcel.setDataPosition(0)
        val restored = Image.CREATOR.createFromParcel(parcel)
        // The parcel is recycled only after the Image has been read out of it.
        parcel.recycle()

        assertEquals("https://img.example/o.jpg", restored.originImagUrl)
        assertEquals(1024, restored.originalWidth)
        assertEquals(768, restored.originalHeight)
    }
}
