package com.yahoo.mobile.client.android.oldpilot.settings.my

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.video.VideoSettings
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.activity.SkinSettingActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.oldpilot.windows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MySettingActivityTest {
    @get:Rule
    val device = OnDevice()

    /** The settings list their categories; the skin item opens the skin setting. */
    @Test
    fun theSkinItemOpensTheSkinSetting() {
        val settings = Robolectric.buildActivity(MySettingActivity::class.java, MySettingActivity.getIntent(ApplicationProvider.getApplicationContext())).setup().get()
        assertTrue(texts(settings.window.decorView).containsAll(listOf("Personalization", "Notifications")))
        tap("Theme")
        val skin = startedBy(settings)
        assertTrue(skin is SkinSettingActivity && "Theme" in texts(skin.window.decorView))
        // Its page is the skin setting fragment, which its layout holds.
        assertTrue((skin as SkinSettingActivity).settingFragment?.view?.isShown == true)
    }

    /** The video autoplay item asks for the network rule in a dialog; the rule confirmed there is kept. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the video section's rows show
    fun theConfirmedAutoplayRuleIsKept() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        Robolectric.buildActivity(MySettingActivity::class.java, MySettingActivity.getIntent(context)).setup()
        tap("Autoplay videos")
        settleUntil(5) { windows().any { "Never" in texts(it) } }
        tap("Never")
        tap(windows().last().findViewById<View>(R.id.btnOk))
        assertEquals(NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_NEVER.ordinal, VideoSettings.getAutoplayNetworkPreference(context))
    }
}
