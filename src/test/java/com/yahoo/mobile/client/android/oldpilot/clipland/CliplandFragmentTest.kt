package com.yahoo.mobile.client.android.oldpilot.clipland

import android.view.View
import androidx.fragment.app.FragmentFactory
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class CliplandFragmentTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val gateway = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    @get:Rule
    val tv = StandInServer("servers.apactv.ApacTvServer", "tv-app.media-api.example")

    /** A tap on the clip tab shows its land: the clip stream's playlists and the TV tab's channels and programmes. */
    @Test
    fun theClipTabShowsClipsAndTv() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.main_navigation).findViewById<View>(R.id.main_navigation_clipland).performClick()
        val land = { activity.supportFragmentManager.fragments.firstOrNull { it is CliplandFragment }?.view }
        val items = listOf("Lifestyle clips (HK)", "TV", "News channel", "News at noon, live")
        settleUntil(20) { texts(land()).containsAll(items) }
        assertTrue(texts(land()).toString(), texts(land()).containsAll(items))
    }

    /** The system makes the TV tab's fragment again, as after a turn of the screen or the process's restart, with the tab's settings. */
    @Test
    fun theSystemMakesTheTvTabAgain() {
        val tab = FragmentFactory().instantiate(javaClass.classLoader!!, ClipVideoStreamWrapperFragment::class.java.name) as CliplandChildTab
        assertEquals(R.drawable.ic_newsland_search_indicator, tab.actionIconRes)
    }
}
