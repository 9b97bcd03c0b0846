/*
 * Binds a carrier with bindCarrier, which leaves the invoice page open and hands it the bind
 * result. The test then expects the page to list the invoice numbers CD55443322 and AB10293847 in
 * that order. StandInServer rules answer for the sign-in and invoice hosts. numbers collects the
 * text of every shown invoice_number view depth first.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class InvoiceListFragmentTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val invoiceServer = StandInServer("servers.everyday.EverydayServer", "invoice.example")

    /** A carrier bound on the open invoice page: once the binding returns, its list tab lists the carrier's invoices. */
    @Test
    fun theOpenPageListsTheBoundCarriersInvoices() {
        val page = bindCarrier("0912345678", "ABC123")
        // The invoices load after the binding result arrives, so the test waits until the first
        // number appears.
        settleUntil { "CD55443322" in texts(page.window.decorView) }
        assertEquals(listOf("CD55443322", "AB10293847"), numbers(page.window.decorView))
    }

    private fun numbers(view: View): List<String> = when {
        // Hidden rows are skipped, so only visible numbers are compared.
        view.id == R.id.invoice_number && view is TextView && view.isShown -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { numbers(view.getChildAt(it)) }
        else -> emptyList()
    }
}
