package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools

import android.content.Intent
import android.net.Uri
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.deeplink.ui.DeepLinkActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the rows that the test reads fit as on a device
class LifeToolsActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val gateway = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    /** The app's link to the everyday tab opens the life tools, whose cards show the gateway's weather, stocks, counts and the saved sign's horoscope. */
    @Test
    fun theEverydayLinkShowsTheLifeToolsCards() {
        val link = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("ysuperhk://everydayTab"))).setup().get()
        val tools = startedBy(link) as LifeToolsActivity
        val cards = listOf("香港", "21°", "19865.85", "108", "Capricorn", "Steady steps reach the top")
        settleUntil { texts(tools.window.decorView).containsAll(cards) }
        assertTrue(texts(tools.window.decorView).toString(), texts(tools.window.decorView).containsAll(cards))
    }
}
