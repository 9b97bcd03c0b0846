/*
 * Tests AnimatedView: hiding a view with no gif, and scrubbing a decoded two-frame gif past its
 * end.
 */
package com.yahoo.mobile.client.share.animatedview

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnimatedViewTest {
    /** Hiding a view that has no gif yet is allowed. */
    @Test
    fun aViewWithoutAGifCanBeHidden() {
        val view = AnimatedView(ApplicationProvider.getApplicationContext<Application>())
        view.setVisibility(View.GONE)
        assertEquals(View.GONE, view.visibility)
    }

    /** Scrubbing a paused two-frame gif past its end shows its last frame. */
    @Test
    fun scrubbingPastTheEndShowsTheLastFrame() {
        val frame = byteArrayOf(0x21, 0xF9.toByte(), 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0)
        // The gif is assembled from a fixed prefix, two copies of one frame block and a final
        // byte, giving two identical frames.
        val gif = byteArrayOf(0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, 0x80.toByte(), 0, 0, 0, 0, 0, -1, -1, -1) +
            frame + frame + byteArrayOf(0x3B)
        val view = AnimatedView(ApplicationProvider.getApplicationContext<Application>())
        view.setGif(gif.inputStream(), null)
        while (view.decodeStatus != AnimatedView.DECODE_STATUS_DECODED) Thread.sleep(10)
        // The scrub runs on a daemon thread joined for at most 10 s, so a hang fails the isAlive
        // check instead of blocking the suite.
        val scrub = Thread { view.setProgress(2f) }.apply { isDaemon = true; start(); join(10000) }
        assertFalse(scrub.isAlive)
        // Frames count from zero, so 1 is the second and last frame.
        assertEquals(1, view.frameIndex)
    }
}
