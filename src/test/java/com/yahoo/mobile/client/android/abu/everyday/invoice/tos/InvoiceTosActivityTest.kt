package com.yahoo.mobile.client.android.abu.everyday.invoice.tos

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.abu.common.webview.followLink
import com.yahoo.mobile.client.android.abu.common.webview.loadedWebView
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class InvoiceTosActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val invoiceServer = StandInServer("servers.everyday.EverydayServer", "invoice.example")

    /**
     * A signed-in user who has not agreed yet agrees to the invoice terms on their page: the screen finishes with the
     * agreement, and the server kept it for the member (the account's cookies came with the page), so the terms are not
     * asked again.
     */
    @Test
    fun theTermsAgreedOnThePageAreKept() {
        signIn("bob", "bob-pass")
        val tos = Robolectric.buildActivity(InvoiceTosActivity::class.java,
            InvoiceTosActivity.getIntent(ApplicationProvider.getApplicationContext())).setup().get()
        followLink(loadedWebView(tos), "同意")
        settleUntil { tos.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(tos).resultCode)

        val again = Robolectric.buildActivity(InvoiceTosActivity::class.java,
            InvoiceTosActivity.getIntent(ApplicationProvider.getApplicationContext())).setup().get()
        settleUntil(30) { again.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
    }
}
