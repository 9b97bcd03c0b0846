package com.quatador.mobile.shadowfax

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShadowfaxActionIntentTest {

    /**
     * A push's action intent carries its message data; Android refuses an intent (and the pending
     * intent of the notification) whose extras claim file descriptors, so none may.
     */
    @Test
    fun actionIntentsOfPushesCarryNoFileDescriptors() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        for (id in 1..16) {
            val data = ShadowfaxNotificationMessageData.Builder()
                .title("Breaking news $id")
                .body("Story $id")
                .notificationId(id)
                .build()
            val intent = ShadowfaxUtil.getActionIntent(context, "Read", "web", "https://news.example/story/$id", data)
            assertFalse("push $id", intent.hasFileDescriptors())
        }
    }
}
