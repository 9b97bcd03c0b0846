/*
 * Builds a DeleteInvoiceResponse that carries only the error read by getErrorObject().
 */
@file:JvmName("DeleteInvoiceResponseKt")

package com.yahoo.mobile.client.android.abu.everyday.invoice.model

import org.json.JSONObject

fun JSONObject.toDeleteInvoiceResponse(): DeleteInvoiceResponse {
    return DeleteInvoiceResponse(getErrorObject())
}
