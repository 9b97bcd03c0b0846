/*
 * Response with no payload; valid exactly when it has no error.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

data class DetachResponse(
    override val error: InvoiceApiError?
) : InvoiceApiResponse {
    override fun isValid(): Boolean = !hasError()
}
