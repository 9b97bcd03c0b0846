/*
 * Shared contract for invoice API results. The error accessors read from the nullable error, and
 * each implementer defines its own validity.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

interface InvoiceApiResponse {

    val error: InvoiceApiError?

    val errorCode: String?
        get() = this.error?.code

    val errorDisplayMsg: String?
        get() = this.error?.message

    fun hasError() = error != null

    fun isValid(): Boolean
}
