/*
 * Response carrying only an error; valid when hasError() is false.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

data class RegisterResponse(override val error: InvoiceApiError?) : InvoiceApiResponse {
    override fun isValid(): Boolean =
        !hasError()
}
