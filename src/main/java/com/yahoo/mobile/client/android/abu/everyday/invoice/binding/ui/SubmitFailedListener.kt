package com.yahoo.mobile.client.android.abu.everyday.invoice.binding.ui

/**
 * This listener will get triggered in RegisterInvoiceCarrierActivity after a submit fails.
 */
interface SubmitFailedListener {
    /**
     * Called on the fragment showing at the time the submit failed.
     */
    fun onSubmittedFailed()
}
