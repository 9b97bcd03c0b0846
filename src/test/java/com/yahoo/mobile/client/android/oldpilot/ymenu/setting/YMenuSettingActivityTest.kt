package com.yahoo.mobile.client.android.oldpilot.ymenu.setting

import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class YMenuSettingActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val gateway = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    /** The Y menu's setting lists the pinned shortcuts in the gateway's default order, fixed one first, and the others by section. */
    @Test
    fun theSettingShowsPinnedAndOtherShortcuts() {
        val setting = Robolectric.buildActivity(YMenuSettingActivity::class.java, YMenuSettingActivity.getIntent(ApplicationProvider.getApplicationContext())).setup().get()
        // Drops empty texts, so that blank views do not take places in the compared list.
        val shown = { texts(setting.window.decorView).filter { it.isNotEmpty() } }
        // Currency only appears once the gateway's shortcut data has been bound, so it serves as
        // the sign that the list is complete.
        settleUntil { "Currency" in shown() }
        // The comparison is exact: a moved, missing or extra shortcut fails it.
        assertEquals(listOf("Done", "Edit shortcuts", "Life", "Hiking trails", "Tools", "Currency", "Press and drag to reorder your shortcuts",
            "Home", "Edit", "World", "Restaurants", "Weather", "Tech"), shown())
    }
}
