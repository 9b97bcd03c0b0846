/*
 * Holds a cardNumber and an optional error; it is valid exactly when hasError() is false.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

class CarrierNumberResponse(
    val cardNumber: String?,
    override val error: InvoiceApiError?
) : InvoiceApiResponse {

    override fun isValid(): Boolean = !hasError()

    companion object {
        const val CARD_NUMBER = "card_number"
    }
}
