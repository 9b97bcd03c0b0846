/*
 * Checks that a fresh ReplyCountCache, asked about a message that was never put, answers null
 * rather than a zero count.
 */
package com.yahoo.canvass.stream.cache

import android.app.Application
import com.yahoo.canvass.stream.data.entity.message.Message
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReplyCountCacheTest {

    @Test
    fun aMessageNeverPutHasNoCount() {
        assertNull(ReplyCountCache()[Message().apply { setMessageId("m1") }])
    }
}
