package com.yahoo.mobile.client.android.oldpilot.settings.my

import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.activity.SkinSettingActivity
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MySettingActivityTest {
    @get:Rule
    val device = OnDevice()

    /** The settings list their categories; the skin item opens the skin setting. */
    @Test
    fun theSkinItemOpensTheSkinSetting() {
        val settings = Robolectric.buildActivity(MySettingActivity::class.java, MySettingActivity.getIntent(ApplicationProvider.getApplicationContext())).setup().get()
        assertTrue(texts(settings.window.decorView).containsAll(listOf("Setting category personalization", "Setting category notification")))
        tap("Settings personalization skin setting")
        val skin = startedBy(settings)
        assertTrue(skin is SkinSettingActivity && "Skin setting page title" in texts(skin.window.decorView))
        // Its page is the skin setting fragment, which its layout holds.
        assertTrue((skin as SkinSettingActivity).settingFragment?.view?.isShown == true)
    }
}
