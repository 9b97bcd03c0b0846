package com.yahoo.mobile.client.android.oldpilot.deeplink.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.yahoo.mobile.client.android.abu.common.app.SuperAppMainTab
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class DeepLinkActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val gateway = StandInServer("servers.podcast.PodcastServer", "super-api.example")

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

    /** The podcast discover link opens the news land on its podcast tab, which shows the podcast server's discover modules. */
    @Test
    fun thePodcastDiscoverLinkShowsTheDiscoverPage() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ysuperhk://podcast/discover"))
        val main = startedBy(Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get())!!
        settleUntil(20) { "Popular shows" in texts(main.window.decorView) }
        assertTrue(texts(main.window.decorView).toString(), texts(main.window.decorView).containsAll(listOf("Popular shows", "New episodes")))
    }

    /** A share link with a text and no link shares the text alone. */
    @Test
    fun aShareLinkWithOnlyTextSharesTheText() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ysuperhk://share?text=Hello"))
        val activity = Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals("Hello", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** A second link that reaches the screen while it waits under the first one's screen opens its own screen, not the launcher. */
    @Test
    fun aSecondLinkOpensItsScreenNotTheLauncher() {
        val first = Intent(Intent.ACTION_VIEW, Uri.parse("ysuperhk://share?text=first"))
        val screen = Robolectric.buildActivity(DeepLinkActivity::class.java, first).setup()
        screen.pause().stop()
        screen.restart().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("ysuperhk://share?text=second"))).resume()
        shadowOf(Looper.getMainLooper()).idle()

        val started = generateSequence { shadowOf(screen.get()).nextStartedActivity }.toList()
        assertEquals(started.toString(), listOf(Intent.ACTION_CHOOSER, Intent.ACTION_CHOOSER), started.map { it.action })
        assertFalse(screen.get().isFinishing)
    }
}
