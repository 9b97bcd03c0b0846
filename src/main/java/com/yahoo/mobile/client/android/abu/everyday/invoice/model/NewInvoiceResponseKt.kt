/*
 * Builds a NewInvoiceResponse from JSON.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

import org.json.JSONObject

/**
 * optBoolean returns false when the key is missing, so eligible is never null here.
 */
fun JSONObject.toNewInvoiceResponse(): NewInvoiceResponse =
    NewInvoiceResponse(
        eligible = optBoolean(NewInvoiceResponse.ELIGIBLE),
        error = getErrorObject()
    )
