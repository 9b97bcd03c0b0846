/*
 * Opens a channel link through DeepLinkActivity and checks that the EntityActivity it starts comes
 * to show a set of texts served by the StandInServer rule for the gateway host.
 */
package com.yahoo.mobile.client.android.oldpilot.entity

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
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class EntityActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val gateway = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    /** The app's link to a TV channel opens the channel's page: its name and the gateway's videos of that channel. */
    @Test
    fun theChannelLinkShowsTheChannelsVideos() {
        val link = Uri.parse("ysuperhk://entity/channel/4a3268d2-e089-4752-a485-c20307e44d0f")
        // setup() runs DeepLinkActivity through its start-up. The cast below fails the test if the
        // activity that startedBy returns is not an EntityActivity.
        val opener = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        val channel = startedBy(opener) as EntityActivity
        val shown = listOf("Lifestyle clips", "Folding dumplings in one minute")
        // The assertion repeats the wait's condition and carries the texts found as its message,
        // so a failure shows what the page did show.
        settleUntil(30) { texts(channel.window.decorView).containsAll(shown) }
        assertTrue(texts(channel.window.decorView).toString(), texts(channel.window.decorView).containsAll(shown))
    }
}
