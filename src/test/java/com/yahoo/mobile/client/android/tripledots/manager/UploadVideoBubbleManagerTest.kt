/*
 * Checks that UploadVideoBubbleManager tells apart two uploads whose createdTime is equal. task()
 * builds an UploadTask with fresh LiveData and Job and a content Uri made from the file name. The
 * two tasks therefore differ in file and Uri but both carry 1000.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import android.app.Application
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import java.io.File
import kotlinx.coroutines.Job
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UploadVideoBubbleManagerTest {

    private fun task(name: String, createdTime: Long) = MediaUploader.UploadTask(
        File(name), MutableLiveData(), MutableLiveData(), Job(), createdTime, Uri.parse("content://media/video/$name"), false
    )

    /** Two videos sent at once start their uploads in the same millisecond: each upload keeps its own bubble. */
    @Test
    fun uploadsStartedInTheSameMillisecondKeepTheirOwnBubbles() {
        val manager = UploadVideoBubbleManager()
        val first = task("first.mp4", 1_000L)
        val second = task("second.mp4", 1_000L)
        val firstBubble = MessageBubble()
        val secondBubble = MessageBubble()
        manager.addUploadingBubble(first, firstBubble)
        manager.addUploadingBubble(second, secondBubble)
        // The upload names its transfer once it starts.
        first.id = 1
        first.fileKey = "videos/first.mp4"

        // The id and fileKey were set after adding, so these lookups must still find each bubble.
        // Removing the first must then leave the second's bubble in place.
        assertSame(firstBubble, manager.getUploadingBubble(first))
        assertSame(secondBubble, manager.getUploadingBubble(second))
        manager.removeUploadingBubble(first)
        assertNull(manager.getUploadingBubble(first))
        assertSame(secondBubble, manager.getUploadingBubble(second))
    }
}
