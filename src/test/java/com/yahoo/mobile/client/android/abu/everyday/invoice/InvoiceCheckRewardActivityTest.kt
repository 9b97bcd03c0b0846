/*
 * Checks under Robolectric that InvoiceCheckRewardActivity ends with exactly one
 * ManualCheckInvoiceFragment after it is started on its manual-check page and then recreated.
 * StandInServer answers for invoice.example.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class InvoiceCheckRewardActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val invoiceServer = StandInServer("servers.everyday.EverydayServer", "invoice.example")

    /** Turned (recreated), the check screen shows its manual page once: the restored page, not a second one over it. */
    @Test
    fun aRecreatedScreenShowsOneManualPage() {
        val intent = InvoiceCheckRewardActivity.getIntent(ApplicationProvider.getApplicationContext(), InvoiceCheckRewardActivity.PAGE_MANUAL_CHECK)
        // recreate() rebuilds the activity from its saved state, so a fragment restored by the
        // fragment manager and another added in setup would both be counted.
        val screen = Robolectric.buildActivity(InvoiceCheckRewardActivity::class.java, intent).setup().recreate()
        // Lets pending fragment transactions finish before the fragments are counted.
        shadowOf(Looper.getMainLooper()).idle()
        val pages = screen.get().supportFragmentManager.fragments.filterIsInstance<ManualCheckInvoiceFragment>()
        assertEquals(1, pages.size)
    }
}
