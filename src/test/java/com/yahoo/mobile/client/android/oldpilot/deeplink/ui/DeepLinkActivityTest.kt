package com.yahoo.mobile.client.android.oldpilot.deeplink.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.yahoo.mobile.client.android.abu.common.app.SuperAppMainTab
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepLinkActivityTest {
    @get:Rule
    val device = OnDevice()

    /** A link of the app's scheme opens the launcher on the land that its host names. */
    @Test
    fun aLandLinkOpensThatLand() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ysuperhk://videoland"))
        val activity = Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals(SuperAppMainTab.CLIPLAND, started.getSerializableExtra("navigation_tab"))
    }
}
