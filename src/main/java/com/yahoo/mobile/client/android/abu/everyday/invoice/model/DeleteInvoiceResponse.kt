package com.yahoo.mobile.client.android.abu.everyday.invoice.model

/**
 * The response of a DELETE invoice operation.
 */
data class DeleteInvoiceResponse(
    override val error: InvoiceApiError?
) : InvoiceApiResponse {
    /**
     * A delete carries no payload, so validity depends only on the error.
     */
    override fun isValid(): Boolean = !hasError()
}
