/*
 * Parses a one-video search response with Gson into VideoResponse and checks that a stream lacking
 * a format field still yields a video.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.data

import android.app.Application
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoResponseTest {
    /** A first stream without a format still gives its video. */
    @Test
    fun aStreamWithoutFormatStillGivesTheVideo() {
        val json = """{"query":{"results":{"mediaObj":[
            {"id":"v1","meta":{"title":"T"},"streams":[{"host":"https://h","path":"/p"}]}]}}}"""
        val videos = Gson().fromJson(json, VideoResponse::class.java).videosList
        assertEquals(1, videos.size)
        assertEquals("https://h/p", videos[0].streamingUrl)
    }
}
