package com.yahoo.mobile.client.android.abu.video.presentation

import android.app.Application
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AbuInlineVideoPresentationTest {
    @get:Rule
    val device = OnDevice()

    /** An inline video, as the autoplay manager makes it, flashes its controls without a crash. */
    @Test
    fun anInlineVideoFlashesItsControls() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        AbuInlineVideoPresentation(context, FrameLayout(context), "inline").flashControls()
    }
}
