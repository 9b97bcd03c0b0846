/*
 * Carries the amount, number and date of a saved invoice, parsed from JSON with 0 or empty-string
 * defaults for missing fields.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

import org.json.JSONObject

class SaveInvoiceResponse(
    val amount: Int,
    val number: String,
    val date: String,
    override val error: InvoiceApiError?
) : InvoiceApiResponse {
    /**
     * Only the error decides validity, so a response whose fields all fell back to defaults still
     * counts as valid.
     */
    override fun isValid() = !hasError()
}

fun JSONObject.toSaveInvoiceResponse() = SaveInvoiceResponse(
    amount = optInt("amount", 0),
    number = optString("number", ""),
    date = optString("date", ""),
    error = getErrorObject()
)
