package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.setting

import android.view.View
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.oldpilot.windows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class BeltSettingActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val gateway = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    /** The life tools' setting button opens the belt setting, which shows the belt's cards with the gateway's data. */
    @Test
    fun theSettingButtonShowsTheBeltCards() {
        val tools = Robolectric.buildActivity(LifeToolsActivity::class.java).setup().get()
        tools.findViewById<View>(R.id.toolbar_image_button).performClick()
        // Checks only the type of the started activity. Its content is checked through the window
        // below.
        assertTrue(startedBy(tools) is BeltSettingActivity)
        val cards = listOf("21°C", "Steady steps reach the top", "恒生")
        // windows() is called again on every check, so a window added after the click is seen.
        settleUntil { windows().last().let { texts(it).containsAll(cards) } }
        assertTrue(texts(windows().last()).toString(), texts(windows().last()).containsAll(cards))
    }
}
