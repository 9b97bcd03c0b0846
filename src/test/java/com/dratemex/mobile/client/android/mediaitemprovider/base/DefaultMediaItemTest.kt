package com.dratemex.mobile.client.android.mediaitemprovider.base

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DefaultMediaItemTest {

    /** A video without ad breaks takes its first break at index 0, and a later one appended at the end. */
    @Test
    fun breaksAreAddedToAnEmptyListAndAtItsEnd() {
        val item = DefaultMediaItem("https://video.example/clip.m3u8", "vod")
        val preroll = DefaultBreak("b1", "preroll", 0f, 0f, 0f, mutableMapOf(), true)
        val midroll = DefaultBreak("b2", "midroll", 30f, 30f, 0f, mutableMapOf(), true)

        item.addBreak(0, preroll)
        item.addBreak(1, midroll)

        assertEquals(listOf(preroll, midroll), item.breaks)
    }
}
