package com.yahoo.mobile.client.android.abu.everyday.invoice.binding.ui

import android.view.View
import android.widget.TextView
import com.yahoo.mobile.client.android.abu.everyday.invoice.openBindForm
import com.yahoo.mobile.client.android.abu.everyday.invoice.submit
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class BindInvoiceCarrierActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val invoiceServer = StandInServer("servers.everyday.EverydayServer", "invoice.example")

    /**
     * Signed in, a user binds a mobile barcode carrier by its phone number and code: a wrong code ends the loading and
     * shows the server's message on the form, which stays open for another try; the right one binds the carrier, and the
     * invoice page shows its number. (One test: the sign-in holds for the test JVM.)
     */
    @Test
    fun aBoundCarrierShowsItsNumber() {
        val (page, bind) = openBindForm()
        submit(bind, "0912345678", "ABC999")
        assertFalse(bind.isFinishing)
        assertTrue(bind.findViewById<View>(R.id.submitButton).isEnabled)
        assertFalse(bind.findViewById<View>(R.id.progressBar).isShown)
        assertTrue(texts(bind.window.decorView).toString(), "手機號碼或驗證碼錯誤" in texts(bind.window.decorView))

        submit(bind, "0912345678", "ABC123")
        assertTrue(bind.isFinishing)
        shadowOf(page).receiveResult(bind.intent, shadowOf(bind).resultCode, shadowOf(bind).resultIntent)
        settleUntil { page.findViewById<TextView>(R.id.carrier_number)?.text?.isNotEmpty() == true }
        assertEquals("/ABC1234", page.findViewById<TextView>(R.id.carrier_number).text.toString())
    }
}
