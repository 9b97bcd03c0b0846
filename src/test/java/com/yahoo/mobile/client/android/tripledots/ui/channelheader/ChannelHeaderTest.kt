/*
 * Checks that ChannelHeader shows a status that a second setConfig brings after a first call had
 * none. The header is built on the activity wrapped by withTdsStyle, and statusTv is read directly
 * for visibility and text.
 */
package com.yahoo.mobile.client.android.tripledots.ui.channelheader

import android.text.SpannableString
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelHeaderTest {
    @get:Rule
    val device = OnDevice()

    /** A header first set up without a status shows the status that a later setup brings. */
    @Test
    fun aLaterStatusShows() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val header = ChannelHeader(activity.withTdsStyle())
        header.setConfig(ChannelHeaderConfig(title = "Book club"))
        // The title repeats, so only the status differs between the two calls.
        header.setConfig(ChannelHeaderConfig(title = "Book club", status = SpannableString("3 members")))

        assertEquals(View.VISIBLE, header.statusTv.visibility)
        assertEquals("3 members", header.statusTv.text.toString())
    }
}
