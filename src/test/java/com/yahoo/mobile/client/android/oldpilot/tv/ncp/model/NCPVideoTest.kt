/*
 * Parses a thumbnail JSON with toNCPThumbnail and checks that its first resolution keeps width 320
 * and height 180.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.ncp.model

import android.app.Application
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * With a plain Application as the app class, the app's own application class does not start up for
 * this test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NCPVideoTest {

    /** A landscape thumbnail's sizes keep their width and height. */
    @Test
    fun aLandscapeThumbnailKeepsItsSizes() {
        // The keys are camelCase, as in originalUrl and originalWidth; only the single small
        // resolution is asserted on.
        val thumbnail = JSONObject("""{"originalUrl":"https://img.example/o.jpg","originalWidth":1280,"originalHeight":720,
            "resolutions":[{"url":"https://img.example/s.jpg","width":320,"height":180,"tag":"small"}]}""").toNCPThumbnail()

        assertEquals(320, thumbnail.resolutionList[0].width)
        assertEquals(180, thumbnail.resolutionList[0].height)
    }
}
