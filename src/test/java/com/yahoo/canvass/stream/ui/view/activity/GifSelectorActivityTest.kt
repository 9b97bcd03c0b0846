/*
 * Checks that the GIF picker, recreated as on a configuration change, ends with one
 * GifSelectorFragment rather than a second one beside the restored one. The picker is started from
 * a loaded page built by commentsPage. Each settle passes a condition that is never true, so only
 * its count argument bounds it.
 */
package com.yahoo.canvass.stream.ui.view.activity

import android.content.Intent
import com.yahoo.canvass.commentsPage
import com.yahoo.canvass.stream.ui.view.fragment.GifSelectorFragment
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class GifSelectorActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val commentsServer = StandInServer("servers.canvass.CanvassServer", "canvass-yql.media.yahoo.com")

    /** The GIF picker, turned with the phone, still shows one picker. */
    @Test
    fun aTurnedPickerShowsOnePicker() {
        val stream = commentsPage()
        val picker = Robolectric.buildActivity(GifSelectorActivity::class.java, Intent(stream, GifSelectorActivity::class.java)).setup()
        settleUntil(2) { false }

        picker.recreate()
        settleUntil(2) { false }

        assertEquals(1, picker.get().supportFragmentManager.fragments.count { it is GifSelectorFragment })
    }
}
