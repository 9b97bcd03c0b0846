package com.yahoo.mobile.client.android.abu.everyday.invoice

/**
 * Callbacks the invoice pages use to reach their host for tab navigation and for opening the
 * scanner.
 */
interface InvoiceHostPage {
    fun scrollToTab(target: InvoicePageActivity.TabIndex)

    fun checkAndOpenQrCodeScanner()

    /**
     * A carrier was bound: the list tab loads the new carrier's invoices.
     */
    fun onInvoiceCarrierBound()
}
