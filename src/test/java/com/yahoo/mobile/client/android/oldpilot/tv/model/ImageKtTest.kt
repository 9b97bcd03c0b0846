package com.yahoo.mobile.client.android.oldpilot.tv.model

import android.app.Application
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageKtTest {

    /** A landscape image read back keeps each size's width and height, and the one of the original size is the original. */
    @Test
    fun aLandscapeImageKeepsItsSizes() {
        val image = JSONObject("""{"original_url":"https://img.example/o.jpg","original_width":1280,"original_height":720,
            "resolutions":[{"url":"https://img.example/s.jpg","width":320,"height":180,"tag":"small"},
            {"url":"https://img.example/l.jpg","width":1280,"height":720,"tag":"large"}]}""").toImage()

        assertEquals(320, image.resolutions[0].width)
        assertEquals(180, image.resolutions[0].height)
        assertEquals("https://img.example/l.jpg", image.originImageUrl)
    }
}
