/*
 * API response that reports eligibility. It is valid exactly when hasError() is false.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

data class NewInvoiceResponse(
    val eligible: Boolean?,
    override val error: InvoiceApiError?
) : InvoiceApiResponse {
    override fun isValid(): Boolean =
        !hasError()

    companion object {
        // JSON key read by toNewInvoiceResponse.
        const val ELIGIBLE = "eligible"
    }
}
