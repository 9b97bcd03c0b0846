package com.quatador.mobile.privacy

import android.content.Intent
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.quatador.mobile.privacy.links.R
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settings.my.MySettingActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class PrivacySettingsFragmentTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val privacyService = StandInServer("servers.privacy.PrivacyServer", "privacy-api.example")

    /** Manage privacy lists the privacy service's links; a tap on a row opens that link's own page, with a device session, in a custom tab. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the personal section's rows show
    fun aPrivacyLinkOpensInACustomTab() {
        // setup() runs the settings activity through its lifecycle so that Manage privacy can be
        // tapped.
        val settings = Robolectric.buildActivity(MySettingActivity::class.java, MySettingActivity.getIntent(ApplicationProvider.getApplicationContext())).setup().get()
        tap("Manage privacy")
        // Each window is searched for the list every time it is needed, because the list is not
        // held in a fixed view.
        val list = { windows().firstNotNullOfOrNull { it.findViewById<ListView>(R.id.privacy_settings_list_view) } }
        // Waits up to 30 rounds for the list to get rows, since the rows come from the service.
        settleUntil(30) { (list()?.childCount ?: 0) > 0 }
        assertTrue(texts(list()).toString(), texts(list()).containsAll(listOf("Privacy dashboard", "Terms of service")))
        // Rows 0 and 2 are checked against the dashboard and terms pages.
        for ((row, key) in listOf(0 to "dashboard", 2 to "terms")) { // each row its own page
            // performItemClick calls the list's item click listener as a tap would, with the row's
            // view and position.
            list()!!.performItemClick(list()!!.getChildAt(row), row, 0)
            var opened: Intent? = null
            // Polls until an activity is started; nextStartedActivity removes it from the queue,
            // so the next row starts with an empty queue.
            settleUntil(30) { opened = shadowOf(settings).nextStartedActivity; opened != null }
            assertEquals(Intent.ACTION_VIEW, opened?.action)
            // Only the prefix up to device_session_id= is checked, so any session id value passes.
            assertTrue(opened?.dataString, opened!!.dataString!!.startsWith("https://privacy-api.example/page/$key?device_session_id="))
        }
    }
}
