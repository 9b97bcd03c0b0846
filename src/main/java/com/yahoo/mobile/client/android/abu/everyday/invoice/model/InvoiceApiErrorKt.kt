/*
 * Builds an InvoiceApiError from a response's nested "error" object. A missing object gives null,
 * and a missing code or message stays null.
 */
@file:JvmName("InvoiceApiErrorKt")

package com.yahoo.mobile.client.android.abu.everyday.invoice.model

import org.json.JSONObject

internal fun JSONObject.getErrorObject(): InvoiceApiError? {
    return optJSONObject("error")?.toInvoiceApiError()
}

private fun JSONObject.toInvoiceApiError(): InvoiceApiError {
    return InvoiceApiError(
        code = optString("code", null),
        message = optString("message", null)
    )
}
