/*
 * Opens AbuseReportFragment as a dialog in a bare FragmentActivity, picks a report reason and
 * cancels the dialog at once. The test then expects the abuse_fail message to appear, either as
 * the latest toast or as text in any open window. The check accepts the message from either place.
 */
package com.yahoo.mobile.client.android.apactv.common.fragment

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.api.abuse.AbuseReportData
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.oldpilot.windows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class AbuseReportFragmentTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val tvServer = StandInServer("servers.apactv.ApacTvServer", "tv-app.media-api.example")

    /** A user picks a reason, then closes the sheet before the answer comes: the answer is still told. */
    @Test
    fun theAnswerIsToldAfterTheSheetIsClosed() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The Material theme is set on an activity that has been created but not yet set up, so
        // the theme is in place before onCreate and before the sheet inflates its views.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val activity = controller.setup().get()
        val sheet = AbuseReportFragment().setAbuseData(AbuseReportData("e-1", "v-1", "video", "tv"))
        sheet.show(activity.supportFragmentManager, AbuseReportFragment.TAG)
        // show() commits a fragment transaction, and idling the main looper runs it so that
        // requireView() below does not throw.
        shadowOf(Looper.getMainLooper()).idle()

        sheet.requireView().findViewById<View>(R.id.improper_content).performClick()
        // Cancelling right after the click closes the sheet before anything queued on the main
        // looper by the click can run.
        sheet.requireDialog().cancel()
        val failed = activity.getString(R.string.abuse_fail)
        settleUntil { ShadowToast.getTextOfLatestToast() == failed || windows().any { failed in texts(it) } }
        assertTrue(ShadowToast.getTextOfLatestToast() == failed || windows().any { failed in texts(it) })
    }
}
